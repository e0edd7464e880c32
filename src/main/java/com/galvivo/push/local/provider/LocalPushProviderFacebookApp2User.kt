/*
 * Schedules local notifications through the Facebook cloud-gaming SDK's
 * AppToUserNotificationSender. registerLocalPush checks that push data exists and that the
 * Facebook cloud-game provider is connected. It then sorts the bigpicture field into a URL or a
 * drawable name, and scheduleNotification makes the SDK call with the matching media type. Each
 * failure and the SDK completion are reported through the optional listener as a ResultAPI, and
 * the LocalPush is passed back only on success.
 */
package com.galvivo.push.local.provider

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.facebook.GraphRequest
import com.facebook.gamingservices.cloudgaming.AppToUserNotificationSender
import com.galvivo.HiveActivity
import com.galvivo.Push
import com.galvivo.ResultAPI
import com.galvivo.logger.LoggerImpl
import com.galvivo.module.HiveModuleManager
import com.galvivo.module.interfaces.authv4.provider.ProviderFacebookCloudGame
import com.galvivo.push.PushImpl
import com.galvivo.ui.Resource

import org.json.JSONObject

object LocalPushProviderFacebookApp2User : LocalPushProviderAdapter(PushImpl.LocalPushType.FACEBOOK_APP2USER) {
    /**
     * Selects which media form, and so which scheduleAppToUserNotification overload, receives the
     * bigpicture data.
     */
    private enum class MediaDataType(val value: String) {
        BITMAP("bitmap"),
        URI("uri");
    }

    override fun registerLocalPush(jsonObj: JSONObject) {}
    override fun registerLocalPush(localPush: Push.LocalPush?, listener: Push.LocalPushListener?) {
        LoggerImpl.i(Push.TAG, "LocalPushProviderFacebookApp2User registerLocalPush")
        // Every report here uses a safe call, so with a null listener the results of this call are
        // dropped.
        if (localPush == null) {
            LoggerImpl.i(Push.TAG, "No LocalPush Data(LocalPushProviderFacebookApp2User registerLocalPush)")
            val result = ResultAPI(-1, ResultAPI.Code.PushInvalidParamLocalPush, "No LocalPush Data")
            listener?.onRegisterLocalPush(result, null)
            return
        }

        val provider = HiveModuleManager.getHiveModule(
            ProviderFacebookCloudGame::class.java.name
        ) as? ProviderFacebookCloudGame

        // A missing provider module makes the safe call yield null, which fails this check the
        // same way as a disconnected provider.
        if (provider?.isConnected != true) {
            LoggerImpl.i(Push.TAG, "LocalPushProviderFacebookApp2User registerLocalPush, isConnected false")
            val result = ResultAPI(-1, ResultAPI.Code.PushInvalidParamLocalPush, "Facebook getAccessToken failed")
            listener?.onRegisterLocalPush(result, null)
            return
        }

        val mediaDataType = getMediaTypeFromData(localPush)
        // The else arm exists because getMediaTypeFromData may return null; a blank bigpicture
        // ends up there.
        when (mediaDataType) {
            MediaDataType.BITMAP -> {
                scheduleNotification(MediaDataType.BITMAP, localPush, listener)
            }
            MediaDataType.URI -> {
                scheduleNotification(MediaDataType.URI, localPush, listener)
            }
            else -> {
                LoggerImpl.i(Push.TAG, "LocalPushProviderFacebookApp2User registerLocalPush, getMediaTypeFromData null")
                val result = ResultAPI(-1, ResultAPI.Code.PushInvalidParamLocalPush, "invalid media data(bigpicture)")
                listener?.onRegisterLocalPush(result, null)
            }
        }
    }

    override fun unregisterLocalPush(noticeID: Int) {}

    override fun unregisterLocalPushes(noticeIDs: ArrayList<Int>?) {}

    override fun unregisterAllLocalPush() {}

    private fun getMediaTypeFromData(localPush: Push.LocalPush): MediaDataType? {
        if (localPush.bigpicture.isBlank()) {
            return null
        }
        // This is a plain prefix match, so values starting with http or https become URI. A value
        // such as "icon_name" becomes BITMAP and is later looked up as a drawable.
        return if (localPush.bigpicture.startsWith("http")) {
            MediaDataType.URI
        } else {
            MediaDataType.BITMAP
        }
    }

    private fun scheduleNotification(mediaType: MediaDataType, localPush: Push.LocalPush, listener: Push.LocalPushListener?) {
        LoggerImpl.i(Push.TAG, "LocalPushProviderFacebookApp2User scheduleNotification, localPush : $localPush")
        val title = localPush.title
        val content = localPush.msg
        // The after field is converted with toInt and sent as the SDK time interval. Title, msg
        // and active become the title, body and payload.
        val timeInterval = localPush.after.toInt()
        val userPayload = localPush.active
        // Both media branches share this callback. An SDK error response gets the same code and
        // message as missing push data, and success returns the original LocalPush.
        val completionHandler = GraphRequest.Callback { response ->
            if (response.error != null) {
                LoggerImpl.i(Push.TAG, "LocalPushProviderFacebookApp2User scheduleNotification, onCompleted error")
                val result = ResultAPI(-1, ResultAPI.Code.PushInvalidParamLocalPush, "No LocalPush Data")
                listener?.onRegisterLocalPush(result, null)
            } else {
                LoggerImpl.i(Push.TAG, "LocalPushProviderFacebookApp2User scheduleNotification, onCompleted success")
                listener?.onRegisterLocalPush(ResultAPI(), localPush)
            }
        }

        when (mediaType) {
            MediaDataType.BITMAP -> {
                LoggerImpl.i(Push.TAG, "LocalPushProviderFacebookApp2User scheduleNotification, MediaDataType.BITMAP")
                try {
                    // The drawable is resolved by name against the most recent activity's
                    // application context; any exception from this lookup is caught below.
                    val applicationContext = HiveActivity.getRecentActivity().applicationContext
                    val resId = Resource.getDrawableId(applicationContext, localPush.bigpicture)
                    // mediaData is null when the name resolves to id 0 or decoding fails, and that
                    // null is still passed to the SDK.
                    val mediaData = getBitmapFromResID(resId, applicationContext)
                    AppToUserNotificationSender.scheduleAppToUserNotification(
                        title, content, mediaData, timeInterval, userPayload, completionHandler
                    )
                } catch (e: Throwable) {
                    LoggerImpl.i(Push.TAG, "LocalPushProviderFacebookApp2User scheduleNotification, MediaDataType.BITMAP exception : $e")
                    val result = ResultAPI(-1, ResultAPI.Code.PushInvalidParamLocalPush, "Invalid param data(bitmap)")
                    listener?.onRegisterLocalPush(result, null)
                }
            }
            MediaDataType.URI -> {
                LoggerImpl.i(Push.TAG, "LocalPushProviderFacebookApp2User scheduleNotification, MediaDataType.URI")
                try {
                    // Any exception from parsing or from the SDK call is reported as an invalid
                    // uri parameter.
                    val mediaData: Uri = Uri.parse(localPush.bigpicture)
                    AppToUserNotificationSender.scheduleAppToUserNotification(
                        title, content, mediaData, timeInterval, userPayload, completionHandler
                    )
                } catch (e: Throwable) {
                    LoggerImpl.i(Push.TAG, "LocalPushProviderFacebookApp2User scheduleNotification, MediaDataType.URI exception : $e")

                    val result = ResultAPI(-1, ResultAPI.Code.PushInvalidParamLocalPush, "Invalid param data(uri)")
                    listener?.onRegisterLocalPush(result, null)
                }
            }
        }
    }

    private fun getBitmapFromResID(resID: Int, context: Context): Bitmap? {
        LoggerImpl.i(Push.TAG, "LocalPushProviderFacebookApp2User getBitmapFromResID")
        // Zero is never a valid resource id, so it is treated as not found without calling
        // BitmapFactory.
        if (resID == 0) {
            LoggerImpl.i(Push.TAG, "LocalPushProviderFacebookApp2User getBitmapFromResID, resID is 0")
            return null
        }

        return try {
            // decodeResource can also return null when the resource is not a decodable image.
            BitmapFactory.decodeResource(context.resources, resID)
        } catch (e: Exception) {
            LoggerImpl.i(Push.TAG, "LocalPushProviderFacebookApp2User getBitmapFromResID exception : $e")
            null
        }
    }
}
