package app.core

import app.model.ApiResponse
import jd.y_2
import oc.c0_2

interface ApiService {
    @ld.o_2
    suspend fun postRequest(@ld.y_2 path: String, @ld.a_2 body: c0_2): y_2<ApiResponse>
}
