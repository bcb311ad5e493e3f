// Stands in for Play services' tasks (com.google.android.gms:play-services-tasks), not served here: a task that has
// already succeeded with its result.
package com.google.android.gms.tasks

class Task<T>(private val result: T) {
    fun addOnSuccessListener(listener: OnSuccessListener<in T>): Task<T> {
        // Called at once, inside this call; Play services posts to the main thread.
        listener.onSuccess(result)
        return this
    }
}

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}
