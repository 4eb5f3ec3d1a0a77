package app.common.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Image loading through Glide; url is a web address or a local file path.
 */
object ImageLoader {
    fun load(url: String?, imageView: ImageView) {
        Glide.with(imageView).load(url).into(imageView)
    }

    /** Loaded at width x height, cropped to fill and with corners of the given radius (px). */
    fun load(url: String?, imageView: ImageView, width: Int, height: Int, radius: Int) {
        Glide.with(imageView).load(url)
            .apply(RequestOptions().override(width, height).transform(CenterCrop(), RoundedCorners(radius)))
            .into(imageView)
    }

    fun loadImage(url: String?, imageView: ImageView) = load(url, imageView)

    fun loadImage(url: String?, imageView: ImageView, width: Int, height: Int, radius: Int) =
        load(url, imageView, width, height, radius)

    /** Cropped to a circle. */
    fun loadAvatar(url: String?, imageView: ImageView) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView)
    }

    fun loadBankIcon(url: String?, imageView: ImageView) = load(url, imageView)
}

object ImageUtils {
    fun loadImage(url: String?, imageView: ImageView) = ImageLoader.load(url, imageView)

    fun loadRoundedImage(url: String?, imageView: ImageView, width: Int, height: Int, radius: Int) =
        ImageLoader.load(url, imageView, width, height, radius)
}

fun loadImage(url: String?, imageView: ImageView) = ImageLoader.load(url, imageView)
