/*
 * Exposes a "min" method channel through which Flutter drives the DCUniMPSDK singleton. It can
 * initialize the SDK with a capsule menu holding one exit item, query its state, launch an app
 * with JSON arguments and release a wgt package to an app's run path. Each call branches on the
 * method name and answers through the result, and unknown names get notImplemented. Initialization
 * also installs menu and close callbacks, and "clickListener" replaces them with a close callback
 * that only logs.
 */
package com.albelio.huixiang

import android.content.Context
import androidx.annotation.NonNull
import io.dcloud.common.adapter.util.Logger
import io.dcloud.feature.sdk.DCSDKInitConfig
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.sdk.MenuActionSheetItem
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONObject

class MinPlugin : FlutterPlugin, MethodCallHandler {
    private lateinit var channel: MethodChannel

    private lateinit var context: Context

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "min")
        channel.setMethodCallHandler(this)
    }


    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        if (call.method == "initialize") {
            // When the SDK is already initialized, true is returned at once and no callbacks are
            // installed again.
            if (!DCUniMPSDK.getInstance().isInitialize()) {
                // The key "tc" ties this item to the itemKey check in the menu callback below.
                val menu = MenuActionSheetItem("退出", "tc")
                val sheetItems: MutableList<MenuActionSheetItem> = ArrayList<MenuActionSheetItem>()
                sheetItems.add(menu)
                val config: DCSDKInitConfig = DCSDKInitConfig.Builder().setCapsule(true)
                    .setMenuDefFontSize("16px").setMenuDefFontColor("#000000")
                    .setMenuDefFontWeight("normal")
                    .setMenuActionSheetItems(sheetItems)
                    .setEnableBackground(false)
                    .build()
                // The result is answered later, from the SDK's init callback with the value it
                // passes, not at the end of this branch.
                DCUniMPSDK.getInstance().initialize(context, config) {
                    result.success(it)
                }
                // Tapping the "tc" item closes the running app; any other key is only logged.
                DCUniMPSDK.getInstance().setDefMenuButtonClickCallBack { appid, itemKey ->
                    Logger.e("appid: " + appid + "   itemKey:" + itemKey)
                    // 用户点击了自定义按钮回调通知
                    if ("tc" == itemKey) {
                        Logger.e("用户点击了退出")
                        DCUniMPSDK.getInstance().closeCurrentApp();
                    }
                }
                //监听小程序关闭
                DCUniMPSDK.getInstance().setUniMPOnCloseCallBack { appid ->
                    Logger.e("用户点击了退出 appid: " + appid)
                    // On close the SDK is told again to close the current app.
                    DCUniMPSDK.getInstance().closeCurrentApp()
                }
            } else
                result.success(true)
        } else if (call.method == "isInitialize") {
            result.success(DCUniMPSDK.getInstance().isInitialize())
        } else if (call.method == "isExistsApp") {
            var appid = call.argument<String>("appid");
            result.success(DCUniMPSDK.getInstance().isExistsApp(appid))
        } else if (call.method == "getAppVersionInfo") {
            var appid = call.argument<String>("appid");
            // Only the "name" field of the version info for the given appid is returned.
            result.success(DCUniMPSDK.getInstance().getAppVersionInfo(appid).get("name"))
        } else if (call.method == "closeCurrentApp") {
            result.success(DCUniMPSDK.getInstance().closeCurrentApp())
        } else if (call.method == "getAppBasePath") {
            result.success(DCUniMPSDK.getInstance().getAppBasePath(context))
        } else if (call.method == "runingAppid") {
            result.success(DCUniMPSDK.getInstance().getRuningAppid())
        } else if (call.method == "currentPageUrl") {
            result.success(DCUniMPSDK.getInstance().getCurrentPageUrl())
        } else if (call.method == "startMin") {
            try {
                var appid = call.argument<String>("appid");
                // If "json" is missing, the !! throws; the catch below absorbs it and the caller
                // still receives an empty string.
                var json = call.argument<HashMap<*, *>>("json")!!
                Logger.e("startMin_json: " + JSONObject(json))
                DCUniMPSDK.getInstance().startApp(context, appid, JSONObject(json))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // An empty string is returned whether or not startApp succeeded.
            result.success("")
        } else if (call.method == "clickListener") {
            DCUniMPSDK.getInstance().setDefMenuButtonClickCallBack { appid, itemKey ->
                Logger.e("appid: " + appid + "   itemKey:" + itemKey)
                // 用户点击了自定义按钮回调通知
                if ("tc" == itemKey) {
                    Logger.e("用户点击了退出")
                    DCUniMPSDK.getInstance().closeCurrentApp();
                }


            }
            // This replaces the close callback set during initialize with one that only logs.
            DCUniMPSDK.getInstance().setUniMPOnCloseCallBack { appid ->
                Logger.e("用户点击了退出 appid: " + appid)
            }
            result.success("")
        }else if(call.method=="reloadWgt"){
            try {
                var appid =  call.argument<String>("appid")
                var wgtPath = call.argument<String>("wgtPath")
                // The result is answered from the release callback: true when code is 1, false for
                // any other code.
                DCUniMPSDK.getInstance()
                    .releaseWgtToRunPathFromePath(appid, wgtPath) { code, data ->
                        if (code == 1) {
                            result.success(true)
                        }else
                            result.success(false)
                        // The lambda returns null as its value to the SDK.
                        null
                    }
            }catch (e: Exception) {
                e.printStackTrace()
            }
        } else
            result.notImplemented()

    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }
}
