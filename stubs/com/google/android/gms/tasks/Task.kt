// Stand-in for Google Play services' tasks: a Task is complete when made and calls the listener that fits.
package com.google.android.gms.tasks

import android.app.Activity

fun interface OnSuccessListener<T> { fun onSuccess(result: T) }

fun interface OnFailureListener { fun onFailure(e: Exception) }

class Task<T>(private val result: T, private val error: Exception? = null) {
    fun addOnSuccessListener(listener: OnSuccessListener<in T>): Task<T> {
        if (error == null) listener.onSuccess(result)
        return this
    }

    fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in T>) = addOnSuccessListener(listener)

    fun addOnFailureListener(listener: OnFailureListener): Task<T> {
        error?.let(listener::onFailure)
        return this
    }
}
