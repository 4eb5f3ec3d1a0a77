// Part of the launcher that starts the app under Robolectric (stubs/host). Not a test: surefire runs
// only classes named *Test; StartApp runs this one with JUnit.
package host;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        Camera.CameraInfo back = new Camera.CameraInfo();   // the phone's back camera
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Driver driver = new Driver();
        File shot = new File(System.getProperty("host.screen", "target/screen.png"));
        driver.launch();
        show(driver, shot);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            if (words[0].isEmpty() || words[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                switch (words[0]) {
                    case "tap": driver.tap(rest); break;
                    case "type": {
                        String[] input = rest.split("\\s+", 2);
                        driver.type(input[0], input.length > 1 ? input[1] : "");
                        break;
                    }
                    case "enter": driver.enter(rest); break;
                    case "scroll": driver.scroll(rest.split("\\s+")[0], rest.endsWith(" up")); break;
                    case "allow": driver.answerPermission(true); break;
                    case "deny": driver.answerPermission(false); break;
                    case "pick": driver.pick(files(rest)); break;
                    case "start": driver.start(intent(rest)); break;
                    case "back": driver.back(); break;
                    case "push": cn.jpush.android.api.JPushInterface.openNotification(RuntimeEnvironment.getApplication()); driver.settle(); break;
                    case "wait": driver.waitMs(Long.parseLong(rest)); break;
                    case "screen":
                        if (!rest.isEmpty()) System.out.println("saved " + driver.screenshot(new File(rest)));
                        break;
                    case "quit": return;
                    default: System.out.println("commands: tap <id-name or text>, type <id-name> <text or stars>, enter <id-name>, "
                            + "scroll <id-name> [up], allow, deny, pick <file> [<file> ...], start <Activity> [key=value ...], "
                            + "back, push, wait <ms>, screen [file.png], quit");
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

    /** The files a person picks, each of which must exist. */
    private static List<File> files(String names) {
        List<File> files = new ArrayList<>();
        for (String name : names.split("\\s+")) {
            File file = new File(name).getAbsoluteFile();
            if (!file.isFile()) throw new IllegalArgumentException("no file " + file);
            files.add(file);
        }
        return files;
    }

    /** An intent for an Activity of the app (its class or simple name) with extras: numbers, true/false, else text
     *  ("quoted" is always text), as `am start` sends them. */
    private static Intent intent(String command) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = command.split("\\s+")[0];
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + name)) name = info.name;
        }
        Intent intent = new Intent().setClassName(app, name);
        Matcher extra = Pattern.compile("([^\\s=]+)=(\"[^\"]*\"|\\S*)").matcher(command);
        while (extra.find()) {
            String key = extra.group(1), value = extra.group(2);
            if (value.startsWith("\"")) intent.putExtra(key, value.substring(1, value.length() - 1));
            else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else if (value.matches("-?\\d{1,9}")) intent.putExtra(key, Integer.parseInt(value));
            else if (value.matches("-?\\d+")) intent.putExtra(key, Long.parseLong(value));
            else if (value.matches("-?\\d+\\.\\d+")) intent.putExtra(key, Double.parseDouble(value));
            else intent.putExtra(key, value);
        }
        return intent;
    }

    private static void show(Driver driver, File shot) throws Exception {
        System.out.print(driver.describe());
        System.out.println("screen: " + driver.screenshot(shot));
        System.out.flush();
    }
}
