/*
 * Builds two Retrofit clients over the one BaseIApi interface, plus functions that compose
 * relative endpoint paths. Each path starts with a prefix chosen by BaseApp.clientType. Callers
 * pass that path as the @Url argument, and Retrofit resolves it against the base URL. baseIApi
 * decodes bodies with Gson first, while baseIApiOss puts EmptyConverterFactory first and allows
 * longer timeouts. getBaseApi picks between them, and both send every request through
 * HeaderInterceptors.
 */
package module.net

import module.base.BaseApp
import module.net.server.EmptyConverterFactory
import module.net.server.HeaderInterceptors
import io.reactivex.Observable
import module.bean.BankBean
import module.bean.BaseResult
import module.bean.CardBean
import module.bean.CityBean
import module.bean.MsgBean
import module.bean.UpdateBean
import module.bean.UploadBean
import module.bean.UserInfoBean
import module.bean.WithdrawBean
import module.bean.WxBindBean
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

// Path prefix indexed by BaseApp.clientType: 0 user, 1 shop, 2 rider
private val urlHead = listOf("user", "shop", "rider")

/**
 * Indexes urlHead directly, so a clientType outside 0..2 throws IndexOutOfBoundsException. For
 * example, clientType 2 yields "rider/".
 */
fun baseUrl() = urlHead[BaseApp.clientType] + "/"

/**
 * A non-null app.server.url system property overrides BaseApp.baseUrl. Retrofit requires the base
 * URL to end with "/" so that relative paths such as "user/initInfo" append to it. Converter
 * factories are consulted in the order added.
 */
val baseIApi: BaseIApi = Retrofit.Builder().run {
	baseUrl(System.getProperty("app.server.url") ?: BaseApp.baseUrl)
	addConverterFactory(GsonConverterFactory.create())
	addConverterFactory(ScalarsConverterFactory.create())
	addCallAdapterFactory(RxJava2CallAdapterFactory.create())
	client(OkHttpClient.Builder().run {
		connectTimeout(10L, TimeUnit.SECONDS)
		readTimeout(10L, TimeUnit.SECONDS)
		writeTimeout(10L, TimeUnit.SECONDS)
		// The same interceptor is added to both clients, so both send the same header handling on
		// every call.
		addInterceptor(HeaderInterceptors())
		build()
	})
	// Builds the Retrofit instance once, at first access of this top-level property, and returns a
	// proxy implementing BaseIApi.
	build().create(BaseIApi::class.java)
}
/**
 * Matches baseIApi except that EmptyConverterFactory is tried before Scalars and all three
 * timeouts are 15 seconds instead of 10.
 */
val baseIApiOss: BaseIApi = Retrofit.Builder().run {
	baseUrl(System.getProperty("app.server.url") ?: BaseApp.baseUrl)
	addConverterFactory(EmptyConverterFactory.create())
	addConverterFactory(ScalarsConverterFactory.create())
	addCallAdapterFactory(RxJava2CallAdapterFactory.create())
	client(OkHttpClient.Builder().run {
		connectTimeout(15L, TimeUnit.SECONDS)
		readTimeout(15L, TimeUnit.SECONDS)
		writeTimeout(15L, TimeUnit.SECONDS)
		addInterceptor(HeaderInterceptors())
		build()
	})
	build().create(BaseIApi::class.java)
}

/**
 * Defaults to the Gson-backed client, and callers opt into the other one with isOss = true.
 */
fun getBaseApi(isOss: Boolean = false) = if (isOss) baseIApiOss else baseIApi

fun initInfoUrl() = baseUrl() + "initInfo"

fun customerServiceCommitUrl() = baseUrl() + "commitContact"

fun customerServiceListNewUrl() = baseUrl() + "latestContact"

fun customerServiceListUrl() = baseUrl() + "contactList"
fun uploadParams() = baseUrl() + "upload/signUrlPutPri"

fun msgList() = baseUrl() + "information"

fun thirdBindWx() = baseUrl() + "thirdBind"

fun feedBackUrl() = baseUrl() + "advice"

fun unsubscribe() = baseUrl() + "destroyAccount" //注销用户

fun deleteThirdBind() = baseUrl() + "deleteThirdBind"

fun verification() = baseUrl() + "message/verification"

/**
 * Only client types 0 and 2 have a suffix. For clientType 1 the result is just "shop/", which hits
 * the prefix root.
 */
fun userInfo() = baseUrl() + when (BaseApp.clientType) {
	0 -> "userInfo"
	2 -> "riderInfo"
	else -> ""
}

/**
 * Follows the same mapping as userInfo: "user/updateUserInfo" for 0, "rider/updateRiderInfo" for
 * 2, and bare "shop/" otherwise.
 */
fun userInfoEdit() = baseUrl() + when (BaseApp.clientType) {
	0 -> "updateUserInfo"
	2 -> "updateRiderInfo"
	else -> ""
}

fun withdraw() = baseUrl() + "applyWithdrawal"

fun withdrawList() = baseUrl() + "withdrawalList"

fun wxAccount() = baseUrl() + "wxAccount"

fun cityList() = baseUrl() + "openCities"

fun checkUpdateUrl() = baseUrl() + "checkUpdate"

fun cardList() = baseUrl() + "myBankCards"

fun cardAdd() = baseUrl() + "bindBankCard"

fun cardDelete() = baseUrl() + "deleteBankCard"

fun bankList() = baseUrl() + "bankList"

interface BaseIApi {
	@GET
	fun checkUpdate(@Url url: String): Observable<BaseResult<UpdateBean>>

	/**
	 * Retrofit sends each array element as its own repeated "extend[]" form field. An empty array
	 * sends none.
	 */
	@FormUrlEncoded
	@POST
	fun uploadParams(@Url url: String, @Field("extend[]") extend: Array<String>): Observable<BaseResult<UploadBean>>

	@PUT
	fun upload(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody): Observable<Any>

	@GET
	fun cityList(@Url url: String): Observable<BaseResult<List<CityBean>>>

	@FormUrlEncoded
	@POST
	fun feedback(@Url url: String, @Field("type") type: String, @Field("content") content: String, @Field("contact") contact: String,
				 @Field("phone") phone: String, @Field("images") images: String): Observable<BaseResult<Any>>

	@GET
	fun userInfo(@Url url: String): Observable<BaseResult<UserInfoBean>>

	@FormUrlEncoded
	@POST
	fun userInfoEdit(@Url url: String, @Field("avatar") avatar: String, @Field("nickname") nickname: String,
					 @Field("personal_note") personal_note: String): Observable<BaseResult<Any>>

	@GET
	fun msgList(@Url url: String, @Query("last_id") last_id: Int): Observable<BaseResult<List<MsgBean>>>

	/**
	 * Posts with no fields or body parameter, so the endpoint path alone identifies the action.
	 */
	@POST
	fun unsubscribe(@Url url: String): Observable<BaseResult<Any>>

	@GET
	fun withdrawList(@Url url: String): Observable<BaseResult<List<WithdrawBean>>>

	@GET
	fun bankList(@Url url: String): Observable<BaseResult<List<BankBean>>>

	@GET
	fun cardList(@Url url: String): Observable<BaseResult<List<CardBean>>>

	@GET
	fun wxAccount(@Url url: String): Observable<BaseResult<WxBindBean>>

	@FormUrlEncoded
	@POST
	fun thirdBindWx(@Url url: String, @Field("source") source: String, @Field("open_id") open_id: String, @Field("nickname") nickname: String,
					@Field("access_token") access_token: String, @Field("avatar") avatar: String, @Field("code") code: String): Observable<BaseResult<Any>>

	@FormUrlEncoded
	@POST
	fun authCode(@Url url: String, @Field("mobile") mobile: String): Observable<BaseResult<Any>>

	@FormUrlEncoded
	@POST
	fun cardAdd(@Url url: String, @Field("truename") truename: String, @Field("card_no") card_no: String, @Field("bank_id") bank_id: Int): Observable<BaseResult<Any>>

	@FormUrlEncoded
	@POST
	fun withdraw(@Url url: String, @FieldMap map: Map<String, String>): Observable<BaseResult<Any>>

	@FormUrlEncoded
	@POST
	fun cardDelete(@Url url: String, @Field("id") id: Int): Observable<BaseResult<Any>>
}
