/*
 * Exposes a "bridge" method channel to Flutter with two calls. The "action" call hands over the
 * "custom" query parameter of the link the app was opened with. The "toAppStore" call opens the
 * device's app market with a search for this app's package name. MainActivity fills intentAction
 * from launch and later intents, and "action" clears it once a value is delivered, so each link's
 * value reaches Flutter at most once.
 */
package com.albelio.huixiang

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.annotation.NonNull
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result

class BridgePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    /**
     * Set by MainActivity from intent data; reset to null only after a non-empty "custom" value
     * has been returned.
     */
    var intentAction:Uri?=null

    override fun onAttachedToEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "bridge")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {

        if(call.method == "action"){

            if(intentAction!=null){
                // For a link ending in ?custom=abc this gives "abc"; a missing parameter gives
                // null, which TextUtils.isEmpty treats as empty.
                var customParam = intentAction?.getQueryParameter("custom")
                Log.e("bridge", "bridge:"+customParam )
                if(!TextUtils.isEmpty(customParam)){
                    result.success(customParam)
                    // A link without a usable "custom" value is not cleared, so later "action"
                    // calls read it again.
                    intentAction=null
                    return
                }
            }
            // An empty string tells Flutter there is no pending value.
            result.success("")

        }else if(call.method == "toAppStore"){
            try {
                var intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://search?q=${context.packageName}")
                // NEW_TASK is needed because the context is the application context, not an
                // activity.
                intent.flags =  Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity( intent)
                result.success("")
            } catch (e: Exception) {
                // "0" signals that the market could not be opened, such as when no app handles the
                // link; "" means it was opened.
                result.success("0")
                e.printStackTrace()
            }

        }

    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
