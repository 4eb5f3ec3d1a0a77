/*
 * Sets up the application process: preferences, toasts, crash reporting, analytics, push, the
 * share SDK and the shared BaseApp settings that other modules read. It also keeps a list of
 * started activities so that the last one can be treated as the foreground activity. It listens on
 * EventBus for plain string events that open the message list or start a WeChat login request.
 * instance is assigned first in onCreate, so ClientCallback and requireInstance only work after
 * that point.
 */
package cn.solrolio.user

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import app.common.PackageUtil
import app.common.SharedPreferencesUtil
import app.dialog.myToast
import cn.jpush.android.api.JPushInterface
import cn.solrolio.user.location.LocationManager
import cn.solrolio.user.ui.main.MainActivity
import com.acmenxd.toaster.Toaster
import com.acmenxd.toaster.ToastD
import com.acmenxd.toaster.ToastNW
import com.mob.MobSDK
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure
import module.base.BaseApp
import module.ui.MsgListActivity
import module.ui.UnsubscribeActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

class App : MultiDexApplication(), Application.ActivityLifecycleCallbacks {
  companion object {
    /**
     * Null until onCreate runs and stays null in any code that runs before it.
     */
    @JvmStatic private var instance: App? = null

    @JvmStatic fun getInstance(): App? {
      return instance
    }

    /**
     * Throws a NullPointerException if called before onCreate has set instance.
     */
    fun requireInstance(): App {
      return getInstance()!!
    }
  }

  /**
   * Holds activities between onActivityStarted and onActivityStopped, in start order, so the last
   * entry is the most recently started visible activity.
   */
  private val activities = mutableListOf<Activity>()

  override fun onCreate() {
    super.onCreate()
    instance = this
    // The guard is needed because EventBus throws if the same subscriber is registered twice.
    if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    SharedPreferencesUtil.init(this)
    toasterConfig(this)
    registerActivityLifecycleCallbacks(this)
    val context = applicationContext
    val packageName = context.packageName
    // Null when /proc cannot be read, and in that case the upload flag below is still set to true.
    val processName: String? = readProcessName(Process.myPid())
    val strategy = CrashReport.UserStrategy(context)
    // crash reports are uploaded only from the main process
    strategy.isUploadProcess = processName == null || processName == packageName
    CrashReport.initCrashReport(context, "", false, strategy)
    UMConfigure.setLogEnabled(false)
    UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null)
    JPushInterface.setDebugMode(false)
    JPushInterface.init(this)
    MobSDK.init(this)
    // The BaseApp fields are assigned after BaseApp.init(), so init does not overwrite them.
    BaseApp.init()
    BaseApp.clientType = 0
    BaseApp.packageName = this.packageName
    BaseApp.DEBUG = false
    BaseApp.baseUrl = "https://shop.example/api/"
    BaseApp.toolbarLight = true
    BaseApp.callback = ClientCallback()

    // other processes need their own WebView data directory
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // setDataDirectorySuffix has to run before any WebView is created in this process, which is
      // why it sits in onCreate.
      val processName = getProcessName(this)
      if (this.packageName != processName) {
        WebView.setDataDirectorySuffix(processName)
      }
    }
  }

  class ClientCallback : BaseApp.Callback {
    override fun login(context: Context) {
    }

    /**
     * Falls back to 0.0 when LocationManager throws, so callers get a number instead of an
     * exception.
     */
    override fun lat(): Double {
      return try {
        LocationManager.getInstance().lat
      } catch (e: Exception) {
        0.0
      }
    }

    override fun lng(): Double {
      return try {
        LocationManager.getInstance().lng
      } catch (e: Exception) {
        0.0
      }
    }

    override fun getContext(): Context {
      return App.requireInstance()
    }

    override fun logout() {
      App.requireInstance().logout()
    }
  }

  override fun onActivityStarted(activity: Activity) {
    // The add here and the remove in onActivityStopped keep the list limited to started
    // activities.
    activities.add(activity)
  }

  override fun onActivityPaused(activity: Activity) {
  }

  override fun onActivityStopped(activity: Activity) {
    activities.remove(activity)
  }

  override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
  }

  override fun onActivityResumed(activity: Activity) {
  }

  override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle?) {
  }

  override fun onActivityDestroyed(activity: Activity) {
  }

  /**
   * Looks up the current pid in the running-process list and returns its name, or null when no
   * entry matches.
   */
  private fun getProcessName(context: Context?): String? {
    if (context == null) {
      return null
    }
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (process in manager.runningAppProcesses) {
      if (process.pid == Process.myPid()) {
        return process.processName
      }
    }
    return null
  }

  /**
   * Removes the stored token, clears push notifications and broadcasts the logout event. An
   * UnsubscribeActivity in the foreground is then closed as well.
   */
  fun logout() {
    SharedPreferencesUtil.remove("token")
    JPushInterface.clearAllNotifications(this)
    EventBus.getDefault().post("event_bus_logout")
    if (getForegroundActivity() is UnsubscribeActivity) {
      getForegroundActivity()?.finish()
    }
  }

  fun getForegroundActivity(): Activity? {
    return activities.lastOrNull()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMsgReceived(msg: String) {
    when (msg) {
      "event_bus_msg_click" -> {
        // Starts MainActivity with MsgListActivity on top of it, so Back from the list returns to
        // the main screen. NEW_TASK is needed because the start comes from the application
        // context.
        startActivities(arrayOf(intentFor<MainActivity>().apply {
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }, intentFor<MsgListActivity>()))
      }
      "event_bus_wechat_withdraw" -> {
        // Sends an auth request with the snsapi_userinfo scope only when WeChat is installed.
        // Otherwise it shows a toast.
        if (PackageUtil.isInstalled(this, "com.tencent.mm")) {
          val req = SendAuth.Req()
          req.scope = "snsapi_userinfo"
          WXAPIFactory.createWXAPI(this, BuildConfig.WX_APPID).sendReq(req)
        } else {
          myToast("您未安装微信")
        }
      }
    }
  }

  override fun onTerminate() {
    super.onTerminate()
    EventBus.getDefault().unregister(this)
  }

  // reads the process name from /proc/<pid>/cmdline
  private fun readProcessName(pid: Int): String? {
    var reader: BufferedReader? = null
    return try {
      reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
      var processName = reader.readLine()
      if (!TextUtils.isEmpty(processName)) {
        processName = processName.trim { it <= ' ' }
      }
      processName
    } catch (throwable: Throwable) {
      throwable.printStackTrace()
      null
    } finally {
      try {
        reader?.close()
      } catch (exception: IOException) {
        exception.printStackTrace()
      }
    }
  }

  private fun toasterConfig(context: Context) {
    // Sets global Toaster defaults: long duration and no waiting between toasts.
    Toaster.setContext(context)
    Toaster.DEBUG = false
    Toaster.TOAST_DURATION = ToastD.LONG
    Toaster.NEED_WAIT = ToastNW.NO_NEED_WAIT
  }
}
