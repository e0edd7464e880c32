// Stand-in for the Facebook cloud-game sign-in provider module: connected once logged in with a uid.
package com.galvivo.authv4

import com.galvivo.ResultAPI
import com.galvivo.module.interfaces.authv4.provider.ProviderFacebookCloudGame

class CloudGameSignIn : ProviderFacebookCloudGame {
    private var uid: String? = null
    override val isConnected get() = uid != null

    fun login(uid: String) { this.uid = uid }

    override fun getMyProfile(listener: (ResultAPI, List<ProviderFacebookCloudGame.ProfileInfo>) -> Unit) {
        val uid = uid ?: return listener(ResultAPI(-1, ResultAPI.Code.AuthV4NotLoggedIn, "not logged in"), emptyList())
        listener(ResultAPI(), listOf(ProviderFacebookCloudGame.ProfileInfo(uid)))
    }
}
