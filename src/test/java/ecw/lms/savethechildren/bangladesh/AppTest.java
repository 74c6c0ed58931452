/*
 * Base for app tests: each test starts with a newly seeded LMS server and a reset device, then
 * waits for the app to stop sending requests before its screens are closed.
 */
package ecw.lms.savethechildren.bangladesh;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A job test: the app on a device with its permissions granted and a location fix, against the
 * freshly seeded LMS stand-in; each test ends when the app is quiet, with its screens closed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startDevice() {
        AppRun.newServer();
        AppRun.device();
    }

    @After
    public void settle() {
        // Settling before closing keeps a late reply from reaching the next test's server or
        // screens.
        AppRun.settle();
        AppRun.closeAll();
    }
}
