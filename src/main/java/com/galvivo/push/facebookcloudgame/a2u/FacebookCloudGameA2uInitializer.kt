/*
 * Plugs the Facebook cloud-game push module into app startup through androidx.startup. On create
 * it announces itself to the module manager and registers a remote push instance built on the
 * application context. It also installs the LocalPushProviderFacebookApp2User object as the
 * external local push provider. Its version info maps the module check name to the library
 * version.
 */
package com.galvivo.push.facebookcloudgame.a2u

import android.content.Context

import androidx.startup.Initializer

import com.galvivo.base.HiveInitializer
import com.galvivo.core.HiveCoreInitializer
import com.galvivo.module.HiveModuleManager
import com.galvivo.module.ModuleCheckName
import com.galvivo.module.interfaces.push.FacebookCloudGameA2u
import com.galvivo.push.PushImpl
import com.galvivo.push.local.provider.LocalPushProviderAdapter
import com.galvivo.push.local.provider.LocalPushProviderFacebookApp2User

class FacebookCloudGameA2uInitializer : Initializer<FacebookCloudGameA2uInitializer>,
    FacebookCloudGameA2u {
    override fun create(context: Context): FacebookCloudGameA2uInitializer {
        HiveModuleManager.discover(this)

        PushImpl.addRemotePushInstance(
            FacebookApp2UserNotification(
                context.applicationContext,
                PushImpl.RemotePushType.FA2U
            )
        )
        LocalPushProviderAdapter.setExternalLocalPushProvider(LocalPushProviderFacebookApp2User)

        return this
    }

    /**
     * androidx.startup runs these initializers before create, so Hive core and base setup are done
     * when this module registers.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            HiveCoreInitializer::class.java,
            HiveInitializer::class.java,
        )
    }

    override fun getVersionInfo(): Map<String, String> {
        return HashMap<String, String>().apply {
            put(ModuleCheckName.hive_Push_Facebook_Cloudgame_A2u, BuildConfig.LIBRARY_VERSION_NAME)
        }
    }
}
