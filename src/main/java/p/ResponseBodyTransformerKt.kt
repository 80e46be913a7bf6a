/*
 * Rewrites the text body of a 200 response through transform, keeping the content type; any other
 * code, or a missing body, returns the response unchanged.
 */
package p

import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSource
import StringTable.StringDecoder
import java.io.IOException
import java.nio.charset.Charset

@Throws(IOException::class)
fun Response.transformResponseBody(transform: (String) -> String): Response {
	if (code != 200) return this
	
	val responseBody = body ?: return this
	
	// The whole body is buffered first; reading from a clone leaves the source's buffer
	// unconsumed.
	val peek: BufferedSource = responseBody.source().apply {
		request(Long.MAX_VALUE)
	}
	
	val copy = peek.buffer
	
	// This default charset is used only when the content type names none.
	var charset = Charset.forName(StringDecoder.decode("", ""))
	val contentType = responseBody.contentType()
	if (contentType != null) {
		charset = contentType.charset(charset)
	}
	
	val rawJson = copy.clone().readString(charset)
	
	val cleanedJson = transform(rawJson).trim()
	
	val newBody = ResponseBody.create(contentType, cleanedJson)
	
	return newBody.let {
		return@let newResponse(it)
	}
}

private fun Response.newResponse(newBody: ResponseBody): Response = newBuilder()
		.body(newBody)
		.build()
