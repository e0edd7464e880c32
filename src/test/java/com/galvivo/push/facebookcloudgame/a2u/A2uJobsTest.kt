package com.galvivo.push.facebookcloudgame.a2u

import android.app.Activity
import com.galvivo.Push
import com.galvivo.ResultAPI
import com.galvivo.authv4.CloudGameSignIn
import com.galvivo.base.Property
import com.galvivo.module.HiveModuleManager
import com.galvivo.module.ModuleCheckName
import com.galvivo.module.interfaces.authv4.provider.ProviderFacebookCloudGame
import com.galvivo.module.interfaces.authv4.provider.ProviderFacebookCloudGame.ProfileInfo
import com.galvivo.module.interfaces.push.FacebookCloudGameA2u
import com.galvivo.push.PushKeys
import com.galvivo.push.local.provider.LocalPushProviderAdapter
import com.galvivo.push.local.provider.LocalPushProviderFacebookApp2User
import com.galvivo.standalone.HiveLifecycle
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class A2uJobsTest {
    private val graph = start()
    /**
     * The cast throws when no module is registered, so the test fails instead of getting null.
     */
    private fun module() = HiveModuleManager.getHiveModule(FacebookCloudGameA2u::class.java.name) as FacebookCloudGameA2u

    @After
    fun stop() = graph.stop()

    @Test
    fun startRegistersModuleRemotePushAndLocalProvider() {
        assertTrue(module() is FacebookCloudGameA2uInitializer)
        assertTrue(fa2u() is FacebookApp2UserNotification)
        assertSame(LocalPushProviderFacebookApp2User, LocalPushProviderAdapter.externalProvider)
    }

    @Test
    fun versionInfo() = assertEquals(mapOf(ModuleCheckName.hive_Push_Facebook_Cloudgame_A2u to "23.2.2"), module().getVersionInfo())

    @Test
    fun loginStoresPersistsAndRegistersFacebookUid() {
        fa2u().onLogin()
        // Property.load clears the values and rereads hive.properties, so the asserts below pass
        // only if login wrote the id to disk.
        Property.INSTANCE.load(RuntimeEnvironment.getApplication())
        assertEquals("10001", Property.INSTANCE.getValue(PushKeys.REGID_FACEBOOK))
        assertEquals("10001", fa2u().registeredId)
    }

    @Test
    fun initializeKeepsAccountAndLogoutDropsId() {
        val account = HiveLifecycle.HiveAccount()
        fa2u().initialize(account)
        fa2u().onLogin()
        fa2u().onLogout()
        assertSame(account, fa2u().cachedAccount)
        assertNull(fa2u().registeredId)
    }

    @Test
    fun loginWithoutUsableProfileStoresAndRegistersNothing() {
        fun provider(connected: Boolean, result: ResultAPI, profiles: List<ProfileInfo>) = object : ProviderFacebookCloudGame {
            override val isConnected = connected
            override fun getMyProfile(listener: (ResultAPI, List<ProfileInfo>) -> Unit) = listener(result, profiles)
        }
        val profile = listOf(ProfileInfo("10002"))
        // The first login has no provider at all. The loop then tries four more failures: not
        // connected, a not-logged-in error, no profiles, and a profile with an empty uid. None of
        // these may store or register anything.
        HiveModuleManager.modules.remove(ProviderFacebookCloudGame::class.java.name)
        fa2u().onLogin()
        for (provider in listOf(provider(false, ResultAPI(), profile), provider(true, ResultAPI(-1, ResultAPI.Code.AuthV4NotLoggedIn), profile),
                provider(true, ResultAPI(), emptyList()), provider(true, ResultAPI(), listOf(ProfileInfo(""))))) {
            HiveModuleManager.discover(provider)
            fa2u().onLogin()
        }
        assertNull(Property.INSTANCE.getValue(PushKeys.REGID_FACEBOOK))
        assertNull(fa2u().registeredId)
    }

    private fun assertScheduled(bigpicture: String) {
        val push = Push.LocalPush("Title", "Body", 60, "payload", bigpicture)
        val (result, pushBack) = send(push)
        assertEquals(ResultAPI(), result)
        assertSame(push, pushBack)
        // single() also fails if the push was scheduled more than once or not at all.
        val scheduled = graph.scheduled.single()
        assertEquals(listOf("Title", "Body", "60", "payload"), listOf("title", "body", "time_interval", "payload:").map(scheduled::get))
    }

    @Test
    fun localPushWithImageUrlIsScheduled() = assertScheduled("https://example.com/a2u.png")

    @Test
    fun localPushWithDrawableIsScheduled() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        assertScheduled("android:drawable/ic_menu_camera")
        activity.destroy()
    }

    @Test
    fun localPushErrorsReachListener() {
        // Each failure must carry PushInvalidParamLocalPush and give no push back; only the
        // message tells the cases apart.
        fun error(title: String, bigpicture: String) = send(Push.LocalPush(title, "Body", 60, "payload", bigpicture)).let {
            assertEquals(ResultAPI.Code.PushInvalidParamLocalPush to null, it.first.code to it.second)
            it.first.message
        }
        assertEquals("No LocalPush Data", send(null).first.message)
        assertEquals("invalid media data(bigpicture)", error("Title", " "))
        // An empty title is reported like a null push, even with a valid picture.
        assertEquals("No LocalPush Data", error("", "https://example.com/a2u.png"))
        // No activity has been resumed yet, so even a real drawable cannot become a bitmap; once
        // one has been resumed, an unknown drawable name fails the same way.
        assertEquals("Invalid param data(bitmap)", error("Title", "android:drawable/ic_menu_camera"))
        Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals("Invalid param data(bitmap)", error("Title", "no_such_drawable"))
        // A fresh CloudGameSignIn replaces the signed-in provider under the same interface name,
        // after which the send is expected to fail at the access token.
        HiveModuleManager.discover(CloudGameSignIn())
        assertEquals("Facebook getAccessToken failed", error("Title", "https://example.com/a2u.png"))
        assertTrue(graph.scheduled.isEmpty())
    }
}
