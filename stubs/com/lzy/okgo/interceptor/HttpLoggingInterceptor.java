/* Stand-in for OkGo's HttpLoggingInterceptor (com.lzy.okgo.interceptor): logs each request and answer to java.util.logging. */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private static final long MAX_BODY = 64 * 1024;

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(request);

        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (printLevel != Level.BASIC) out.append('\n').append(request.headers());
        // Request bodies of at most 64 KiB, or of unknown length (-1), are logged as UTF-8
        // whatever their content type; OkGo's interceptor logs only bodies it takes for plain
        // text.
        if (printLevel == Level.BODY && request.body() != null && request.body().contentLength() <= MAX_BODY) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            out.append(buffer.readString(StandardCharsets.UTF_8));
        }
        logger.log(colorLevel, out.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(colorLevel, "<-- HTTP FAILED: " + e);
            throw e;
        }
        out = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(request.url()).append(" (").append((System.nanoTime() - start) / 1_000_000).append("ms)");
        if (printLevel != Level.BASIC) out.append('\n').append(response.headers());
        // Only the first 64 KiB of the answer body are peeked and logged.
        if (printLevel == Level.BODY) out.append(response.peekBody(MAX_BODY).string());
        logger.log(colorLevel, out.toString());
        return response;
    }
}
