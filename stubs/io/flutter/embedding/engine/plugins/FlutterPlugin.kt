// Stand-in for Flutter's plug-in interface: what an engine hands a plug-in that it attaches.
package io.flutter.embedding.engine.plugins

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger

interface FlutterPlugin {
    fun onAttachedToEngine(binding: FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPluginBinding)

    class FlutterPluginBinding(val applicationContext: Context, val binaryMessenger: BinaryMessenger)
}
