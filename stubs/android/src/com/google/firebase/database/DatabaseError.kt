// Stand-in for Firebase Realtime Database's DatabaseError: why a read failed.
package com.google.firebase.database

class DatabaseError(val message: String)
