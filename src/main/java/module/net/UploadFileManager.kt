/*
 * Uploads local files in two stages and returns, in input order, a list where each local path is
 * replaced by the URL it was uploaded to. upload drops empty entries, http URLs and already-cached
 * paths, then requests one signed URL per remaining file, keyed by file extension. uploadImage
 * sends each file to its signed URL with that entry's headers. Each success records path to URL in
 * cache and bumps a counter, and the last one triggers uploadSucceed, which rebuilds the list from
 * srcList. The shared instance from get keeps this state between calls, and callbacks are dropped
 * after either outcome.
 */
package module.net

import android.text.TextUtils
import app.dialog.ioScheduler
import app.dialog.showToast
import com.alibaba.fastjson.JSON
import module.bean.UploadBean
import module.net.exception.ErrorTransformer
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap

class UploadFileManager {
    /**
     * Maps a local path to the URL it was uploaded to. Entries outlive a single upload call until
     * clear runs, so a repeated path is not uploaded again while isCache is true.
     */
    private val cache = LinkedHashMap<String, String>()
    private var succeedCallback: (((list: List<String>) -> Unit))? = null
    private var failCallback: (() -> Unit)? = null
    private val uploadList = ArrayList<String>()
    /**
     * Successful uploads in the current batch; completion is detected when it equals
     * uploadList.size.
     */
    private var uploadCount: Int = 0
    private val srcList = ArrayList<String>()
    private var isCache = true

    companion object {
        private var instance: UploadFileManager? = null
        fun get(): UploadFileManager {
            if (instance == null)
                instance = UploadFileManager()
            return instance!!
        }
    }


    fun clear() {
        cache.clear()
    }

    /**
     * Once both callbacks are cleared, any later result from the same batch, whether success or
     * failure, invokes nothing.
     */
    private fun uploadFail() {
        failCallback?.invoke()
        failCallback = null
        succeedCallback = null
    }

    /**
     * 上传参数到文件云
     *  上传图片
     */
    private fun uploadImage(bean: UploadBean) {
        for (index in uploadList.indices) {
            // The i-th signed entry is paired with the i-th path, the same order in which
            // extensions were sent to uploadParams.
            val data = bean.sign_url[index]
            val dataUrl = data.url
            val path = uploadList[index]
            val body = RequestBody.create(MediaType.parse("multipart/form-data"), File(path))
            val headers = LinkedHashMap<String, String>()
            // Round-trips the headers through JSON so whatever shape they have becomes a
            // string-keyed map.
            val ob = JSON.parseObject(JSON.toJSONString(data.headers))
            for (key in ob.keys) {
                headers[key] = ob.getString(key)
            }
            getBaseApi(true).upload(dataUrl, headers, body)
                    .compose(ioScheduler())
                    .subscribe({
                        // Uploads finish independently, so the counter and the cache are updated
                        // together under one lock.
                        synchronized(cache) {
                            uploadCount++
                            if (isCache)
                                cache[path] = dataUrl
                            // With three files, for example, only the third success reaches
                            // uploadSucceed.
                            if (uploadCount == uploadList.size) {
                                uploadSucceed()
                            }
                        }
                    }, {
                        uploadFail()
                        it.printStackTrace()
                        it.message?.showToast()
                    })
        }

    }


    private fun uploadSucceed() {
        succeedCallback?.let {
            val list = ArrayList<String>()
            for (src in srcList) {
                // Empty entries and http URLs pass through unchanged, so the result keeps the
                // input's length and order.
                if (TextUtils.isEmpty(src)) {
                    list.add(src)
                    continue
                }
                if (src.startsWith("http")) {
                    list.add(src)
                    continue
                }
                // Any other entry was either cached before this call or stored by a successful
                // upload in this batch.
                list.add(cache[src]!!)
            }
            it.invoke(list)
        }
        succeedCallback = null
        failCallback = null
    }


    /**
     * 上传
     * @param pathList list of path src url
     */
    fun upload(pathList: List<String>, succeedCallback: (list: List<String>) -> Unit, failCallback: () -> Unit) {
        this.succeedCallback = succeedCallback
        this.failCallback = failCallback
        srcList.clear()
        srcList.addAll(pathList)
        uploadList.clear()
        uploadCount = 0
        for (path in srcList) {
            if (TextUtils.isEmpty(path))
                continue
            if (path.startsWith("http"))
                continue
            if (isCache && cache.containsKey(path))
                continue
            uploadList.add(path)
        }
        // When nothing needs uploading, for example when every entry is already an http URL,
        // success is reported at once with the entries as given.
        if (uploadList.isEmpty()) {
            uploadSucceed()
            return
        }
        // 获取upload_url
        getBaseApi().uploadParams(uploadParams(), Array(uploadList.size) {
            // Any failure while reading the extension falls back to "jpg".
            try {
                val path = uploadList[it]
                val index = path.lastIndexOf(".")
                // The extension is the text after the last dot, so "/a/b.png" gives "png"; a file
                // name without a dot gets "jpg".
                if (index <= path.lastIndexOf('/')) "jpg" else path.substring(index + 1)
            } catch (ex: Exception) {
                "jpg"
            }
        })
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .subscribe({
                    uploadImage(it)
                }, {
                    uploadFail()
                    it.printStackTrace()
                    it.message?.showToast()
                })
    }

}
