package module.net

import java.util.concurrent.TimeUnit
import module.net.server.EmptyConverterFactory
import module.net.server.HeaderInterceptors
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * 常规http请求
 *
 * @param isOss 是否上传图片
 * 否： [iApi]
 * 是： [iApiOss]
 */
fun getApi(isOss: Boolean = false): IApi =
    if (isOss) iApiOss else iApi

/**
 * Built once, the first time this file's properties are read. Both instances share this base URL
 * and differ only in timeouts and the first converter.
 */
val iApi: IApi = Retrofit.Builder().run {

    baseUrl("https://api.takeout.example/api/")
    // Retrofit tries converters in the order added, and the first that accepts a type wins.
    addConverterFactory(GsonConverterFactory.create())
    addConverterFactory(ScalarsConverterFactory.create())
    addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    // Each instance builds its own OkHttpClient, so the two share no connection pool.
    client(OkHttpClient.Builder().run {
        connectTimeout(10, TimeUnit.SECONDS)
        readTimeout(10, TimeUnit.SECONDS)
        writeTimeout(10, TimeUnit.SECONDS)
        addInterceptor(HeaderInterceptors())
        build()
    })
    build().create(IApi::class.java)
}

/**
 * 上传图片
 */
val iApiOss: IApi = Retrofit.Builder().run {

    baseUrl("https://api.takeout.example/api/")
    addConverterFactory(EmptyConverterFactory.create())
    addConverterFactory(ScalarsConverterFactory.create())
    addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    client(OkHttpClient.Builder().run {

        // Longer than iApi's 10 seconds, for image uploads.
        connectTimeout(15, TimeUnit.SECONDS)
        readTimeout(15, TimeUnit.SECONDS)
        writeTimeout(15, TimeUnit.SECONDS)
        addInterceptor(HeaderInterceptors())
        build()
    })
    build().create(IApi::class.java)
}
