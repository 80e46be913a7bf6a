/*
 * Retrofit call that POSTs a request body to a URL given on each call and returns the wrapped
 * parsed response.
 */
package app.core

import app.model.ApiResponse
import okhttp3.RequestBody
import retrofit2.Response

interface ApiService {
    @retrofit2.http.POST
    suspend fun postRequest(@retrofit2.http.Url path: String, @retrofit2.http.Body body: RequestBody): Response<ApiResponse>
}
