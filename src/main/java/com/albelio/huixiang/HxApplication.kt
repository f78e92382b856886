/*
 * An Application subclass that adds nothing to the default start-up.
 */
package com.albelio.huixiang

import android.app.Application

class HxApplication : Application() {

    override fun onCreate() {
        super.onCreate()
    }
}
