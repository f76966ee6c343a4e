/*
 * Adds headers, URL query parameters and POST body fields to OkHttp requests, with a subclass
 * supplying them through four factory methods that fill the public maps when the object is built.
 * In intercept, headers are copied from the original request and extended, query parameters are
 * appended to the URL and the request is rebuilt, then body fields are merged ahead of the
 * existing form fields or multipart parts before chain.proceed sends it on. Two private helpers
 * check for a URL-encoded POST body and read a body as UTF-8 text.
 */
package com.meituan.ai.speech.base.net

import android.support.annotation.Keep
import android.text.TextUtils

import java.io.IOException

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

@Keep
abstract class BaseInterceptor : Interceptor {
    /**
     * 接口请求添加parameter map
     */
    var paramsMap: Map<String, String>? = createParamsMap()
    /**
     * 接口请求添加query parameter map
     */
    var queryParamsMap: Map<String, String>? = createQueryParamsMap()
    /**
     * 接口请求添加header map
     */
    var headerParamsMap: Map<String, String>? = createHeaderParamsMap()
    /**
     * 接口请求添加header line
     */
    var headerLinesList: List<String>? = createHeaderLineList()

    /**
     * Called while the base class is built, so each map is filled once; assigning the public vars
     * later changes the values used for subsequent requests.
     */
    @Keep
    abstract fun createParamsMap(): Map<String, String>

    @Keep
    abstract fun createQueryParamsMap(): Map<String, String>

    @Keep
    abstract fun createHeaderParamsMap(): Map<String, String>

    @Keep
    abstract fun createHeaderLineList(): List<String>

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        val requestBuilder = originalRequest.headers().newBuilder()
        // Entries are added, not set, so a header name already on the request ends up with two
        // values.
        if (headerParamsMap != null) {
            for (key in headerParamsMap!!.keys) {
                requestBuilder.add(key, headerParamsMap!![key])
            }
        }
        if (headerLinesList != null) {
            for (line in headerLinesList!!) {
                requestBuilder.add(line)
            }
            builder.headers(requestBuilder.build())
        }

        if (queryParamsMap != null) {
            val httpUrlBuilder = originalRequest.url().newBuilder()
            // An empty query map makes the helper return null and the current request is kept;
            // otherwise the rebuilt request also carries the header changes made on builder.
            originalRequest =
                    injectParamsIntoUrl(httpUrlBuilder, builder, queryParamsMap as Map<String, String>)
                            ?: originalRequest
        }

        if (paramsMap == null) {
            return chain.proceed(originalRequest)
        }

        // Body fields are merged only for POST requests with a non-empty map; other methods get no
        // body change.
        if (paramsMap!!.isNotEmpty() && originalRequest.method() == "POST") {
            val bodyBuilder: FormBody.Builder?
            val builderTemp = builder
            if (originalRequest.body() is FormBody) {
                // New fields go first, then the old ones, so paramsMap {a=1} with an original body
                // b=2 yields a=1&b=2.
                bodyBuilder = FormBody.Builder()
                if (paramsMap!!.isNotEmpty()) {
                    for (key in paramsMap!!.keys) {
                        bodyBuilder.add(key, paramsMap!![key])
                    }
                }
                val oldFormBody = originalRequest.body() as FormBody?
                val paramSize = oldFormBody!!.size()
                if (paramSize > 0) {
                    for (i in 0 until paramSize) {
                        bodyBuilder.add(oldFormBody!!.name(i), oldFormBody!!.value(i))
                    }
                }
                builderTemp.post(bodyBuilder.build())
                originalRequest = builderTemp.build()
            } else if (originalRequest.body() is MultipartBody) {
                // The body is rebuilt as multipart/form-data with the added fields ahead of the
                // original parts; any other body type passes on unchanged.
                val multipartBody = MultipartBody.Builder()
                multipartBody.setType(MultipartBody.FORM)
                if (paramsMap!!.isNotEmpty()) {
                    for (key in paramsMap!!.keys) {
                        multipartBody.addFormDataPart(key, paramsMap!![key])
                    }
                }
                val parts = (originalRequest.body() as MultipartBody?)!!.parts()
                if (parts.size > 0) {
                    for (part in parts) {
                        multipartBody.addPart(part)
                    }
                }
                builderTemp.post(multipartBody.build())
                originalRequest = builderTemp.build()
            }
        }

        return chain.proceed(originalRequest)
    }

    /**
     * Returns the rebuilt request with the query parameters added, or null when there are none.
     */
    private fun injectParamsIntoUrl(
        httpUrlBuilder: HttpUrl.Builder,
        requestBuilder: Request.Builder,
        paramsMap: Map<String, String>
    ): Request? {
        if (paramsMap.isNotEmpty()) {
            for (key in paramsMap.keys) {
                // addQueryParameter encodes and appends, so an existing parameter of the same name
                // stays beside the new one.
                httpUrlBuilder.addQueryParameter(key, paramsMap[key])
            }
            requestBuilder.url(httpUrlBuilder.build())
            return requestBuilder.build()
        }
        return null
    }

    private fun canInjectIntoBody(request: Request?): Boolean {
        if (request == null) {
            return false
        }
        if (!TextUtils.equals(request.method(), "POST")) {
            return false
        }
        val body = request.body() ?: return false
        val mediaType = body.contentType() ?: return false
        // Only a POST body of type application/x-www-form-urlencoded qualifies; a null request,
        // body or content type gives false.
        return TextUtils.equals(mediaType.subtype(), "x-www-form-urlencoded")
    }

    private fun bodyToString(request: RequestBody?): String {
        try {
            val buffer = Buffer()
            // A null body writes nothing, which leaves the buffer empty and gives an empty string.
            request?.writeTo(buffer)
            return buffer.readUtf8()
        } catch (e: IOException) {
            return "did not work"
        }

    }

}
