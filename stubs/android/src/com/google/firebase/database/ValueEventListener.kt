// Stand-in for Firebase Realtime Database's ValueEventListener: told a node's data, or why it could not be read.
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)
    fun onCancelled(databaseError: DatabaseError)
}
