/*
 * Tests of the "min" channel against the stub SDK singleton. NAME_ASCENDING makes a_ run first,
 * the only test that sees the SDK before initialize. Every later test calls install(), which
 * initializes again and re-releases a one-entry zip as app a1 at version 1.0.3, so each starts
 * from a released a1. JUnit builds a new instance per test, so each test launches its own
 * MainActivity.
 */
package com.albelio.huixiang

import io.dcloud.feature.sdk.DCUniMPSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

// The SDK is one per process and starts once: a_ runs first and starts it.
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MinPluginTest {
    private val controller by lazy { launch(null) }

    /**
     * Arguments go as a HashMap, the shape MethodCall.argument reads keys from.
     */
    private fun min(method: String, vararg arguments: Pair<String, Any?>) =
        send(controller.get(), "min", method, hashMapOf(*arguments))

    private fun install(): Any? {
        // Releasing needs the context that the stub stores in initialize (appDir uses context!!).
        min("initialize")
        val wgt = File.createTempFile("app", ".wgt")
        ZipOutputStream(wgt.outputStream()).use {
            it.putNextEntry(ZipEntry("manifest.json"))
            it.write("""{"version": {"name": "1.0.3", "code": "103"}}""".toByteArray())
        }
        // The reply is true on success, as a_ checks.
        return min("reloadWgt", "appid" to "a1", "wgtPath" to wgt.path)
    }

    private fun startA1() = min("startMin", "appid" to "a1", "json" to hashMapOf("path" to "pages/a"))

    @Test
    fun a_initializeOnceThenReleaseIntoTheBasePath() {
        // False only because a_ runs first in an unstarted SDK.
        assertEquals(false, min("isInitialize"))
        assertEquals(true, min("initialize"))
        assertEquals(true, min("isInitialize"))
        assertEquals(true, install())
        // The archive lands in getAppBasePath()/a1, which is files/unimp/a1 in the stub.
        assertTrue(File(min("getAppBasePath") as String, "a1/manifest.json").isFile)
    }

    @Test
    fun releasedAppIsFoundWithItsVersion() {
        install()
        assertEquals(true, min("isExistsApp", "appid" to "a1"))
        assertEquals(false, min("isExistsApp", "appid" to "a2"))
        // The reply is the version name alone, not the version object.
        assertEquals("1.0.3", min("getAppVersionInfo", "appid" to "a1"))
        // ZipFile cannot open a missing path, so the stub calls back -1 and the plugin answers
        // false.
        assertEquals(false, min("reloadWgt", "appid" to "a3", "wgtPath" to "/nonexistent/app.wgt"))
    }

    @Test
    fun startMinRunsTheAppOnItsPageUntilClosed() {
        install()
        // Without json the call still answers "", but no app starts.
        assertEquals("", min("startMin", "appid" to "a1"))
        assertNull(min("runingAppid"))
        assertEquals("", startA1())
        assertEquals("a1", min("runingAppid"))
        assertEquals("pages/a", min("currentPageUrl"))
        assertEquals(true, min("closeCurrentApp"))
        // With nothing running, the stub's closeCurrentApp returns false.
        assertEquals(false, min("closeCurrentApp"))
    }

    @Test
    fun capsuleMenuExitClosesTheApp() {
        install()
        // The loop runs twice, after "initialize" and after "clickListener". Each time, tapping
        // "tc" on the running app must close it. The stub forwards a tap only when "tc" is a key
        // of the configured menu items.
        for ((method, reply) in listOf("initialize" to true, "clickListener" to "")) {
            assertEquals(reply, min(method))
            startA1()
            DCUniMPSDK.getInstance().clickMenuButton("tc")
            assertNull(min("runingAppid"))
        }
    }

    @Test
    fun destroyingMainActivityClosesTheRunningApp() {
        install()
        startA1()
        // destroy() runs onDestroy, which in the stub activity detaches the engine's plugins.
        controller.destroy()
        assertNull(DCUniMPSDK.getInstance().getRuningAppid())
    }
}
