/*
 * Tests the profile editor opened from the Mine header. The main case checks the header's default
 * note and opens UserInfoActivity. It feeds in a picture file as if picked from the gallery, edits
 * the nickname and note, and saves. It then expects the header to reload, the stored avatar URL to
 * sit under the server's uploads path, and the downloaded bytes to equal the written ones. The
 * second case expects a blank nickname to be refused.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import app.common.SharedPreferencesUtil;
import cn.solrolio.user.ui.main.MainActivity;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import module.ui.UserInfoActivity;
import org.junit.Test;

/** J08: the Mine header shows the user; the profile edit uploads a new avatar and saves nickname and note. */
public class J08ProfileTest extends AccountTest {

    @Test
    public void aNewAvatarNicknameAndNoteAreSavedAndTheHeaderReloads() throws Exception {
        login("13900000408");
        mine();
        assertTrue(await(() -> text("tvInfo").equals("这个人很懒，什么也没留下")));
        String name = text("tvName");
        driver.tap("clUser");
        Activity edit = driver.top();
        assertTrue(edit instanceof UserInfoActivity);
        // Waits until the form shows the header's name before editing it.
        assertTrue(await(() -> text("etName").equals(name)));

        driver.tap("llAvatar");
        driver.tap("从相册获取");
        // These exact bytes are compared with what the avatar URL serves back at the end, so both
        // places must change together.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File file = new File(edit.getCacheDir(), "me.png");
        Files.write(file.toPath(), picture);
        // The request intent must equal the one the activity started for a result, or Robolectric
        // has no pending request to answer; the result carries a file URI in the cache dir.
        shadowOf(edit).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // Surrounding spaces are expected to be trimmed, since the header must later show just 小雨.
        driver.type("etName", " 小雨 ");
        driver.type("etRemark", "爱吃面");
        driver.tap("btnSave");

        assertTrue(awaitToast("信息已保存"));
        assertTrue(driver.top() instanceof MainActivity);
        assertTrue(await(() -> text("tvName").equals("小雨") && text("tvInfo").equals("爱吃面")));
        String avatar = SharedPreferencesUtil.get("avatar", "").toString();
        // The avatar must lie under the server base URL with /api/ replaced by /uploads/.
        assertTrue(avatar, avatar.startsWith(server.baseUrl().replace("/api/", "/uploads/")));
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        login("13900000418");
        driver.start(new Intent(app, UserInfoActivity.class));
        assertTrue(await(() -> !text("etName").isEmpty()));
        // A name of only spaces must count as empty.
        driver.type("etName", "  ");
        driver.tap("btnSave");
        assertEquals("请输入昵称", driver.takeToast());
    }
}
