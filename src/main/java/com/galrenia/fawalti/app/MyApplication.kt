/*
 * At startup, initialises the Lingver locale manager with Arabic ("ar") as the app's default
 * language.
 */
package com.galrenia.fawalti.app

import android.app.Application
import com.yariksoffice.lingver.Lingver

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Lingver.init(this, "ar")
    }

}
