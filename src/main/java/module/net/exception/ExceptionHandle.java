/*
 * Maps any error from a request into a ResponseThrowable that carries a numeric code and a
 * message. A ServerException holds a code and message agreed with the server and passes them
 * through unchanged. Retrofit HTTP failures, JSON parse failures, connection failures, SSL
 * handshake failures and everything else each get one of the ERROR codes and the same generic
 * network message.
 */
package module.net.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandle {

    /**
     * Codes for failures the client classifies itself; handleException picks one of these for each
     * error that is not a ServerException.
     */
    public class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORK_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;

        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1005;
    }


    /**
     * 约定异常
     */
    public static class ServerException extends RuntimeException {
        public int code;
        public String msg;

        public ServerException(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /**
     * http请求错误码
     * */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;


    /**
     * Checks types in order and takes the first match, so a subclass of ConnectException gets
     * NETWORK_ERROR, and an unmatched type such as a socket timeout falls through to UNKNOWN
     * (1000).
     */
    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        if (e instanceof HttpException) {
            ex = new ResponseThrowable(e, ERROR.HTTP_ERROR, "网络异常");
        } else if (e instanceof ServerException) {
            ServerException resultException = (ServerException) e;
            ex = new ResponseThrowable(resultException, resultException.code, resultException.msg);
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException) {
            ex = new ResponseThrowable(e, ERROR.PARSE_ERROR, "网络异常");
        } else if (e instanceof ConnectException) {
            ex = new ResponseThrowable(e, ERROR.NETWORK_ERROR, "网络异常");
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponseThrowable(e, ERROR.SSL_ERROR, "网络异常");
        } else {
            ex = new ResponseThrowable(e, ERROR.UNKNOWN, "网络异常");
        }
        return ex;
    }


    public static class ResponseThrowable extends Exception {
        public int code;
        public String msg;

        public ResponseThrowable(Throwable throwable, int code, String msg) {
            // Passing msg and the original error to Exception means getMessage returns msg and
            // getCause keeps the underlying failure.
            super(msg, throwable);
            this.code = code;
            this.msg = msg;
        }
    }
}
