// Part of the launcher that starts the app under Robolectric (stubs/host). Not a test: surefire runs
// only classes named *Test; StartApp runs this one with JUnit.
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Boots the real App from the manifest, launches the launcher Activity and then follows commands
 * on standard input, printing the screen after each and saving it as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppSession {

    @Test
    public void run() throws Exception {
        Driver driver = new Driver();
        File shot = new File(System.getProperty("host.screen", "target/screen.png"));
        driver.launch();
        show(driver, shot);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].isEmpty() || words[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                switch (words[0]) {
                    case "tap": driver.tap(words[1]); break;
                    case "type": driver.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "back": driver.back(); break;
                    case "push": cn.jpush.android.api.JPushInterface.openNotification(org.robolectric.RuntimeEnvironment.getApplication()); driver.settle(); break;
                    case "wait": driver.waitMs(Long.parseLong(words[1])); break;
                    case "screen":
                        if (words.length > 1) System.out.println("saved " + driver.screenshot(new File(words[1])));
                        break;
                    case "quit": return;
                    default: System.out.println("commands: tap <id-name>, type <id-name> <text>, back, push, wait <ms>, screen [file.png], quit");
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            if (driver.top() == null) {
                System.out.println("the app has closed");
                return;
            }
            show(driver, shot);
        }
    }

    private static void show(Driver driver, File shot) throws Exception {
        System.out.print(driver.describe());
        System.out.println("screen: " + driver.screenshot(shot));
        System.out.flush();
    }
}
