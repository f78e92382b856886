/*
 * The Flutter host activity registers both method-channel plugins on its engine. It passes the
 * data URI of launch and later intents to BridgePlugin, and closes any running mini app when
 * destroyed.
 */
package com.albelio.huixiang

import android.content.Intent
import android.os.Bundle
import android.util.Log
import io.dcloud.feature.sdk.DCUniMPSDK
import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity() {

    lateinit var bridgePlugin: BridgePlugin
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("intentUrl:","url: "+intent?.data )
        flutterEngine?.plugins?.add( MinPlugin())

        // The instance is kept in a field so onNewIntent can update the same plugin that Flutter
        // talks to.
        bridgePlugin = BridgePlugin()
        if(intent?.data!=null){
            bridgePlugin.intentAction = intent?.data
        }
        flutterEngine?.plugins?.add(bridgePlugin)
    }
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.e("intentUrl:","onNewIntent: "+intent.data )
        // Only an intent carrying data replaces the pending link, so an intent without data leaves
        // an unread one in place.
        if(intent.data!=null){
            bridgePlugin.intentAction = intent.data
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        DCUniMPSDK.getInstance().closeCurrentApp();
    }
}
