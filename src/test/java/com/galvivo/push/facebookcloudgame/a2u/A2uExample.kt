// The host app's part under Robolectric: the start, the Facebook SDK, the provider's login and an
// activity; then each job as the host runs it. Run: mvn -q test -Dtest=A2uExample
package com.galvivo.push.facebookcloudgame.a2u

import android.app.Activity
import androidx.startup.AppInitializer
import com.facebook.FacebookSdk
import com.galvivo.Push
import com.galvivo.ResultAPI
import com.galvivo.authv4.CloudGameSignIn
import com.galvivo.base.Property
import com.galvivo.module.HiveModuleManager
import com.galvivo.module.interfaces.push.FacebookCloudGameA2u
import com.galvivo.push.PushImpl
import com.galvivo.push.PushKeys
import com.galvivo.push.local.provider.LocalPushProviderAdapter
import com.galvivo.stubs.GraphApiStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class A2uExample {
    @Test
    fun run() {
        val graph = start()
        // The module is looked up by the interface's name, which is the key
        // HiveModuleManager.discover files modules under; the !! ends the run if nothing was
        // registered.
        val module = HiveModuleManager.getHiveModule(FacebookCloudGameA2u::class.java.name)!!
        println("${module.javaClass.simpleName} ${(module as FacebookCloudGameA2u).getVersionInfo()}, ${fa2u().javaClass.simpleName}, ${LocalPushProviderAdapter.externalProvider?.javaClass?.simpleName}")
        // Login takes uid 10001 from the provider that start() signed in, and A2uJobsTest expects
        // that uid both stored under REGID_FACEBOOK and registered.
        fa2u().onLogin()
        println("login: stored ${Property.INSTANCE.getValue(PushKeys.REGID_FACEBOOK)}, registered ${fa2u().registeredId}")
        fa2u().onLogout()
        println("logout: registered ${fa2u().registeredId}")
        // Resuming an activity makes it HiveActivity's recent one, which the drawable picture
        // needs; without it that push ends in a bitmap error.
        Robolectric.buildActivity(Activity::class.java).setup()
        for (picture in listOf("https://example.com/a2u.png", "android:drawable/ic_menu_camera")) {
            println("local push $picture: ${send(Push.LocalPush("Title", "Body", 60, "payload", picture))}")
        }
        println("scheduled: ${graph.scheduled}")
        graph.stop()
    }
}

fun start(): GraphApiStandIn {
    val app = RuntimeEnvironment.getApplication()
    // AppInitializer keeps its instance and results for the JVM; each test's new app starts anew.
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    AppInitializer.getInstance(app).initializeComponent(FacebookCloudGameA2uInitializer::class.java)
    val graph = GraphApiStandIn()
    FacebookSdk.setApplicationId("1000")
    FacebookSdk.setClientToken("client-token")
    FacebookSdk.setFacebookDomain("facebook.com:${graph.port}")
    FacebookSdk.sdkInitialize(app)
    HiveModuleManager.discover(CloudGameSignIn().apply { login("10001") })
    return graph
}

/**
 * Map.getValue throws if no FA2U instance was added, so this only works after start().
 */
fun fa2u() = PushImpl.remotePushes.getValue(PushImpl.RemotePushType.FA2U)

/** Sends through the external provider and runs the main looper until the listener answers. */
fun send(localPush: Push.LocalPush?): Pair<ResultAPI, Push.LocalPush?> {
    var answer: Pair<ResultAPI, Push.LocalPush?>? = null
    LocalPushProviderAdapter.externalProvider!!.registerLocalPush(localPush) { result, push -> answer = result to push }
    val end = System.currentTimeMillis() + 20_000
    // Idling runs what is queued on Robolectric's paused main looper, so a listener posted there
    // can fire; after 20 seconds the loop stops and the !! below throws.
    while (answer == null && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper()
    return answer!!
}
