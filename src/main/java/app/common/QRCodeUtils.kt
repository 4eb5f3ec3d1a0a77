package app.common

import android.content.Context
import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.journeyapps.barcodescanner.BarcodeEncoder

object QRCodeUtils {
    /** A black-on-white QR code of width x height pixels with a quiet zone of margin modules. */
    fun createQRCode(context: Context, text: String, width: Int, height: Int, margin: Int): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to margin)
        return BarcodeEncoder().encodeBitmap(text, BarcodeFormat.QR_CODE, width, height, hints)
    }
}

object QrCodeUtil {
    fun createQrCode(context: Context, text: String, width: Int, height: Int, margin: Int) =
        QRCodeUtils.createQRCode(context, text, width, height, margin)
}
