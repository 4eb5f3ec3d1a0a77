/*
 * Runs a barcode scanner screen: initData builds a CaptureManager on the scanner view and starts
 * decoding, and each lifecycle event is forwarded to it; the close button finishes, the flash
 * button toggles the torch.
 */
package cn.solrolio.user.ui.main

import android.os.Bundle
import android.view.View
import cn.solrolio.user.R
import com.journeyapps.barcodescanner.CaptureManager
import kotlinx.android.synthetic.main.activity_scan.*
import module.base.BaseActivity

class ScanActivity : BaseActivity() {

	private var isFlashOn: Boolean = false
	/**
	 * Set only in initData; every lifecycle override uses it, so any of them running first throws
	 * for an uninitialized lateinit.
	 */
	private lateinit var capture: CaptureManager
	override fun getContentViewId(): Int {
		return R.layout.activity_scan
	}

	override fun initData(savedInstanceState: Bundle?) {
		capture = CaptureManager(this, barcodeScannerView)
		capture.initializeFromIntent(intent, savedInstanceState)
		capture.decode()
	}

	fun onClick(view: View) {
		when (view.id) {
			R.id.btnFlash -> {
				// Torch state is tracked here, starting off, not read back from the camera.
				isFlashOn = !isFlashOn
				if (isFlashOn) {
					btnFlash.setImageResource(R.drawable.ic_camera_flash_on)
					barcodeScannerView.setTorchOn()
				} else {
					btnFlash.setImageResource(R.drawable.ic_camera_flash_off)
					barcodeScannerView.setTorchOff()
				}
			}
			R.id.ivClose -> finish()
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		capture.onDestroy()
	}

	override fun onPause() {
		super.onPause()
		capture.onPause()
	}

	override fun onResume() {
		super.onResume()
		capture.onResume()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		capture.onSaveInstanceState(outState)
	}

}
