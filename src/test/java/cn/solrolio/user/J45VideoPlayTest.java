/*
 * Starts the video screen with a cover URL, a device name and a serial, checks the two labels,
 * then taps play. Robolectric's VideoView shadow records the stream URI built from the serial and
 * holds the listeners the screen set, which the test fires in turn. An error and a completion each
 * bring back the play button over the cover. Preparing shows only the player, in the started
 * state.
 */
package cn.solrolio.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;
import cn.solrolio.user.ui.shop.VideoPlayActivity;
import host.Driver;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** J45: a shop camera's stream, Robolectric's player standing in: loading, error, playing, completion. */
public class J45VideoPlayTest extends AppTest {

    private final Driver driver = new Driver();
    private Activity screen;

    @Test
    public void playShowsLoadingThenTheStreamAndAnErrorOrTheEndBringsBackTheButton() {
        screen = driver.start(new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("cover_image", server.baseUrl().replace("api/", "img/cover.png"))
                .putExtra("device_name", "后厨").putExtra("device_sn", "SN01"));
        assertEquals("后厨", ((android.widget.TextView) driver.find("tvName")).getText().toString());
        assertEquals("设备序列号：SN01", ((android.widget.TextView) driver.find("tvDeviceSn")).getText().toString());

        driver.tap("tvPlay");
        ShadowVideoView player = shadowOf((VideoView) screen.findViewById(R.id.vvPlay));
        assertEquals("http://example.com/live/SN01.flv", player.getVideoURIString());
        assertShown(R.id.llLoading, R.id.ivCover);
        player.getOnErrorListener().onError(null, 1, 0);
        assertShown(R.id.tvPlay, R.id.ivCover);

        driver.tap("tvPlay");
        player.getOnPreparedListener().onPrepared(null);
        assertShown(R.id.vvPlay);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        player.getOnCompletionListener().onCompletion(null);
        assertShown(R.id.tvPlay, R.id.ivCover);
    }

    /** Exactly these of the player's views show. */
    private void assertShown(int... ids) {
        // Both strings list ids in the same fixed order, so equality checks the exact set of
        // visible views, not just that the asked-for ones are shown.
        StringBuilder expected = new StringBuilder(), shown = new StringBuilder();
        for (int id : new int[]{R.id.vvPlay, R.id.ivCover, R.id.tvPlay, R.id.llLoading}) {
            for (int want : ids) if (want == id) expected.append(id).append(' ');
            if (screen.findViewById(id).getVisibility() == View.VISIBLE) shown.append(id).append(' ');
        }
        assertEquals(expected.toString(), shown.toString());
    }
}
