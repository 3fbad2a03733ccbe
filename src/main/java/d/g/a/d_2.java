/*
 * Each of three daemon workers blocks on the shared queue b, downloads what it takes with the
 * retries of that request's a_2 policy, and then drops the request from set a. b(request) numbers
 * the request, records it in a and only then enqueues it. Every listener call is posted to the
 * main thread. a() interrupts the workers; once they exit, this instance serves nothing more, and
 * j then builds a new d_2.
 */
package d.g.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The download queue: worker threads take requests by priority and download them one each.
 */
public class d_2 {
    /** Requests queued or downloading. */
    public Set<c_2> a = new HashSet<>();
    /** Requests waiting for a worker. */
    public PriorityBlockingQueue<c_2> b = new PriorityBlockingQueue<>();
    /** The worker threads, stopped by a(). */
    public Thread[] c = new Thread[3];

    /**
     * incrementAndGet makes ids start at 1 and stay unique even when several threads queue at
     * once.
     */
    private final AtomicInteger ids = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public d_2() {
        for (int index = 0; index < c.length; index++) {
            c[index] = new Worker(b);
            c[index].start();
        }
    }

    /**
     * l is set before the request enters b, because compareTo breaks ties by it. The request goes
     * into a before b, so a worker's done() can never run ahead of the add.
     */
    int b(c_2 request) {
        request.l = ids.incrementAndGet();
        synchronized (a) {
            a.add(request);
        }
        b.add(request);
        return request.l;
    }

    /** Stops the workers; a download in progress ends as failed. */
    public void a() {
        // Only sets interrupt flags. A worker waiting in take() returns at once, and a downloading
        // one gets no further retries and exits after its current request.
        for (Thread worker : c) {
            if (worker != null) {
                worker.interrupt();
            }
        }
    }

    /**
     * Runs after every download whatever its outcome, so a keeps only queued or running requests;
     * the local copy and null check tolerate a being cleared.
     */
    private void done(c_2 request) {
        Set<c_2> requests = a;
        if (requests != null) {
            synchronized (requests) {
                requests.remove(request);
            }
        }
    }

    private final class Worker extends Thread {
        private final PriorityBlockingQueue<c_2> queue;

        Worker(PriorityBlockingQueue<c_2> queue) {
            super("download-worker");
            this.queue = queue;
            setDaemon(true);
        }

        @Override
        public void run() {
            while (!isInterrupted()) {
                c_2 request;
                try {
                    request = queue.take();
                } catch (InterruptedException e) {
                    return;
                }
                download(request);
                done(request);
            }
        }

        private void download(c_2 request) {
            File file = new File(request.n.getPath());
            // With the default a_2 (a 1, b 1000), a failure at attempt 0 waits 1000 ms and tries
            // again, and a failure at attempt 1 is reported.
            for (int attempt = 0; ; attempt++) {
                int code;
                String message;
                try {
                    code = fetch(request, file);
                    if (code == 0) {
                        d.g.a.k.a_2.b("Download done: " + request.l);
                        // q is called with no null check on every outcome, so a request needs its
                        // listener set before it is queued.
                        mainHandler.post(() -> request.q.b(request));
                        return;
                    }
                    message = "HTTP " + code;
                } catch (IOException e) {
                    code = -1;
                    message = String.valueOf(e.getMessage());
                }
                file.delete();
                d.g.a.k.a_2.b("Download " + request.l + " failed: " + message);
                if (attempt < request.o.a && !isInterrupted()) {
                    try {
                        Thread.sleep(request.o.b);
                        continue;
                    } catch (InterruptedException e) {
                        // sleep cleared the flag when it threw. Setting it again skips the retry
                        // and makes run() stop after this request.
                        interrupt();
                    }
                }
                // Copied into final locals because code and message are assigned on several paths,
                // and the lambda can only capture effectively final values.
                int errorCode = code;
                String errorMessage = message;
                mainHandler.post(() -> request.q.a(request, errorCode, errorMessage));
                return;
            }
        }

        /** Downloads once into file; returns 0 when done, else the HTTP status that refused it. */
        private int fetch(c_2 request, File file) throws IOException {
            URL url = new URL(request.m.toString());
            HttpURLConnection connection = null;
            try {
                // Redirects are followed by hand, so http may lead to https and back.
                for (int redirects = 0; ; redirects++) {
                    // Checked on every hop, so a redirect to another scheme fails as an I/O error
                    // with code -1.
                    if (!url.getProtocol().equals("http") && !url.getProtocol().equals("https")) {
                        throw new IOException("Not http(s): " + url);
                    }
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setInstanceFollowRedirects(false);
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    int code = connection.getResponseCode();
                    String location = connection.getHeaderField("Location");
                    // redirects can only be 0 to 4 here, so at most five hops are followed. A
                    // sixth 3xx, or one without Location, falls through and is returned as its
                    // status, such as 302.
                    if (code / 100 == 3 && location != null && redirects < 5) {
                        connection.disconnect();
                        url = new URL(url, location);
                        continue;
                    }
                    // A refusal such as 404 is returned, not thrown, so download() reports "HTTP
                    // 404" and still retries it.
                    if (code / 100 != 2) {
                        return code;
                    }
                    break;
                }
                long total = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long downloaded = 0;
                    int lastPercent = -1;
                    for (int count; (count = in.read(buffer)) != -1; ) {
                        // Checked after each read. The exception is an IOException, so download()
                        // records code -1, finds the flag still set and does not retry.
                        if (isInterrupted()) {
                            throw new InterruptedIOException("Cancelled");
                        }
                        out.write(buffer, 0, count);
                        downloaded += count;
                        // Computed in long, so large sizes cannot overflow int: 786432 of 1572864
                        // bytes gives 50.
                        int percent = total > 0 ? (int) (downloaded * 100 / total) : 0;
                        // Posts only when the whole percent changes: at most 101 times for a known
                        // size, and once (at 0) when getContentLength gave -1.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            long done = downloaded;
                            mainHandler.post(() -> request.q.c(request, total, done, percent));
                        }
                    }
                }
                return 0;
            } finally {
                // Disconnects the last connection on success, refusal or exception alike; earlier
                // hops were disconnected when they were followed.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
