/*
 * Stores a promotion area in preferences and opens the promotion screen directly. Asking for the
 * code before applying gives a refusal toast. After applying, the code screen's image is read back
 * into pixels and decoded with ZXing. The decoded text must equal the URL the server returns for
 * the same spread code request.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import app.common.SharedPreferencesUtil;
import cn.solrolio.user.ui.promote.PromoteActivity;
import cn.solrolio.user.ui.promote.PromoteCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import host.Driver;
import module.net.IApiKt;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J34: the promotion QR code carries the promoter's invite URL; before applying the server refuses. */
public class J34PromoteCodeTest extends AppTest {

    private final Driver driver = new Driver();

    @Test
    public void theQrCodeReadsAsTheInviteUrlOnceApplied() throws Exception {
        SignIn.as("13900000034");
        SharedPreferencesUtil.put("promote_address", "杭州市");
        SharedPreferencesUtil.put("promote_city_id", "1");
        driver.start(new Intent(RuntimeEnvironment.getApplication(), PromoteActivity.class));
        driver.tap("tvPromoteCode");
        driver.waitMs(300);
        assertEquals("请先申请成为推广员", driver.takeToast());
        driver.back();

        driver.tap("tvPromoteApply");
        driver.waitMs(300);
        driver.tap("tvPromoteCode");
        driver.waitMs(300);
        assertTrue(driver.top() instanceof PromoteCodeActivity);
        Bitmap qr = ((BitmapDrawable) ((ImageView) driver.find("ivPromoteQr")).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with stride w, the layout
        // RGBLuminanceSource reads; HybridBinarizer then thresholds it for QRCodeReader.
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        // The expected value comes from the API, so the check holds whatever invite URL format the
        // server returns.
        assertEquals(call(IApiKt.getApi(false).spreadCode("0", "1")).getUrl(), text);
    }
}
