// Stand-in for the host game SDK's push core: remote push types and instances, keys, local push types.
package com.galvivo.push

import android.content.Context
import com.galvivo.base.Property
import com.galvivo.standalone.HiveLifecycle

object PushImpl {
    enum class RemotePushType(val regIdKey: String) { FA2U(PushKeys.REGID_FACEBOOK) }
    enum class LocalPushType { FACEBOOK_APP2USER }

    val remotePushes = HashMap<RemotePushType, BaseRemotePush>()

    fun addRemotePushInstance(push: BaseRemotePush) { remotePushes[push.remotePushType] = push }
}

object PushKeys {
    const val REGID_FACEBOOK = "regid_facebook"
}

/** A remote push: login registers the id stored under its type's key, logout drops it. */
abstract class BaseRemotePush(private var context: Context, val remotePushType: PushImpl.RemotePushType) {
    private var pushEnabled = false
    var cachedAccount: HiveLifecycle.HiveAccount? = null
    var registeredId: String? = null

    fun setEnablePush(enable: Boolean) { pushEnabled = enable }
    fun setBaseRemotePushContext(context: Context) { this.context = context }

    open fun initialize(cachedAccount: HiveLifecycle.HiveAccount?) { this.cachedAccount = cachedAccount }
    open fun onLogin() { registeredId = Property.INSTANCE.getValue(remotePushType.regIdKey) }
    open fun onLogout() { registeredId = null }
}
