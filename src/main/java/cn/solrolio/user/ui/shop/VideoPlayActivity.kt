/*
 * Shows a camera device's name, serial and cover image passed in the intent. Tapping the play
 * button streams a live FLV feed whose address is built from that serial. The views move between
 * idle (cover and play button), loading, and playing. An error goes back to the play button, and
 * completion restores the cover. Playback is paused in onPause and released in onDestroy.
 */
package cn.solrolio.user.ui.shop

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import cn.solrolio.user.R
import app.common.image.ImageLoader
import module.base.BaseActivity

/**
 * 视频播放页面
 */
class VideoPlayActivity : BaseActivity() {

    // 视频播放控件
    private lateinit var videoView: VideoView

    // 封面图
    private lateinit var coverView: ImageView

    // 播放按钮
    private lateinit var playButton: TextView

    // 加载状态
    private lateinit var loadingLayout: LinearLayout

    // 设备名称
    private lateinit var nameView: TextView

    // 设备序列号
    private lateinit var deviceSnView: TextView

    override fun getContentViewId(): Int = R.layout.activity_video_play

    override fun initData(savedInstanceState: Bundle?) {

        videoView = findViewById(R.id.vvPlay)
        coverView = findViewById(R.id.ivCover)
        playButton = findViewById(R.id.tvPlay)
        loadingLayout = findViewById(R.id.llLoading)
        nameView = findViewById(R.id.tvName)
        deviceSnView = findViewById(R.id.tvDeviceSn)
        // 获取传递过来的参数
        val coverImage = intent.getStringExtra("cover_image")
        val deviceName = intent.getStringExtra("device_name")
        val deviceSn = intent.getStringExtra("device_sn")

        // 设置设备信息
        nameView.text = deviceName ?: "摄像头"
        // An empty or missing serial shows the unset label instead of the raw value.
        deviceSnView.text = if (TextUtils.isEmpty(deviceSn)) "设备序列号：未设置" else "设备序列号：$deviceSn"

        // 加载封面图
        if (!TextUtils.isEmpty(coverImage)) {
            // Without a cover URL the image view keeps its layout default.
            ImageLoader.load(coverImage, coverView)
        }

        // 点击播放按钮
        playButton.setOnClickListener {
            startPlay()
        }
    }

    /**
     * Only defers to the base class status bar setup.
     */
    override fun initStatusBar() {
        super.initStatusBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player's resources when the screen is destroyed.
        videoView.stopPlayback()
    }

    override fun onPause() {
        super.onPause()
        // Pauses only an active stream when the screen leaves the foreground.
        if (videoView.isPlaying) {
            videoView.pause()
        }
    }

    private fun startPlay() {
        playButton.visibility = View.GONE
        loadingLayout.visibility = View.VISIBLE

        // The serial is read from the intent again and placed between a fixed live path and an
        // .flv suffix.
        val videoUrl = "http://example.com/live/" + intent.getStringExtra("device_sn") + ".flv"
        videoView.setVideoURI(Uri.parse(videoUrl))

        // The cover stays up until the stream is prepared, then the video view is shown and
        // started.
        videoView.setOnPreparedListener {
            loadingLayout.visibility = View.GONE
            coverView.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            videoView.start()
        }

        videoView.setOnErrorListener { _, _, _ ->
            loadingLayout.visibility = View.GONE
            playButton.visibility = View.VISIBLE
            // Returning true marks the error as handled, so VideoView shows no error dialog and
            // does not invoke the completion listener.
            true
        }

        videoView.setOnCompletionListener {
            // Returns to the idle state so the user can start the stream again.
            playButton.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            coverView.visibility = View.VISIBLE
        }
    }
}
