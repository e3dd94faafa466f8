package com.brarato.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Turns a failed request into what the user is told. The backend answers an error with an HTTP
 * error status and a JSON body {"errorCode": "...", "message": "..."}.
 */
public class NetworkThrowableUtil {

    private NetworkThrowableUtil() {
    }

    /**
     * The backend's error body.
     */
    public static class ApiError {
        private String errorCode;
        private String message;

        public String getErrorCode() {
            return errorCode;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The backend's error, or null when the throwable is no HTTP error or its body is empty. The
     * body is only peeked at, so it can be read again for the same throwable.
     *
     * @throws IOException when the body cannot be read or is no JSON object
     */
    public static ApiError getThrowable(Throwable e) throws IOException {
        if (!(e instanceof HttpException) || ((HttpException) e).response() == null) {
            return null;
        }
        ResponseBody body = ((HttpException) e).response().errorBody();
        if (body == null) {
            return null;
        }
        try {
            return new Gson().fromJson(body.source().peek().readUtf8(), ApiError.class);
        } catch (JsonParseException jsonError) {
            throw new IOException(jsonError);
        }
    }

    /**
     * The backend's message for an HTTP error that carries one, a fixed text for network failures,
     * else the status or the throwable's own message.
     */
    public static String getMessage(Throwable e) {
        if (e instanceof SocketTimeoutException || e instanceof UnknownHostException
                || e instanceof ConnectException) {
            return "网络连接超时,请稍后重试!";
        }
        if (e instanceof HttpException) {
            try {
                ApiError error = getThrowable(e);
                if (error != null && EmptyUtils.isNotEmpty(error.getMessage())) {
                    return error.getMessage();
                }
            } catch (IOException ignored) {
                // no readable error body: the status below is shown instead
            }
            return "服务器错误(" + ((HttpException) e).code() + ")";
        }
        return EmptyUtils.isEmpty(e.getMessage()) ? "未知错误" : e.getMessage();
    }
}
