// Stand-in for the host game SDK's interface of the Facebook cloud-game sign-in provider.
package com.galvivo.module.interfaces.authv4.provider

import com.galvivo.ResultAPI

interface ProviderFacebookCloudGame {
    val isConnected: Boolean
    fun getMyProfile(listener: (ResultAPI, List<ProfileInfo>) -> Unit)

    data class ProfileInfo(val uid: String)
}
