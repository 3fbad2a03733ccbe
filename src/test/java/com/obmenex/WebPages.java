/*
 * Each instance runs its own JDK HttpServer on a free loopback port, with handlers on a cached
 * thread pool; a 200 video and a 404 are registered before start, and tests add more with page()
 * or serve(). The static helpers open screens, grant permissions, check started intents and poll
 * the main looper.
 */
package com.obmenex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Pages and a 1.5 MB video served on 127.0.0.1 for the lookup screens' tests, and their steps. */
public class WebPages {
    public static final byte[] VIDEO = new byte[1572864];
    public final HttpServer server;
    public final String base;

    static {
        // Fills the video with a non-constant pattern, so a byte-for-byte compare of a saved file
        // checks content and not just length.
        for (int i = 0; i < VIDEO.length; i++) VIDEO[i] = (byte) (i * 31);
    }

    public WebPages() throws IOException {
        // Port 0 lets the system pick a free port; base reads it back after binding.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        serve("/v.mp4", 200, VIDEO);
        serve("/missing.mp4", 404, new byte[0]);
        server.start();
    }

    /** An empty body goes chunked, with no Content-Length. */
    public void serve(String path, int code, byte[] body) {
        server.createContext(path, ex -> {
            ex.sendResponseHeaders(code, body.length);
            // A client that stops reading makes the write fail; the error is dropped so the
            // handler just ends.
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            } catch (IOException ignored) {
            }
        });
    }

    public void page(String path, String html) {
        // Single quotes become double quotes, so tests can write attributes as content='x' inside
        // Java strings.
        serve(path, 200, html.replace('\'', '"').getBytes());
    }

    /** The screen as the home screen's listener starts it. */
    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
    }

    public static String started(Activity from, Class<?> screen, String extra) {
        // Takes the oldest start the activity recorded, so repeated calls check launches in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(extra);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep plus running queued main-thread tasks, about ten
        // seconds, then the condition is asserted one last time.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
