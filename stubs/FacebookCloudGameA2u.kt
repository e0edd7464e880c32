// Stand-in for the host game SDK's interface of this module.
package com.galvivo.module.interfaces.push

interface FacebookCloudGameA2u {
    fun getVersionInfo(): Map<String, String>
}
