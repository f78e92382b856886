/*
 * Runs MainActivity with the "link" property and plays the "calls" property, a JSON array of
 * [channel, method, optional argument object] entries or ["tap", key], printing each reply. Also
 * holds the launch() and send() helpers that the other tests share.
 */
package com.albelio.huixiang

import android.content.Intent
import android.net.Uri
import io.dcloud.feature.sdk.DCUniMPSDK
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * send() stores this when a handler calls notImplemented.
 */
const val NOT_IMPLEMENTED = "not implemented"

/** The app's start, as the README tells: MainActivity launched, then Dart's calls, replies printed. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        // With no "link" property, launch gets null and sends a MAIN intent.
        val activity = launch(System.getProperty("link")).get()
        val calls = JSONArray(System.getProperty("calls", "[]"))
        for (i in 0 until calls.length()) {
            val call = calls.getJSONArray(i)
            val reply = try {
                // "tap" presses a capsule menu key on the SDK and always replies "tapped", whether
                // or not the SDK forwards it.
                if (call.getString(0) == "tap") "tapped".also { DCUniMPSDK.getInstance().clickMenuButton(call.getString(1)) }
                else send(activity, call.getString(0), call.getString(1), plain(call.optJSONObject(2)))
            } catch (e: Exception) {
                "error: $e"
            }
            println("$call -> $reply")
        }
    }

    /**
     * Turns nested JSONObjects into HashMaps recursively. Other values, including JSONArray, pass
     * unchanged; a missing object stays null.
     */
    private fun plain(value: Any?): Any? =
        if (value is JSONObject) value.keys().asSequence().associateWithTo(HashMap()) { plain(value.get(it)) } else value
}

/**
 * setup() drives the activity through onCreate to resumed, so its engine exists before any send().
 */
fun launch(link: String?) = Robolectric.buildActivity(
    MainActivity::class.java,
    if (link == null) Intent(Intent.ACTION_MAIN) else Intent(Intent.ACTION_VIEW, Uri.parse(link))
).setup()

fun send(activity: MainActivity, channel: String, method: String, arguments: Any? = null): Any? {
    // This stays if the handler answers neither success nor notImplemented before send() returns.
    var reply: Any? = "no reply"
    activity.flutterEngine!!.binaryMessenger.send(channel, MethodCall(method, arguments), object : MethodChannel.Result {
        override fun success(result: Any?) {
            reply = result
        }

        override fun notImplemented() {
            reply = NOT_IMPLEMENTED
        }
    })
    return reply
}
