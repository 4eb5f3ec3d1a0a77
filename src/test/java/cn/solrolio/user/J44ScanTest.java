/*
 * Registers a back-facing camera with Robolectric, grants the camera permission and starts the
 * scan screen with the beep off. The camera must open, and each tap on the flash button must
 * switch its drawable between the on and off icons. The close button must finish the screen. A
 * second start calls the barcode view's private callback with a result, after which the screen
 * must finish with a result that IntentIntegrator parses to the given contents.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.ImageView;
import cn.solrolio.user.ui.main.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import host.Driver;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** J44: the scan screen on Robolectric's camera: torch on and off, close, and a decoded code handed back. */
public class J44ScanTest extends AppTest {

    private final Driver driver = new Driver();

    @Test
    public void torchTogglesCloseLeavesAndADecodedCodeIsHandedBack() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Without a registered camera info there is no camera 0 for the scanner to open.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra(Intents.Scan.BEEP_ENABLED, false);
        driver.start(intent);
        driver.waitMs(300);
        assertEquals("the back camera is open", 0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(((DecoratedBarcodeView) driver.find("barcodeScannerView")).getBarcodeView().getCameraInstance().isOpen());
        ImageView flash = (ImageView) driver.find("btnFlash");
        driver.tap("btnFlash");
        assertEquals(R.drawable.ic_camera_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        driver.tap("btnFlash");
        assertEquals(R.drawable.ic_camera_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
        driver.tap("ivClose");
        assertNull(driver.top());

        Activity scan = driver.start(intent);
        driver.waitMs(300);
        // The callback field is private, so ReflectionHelpers reads it; calling it delivers a
        // decoded result without any camera frames.
        BarcodeCallback decoded = ReflectionHelpers.getField(((DecoratedBarcodeView) driver.find("barcodeScannerView")).getBarcodeView(), "callback");
        decoded.barcodeResult(new BarcodeResult(new Result("desk-A12", null, null, BarcodeFormat.QR_CODE), null));
        driver.waitMs(300);
        assertNull(driver.top());
        // parseActivityResult reads the contents from the result intent, so the screen's result
        // code and data must follow IntentIntegrator's layout.
        assertEquals("desk-A12", IntentIntegrator.parseActivityResult(shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent()).getContents());
    }
}
