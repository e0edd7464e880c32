// Stand-in for the host game SDK's local push provider base and its external provider slot.
package com.galvivo.push.local.provider

import com.galvivo.Push
import com.galvivo.push.PushImpl
import org.json.JSONObject

abstract class LocalPushProviderAdapter(val localPushType: PushImpl.LocalPushType) {
    abstract fun registerLocalPush(jsonObj: JSONObject)
    abstract fun registerLocalPush(localPush: Push.LocalPush?, listener: Push.LocalPushListener?)
    abstract fun unregisterLocalPush(noticeID: Int)
    abstract fun unregisterLocalPushes(noticeIDs: ArrayList<Int>?)
    abstract fun unregisterAllLocalPush()

    companion object {
        var externalProvider: LocalPushProviderAdapter? = null

        fun setExternalLocalPushProvider(provider: LocalPushProviderAdapter) { externalProvider = provider }
    }
}
