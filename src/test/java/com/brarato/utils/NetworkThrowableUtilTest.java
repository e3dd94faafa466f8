/*
 * Builds Retrofit HTTP errors with a chosen status and body, and checks the code and text
 * NetworkThrowableUtil derives from them, along with timeouts and other exceptions.
 */
package com.brarato.utils;

import org.junit.Test;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * What the error dialogs and toasts say for a failed request.
 */
public class NetworkThrowableUtilTest {

    private static HttpException httpError(int code, String body) {
        // The JSON media type only labels the body; its content decides what can be parsed.
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void backendErrorBodyGivesCodeAndMessageMoreThanOnce() throws Exception {
        HttpException e = httpError(400, "{\"errorCode\": \"1015\", \"message\": \"用户未注册\"}");
        assertEquals("1015", NetworkThrowableUtil.getThrowable(e).getErrorCode());
        // Both calls read the same exception, so reading the error body once must not leave it
        // unreadable for the second call.
        assertEquals("用户未注册", NetworkThrowableUtil.getMessage(e));
    }

    @Test
    public void errorWithoutReadableBodyShowsTheStatus() throws Exception {
        // A body that is not JSON falls back to a status text carrying the HTTP code; a throwable
        // that is not an HTTP error gives no error object.
        assertEquals("服务器错误(502)", NetworkThrowableUtil.getMessage(httpError(502, "<html>Bad Gateway</html>")));
        assertNull(NetworkThrowableUtil.getThrowable(new IllegalStateException("x")));
    }

    @Test(expected = IOException.class)
    public void bodyThatIsNoJsonObjectIsAnIOException() throws Exception {
        // The same HTML body makes getThrowable throw instead of falling back.
        NetworkThrowableUtil.getThrowable(httpError(502, "<html>Bad Gateway</html>"));
    }

    @Test
    public void networkFailureShowsTheRetryText() {
        assertEquals("网络连接超时,请稍后重试!", NetworkThrowableUtil.getMessage(new SocketTimeoutException()));
        // Other exceptions show their own message.
        assertEquals("boom", NetworkThrowableUtil.getMessage(new IllegalStateException("boom")));
    }
}
