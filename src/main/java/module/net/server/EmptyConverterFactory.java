/*
 * Retrofit converter factory whose converter returns the raw ResponseBody untouched, whatever
 * return type a call declares, so the caller must read and close it.
 */
package module.net.server;

import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EmptyConverterFactory extends Converter.Factory {

    public static EmptyConverterFactory create() {
        return new EmptyConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A converter is returned for every type, so Retrofit never falls through to later
        // factories.
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) {
                return value;
            }
        };
    }

}
