// Stand-in for Firebase Realtime Database's FirebaseDatabase: reaches the database's REST form at the app's database URL.
package com.google.firebase.database

import com.google.firebase.FirebaseApp

class FirebaseDatabase private constructor(private val url: String) {
    fun getReference(path: String) = DatabaseReference("${url.trimEnd('/')}/$path.json")

    companion object {
        @JvmStatic
        fun getInstance() = FirebaseDatabase(
            System.getProperty("fawalti.firebaseUrl") ?: FirebaseApp.getInstance().options.databaseUrl
                ?: error("FirebaseApp has no database URL")
        )
    }
}
