// Stand-in for Lingver: keeps the chosen app language in its own preferences and applies it to the app's resources.
package com.yariksoffice.lingver

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import java.util.Locale

class Lingver private constructor(private val application: Application, defaultLanguage: String) {
    private val prefs = application.getSharedPreferences("lingver", Context.MODE_PRIVATE)
    private var language = prefs.getString("language", null) ?: defaultLanguage

    fun setLocale(context: Context, language: String) {
        this.language = language
        prefs.edit().putString("language", language).apply()
        apply(application)
        apply(context)
    }

    private fun apply(context: Context) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }

    companion object {
        private lateinit var instance: Lingver

        @JvmStatic
        fun init(application: Application, defaultLanguage: String): Lingver {
            // A second init here replaces the instance and registers another set of callbacks,
            // whereas the library rejects a second init.
            instance = Lingver(application, defaultLanguage)
            instance.apply(application)
            // Each new activity gets the chosen language before it inflates its views.
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = instance.apply(activity)
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
            return instance
        }

        /**
         * Before init this throws UninitializedPropertyAccessException, not the library's
         * IllegalStateException.
         */
        @JvmStatic
        fun getInstance(): Lingver = instance
    }
}
