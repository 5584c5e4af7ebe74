package com.brilenia.hotspot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilenia.hotspot.server.StandInServer;
import com.brilenia.hotspot.utility.Config;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

/**
 * Runs each test against a fresh stand-in server on a free port of this machine.
 */
public abstract class ServerTest {

    protected StandInServer server;
    protected final MyApplication app = (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        WifiFixture.forgetSingletons();
        server = new StandInServer();
        Config.setServer("http://localhost:" + server.start(0) + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        for (String proxy : new String[]{"http.proxyHost", "http.proxyPort", "socksProxyHost", "socksProxyPort"}) {
            System.clearProperty(proxy);
        }
    }

    /** Points the JVM's HTTP proxy at the server, which then answers for the outside sites. */
    protected void proxyOutsideSites() {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", Config.HOST.replaceAll(".*:(\\d+)/", "$1"));
    }

    /** Runs the main looper, where the HTTP answers arrive, until done holds (10 s at most). */
    protected void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", done.call());
    }
}
