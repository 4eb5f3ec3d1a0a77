/*
 * Builds two Retrofit clients over the same IApi request set and lets callers pick one through
 * getApi: false, the default, gives iApi and true gives iApiOss. A call starts at an IApi method,
 * where Retrofit turns the annotations into an HTTP request. The request then passes through
 * HeaderInterceptors on the OkHttp client, a converter turns the response body into the declared
 * type, and the result reaches the caller as an RxJava2 Observable. The two clients share the base
 * URL logic, call adapter and interceptor, and differ only in their first converter factory and in
 * timeouts of 10 versus 15 seconds. Both are top-level vals built once, when this file's
 * properties are first read, so the base URL property must be set before then.
 */
package module.net

import java.util.concurrent.TimeUnit
import module.net.server.EmptyConverterFactory
import module.net.server.HeaderInterceptors
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import module.bean.AddressBean
import module.bean.ArticleBean
import module.bean.BaseResult
import module.bean.BindPhoneBean
import module.bean.CartBean
import module.bean.CouponCenterListBean
import module.bean.CouponListBean
import module.bean.CourierLocationBean
import module.bean.CustomerServiceBean
import module.bean.HomeBean
import module.bean.InitInfoBean
import module.bean.LoginBean
import module.bean.OrderBean
import module.bean.OrderCommitBean
import module.bean.OrderCommitDiscountBean
import module.bean.OrderDetailBean
import module.bean.PayBean
import module.bean.PromoteCodeBean
import module.bean.PromoteSettleBean
import module.bean.PromoteUserBean
import module.bean.RateListBean
import module.bean.SearchHotListBean
import module.bean.SearchResultBean
import module.bean.ShareParamsBean
import module.bean.ShopBean
import module.bean.ShopGoodsListBean
import module.bean.UploadBean
import module.bean.UserInfoBean
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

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
 * Retrofit asks converter factories in the order they were added and uses the first that accepts
 * the type, so Gson, which accepts any type, is tried ahead of Scalars for every request and
 * response body.
 */
val iApi: IApi = Retrofit.Builder().run {

    // Read once, when the val is built; with no "app.server.url" system property the literal is
    // used. Retrofit rejects a base URL that does not end in "/". IApi's paths are relative, so
    // "user/login" resolves to ".../api/user/login"; a path starting with "/" would drop the
    // "api/" segment.
    baseUrl(System.getProperty("app.server.url") ?: "https://api.takeout.example/api/")
    // Gson builds BaseResult<T> and the other declared response types from JSON for this client.
    addConverterFactory(GsonConverterFactory.create())
    addConverterFactory(ScalarsConverterFactory.create())
    // The plain create() adapter runs each call synchronously on the subscribing thread, so
    // callers must subscribeOn a background scheduler; on Android's main thread the network
    // request would fail.
    addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    // Each Retrofit instance gets its own OkHttpClient, so the two clients keep separate
    // connection pools and dispatchers.
    client(OkHttpClient.Builder().run {
        // Ten seconds each for connecting, for the gap between reads and for the gap between
        // writes. A slow but steady response can therefore take longer than ten seconds in total
        // without timing out.
        connectTimeout(10, TimeUnit.SECONDS)
        readTimeout(10, TimeUnit.SECONDS)
        writeTimeout(10, TimeUnit.SECONDS)
        // Added as an application interceptor, so it runs once per call, before OkHttp's own
        // redirect and retry handling, on every request this client sends.
        addInterceptor(HeaderInterceptors())
        build()
    })
    // create returns a proxy that implements IApi. Retrofit checks each method's annotations only
    // when that method is first called, so a bad annotation fails at that call, not here.
    build().create(IApi::class.java)
}

/**
 * 上传图片
 */
val iApiOss: IApi = Retrofit.Builder().run {

    // Same base URL as iApi, so relative paths reach the same server; only methods given a full
    // @Url, such as upload and download, go elsewhere.
    baseUrl(System.getProperty("app.server.url") ?: "https://api.takeout.example/api/")
    // Registered first, so EmptyConverterFactory is asked before Scalars for every type; this
    // client has no Gson factory.
    addConverterFactory(EmptyConverterFactory.create())
    addConverterFactory(ScalarsConverterFactory.create())
    addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    client(OkHttpClient.Builder().run {

        // Connect, read and write limits of 15 seconds, longer than iApi's 10, give larger file
        // bodies more time for each network step.
        connectTimeout(15, TimeUnit.SECONDS)
        readTimeout(15, TimeUnit.SECONDS)
        writeTimeout(15, TimeUnit.SECONDS)
        // The same interceptor also runs here, including on PUTs to the absolute URL passed to
        // upload.
        addInterceptor(HeaderInterceptors())
        build()
    })
    // Same interface as iApi, so any IApi method can be called on either client; which converter
    // decodes the result depends on the client picked. Kotlin default arguments, such as login's
    // client_id of "1" or thirdLoginWx's source and state, are filled in by the Kotlin caller, so
    // Retrofit sends whatever value arrives.
    build().create(IApi::class.java)
}

interface IApi {
    /**
     * 初始化
     */
    @GET("user/initInfo")
    fun initInfo(): Observable<BaseResult<InitInfoBean>>

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("user/login")
    fun login(@Field("mobile") mobile: String,
              @Field("code") code: String,
              @Field("client_id") clientId: String = "1"): Observable<BaseResult<LoginBean>>

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("user/thirdLogin")
    fun thirdLogin(@Field("open_id") openId: String,
                   @Field("nickname") nickname: String,
                   @Field("avatar") avatar: String,
                   @Field("source") source: String,
                   @Field("sex") sex: String,
                   @Field("client_id") clientId: String,
                   @Field("access_token") access_token: String): Observable<BaseResult<LoginBean>>

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("user/thirdLoginByCode")
    fun thirdLoginWx(@Field("code") code: String,
                     @Field("source") source: String = "wx",
                     @Field("state") state: String = "suixindian"): Observable<BaseResult<LoginBean>>

    /**
     * 退出登录
     */
    @POST("user/logout")
    fun logout(): Observable<BaseResult<Any>>

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("user/bindMobile")
    fun bindPhone(@Field("mobile") mobile: String,
                  @Field("code") code: String,
                  @Field("confirm_change_bind") confirm_change_bind: Int): Observable<BaseResult<BindPhoneBean>>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("user/message/verification")
    fun authCode(@Field("mobile") mobile: String): Observable<BaseResult<Any>>

    /**
     * 首页
     */
    @GET("user/main")
    fun home(): Observable<BaseResult<HomeBean>>

    /**
     * 店铺列表
     */
    @GET("user/shopList")
    fun shopListHome(@Query("lat") lat: Double, @Query("lon") lon: Double, @Query("page") page: Int, @QueryMap map:Map<String,String>): Observable<BaseResult<List<ShopBean>>>

    /**
     * 主页搜索框 -- 热门搜索的标签列表
     */
    @GET("user/hotSearch")
    fun searchHotList(): Observable<BaseResult<SearchHotListBean>>

    /**
     * 搜索页 -- 搜索框下面的那个select列表
     */
    @GET("user/searchShop")
    fun shopListSearch(@Query("lat")  lat: Double,@Query("lon")  lon: Double,@Query("keywords") keywords: String): Observable<BaseResult<List<SearchResultBean>>>

    /**
     * 店铺ID获取店铺信息
     */
    @GET("user/shopInfo")
    fun shopInfo(@Query("shop_id") shop_id: Int): Observable<BaseResult<ShopBean>>

    /**
     * 获取商品列表
     */
    @GET("user/shopGoods")
    fun shopGoodsList(@Query("shop_id") shop_id: Int): Observable<BaseResult<ShopGoodsListBean>>

    /**
     * 获取店铺评论
     */
    @GET("user/shopCommentList")
    fun shopRateList(@Query("shop_id") shop_id: Int, @Query("page") page: Int): Observable<BaseResult<RateListBean>>

    /**
     * 批量保存购物车
     */
    @FormUrlEncoded
    @POST("user/batchSaveToCart")
    fun cartSave(@Field("shop_id") shop_id: Int, @Field("cart_goods") cart_goods: String): Observable<BaseResult<Any>>

    /**
     * 编辑购物车
     */
    @FormUrlEncoded
    @POST("user/addToCart")
    fun cartEdit(@Field("goods_id") goods_id: Int, @Field("goods_spec_id") goods_spec_id: Int, @Field("num") num: Int): Observable<BaseResult<Any>>

    /**
     * 获取购物车数据
     */
    @GET("user/cartList")
    fun cartList(@Query("shop_id") shop_id: Int): Observable<BaseResult<CartBean>>

    /**
     * 获取订单确认
     */
    @GET("user/checkOrder")
    fun orderConfirm(@Query("shop_id") shop_id: Int): Observable<BaseResult<CartBean>>

    /**
     * 获取订单确认，优惠金额
     */
    @GET("user/calculateOrderBalance")
    fun orderConfirmDiscount(@Query("shop_id") shop_id: Int,
                             @Query("take_type") take_type: Int,
                             @Query("address_id") address_id: Int,
                             @Query("customer_num") customer_num: Int,
                             @QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<OrderCommitDiscountBean>>

    /**
     * 提交订单
     */
    @FormUrlEncoded
    @POST("user/createOrder")
    fun orderCommit(@Field("shop_id") shop_id: Int, @Field("take_type") take_type: Int, @Field("take_at") take_at: Int, @Field("note") note: String,
                    @FieldMap(encoded = false) map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<OrderCommitBean>>

    /**
     * 获取支付信息
     */
    @FormUrlEncoded
    @POST("user/toPay")
    fun pay(@Field("order_id") order_id: Int, @Field("pay_type") pay_type: String
            , @Field("trade_type") trade_type: String): Observable<BaseResult<PayBean>>

    /**
     * 余额支付
     */
    @FormUrlEncoded
    @POST("user/toPay")
    fun payLocal(@Field("order_id") order_id: Int, @Field("pay_type") pay_type: String, @Field("trade_type") trade_type: String
    ): Observable<BaseResult<Any>>

    /**
     * 订单详情
     */
    @GET("user/orderDetail")
    fun orderDetail(@Query("id") id: Int): Observable<BaseResult<OrderDetailBean>>

    /**
     * 删除订单
     */
    @FormUrlEncoded
    @POST("user/deleteOrder")
    fun orderDelete(@Field("id") id: Int): Observable<BaseResult<Any>>

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("user/cancelOrder")
    fun orderCancel(@Field("id") id: Int): Observable<BaseResult<Any>>

    /**
     * 再来一单
     * @param id 订单ID
     */
    @FormUrlEncoded
    @POST("user/reOrder")
    fun reorder(@Field("id") id: Int): Observable<BaseResult<Any>>

    /**
     * 获取订单列表
     */
    @GET("user/myOrder")
    fun orderList(@Query("status") status: Int, @Query("page") page: Int): Observable<BaseResult<List<OrderBean>>>

    /**
     * 订单评价
     * @param images 图片地址
     */
    @FormUrlEncoded
    @POST("user/orderComment")
    fun orderRate(@Field("id") id: Int, @Field("score") score: Int, @Field("comment") comment: String, @Field("images") images: String)
            : Observable<BaseResult<Any>>

    /**
     * 获取我的账户信息
     */
    @GET("user/userInfo")
    fun userInfo(): Observable<BaseResult<UserInfoBean>>

    /**
     * 保存用户个人信息
     */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    fun userInfoEdit(@Field("avatar") avatar: String, @Field("nickname") nickname: String, @Field("personal_note") personal_note: String)
            : Observable<BaseResult<Any>>

    /**
     * 获取个人地址列表
     */
    @GET("user/myAddress")
    fun addressList(): Observable<BaseResult<List<AddressBean>>>

    /**
     * 删除地址信息
     */
    @FormUrlEncoded
    @POST("user/deleteAddress")
    fun addressDelete(@Field("id") id: Int): Observable<BaseResult<Any>>

    /**
     * 代取地址信息保存
     */
    @FormUrlEncoded
    @POST("user/saveAddress")
    fun addressEdit(@Field("id") id: Int, @Field("location") location: String, @Field("address") address: String,
                    @Field("room_number") room_number: String, @Field("lat") lat: Double, @Field("lon") lon: Double,
                    @Field("contacter") contacter: String, @Field("sex") sex: Int, @Field("mobile") mobile: String): Observable<BaseResult<Any>>

    /**
     * 获取个人优惠券列表
     */
    @GET("user/myCoupons")
    fun couponList(@Query("nav") nav: Int, @Query("page") page: Int): Observable<BaseResult<CouponListBean>>

    /**
     * 优惠券 - 获取优惠券列表
     */
    @GET("user/couponCenter")
    fun couponCenterList(@Query("page") page: Int): Observable<BaseResult<CouponCenterListBean>>

    /**
     * 领取优惠券
     */
    @FormUrlEncoded
    @POST("user/getCoupon")
    fun couponAdd(@Field("activity_id") activity_id: Int): Observable<BaseResult<Any>>

    /**
     * 领取无门槛优惠金额
     */
    @FormUrlEncoded
    @POST("user/getCashCoupon")
    fun couponCashAdd(@Field("cash_config_id") cash_config_id: Int): Observable<BaseResult<Any>>

    /**
     * 邀请好友
     */
    @GET("user/invitation")
    fun getShareParams(): Observable<BaseResult<ShareParamsBean>>

    /**
     * 提交意见反馈
     */
    @POST("user/commitContact")
    @FormUrlEncoded
    fun customerServiceCommit(@FieldMap(encoded = false) map: Map<String, String>): Observable<BaseResult<List<CustomerServiceBean>>>

    /**
     * 意见反馈列表
     */
    @GET("user/contactList")
    fun customerServiceList(@Query("page") page: String): Observable<BaseResult<List<CustomerServiceBean>>>

    /**
     * 获取最新意见反馈列表
     */
    @GET("user/latestContact")
    fun customerServiceListNew(@Query("id") id: String): Observable<BaseResult<List<CustomerServiceBean>>>

    /**
     * 文章
     */
    @GET("article/show")
    fun article(@Query("type") type: String): Observable<BaseResult<ArticleBean>>

    /**
     * 绑定邀请码
     */
    @FormUrlEncoded
    @POST("user/spreadBind")
    fun spreadBind(@Field("code") code: String): Observable<BaseResult<Any>>

    /**
     * 推广申请
     */
    @FormUrlEncoded
    @POST("user/spreadApply")
    fun spreadBind(@Field("from_term") term: String, @Field("from_city") city: String): Observable<BaseResult<Any>>

    /**
     * 获取邀请码
     */
    @GET("user/spreadCode")
    fun spreadCode(@Query("from_term") term: String, @Query("from_city") city: String): Observable<BaseResult<PromoteCodeBean>>

    /**
     * 绑定推送ID
     */
    @FormUrlEncoded
    @POST("user/jgPushUserBind")
    fun bindJPush(@Field("registration_id") registration_id: String, @Field("platform") platform: String = "android"): Observable<BaseResult<Any>>

    /**
     * 我的推广 推广员列表
     */
    @GET("user/getSpreadUsers")
    fun getSpreadUsers(@Query("from_term") term: String, @Query("from_city") city: String): Observable<BaseResult<List<PromoteUserBean>>>

    /**
     * 我的推广 结算列表
     */
    @GET("user/getSpreadFunds")
    fun getSpreadFunds(@Query("from_term") term: String, @Query("from_city") city: String, @Query("year") year: Int, @Query("month") month: Int): Observable<BaseResult<PromoteSettleBean>>

    /**
     * 订单详情 - 显示骑手实时位置
     */
    @GET("user/getRiderLocation")
    fun orderDetailCourierLocation(@Query("rider_order_id") rider_order_id: Int): Observable<BaseResult<CourierLocationBean>>

    /**
     * 上传文件 - 获取临时URL
     */
    @FormUrlEncoded
    @POST("upload/signUrlPutPri")
    fun uploadParams(@Field("extend[]") extend: Array<String>): Observable<BaseResult<UploadBean>>

    /**
     * 上传文件
     */
    @PUT
    fun upload(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody): Observable<Any>

    /**
     * 下载文件
     */
    @GET
    fun download(@Url url: String): Observable<ResponseBody>
}
