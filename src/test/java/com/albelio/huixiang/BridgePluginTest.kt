/*
 * Robolectric tests that launch MainActivity with launch() and call its "bridge" and "min"
 * channels through send(). A plain start must give handlers on both channels. A link's custom
 * query value is handed out once by "action". A link without custom stays held until a new intent
 * replaces it. "toAppStore" starts a market search.
 */
package com.albelio.huixiang

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BridgePluginTest {
    @Test
    fun startAttachesBothPlugins() {
        val activity = launch(null).get()
        assertTrue(activity.application is HxApplication)
        assertEquals("", send(activity, "bridge", "action"))
        // Only the reply's type is checked, not its value.
        assertTrue(send(activity, "min", "isInitialize") is Boolean)
        // An unknown method reaches notImplemented, which send() turns into NOT_IMPLEMENTED.
        assertEquals(NOT_IMPLEMENTED, send(activity, "min", "nope"))
    }

    @Test
    fun launchLinkIsHandedOverOnce() {
        val activity = launch("huixiang://open?custom=abc").get()
        assertEquals("abc", send(activity, "bridge", "action"))
        // The second call gets "" because the first one consumed the link.
        assertEquals("", send(activity, "bridge", "action"))
    }

    @Test
    fun linkWithoutCustomStaysPendingUntilANewLinkReplacesIt() {
        val controller = launch("huixiang://open?other=1")
        assertEquals("", send(controller.get(), "bridge", "action"))
        // "action" answered "", yet the link is still stored whole on bridgePlugin.
        assertEquals("1", controller.get().bridgePlugin.intentAction?.getQueryParameter("other"))
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("huixiang://open?custom=xyz")))
        assertEquals("xyz", send(controller.get(), "bridge", "action"))
    }

    @Test
    fun toAppStoreOpensTheStoreSearchOrAnswers0() {
        val activity = launch(null).get()
        assertEquals("", send(activity, "bridge", "toAppStore"))
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals("market://search?q=com.albelio.huixiang", started.dataString)
        // Equality means NEW_TASK is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
        // From here an activity must resolve the intent; none handles market: here, so the start
        // fails and the plugin answers "0".
        shadowOf(activity.application).checkActivities(true)
        assertEquals("0", send(activity, "bridge", "toAppStore"))
    }
}
