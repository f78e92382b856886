// Stand-in for DCloud's mini program SDK: it renders no mini app. It releases .wgt archives (zips)
// into a folder per app, reads their manifest.json, and keeps which app runs and on what page.
package io.dcloud.feature.sdk

import android.content.Context
import org.json.JSONObject
import java.io.File
import java.util.zip.ZipFile

/**
 * Initialize must come first, since the app-folder methods read the context it stores. Releasing
 * opens the zip, wipes the app's folder, unzips, and reports 1 with the folder or -1 with the
 * error; startApp only records an app whose folder exists, and closing clears it and fires
 * onClose.
 */
class DCUniMPSDK private constructor() {
    private var context: Context? = null
    private var config: DCSDKInitConfig? = null
    private var running: String? = null
    private var page: String? = null
    private var menuButtonClick: ((String?, String?) -> Unit)? = null
    private var onClose: ((String?) -> Unit)? = null

    fun isInitialize() = config != null

    fun initialize(context: Context, config: DCSDKInitConfig, callback: (Boolean) -> Unit) {
        this.context = context.applicationContext
        this.config = config
        callback(true)
    }

    fun setDefMenuButtonClickCallBack(callback: (String?, String?) -> Unit) {
        menuButtonClick = callback
    }

    fun setUniMPOnCloseCallBack(callback: (String?) -> Unit) {
        onClose = callback
    }

    fun getAppBasePath(context: Context) = File(context.filesDir, "unimp").path + "/"

    private fun appDir(appid: String?) = File(getAppBasePath(context!!), appid!!)

    fun isExistsApp(appid: String?) = appDir(appid).isDirectory

    fun getAppVersionInfo(appid: String?): JSONObject =
        JSONObject(File(appDir(appid), "manifest.json").readText()).getJSONObject("version")

    fun releaseWgtToRunPathFromePath(appid: String?, wgtPath: String?, callback: (Int, Any?) -> Any?) {
        val dir = appDir(appid)
        try {
            ZipFile(wgtPath!!).use { zip ->
                dir.deleteRecursively()
                for (entry in zip.entries()) {
                    val file = File(dir, entry.name)
                    if (entry.isDirectory) file.mkdirs() else {
                        file.parentFile!!.mkdirs()
                        zip.getInputStream(entry).use { input -> file.outputStream().use { input.copyTo(it) } }
                    }
                }
            }
        } catch (e: Exception) {
            callback(-1, e.toString())
            return
        }
        callback(1, dir.path)
    }

    fun startApp(context: Context, appid: String?, arguments: JSONObject) {
        if (!isExistsApp(appid)) return
        running = appid
        page = arguments.optString("path")
    }

    fun getRuningAppid() = running

    fun getCurrentPageUrl() = page

    fun closeCurrentApp(): Boolean {
        val appid = running ?: return false
        running = null
        page = null
        onClose?.invoke(appid)
        return true
    }

    // The user's tap on the running app's capsule menu item with this key.
    fun clickMenuButton(key: String) {
        if (running != null && config?.menuActionSheetItems?.any { it.key == key } == true) {
            menuButtonClick?.invoke(running, key)
        }
    }

    companion object {
        private val instance = DCUniMPSDK()

        fun getInstance() = instance
    }
}
