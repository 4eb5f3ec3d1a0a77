package app.common.image

import android.content.Context
import android.widget.ImageView
import com.luck.picture.lib.engine.ImageEngine

/**
 * The image engine of the PictureSelector preview, loading through ImageLoader.
 */
object PictureEngine : ImageEngine {
    fun get() = this

    override fun loadImage(context: Context, url: String, imageView: ImageView) = ImageLoader.load(url, imageView)
}
