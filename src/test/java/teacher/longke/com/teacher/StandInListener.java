package teacher.longke.com.teacher;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import standin.StandInServer;

/** Starts the stand-in server before the tests run and stops it when they end. */
public class StandInListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        // The port comes from the system property standin.port, or 18080 if unset. The server
        // starts once per test run, not once per class.
        StandInServer.start(Integer.getInteger("standin.port", 18080));
    }

    @Override
    public void testRunFinished(Result result) {
        StandInServer.stop();
    }
}
