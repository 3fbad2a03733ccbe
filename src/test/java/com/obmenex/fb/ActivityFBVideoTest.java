/*
 * Each test serves pages from a fresh WebPages server, opens the screen, empties the Videos folder
 * and stops the server afterwards. lookup() and paste() type or copy a link and click the paste
 * card. They then wait for either a shown video with a given size text or the invalid-URL toast.
 * The tests check the error toasts and the direct video URL extracted. They also check how
 * download, a 404, cancel and a missing permission affect the header, progress bar and saved
 * files.
 */
package com.obmenex.fb;

import static com.obmenex.WebPages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.obmenex.InstaHelpActivity;
import com.obmenex.WebPages;
import com.obmenex.videoAct.VideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;

import app.media.StorageDirs;

/** Jobs 9 and 10 on the Facebook screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFBVideoTest {
    WebPages web;
    ActivityFBVideo act;
    final File videos = new File(StorageDirs.basePath + "Videos");

    @Before
    public void setUp() throws Exception {
        web = new WebPages();
        for (String name : new String[]{"v", "missing", "slow"}) {
            // Pages v, missing and slow each name their own .mp4 as og:video; /none has a title
            // but no video, and /amp's video link carries an HTML-escaped ampersand.
            web.page("/" + name, "<meta property='og:title' content='x'><meta property='og:video' content='" + web.base + "/" + name + ".mp4'>");
        }
        web.page("/none", "<meta property='og:title' content='x'>");
        web.page("/amp", "<meta property='og:video' content='" + web.base + "/v.mp4?a=1&amp;amp;b=2'>");
        web.server.createContext("/slow.mp4", ex -> {
            // Declares a body of 1 << 30 bytes, shown as "1 GB", but sends 1 KB every 5 ms until
            // the client disconnects, so a download stays running long enough to be cancelled.
            ex.sendResponseHeaders(200, 1 << 30);
            try (OutputStream out = ex.getResponseBody()) {
                while (true) { out.write(new byte[1024]); Thread.sleep(5); }
            } catch (Exception ignored) { }
        });
        act = open(ActivityFBVideo.class);
        videos.mkdirs();
        // Starting from an empty folder makes the later file counts exact.
        for (File file : videos.listFiles()) file.delete();
    }

    @After
    public void tearDown() { web.server.stop(0); }

    void lookup(String path, String size) throws Exception {
        act.urlInput.setText(web.base + path);
        act.pasteUrlCard.performClick();
        waitFor(() -> act.videoViewLayout.isShown() && size.equals(act.fileSizeText.getText().toString()));
    }

    void paste(String typed) throws Exception {
        // Resetting first keeps an identical earlier toast from ending the wait at once.
        ShadowToast.reset();
        act.urlInput.setText(typed);
        act.pasteUrlCard.performClick();
        waitFor(() -> "Invalid URL or Private Account".equals(getTextOfLatestToast()));
    }

    @Test
    public void lookupShowsVideoThenPlayClearHelpBack() throws Exception {
        act.pasteUrlCard.performClick();
        assertEquals("Url empty...Please copy url.", getTextOfLatestToast());
        paste(web.base + "/none");
        assertFalse(act.videoViewLayout.isShown());
        paste("no link"); // typed text that is no URL
        // An https:// link on the clipboard replaces what is typed (this one: a closed port).
        ServerSocket closed = new ServerSocket(0);
        // Closing the socket bound to port 0 right away leaves a port nothing listens on, so the
        // lookup of this link fails.
        closed.close();
        String link = "https://127.0.0.1:" + closed.getLocalPort() + "/v";
        act.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", link));
        paste("");
        assertEquals(link, act.urlInput.getText().toString());
        // A clipboard text that is no link lets the typed URLs in later lookups be used again.
        act.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "no link"));

        lookup("/v", "1.5 MB");
        assertEquals(web.base + "/v.mp4", act.urlText.getText().toString());
        act.playLayout.performClick();
        assertEquals(web.base + "/v.mp4", started(act, VideoPlayer.class, "video_fb_url"));
        act.clearUrlLayout.performClick();
        assertEquals("", act.urlInput.getText().toString());
        act.helpImage.performClick();
        assertEquals("FbVideoAct", started(act, InstaHelpActivity.class, "help_act"));
        act.backImage.performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void escapedAmpersandBetweenQueryParametersStaysAnAmpersand() throws Exception {
        lookup("/amp", "1.5 MB");
        // The attribute holds &amp;amp;, and the shown URL must contain a single & between the
        // parameters.
        assertEquals(web.base + "/v.mp4?a=1&b=2", act.urlText.getText().toString());
    }

    @Test
    public void downloadSavesVideoAndA404BringsTheHeaderBack() throws Exception {
        grantStorage();
        lookup("/v", "1.5 MB");
        act.downloadLayout.performClick();
        // The header is hidden right after the click, before the download has finished.
        assertEquals(View.GONE, act.headerLayout.getVisibility());
        waitFor(() -> "Download Done.".equals(getTextOfLatestToast()));
        assertEquals(View.VISIBLE, act.headerLayout.getVisibility());
        assertEquals(100, act.downloadProgress.getProgress());
        File[] files = videos.listFiles();
        assertTrue(files.length == 1 && files[0].getName().matches("FB_\\d+\\.mp4"));
        assertArrayEquals(WebPages.VIDEO, Files.readAllBytes(files[0].toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));

        lookup("/missing", "0"); // no length: size unknown
        act.downloadLayout.performClick();
        assertEquals(View.GONE, act.headerLayout.getVisibility());
        // The 404 has an empty body, so the header must come back without a second file being
        // kept.
        waitFor(() -> act.headerLayout.getVisibility() == View.VISIBLE);
        assertEquals(1, videos.list().length);
    }

    @Test
    public void cancelDropsTheQueueAndStopsIt() throws Exception {
        grantStorage();
        lookup("/slow", "1 GB");
        act.downloadLayout.performClick();
        // The worker threads are copied before cancel, since afterwards the reference they were
        // read through is expected to be null.
        Thread[] workers = act.attacher.a.c.clone();
        // One file in the folder shows the download has started writing before it is cancelled.
        waitFor(() -> videos.list().length == 1);
        act.cancelDownloadButton.performClick();
        assertNull(act.attacher.a);
        // Each worker gets two seconds to end; a thread still alive fails the test.
        for (Thread worker : workers) { worker.join(2000); assertFalse(worker.isAlive()); }
        waitFor(() -> act.headerLayout.getVisibility() == View.VISIBLE);
        // The partly written file must be removed.
        assertEquals(0, videos.list().length);
    }

    @Test
    public void withoutPermissionOnlyAsks() throws Exception {
        lookup("/v", "1.5 MB");
        act.downloadLayout.performClick();
        // Without granted storage, the click only records a permission request with code 153, and
        // nothing is downloaded.
        assertEquals(153, shadowOf(act).getLastRequestedPermission().requestCode);
        assertEquals(View.VISIBLE, act.headerLayout.getVisibility());
        assertEquals(0, videos.list().length);
    }
}
