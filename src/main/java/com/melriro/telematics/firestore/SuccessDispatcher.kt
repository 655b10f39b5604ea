/*
 * Adapts a snapshot-handling function to the Tasks success-listener interface.
 */
package com.melriro.telematics.firestore

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot

class SuccessDispatcher(private val handler: (QuerySnapshot) -> Unit) : OnSuccessListener<Any?> {
  override fun onSuccess(result: Any?) {
    // A result that is not a QuerySnapshot throws ClassCastException here.
    handler.invoke(result as QuerySnapshot)
  }
}
