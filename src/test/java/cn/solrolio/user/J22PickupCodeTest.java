/*
 * Signs in the seed customer, taps 去取货 in the order list, checks the code screen's title and text
 * rows, then reads the QR bitmap back through ZXing and compares the decoded text with the order's
 * link.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import cn.solrolio.user.ui.order.OrderQRCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;

/** J22: 去取货 on a ready pickup order shows its pickup code: a QR of the order, the shop, the time and the goods. */
public class J22PickupCodeTest extends OrderTestBase {

    @Test
    public void pickupCodeShowsTheOrderAsAQrCode() throws Exception {
        SignIn.as(SEED);
        // The id is kept so the decoded link can be matched to this exact order.
        int id = order(o -> o.getTake_type() == 2 && o.getStatus() == 1).getId();
        openOrdersTab();
        driver.tap("去取货");
        driver.waitMs(800);
        assertEquals(OrderQRCodeActivity.class, driver.top().getClass());
        assertEquals("取货码", driver.top().getTitle());
        assertEquals(Arrays.asList("杭州市西湖区文三路88号", "取餐时间", "共1件商品", "付款￥17"),
                texts(driver.screenRoot(), "tvAddress", "tvTimeKey", "tvTotalCount", "tvTotalPrice"));

        // The ARGB pixels are copied row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        Bitmap qr = ((BitmapDrawable) ((ImageView) driver.find("ivQRCode")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The PURE_BARCODE hint tells the reader that the image holds only the code, with no
        // surroundings to search.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals("exampleshop://app/order?id=" + id, text);
    }
}
