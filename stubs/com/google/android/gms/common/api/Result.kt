// Stands in for Play services' pending results (com.google.android.gms:play-services-basement), not served here:
// the types the app's Cast calls are answered with.
package com.google.android.gms.common.api

class Status(val statusCode: Int) {
    val isSuccess: Boolean
        get() = statusCode == 0
}

interface Result {
    val status: Status
}

fun interface ResultCallback<R : Result> {
    fun onResult(result: R)
}

abstract class PendingResult<R : Result> {
    abstract fun setResultCallback(callback: ResultCallback<in R>)
}
