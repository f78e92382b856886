// Stand-in for Flutter's engine: runs no Dart and draws nothing; it holds the messenger that Dart's
// calls arrive through and the plug-ins attached to it.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine(context: Context) {
    val binaryMessenger = BinaryMessenger()
    val plugins = PluginRegistry(FlutterPlugin.FlutterPluginBinding(context.applicationContext, binaryMessenger))

    class PluginRegistry(private val binding: FlutterPlugin.FlutterPluginBinding) {
        private val attached = ArrayList<FlutterPlugin>()

        fun add(plugin: FlutterPlugin) {
            attached.add(plugin)
            plugin.onAttachedToEngine(binding)
        }

        fun removeAll() {
            attached.forEach { it.onDetachedFromEngine(binding) }
            attached.clear()
        }
    }
}
