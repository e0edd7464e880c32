// Stand-in for the host game SDK's module registry: a module is found by the names of its interfaces.
package com.galvivo.module

object HiveModuleManager {
    val modules = HashMap<String, Any>()

    fun discover(module: Any) { module.javaClass.interfaces.forEach { modules[it.name] = module } }
    fun getHiveModule(name: String): Any? = modules[name]
}

object ModuleCheckName {
    const val hive_Push_Facebook_Cloudgame_A2u = "hive_Push_Facebook_Cloudgame_A2u"
}
