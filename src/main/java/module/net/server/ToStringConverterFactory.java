/*
 * Retrofit converter factory that turns any response body into a String, whatever type the call
 * declares, by reading the whole body, which also closes it.
 */
package module.net.server;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 将返回字符转换为String
 */
public class ToStringConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody body) throws IOException {
                // string() decodes with the charset from the Content-Type, or UTF-8 when none is
                // given.
                return body.string();
            }
        };
    }
}
