// The launcher that starts the app under Robolectric from one command (stubs/host):
//   mvn -q test-compile exec:java@start
// It starts the stand-in server, points the app at it, and runs AppSession.
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class StartApp {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Driver.keepTrafficLocal();
        server.StandInServer running = server.StandInServer.start(0);
        System.setProperty("app.server.url", running.baseUrl());
        System.out.println("stand-in server at " + running.baseUrl());
        Result result = new JUnitCore().run(AppSession.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
