package com.brilenia.hotspot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilenia.hotspot.server.StandInServer;
import com.brilenia.hotspot.utility.Config;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Runs each test against a fresh stand-in server on a free port of this machine.
 */
public abstract class ServerTest {

    protected StandInServer server;
    private HttpServer answers;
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
        if (answers != null) {
            answers.stop(0);
        }
        for (String proxy : new String[]{"http.proxyHost", "http.proxyPort", "socksProxyHost", "socksProxyPort"}) {
            System.clearProperty(proxy);
        }
    }

    /** Points the JVM's HTTP proxy at the server, which then answers for the outside sites. */
    protected void proxyOutsideSites() {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", Config.HOST.replaceAll(".*:(\\d+)/", "$1"));
    }

    /** Points the app at another server of this machine, which answers every request with body. */
    protected void serverAnswers(final String body) throws IOException {
        answers = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        answers.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        answers.start();
        Config.setServer("http://localhost:" + answers.getAddress().getPort() + "/");
    }

    /** Runs the main looper for about millis, while the app's threads take their answers. */
    protected void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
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
