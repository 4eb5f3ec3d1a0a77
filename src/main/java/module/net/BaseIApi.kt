package module.net

import g.x
import module.base.BaseApp
import module.net.server.EmptyConverterFactory
import module.net.server.HeaderInterceptors
import retrofit2.adapter.rxjava2.g_2
import retrofit2.m
import retrofit2.p.a.a_2
import retrofit2.p.b.k
import java.util.concurrent.TimeUnit

// Path prefix indexed by BaseApp.clientType: 0 user, 1 shop, 2 rider
private val urlHead = listOf("user", "shop", "rider")

/**
 * The path is relative, for example clientType 1 gives "shop/". A clientType outside 0..2 throws
 * IndexOutOfBoundsException.
 */
fun baseUrl() = urlHead[BaseApp.clientType] + "/"

/**
 * This is built once, on first use of this file's members, so BaseApp.baseUrl is read only at that
 * moment.
 */
val baseIApi: BaseIApi = m.b_2().run {
	a(BaseApp.baseUrl)
	a(a_2.create())
	a(k.create())
	a(g_2.a())
	a(x.b_2().run {
		a(10L, TimeUnit.SECONDS)
		b(10L, TimeUnit.SECONDS)
		c(10L, TimeUnit.SECONDS)
		a(HeaderInterceptors())
		a()
	})
	a().a(BaseIApi::class.java)
}
val baseIApiOss: BaseIApi = m.b_2().run {
	a(BaseApp.baseUrl)
	a(EmptyConverterFactory.create())
	a(k.create())
	a(g_2.a())
	a(x.b_2().run {
		a(15L, TimeUnit.SECONDS)
		b(15L, TimeUnit.SECONDS)
		c(15L, TimeUnit.SECONDS)
		a(HeaderInterceptors())
		a()
	})
	a().a(BaseIApi::class.java)
}

/**
 * The default false returns baseIApi. True returns the client built with EmptyConverterFactory and
 * 15-second values instead of 10.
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
 * clientType 1 has no case here, so it gets only the prefix, "shop/".
 */
fun userInfo() = baseUrl() + when (BaseApp.clientType) {
	0 -> "userInfo"
	2 -> "riderInfo"
	else -> ""
}

/**
 * clientType 1 gets only the prefix "shop/", as in userInfo.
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
