/*
 * Loads the user's profile into the avatar, nickname and note fields, lets the user pick a new
 * avatar from the camera or gallery, and saves the edits. Saving runs in order: inputCheck copies
 * the trimmed field text into fields, the avatar path goes to UploadFileManager, and the first
 * returned URL is sent with the nickname and remark in the edit request. avatarPath holds either
 * the loaded avatar value or the path of a picked image, and either one is uploaded. The progress
 * dialog opened before the upload closes when the upload fails or when the edit request ends.
 */
package module.ui

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.luck.picture.lib.entity.LocalMedia

import com.xiaoqs.basic.R

import io.reactivex.functions.Action

import app.common.image.ImageLoader

import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog
import app.dialog.showChooseImageDialog

import module.base.BaseActivity
import module.net.UploadFileManager
import module.net.exception.ErrorTransformer
import module.net.getBaseApi
import module.net.userInfo
import module.net.userInfoEdit

class UserInfoActivity : BaseActivity() {

    /**
     * An empty value means no avatar is set yet, and inputCheck then refuses to save.
     */
    private var avatarPath = ""
    /**
     * nickname and remark are written only by inputCheck, so they hold what saveUserInfo sends.
     */
    private var nickname = ""
    private var remark = ""

    override fun getContentViewId(): Int {
        return R.layout.activity_user_info
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("个人信息")

        getData()
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Adjust the status bar for this screen
        com.jaeger.library.StatusBarUtil.setLightMode(mContext)
    }

    override fun getData() {
        getBaseApi().userInfo(userInfo())
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .compose(rxDialog(mContext))
            .subscribe(
                {
                    // A null avatar throws here, so none of the fields below are filled.
                    avatarPath = it.avatar!!

                    ImageLoader.load(avatarPath, findViewById<ImageView>(R.id.ivAvatar))

                    findViewById<EditText>(R.id.etName).setText(it.nickname)
                    val etRemark = findViewById<EditText>(R.id.etRemark)
                    etRemark.setText(it.personal_note)
                    // Puts the cursor at the end of the loaded note.
                    etRemark.setSelection(etRemark.text.toString().length)
                }, {
                    it.printStackTrace()
                    it.message?.let { myToast(it) }
                })
    }

    override fun inputCheck(): Boolean {
        if (TextUtils.isEmpty(avatarPath)) {
            myToast("请选择头像")
            return false
        }

        // Trimming makes a nickname of only spaces count as empty, while the remark may be left
        // empty.
        nickname = findViewById<EditText>(R.id.etName).text.toString().trim()
        if (TextUtils.isEmpty(nickname)) {
            myToast("请输入昵称")
            return false
        }

        remark = findViewById<EditText>(R.id.etRemark).text.toString().trim()

        return true
    }

    fun onClick(view: View) {
        val id = view.id
        if (id == R.id.llAvatar) {
            showChooseImageDialog(
                mContext,
                {
                    chooseImageCamera()
                },
                {
                    chooseImageGallery(1)
                }
            )
        } else if (id == R.id.btnSave) {
            if (!inputCheck()) {
                return
            }

            showProgressDialog("数据保存中...")

            // Only the avatar path is uploaded, and the success callback gets the list of uploaded
            // URLs.
            UploadFileManager.get().upload(
                listOf(avatarPath),
                {
                    saveUserInfo(it)
                },
                {
                    // An upload failure closes the progress dialog; UploadFileManager has shown its message.
                    dismissLoading()
                })
        }
    }

    override fun onImageChosen(paths: MutableList<String>, list: MutableList<LocalMedia>) {
        super.onImageChosen(paths, list)
        // Only the first chosen image is used, and an empty list would throw here.
        avatarPath = paths[0]
        ImageLoader.load(avatarPath, findViewById<ImageView>(R.id.ivAvatar))
    }

    private fun saveUserInfo(urls: List<String>) {
        getBaseApi().userInfoEdit(
            userInfoEdit(),
            urls[0],
            nickname,
            remark
        )
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally(Action {
                dismissLoading()
            })
            .subscribe(
                {
                    myToast("信息已保存")

                    // RESULT_OK tells the calling screen that the profile was saved.
                    setResult(Activity.RESULT_OK)
                    finish()
                }, {
                    it.printStackTrace()
                    it.message?.let { myToast(it) }
                })
    }

    private fun dismissLoading() {
        dismissProgressDialog()
    }

}
