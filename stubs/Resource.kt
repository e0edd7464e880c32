// Stand-in for the host game SDK's resource lookup.
package com.galvivo.ui

import android.content.Context

object Resource {
    fun getDrawableId(context: Context, name: String) = context.resources.getIdentifier(name, "drawable", context.packageName)
}
