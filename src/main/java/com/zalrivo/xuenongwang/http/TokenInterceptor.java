/*
 * Logs each call that passes through the OkHttp client: the request's method, URL, headers and
 * body, then the response's status, elapsed time and body. The response is returned unchanged. The
 * request body is written into a separate buffer for reading. The response body is buffered in
 * full and read from a clone, so the code that consumes the response still gets the whole body.
 */
package com.zalrivo.xuenongwang.http;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class TokenInterceptor implements Interceptor {

    /**
     * Fallback used when a content type names no charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        String requestBodyStr = null;
        if (null != requestBody) {
            // Writing the body into a throwaway buffer lets it be read as text without touching
            // the request that proceed sends.
            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // charset(UTF8) returns UTF8 when the media type has no charset parameter, as with
                // a plain form-encoded body.
                charset = contentType.charset(UTF8);
            }
            if (null != charset) {
                requestBodyStr = requestBuffer.readString(charset);
            }
        }
        Logger.d("发送的请求\nmethod：%s\nurl：%s\nheaders: %s\nbody：%s",
                request.method(), request.url(),
                request.headers(), requestBodyStr);
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        // Only the time spent in proceed is measured; toMillis truncates, so 1,500,000 ns logs as
        // 1.
        long t2 = System.nanoTime();
        long time = TimeUnit.NANOSECONDS.toMillis(t2 - t1);
        ResponseBody responseBody = response.body();
        String responseBodyStr = null;
        if (null != responseBody) {
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE bytes loads the whole body into the source's buffer.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    Logger.e(e, e.getMessage());
                }
            }
            if (null != charset) {
                // Reading a clone leaves the source's buffer full, so whoever receives the
                // response can still read the body.
                responseBodyStr = buffer.clone().readString(charset);
            }
        }
        Logger.d("收到响应 %s%s %ss\n请求url：%s\n请求body：%s\n响应body：\n%s",
                response.code(), response.message(), time,
                response.request().url(),
                requestBodyStr, responseBodyStr);
        return response;
    }

}
