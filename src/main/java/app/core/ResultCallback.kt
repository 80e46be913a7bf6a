package app.core

import app.error.ApiException

interface ResultCallback<T> {
    fun onStart(apiException: ApiException)
    fun onSuccess(value: T)
    fun onError(t: Exception)
}
