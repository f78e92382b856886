// Stand-in for the mini program SDK's logger: writes to Android's log.
package io.dcloud.common.adapter.util

import android.util.Log

object Logger {
    fun e(message: String) {
        Log.e("Logger", message)
    }
}
