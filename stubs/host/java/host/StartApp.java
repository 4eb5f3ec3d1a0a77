// The launcher that starts the app under Robolectric from one command (stubs/host):
//   mvn -q test-compile exec:java@start
// It starts the stand-in server, points the app at it, and runs AppSession.
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class StartApp {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        try {
            Class<?> server = Class.forName("server.StandInServer");
            Object running = server.getMethod("start", int.class).invoke(null, 0);
            String url = (String) server.getMethod("baseUrl").invoke(running);
            System.setProperty("app.server.url", url);
            System.out.println("stand-in server at " + url);
        } catch (ClassNotFoundException e) {
            System.out.println("no stand-in server in the build: the app keeps its own URLs");
        }
        Result result = new JUnitCore().run(AppSession.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
