/*
 * Runs the downloader (j, its queue d_2 and requests c_2) against a local HttpServer, records the
 * callbacks as strings in events and polls for them. One test checks that a failing address is
 * tried twice and its status reported. The other cancels a running download and checks that the
 * worker threads end and that a later download still completes.
 */
package d.g.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Rules of the download queue the screens don't show: retry count, and cancel ending its threads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    HttpServer server;
    final AtomicInteger hits = new AtomicInteger();
    final List<String> events = new ArrayList<>();
    File dest;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", ex -> { ex.sendResponseHeaders(200, 3); ex.getResponseBody().write(new byte[3]); ex.close(); });
        server.createContext("/broken", ex -> { hits.incrementAndGet(); ex.sendResponseHeaders(503, -1); ex.close(); });
        server.createContext("/slow", ex -> {
            // Announces 1 GiB (1 << 30) and sends 1 KiB every 5 ms, so the download never ends on
            // its own. The loop stops only when a write fails, as happens when the client
            // disconnects.
            ex.sendResponseHeaders(200, 1 << 30);
            try (OutputStream out = ex.getResponseBody()) {
                while (true) { out.write(new byte[1024]); out.flush(); Thread.sleep(5); }
            } catch (Exception ignored) { }
        });
        server.start();
        dest = File.createTempFile("video", ".mp4");
    }

    @After
    public void tearDown() { server.stop(0); }

    c_2 request(String path) {
        c_2 r = new c_2(Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + path));
        r.o = new a_2();
        r.n = Uri.parse("file://" + dest.getPath());
        r.q = new h() {
            public void b(c_2 q) { events.add("done"); }
            public void a(c_2 q, int code, String msg) { events.add("fail " + code); }
            public void c(c_2 q, long total, long done, int p) { events.add("p" + p); }
        };
        return r;
    }

    void waitFor(String event) throws InterruptedException {
        // Runs up to 500 rounds of 10 ms, idling the main looper between checks. The failure
        // message lists every event seen.
        for (int i = 0; i < 500 && !events.contains(event); i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        assertTrue(events.toString(), events.contains(event));
    }

    @Test
    public void retriesOnceThenReportsStatus() throws Exception {
        new j().a(request("/broken"));
        waitFor("fail 503");
        // Two hits mean the first attempt plus one retry.
        assertEquals(2, hits.get());
        // dest was created in setUp, so this shows the failed download removed it.
        assertFalse(dest.exists());
    }

    @Test
    public void releasedQueueStopsDownloadAndWorkersThenNextDownloadWorks() throws Exception {
        j manager = new j();
        manager.a(request("/slow"));
        waitFor("p0");
        d_2 queue = manager.a;
        // Cloned before the release so the threads can still be joined afterwards.
        Thread[] workers = queue.c.clone();
        // As ActivityFBVideo's cancel button does it.
        queue.a = null;
        queue.b = null;
        queue.a();
        manager.a = null;
        // The cancelled download reports code -1.
        waitFor("fail -1");
        for (Thread worker : workers) { worker.join(2000); assertFalse(worker.isAlive()); }
        manager.a(request("/ok"));
        waitFor("done");
    }
}
