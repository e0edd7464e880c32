// Stand-in for the host game SDK's startup: settings are loaded, then the recent activity tracked.
package com.galvivo.base

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.galvivo.HiveActivity
import com.galvivo.core.HiveCoreInitializer
import java.io.File
import java.util.Properties

class HiveInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(HiveActivity)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(HiveCoreInitializer::class.java)
}

/** Stored settings, kept in a properties file in the app's files dir. */
class Property {
    private val values = Properties()
    private var file: File? = null

    fun load(context: Context) {
        values.clear()
        file = File(context.filesDir, "hive.properties").also { if (it.exists()) it.inputStream().use(values::load) }
    }

    fun getValue(key: String): String? = values.getProperty(key)
    fun setValue(key: String, value: String) { values.setProperty(key, value) }
    fun writeProperties() { file?.outputStream()?.use { values.store(it, null) } }

    companion object { val INSTANCE = Property() }
}
