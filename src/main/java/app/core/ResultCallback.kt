package app.core

import app.error.ApiException

interface ResultCallback<T> {
    /** The server answered with an error: called after [onError] with the same exception. */
    fun onApiError(apiException: ApiException) {}
    fun onSuccess(value: T)
    fun onError(t: Exception)
}
