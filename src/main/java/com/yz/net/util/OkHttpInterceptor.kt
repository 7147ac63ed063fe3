/*
 * Logs every HTTP exchange that passes through the OkHttp chain. The request body is copied into a
 * side buffer before the call proceeds. The call is then timed, and the response body is read from
 * a cloned buffer, so the body is left in place for the caller. Both are written to KLog.
 */
package com.yz.net.util

import com.yz.base.util.KLog
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

class OkHttpInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val body = request.body
        val requestBody = Buffer()
        // With no request body the buffer stays empty, so the logged request body is an empty
        // string.
        body?.writeTo(requestBody)
        // Falls back to UTF-8 when there is no content type or it names no charset.
        val charset = body?.contentType()?.charset(UTF8) ?: UTF8
        val requestBodyContent = requestBody.readString(charset)

        val startNs = System.nanoTime()

        val response = chain.proceed(request)

        // The time covers only chain.proceed, so it includes later interceptors and the network
        // round trip.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        val responseBody = response.body
        var bodyContent: String? = null
        val source = responseBody?.source()
        source?.request(Long.MAX_VALUE) // Buffer the entire body.
        try {
            val buffer = source?.buffer
            // Reading the clone leaves the original buffer full, so whoever consumes the response
            // body still gets all of it.
            val responseBuffer = buffer?.clone()
            val responseCharset = responseBody?.contentType()?.charset(UTF8) ?: UTF8
            bodyContent = responseBuffer?.readString(responseCharset)
        } catch (e: Exception) {
            KLog.e(e)
        }

        // The response body is not part of this message; it is logged separately as JSON right
        // after it.
        KLog.d("response", String.format(
            "收到响应 %s %s %s  %sms\n请求url：%s\n请求头: %s\n请求body：%s\n响应body：\n",
            response.request.method,
            response.code,
            response.message,
            tookMs,
            response.request.url,
            response.request.headers,
            requestBodyContent
        ))
        KLog.json("response", bodyContent)

        return response
    }

    companion object {

        private val UTF8 = Charset.forName("UTF-8")
    }
}
