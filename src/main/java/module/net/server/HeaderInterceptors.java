/*
 * OkHttp interceptor that numbers each request, logs its method, URL and POST parameters, then
 * adds app, device, time, location and token headers plus a signature before passing the request
 * on. Form fields and the header values go into one key-sorted map that getSign turns into the
 * signature, so the fields have to be collected before the header values are added and the sign is
 * built. After the response arrives it logs the elapsed time and a peeked copy of the body, and
 * returns the original response unconsumed. A static counter guarded by a lock numbers requests
 * across all instances.
 */
package module.net.server;

import android.os.Build;
import android.webkit.WebSettings;

import app.common.AppInfoUtil;
import app.common.BodyUtil;
import app.common.DeviceInfoUtil;
import app.common.EncryptUtil;
import app.common.SharedPreferencesUtil;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import module.base.BaseApp;

import org.json.JSONObject;

/**
 * 请求头信息添加
 */
public class HeaderInterceptors implements Interceptor {

    /**
     * Guards mRequestId so concurrent calls on different threads each get a distinct, increasing
     * id starting at 1.
     */
    private static final Object REQUEST_ID_LOCK = new Object();
    private static long mRequestId;

    // 参数签名
    private static String getSign(TreeMap<String, String> params) {
        // Joins entries in TreeMap key order, so uppercase header keys such as "X-Header-Did" come
        // before lowercase form keys.
        String sign = "";

        try {
            for (final String keys : params.keySet()) {
                // URLEncoder turns a space into "+" and leaves "*" alone, so "*" is escaped by
                // hand; {a="1", b="x y"} gives "a=1&b=x+y&" before the key entry.
                sign += keys + "=" + URLEncoder.encode(params.get(keys), "UTF8").replace("*", "%2A") + "&";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sign += "key=" + "YOUR_SIGN_KEY";
        // The digest is lower-cased so the sign header is the same whatever case EncryptUtil
        // returns.
        sign = EncryptUtil.encrypt(sign).toLowerCase();
        return sign;
    }

    // UserAgent
    public static String getUserAgent() {
        String userAgent;
        // WebSettings.getDefaultUserAgent exists from API 17 on; older devices, or a failing call,
        // fall back to the JVM http.agent property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(BaseApp.get());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void log(String str) {
        // Release模式下不打印日志
        if (!BaseApp.DEBUG) {
            return;
        }

        // Long text is printed in 3000-character slices, so a large body appears as several
        // consecutive lines.
        while (str.length() > 3000) {
            System.out.println(str.substring(0, 3000));
            str = str.substring(3000);
        }
        System.out.println(str);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // reqeust-- 编号
        long requestId;
        synchronized (REQUEST_ID_LOCK) {
            requestId = ++mRequestId;
        }

        // method、url
        String method = request.method();
        String url = request.url().toString();
        System.out.println();
        log("---------> Request(" + requestId + ")(" + method + "): " + url + " --------->");

        // Collects form fields and then header values for signing; non-POST requests contribute
        // only the header values, not query parameters.
        TreeMap<String, String> params = new TreeMap<>();

        // Params
        if ("POST".equalsIgnoreCase(method)) {
            String json = "";
            if (request.body() instanceof FormBody) {  // Post传参
                FormBody body = (FormBody) request.body();
                String requestParams = "";

                // 提取数组参数，同名的数组参数key后面有一个"[]"
                Map<String, ArrayList> arrayParams = new HashMap();
                Map<String, Object> jsonParams = new HashMap();
                for (int i = 0; i < body.size(); i++) {
                    String name = body.name(i);
                    String value = body.value(i);
                    // A field named "ids[]" sent twice with 1 and 2 is grouped under "ids" and
                    // signed as the JSON array string ["1","2"].
                    if (name.endsWith("[]")) {
                        String key = name.substring(0, name.length() - 2);

                        ArrayList<String> mValues = null;
                        if (arrayParams.containsKey(key)) {
                            mValues = arrayParams.get(key);
                        } else {
                            mValues = new ArrayList<String>();
                            arrayParams.put(key, mValues);
                        }
                        mValues.add(value);
                    } else {
                        // A repeated plain name appears twice in the log, but the later value
                        // replaces the earlier one in both maps.
                        requestParams += (requestParams.isEmpty() ? "" : ", ") + name + " = " + value;
                        jsonParams.put(name, value);
                        params.put(name, value);
                    }
                }

                // 处理数组参数
                if (!arrayParams.isEmpty()) {
                    Iterator<String> arrs = arrayParams.keySet().iterator();
                    while (arrs.hasNext()) {
                        String keys = arrs.next();
                        String mValueString = "";
                        for (Object mStr : arrayParams.get(keys)) {
                            mValueString += (mValueString.isEmpty() ? "" : ", ") + mStr;
                        }
                        requestParams += (requestParams.isEmpty() ? "" : ", ") + keys + " = [" + mValueString + "]";
                        jsonParams.put(keys, arrayParams.get(keys));
                        params.put(keys, com.alibaba.fastjson.JSON.toJSONString(arrayParams.get(keys)));
                    }
                }
                // Built only for logging; the request body itself is sent unchanged.
                json = new JSONObject(jsonParams).toString(); // JSON字符串

            } else if (request.body() instanceof MultipartBody) {
                // 分段内容不输出
                // Multipart parts are neither logged nor added to the signing params.
            } else {
                // The body is copied into a Buffer to read it as text, and the charset comes from
                // its Content-Type, falling back to UTF-8 when none is given.
                RequestBody requestBackup = request.body();
                // 创建一个Buffer（缓冲区）
                Buffer buffer = new Buffer();
                // 把基础请求参数写入到Buffer
                requestBackup.writeTo(buffer);
                // 按请求体的编码解码请求参数
                Charset charset = StandardCharsets.UTF_8;
                MediaType contentType = requestBackup.contentType();
                if (contentType != null) {
                    charset = contentType.charset(StandardCharsets.UTF_8);
                }
                // 输出参数
                json = buffer.readString(charset);
            }
            log("---------> Params(" + requestId + "): " + json + " --------->");
        }

        // init runs on every request before the AppInfoUtil getters that follow.
        AppInfoUtil.init(BaseApp.get());
        String apiType = AppInfoUtil.getApiType(BaseApp.get());

        String channel = AppInfoUtil.getChannel(BaseApp.get());

        // 版本号
        String appVersion = AppInfoUtil.getPackageInfo(BaseApp.get()).versionName;

        // 当前时间，单位秒
        String now = String.valueOf(System.currentTimeMillis() / 1000);

        String DeviceModel = DeviceInfoUtil.getManufacturer() + " " + DeviceInfoUtil.getModel();
        String DeviceID = DeviceInfoUtil.getDeviceId(BaseApp.get());

        // The same values are sent below as headers, so the signature covers exactly what the
        // headers carry along with the form fields.
        params.put("X-Header-Type", apiType);
        params.put("X-Header-Channel", channel);
        params.put("X-Header-Version", appVersion);
        params.put("X-Header-Timestamp", now);
        params.put("X-Header-Model", DeviceModel);
        params.put("X-Header-Did", DeviceID);

        // addHeader appends rather than replaces, so an existing header of the same name stays
        // alongside the new one.
        Request.Builder builder = request.newBuilder()
                .addHeader("User-Agent", getUserAgent())

                // 请求标识
                .addHeader("X-Header-Type", apiType)
                .addHeader("X-Header-Channel", channel)
                .addHeader("X-Header-Version", appVersion)

                // sign
                .addHeader("X-Header-Sign", getSign(params))

                // 时间参数
                .addHeader("X-Header-Timestamp", now)

                // 设备型号
                .addHeader("X-Header-Model", DeviceModel)

                // 设备ID
                .addHeader("X-Header-Did", DeviceID);

        // 经纬度
        if (BaseApp.clientType == 0 && BaseApp.lat() != 0.0D && BaseApp.lng() != 0.0D) {
            // Sent only for client type 0, and only when both coordinates are non-zero, since 0.0
            // is taken to mean no location is known.
            builder
                    .addHeader("X-Header-Lat", "" + BaseApp.lat()) // 纬度
                    .addHeader("X-Header-Lon", "" + BaseApp.lng()); // 经度
        }

        // token，没有就不传
        String Token = SharedPreferencesUtil.get("token", "");
        // An empty stored token means the user has none, and the header is left out.
        if (!Token.isEmpty()) {
            builder.addHeader("X-Header-Token", Token);
        }

        request = builder.build();

        // Hearders
        log("---------> Headers(" + requestId + "): " + request.headers().toString().trim() + " --------->");


        // <---------- getResponse ---------->
        long startTime = System.currentTimeMillis();
        // The measured time covers later interceptors as well as the network exchange.
        Response response = chain.proceed(request);
        long tookMs = System.currentTimeMillis() - startTime;

        // 将返回结果转化为String，但原请求的返回内容还能正常使用
        long contentLength = response.body().contentLength();
        // An unknown length (-1) caps the peek at 1024 × 1024 = 1048576 bytes, so longer bodies
        // are cut short in the log only.
        long Length = contentLength < 0L ? 1024L * 1024L : contentLength;
        // peekBody copies bytes without consuming the real body, which stays readable by whoever
        // receives the returned response.
        ResponseBody responseBody = response.peekBody(Length);

        String bodyString;
        if (BodyUtil.isText(response.body().contentType())) {
            bodyString = BodyUtil.readBody(responseBody.source());
        } else {
            bodyString = responseBody.string();
        }
        log("<--------- Response(" + requestId + ")(" + tookMs + "ms): " + bodyString + " <---------");

        return response;
    }
}
