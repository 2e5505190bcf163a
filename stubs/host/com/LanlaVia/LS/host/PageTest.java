// Base of the tests that boot the app under Robolectric and play its page against the stand-in server.
package com.LanlaVia.LS.host;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * {@code public class XTest extends PageTest}: runs under Robolectric with the {@link RecordingWebView}
 * shadow (a subclass's own {@code @Config(shadows = ...)} adds to it) and one {@link PosServer} for the
 * class in {@link #server}, started before the application is created and stopped after the last test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public abstract class PageTest {

    protected static PosServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PosServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
