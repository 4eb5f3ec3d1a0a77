/*
 * Holds small UI helpers. One copies text to the clipboard and shows a toast, several convert
 * between dp, sp and px using the BaseApp context, and two open a list of URLs in
 * PictureSelector's external preview. The top-level functions do the work, and AppUtils and the
 * Float extensions only forward to them.
 */
package app.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.Fragment
import app.common.DensityUtil
import app.common.image.PictureEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.xiaoqs.basic.R
import module.base.BaseApp

fun copyText(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clipData = ClipData.newPlainText("txt", text)
    clipboard.setPrimaryClip(clipData)
    myToast("文字已复制到剪贴板")
}

fun px2dp(px: Float): Int {
    return DensityUtil.px2dp(BaseApp.get(), px)
}

fun dp2px(dp: Float): Int {
    return DensityUtil.dp2px(BaseApp.get(), dp)
}

fun sp2px(sp: Float): Int {
    return DensityUtil.sp2px(BaseApp.get(), sp)
}

object AppUtils {
    /**
     * The qualified name sends the call to the top-level function; an unqualified dp2px here would
     * resolve to this member and recurse.
     */
    fun dp2px(dp: Float) = app.dialog.dp2px(dp)

    fun px2dp(px: Float) = app.dialog.px2dp(px)

    fun viewLargeImage(activity: Activity, urlList: List<String>, index: Int) = activity.viewLargeImage(urlList, index)

    fun viewLargeImage(fragment: Fragment, urlList: List<String>, index: Int) = fragment.viewLargeImage(urlList, index)
}

/**
 * 查看大图
 */
fun Activity.viewLargeImage(urlList: List<String>, index: Int) {
    // Each URL becomes one LocalMedia path in list order, so index picks the image the preview
    // opens on.
    val selectList = ArrayList<LocalMedia>()
    for (s in urlList) {
        LocalMedia().also {
            it.setPath(s)
            selectList.add(it)
        }
    }
    PictureSelector.create(this)
        .themeStyle(R.style.picture_default_style)
        .loadImageEngine(PictureEngine.get())
        .openExternalPreview(index, selectList)
}

fun Fragment.viewLargeImage(urlList: List<String>, index: Int) {
    val selectList = ArrayList<LocalMedia>()
    for (s in urlList) {
        LocalMedia().also {
            it.setPath(s)
            selectList.add(it)
        }
    }
    PictureSelector.create(this)
        .themeStyle(R.style.picture_default_style)
        .loadImageEngine(PictureEngine.get())
        .openExternalPreview(index, selectList)
}

/**
 * On the JVM the extension and the top-level dp2px(Float) would both compile to dp2px(float), so
 * the explicit names keep them apart.
 */
@JvmName("dp2pxOf")
fun Float.dp2px() = dp2px(this)

@JvmName("px2dpOf")
fun Float.px2dp() = px2dp(this)

@JvmName("sp2pxOf")
fun Float.sp2px() = sp2px(this)

val Float.dp: Int
    get() = dp2px(this)
