/*
 * Links a remote push channel to the Facebook cloud-game login. On login it asks the Facebook
 * cloud-game provider module for the player's profile. It saves the first profile's uid as the
 * Facebook registration id in the persisted properties, and only then runs the base remote push
 * login. Initialize and logout go straight to the base class and only add log lines.
 */
package com.galvivo.push.facebookcloudgame.a2u

import android.content.Context
import android.text.TextUtils

import com.galvivo.Push
import com.galvivo.ResultAPI
import com.galvivo.base.Property
import com.galvivo.logger.LoggerImpl
import com.galvivo.module.HiveModuleManager
import com.galvivo.module.interfaces.authv4.provider.ProviderFacebookCloudGame
import com.galvivo.push.BaseRemotePush
import com.galvivo.push.PushImpl
import com.galvivo.push.PushKeys
import com.galvivo.standalone.HiveLifecycle

class FacebookApp2UserNotification(
    context: Context,
    remotePushType: PushImpl.RemotePushType,
) :
    BaseRemotePush(context, remotePushType) {
    init {
        // Push is turned on and the base context is set at construction, before initialize or
        // onLogin can run.
        setEnablePush(true)
        setBaseRemotePushContext(context)
        LoggerImpl.d(Push.TAG, "FacebookApp2UserNotification enable.")
    }

    override fun initialize(cachedAccount: HiveLifecycle.HiveAccount?) {
        super.initialize(cachedAccount)
        LoggerImpl.i(Push.TAG, "[FacebookApp2UserNotification initialize]")
    }

    override fun onLogin() {
        LoggerImpl.i(Push.TAG, "[FacebookApp2UserNotification onLogin]")
        val provider = HiveModuleManager.getHiveModule(
            ProviderFacebookCloudGame::class.java.name
        ) as? ProviderFacebookCloudGame
        // If the provider module is missing or not connected, the method returns with no callback,
        // and super.onLogin is never reached.
        if (provider == null) {
            return
        }

        if (provider.isConnected) {
            // get facebook uid
            provider.getMyProfile { result, profileList ->
                if (result.code == ResultAPI.Code.Success) {
                    // Only the first profile is used. An empty list or a blank uid leaves the
                    // stored id unchanged and skips the base login.
                    if (profileList.size > 0 && !TextUtils.isEmpty(profileList[0].uid)) {
                        LoggerImpl.i(Push.TAG, "[FacebookApp2UserNotification onLogin] get facebook uid success")
                        Property.INSTANCE.setValue(PushKeys.REGID_FACEBOOK, profileList[0].uid)
                        // The uid is persisted first, and the base login is then called from
                        // inside the profile callback, so it runs only after a uid has been
                        // stored.
                        Property.INSTANCE.writeProperties()

                        super@FacebookApp2UserNotification.onLogin()
                    } else {
                        LoggerImpl.i(Push.TAG, "[FacebookApp2UserNotification onLogin] profileList or fbuid empty")
                    }
                } else {
                    LoggerImpl.i(
                        Push.TAG,
                        "[FacebookApp2UserNotification onLogin] get facebook uid error (result code : ${result.code.value}, result errorCode : ${result.errorCode})"
                    )
                }
            }
        }
    }

    override fun onLogout() {
        super.onLogout()

        LoggerImpl.i(Push.TAG, "[FacebookApp2UserNotification onLogout]")
    }
}
