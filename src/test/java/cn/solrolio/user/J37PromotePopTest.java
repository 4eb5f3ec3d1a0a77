/*
 * As the first user, calls spreadBind and spreadCode, then turns the query pairs of the returned
 * URL into the extras of an invitation intent. A second user opens it and sees a default name.
 * Accepting shows a success toast and closes the screen, and a second accept is refused. Back as
 * the first user, the spread user list must hold exactly one entry.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import cn.solrolio.user.ui.promote.PromotePopActivity;
import host.Driver;
import module.net.IApiKt;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J37: an invitation opened with the extras of a promoter's invite URL binds once; the second try is refused. */
public class J37PromotePopTest extends AppTest {

    private final Driver driver = new Driver();

    @Test
    public void acceptingBindsTheInviterOnce() {
        SignIn.as("13900000371");
        call(IApiKt.getApi(false).spreadBind("0", "1"));
        String url = call(IApiKt.getApi(false).spreadCode("0", "1")).getUrl();
        Intent invitation = new Intent(RuntimeEnvironment.getApplication(), PromotePopActivity.class);
        // Each pair splits at its first '=', so any later '=' stays inside the value.
        for (String pair : Uri.parse(url).getEncodedQuery().split("&")) { // avatar and nickname stay URL-encoded
            invitation.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }

        SignIn.as("13900000372");
        driver.start(invitation);
        assertTrue(((TextView) driver.find("tvPromotePopName")).getText().toString().startsWith("用户"));
        driver.tap("接受邀请");
        driver.waitMs(300);
        assertEquals("绑定成功", driver.takeToast());
        assertNull(driver.top());

        driver.start(invitation);
        driver.tap("接受邀请");
        driver.waitMs(300);
        assertEquals("您已绑定过邀请人", driver.takeToast());
        driver.tap("关闭");
        assertNull(driver.top());

        SignIn.as("13900000371");
        // A count of one shows the refused second accept left no duplicate binding.
        assertEquals(1, call(IApiKt.getApi(false).getSpreadUsers("0", "1")).size());
    }
}
