/*
 * Gives every screen a common frame. onCreate wraps the layout from getContentViewId in a vertical
 * LinearLayout, binds ButterKnife, registers on EventBus when useEventBus says so, then calls
 * initStatusBar and initData in that order. setTitle and showErrorPage add their toolbar and error
 * page to that same root, and the content keeps the remaining height. Back presses pass first
 * through visible BaseFragments. Camera or gallery results come back as file paths through
 * onImageChosen, and onDestroy undoes the dialog, the EventBus registration and the binding.
 */
package module.base

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.luck.picture.lib.entity.LocalMedia
import com.xiaoqs.basic.R
import module.common.dialog.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * Base of every screen: sets the content, binds the views, registers on EventBus when asked, adds a
 * toolbar once a title is set, and carries the progress, page, resource and image-picking helpers.
 */
abstract class BaseActivity : AppCompatActivity() {

    lateinit var mContext: Activity
    lateinit var inflater: LayoutInflater
    private lateinit var root: LinearLayout
    private lateinit var content: View
    /**
     * Both errorPage and toolbar are made on first need and then reused, so repeated calls never
     * stack extra views in root.
     */
    private var errorPage: View? = null
    private var toolbar: Toolbar? = null
    private var unbinder: Unbinder? = null
    private var progressDialog: LoadingDialog? = null
    /**
     * The file the camera was told to write into; onActivityResult hands its path on, since the
     * camera result carries no data.
     */
    private var cameraFile: File? = null

    abstract fun getContentViewId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    open fun initStatusBar() {}

    open fun getData() {}

    open fun inputCheck(): Boolean = true

    open fun useEventBus(): Boolean = false

    open fun onMsgReceived(msg: String) {}

    open fun onImageChosen(paths: MutableList<String>, list: MutableList<LocalMedia>) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        inflater = layoutInflater
        root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        content = inflater.inflate(getContentViewId(), root, false)
        // Height 0 with weight 1 lets the content take whatever height a toolbar added above it
        // leaves free.
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        (findViewById<View>(R.id.toolbar) as? Toolbar)?.let { setUpToolbar(it) }
        // Binding comes after setContentView so that the views exist, and before initData so that
        // subclasses can use bound fields there.
        unbinder = ButterKnife.bind(this)
        // EventBus throws when a subscriber registers twice, hence the check.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initStatusBar()
        initData(savedInstanceState)
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        unbinder?.unbind()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(msg: String) {
        onMsgReceived(msg)
    }

    /** The title goes on the layout's own toolbar, or on one added above the content. */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Example: on a layout without R.id.toolbar, the first setTitle builds a bar and inserts
        // it at index 0 of root, above the content. Later calls only change its title.
        val bar = toolbar ?: Toolbar(this).also {
            it.setBackgroundColor(getColorById(R.color.colorPrimary))
            it.setTitleTextColor(getColorById(R.color.white))
            it.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
            root.addView(it, 0, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            setUpToolbar(it)
        }
        bar.title = title
    }

    /** The toolbar serves as the action bar, so that option menus show on it; its back arrow goes back. */
    private fun setUpToolbar(bar: Toolbar) {
        toolbar = bar
        setSupportActionBar(bar)
        bar.setNavigationOnClickListener { onBackPressed() }
    }

    /** Back goes first to a visible fragment that wants it, then to [onBackPressedSupport]. */
    override fun onBackPressed() {
        if (dispatchBack(supportFragmentManager.fragments)) return
        onBackPressedSupport()
    }

    /**
     * A visible fragment asks its own visible children first, then itself if it is a BaseFragment.
     * any stops at the first one that returns true, and hidden fragments are skipped together with
     * their children.
     */
    private fun dispatchBack(fragments: List<Fragment>): Boolean = fragments.any {
        it.isVisible && (dispatchBack(it.childFragmentManager.fragments) || (it is BaseFragment && it.onBackPressedSupport()))
    }

    /**
     * Subclasses override this to step in on back; calling super keeps the default handling.
     */
    open fun onBackPressedSupport() {
        super.onBackPressed()
    }

    fun showProgressDialog(msg: String) {
        val dialog = progressDialog ?: LoadingDialog(this).also { progressDialog = it }
        dialog.setMessage(msg)
        // The one dialog is reused, so a second call only changes its message; a finishing screen
        // gets no show.
        if (!isFinishing) dialog.show()
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    fun showNormalPage() {
        content.visibility = View.VISIBLE
        errorPage?.visibility = View.GONE
    }

    /** Hides the content behind a page that retries [getData] when tapped. */
    fun showErrorPage() {
        // Built once and added after the content with the same weight. Switching the two
        // visibilities decides which one fills the screen, and showNormalPage switches them back.
        val page = errorPage ?: TextView(this).also {
            it.text = "加载失败，点击重试"
            it.gravity = android.view.Gravity.CENTER
            it.setOnClickListener { getData() }
            root.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            errorPage = it
        }
        content.visibility = View.GONE
        page.visibility = View.VISIBLE
    }

    fun getColorById(id: Int): Int = ContextCompat.getColor(this, id)

    fun getDimensionById(id: Int): Int = resources.getDimensionPixelSize(id)

    fun getDrawableById(id: Int): Drawable? = ContextCompat.getDrawable(this, id)

    fun addChildFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
    }

    fun showHideFragment(show: Fragment, hide: Fragment) {
        supportFragmentManager.beginTransaction().show(show).hide(hide).commit()
    }

    fun chooseImageCamera() {
        // Falls back to the internal cache when there is no external cache dir; the millisecond
        // stamp gives each shot its own name.
        val file = File(externalCacheDir ?: cacheDir, "camera_${System.currentTimeMillis()}.jpg")
        cameraFile = file
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)), REQUEST_CAMERA)
    }

    fun chooseImageGallery(max: Int) {
        // Stored because the limit is needed only later, when the result arrives in
        // onActivityResult.
        galleryMax = max
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1), REQUEST_GALLERY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results of other request codes stop here, so onImageChosen gets only
        // real picks.
        if (resultCode != RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) return
        val paths = mutableListOf<String>()
        if (requestCode == REQUEST_CAMERA) {
            cameraFile?.let { paths.add(it.path) }
        } else {
            val clip = data?.clipData
            // A multiple pick arrives as clipData, a single one as data. Example: 5 images picked
            // with galleryMax 3 keeps only the first three.
            if (clip != null) for (i in 0 until minOf(clip.itemCount, galleryMax)) paths.add(copyToCache(clip.getItemAt(i).uri))
            else data?.data?.let { paths.add(copyToCache(it)) }
        }
        // Both lists hold the same paths in the same order, each path wrapped once in a
        // LocalMedia.
        onImageChosen(paths, paths.mapTo(mutableListOf()) { LocalMedia().apply { path = it } })
    }

    /** A picked image is copied to the cache, so that it can be read as a file for upload. */
    private fun copyToCache(uri: Uri): String {
        // A file Uri already names a path and is returned as it is; other Uris are copied first.
        if (uri.scheme == "file") return uri.path!!
        // nanoTime keeps the names apart when several images are copied within one loop.
        val file = File(cacheDir, "pick_${System.nanoTime()}.jpg")
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.path
    }

    // The system picker takes no limit, so at most this many of the picked images are kept.
    private var galleryMax = 1

    companion object {
        /**
         * A result with either of these codes is taken as an image pick, so subclasses need codes
         * of their own.
         */
        private const val REQUEST_CAMERA = 9001
        private const val REQUEST_GALLERY = 9002
    }
}
