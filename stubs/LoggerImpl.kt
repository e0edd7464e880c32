// Stand-in for the host game SDK's logger: writes to android.util.Log.
package com.galvivo.logger

import android.util.Log

object LoggerImpl {
    fun d(tag: String, msg: String) { Log.d(tag, msg) }
    fun i(tag: String, msg: String) { Log.i(tag, msg) }
}
