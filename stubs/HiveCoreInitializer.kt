// Stand-in for the host game SDK's core startup: loads the stored settings.
package com.galvivo.core

import android.content.Context
import androidx.startup.Initializer
import com.galvivo.base.Property

class HiveCoreInitializer : Initializer<Unit> {
    override fun create(context: Context) = Property.INSTANCE.load(context)
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
