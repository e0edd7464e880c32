// Stand-in for the host game SDK: push types, the result type and the recent activity.
package com.galvivo

import android.app.Activity
import android.app.Application
import android.os.Bundle

object Push {
    const val TAG = "Push"

    data class LocalPush(var title: String = "", var msg: String = "", var after: Long = 0, var active: String = "", var bigpicture: String = "")

    fun interface LocalPushListener {
        fun onRegisterLocalPush(result: ResultAPI, localPush: LocalPush?)
    }
}

data class ResultAPI(val errorCode: Int = 0, val code: Code = Code.Success, val message: String = "") {
    enum class Code(val value: Int) { Success(0), AuthV4NotLoggedIn(-1), PushInvalidParamLocalPush(-2) }
}

/** Keeps the most recent resumed activity; HiveInitializer registers it with the application. */
object HiveActivity : Application.ActivityLifecycleCallbacks {
    private var recent: Activity? = null

    fun getRecentActivity(): Activity = recent ?: throw IllegalStateException("no recent activity")

    override fun onActivityResumed(activity: Activity) { recent = activity }
    override fun onActivityDestroyed(activity: Activity) { if (recent === activity) recent = null }
    override fun onActivityCreated(activity: Activity, state: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
}
