/*
 * Each test runs a local HttpServer that imitates a post page, whose script sets
 * window._sharedData to a post. That post is either one video or, for paths ending in three, a
 * carousel of three children. The /m/ handler answers with the request path itself, so saved files
 * show which URL was fetched. lookUp() builds a new screen, runs InstaFetchTask on a post path and
 * waits for the progress layout to hide. The tests then check the pager, the paste rules, the
 * clipboard watcher and the saved files.
 */
package com.obmenex.insta;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.obmenex.R;
import com.obmenex.videoAct.VideoPlayer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.media.StorageDirs;

/** Jobs 11 and 12: Instagram post lookup, download (current page, All) and play. */
@RunWith(RobolectricTestRunner.class)
public class InstaSaverActivityTest {
    HttpServer server;
    String base;
    ActivityController<InstaSaverActivity> screen;

    /**
     * Builds one media node as JSON, with video_url present only when a video is given. Example:
     * node("/m/a.jpg", null) gives {"display_url":"<base>/m/a.jpg","is_video":false}.
     */
    String node(String pic, String video) {
        return "{\"display_url\":\"" + base + pic + "\",\"is_video\":" + (video != null)
                + (video != null ? ",\"video_url\":\"" + base + video + "\"" : "") + "}";
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String carousel = ",\"edge_sidecar_to_children\":{\"edges\":[{\"node\":" + node("/m/a.jpg", null)
                + "},{\"node\":" + node("/m/b.jpg", "/m/b.mp4") + "},{\"node\":" + node("/m/c.jpg", null) + "}]}";
        server.createContext("/p/", ex -> {
            // Paths ending in three get a post with no video; any other path gets a video post
            // p.mp4.
            String post = node("/m/p.jpg", ex.getRequestURI().getPath().endsWith("three") ? null : "/m/p.mp4");
            // node() ends in its only closing brace, so this replace inserts the owner just before
            // the end. For the non-video post it also inserts the three-child carousel there.
            post = post.replace("}", ",\"owner\":{\"username\":\"u\"}" + (post.contains("mp4") ? "" : carousel) + "}");
            // A path ending in none gets a script without _sharedData, which the screen reports
            // with a toast.
            byte[] page = ("<html><head><script type=\"text/javascript\">" + (ex.getRequestURI().getPath().endsWith("none") ? "var x = 1;"
                    : "window._sharedData = {\"entry_data\":{\"PostPage\":[{\"graphql\":{\"shortcode_media\":" + post + "}}]}};")
                    + "</script></head><body></body></html>").getBytes();
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        server.createContext("/m/", ex -> {
            // The body is the request path, e.g. /m/b.mp4, so contents() can tell each saved
            // file's source.
            byte[] body = ex.getRequestURI().getPath().getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void tearDown() { server.stop(0); }

    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep and main-looper idling, then a final assert.
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        assertTrue(cond.getAsBoolean());
    }

    InstaSaverActivity lookUp(String post) throws InterruptedException {
        // The controller is kept in screen so a test can destroy this screen later.
        screen = Robolectric.buildActivity(InstaSaverActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                InstaSaverActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
        InstaSaverActivity a = screen.get();
        // The fetch task runs directly on the post URL, skipping the paste checks.
        a.new InstaFetchTask(a).execute(base + post);
        waitFor(() -> a.progressLayout.getVisibility() == View.GONE);
        return a;
    }

    @Test
    public void lookupShowsEachCarouselChildWithPlayMarkAndDotsAndPlays() throws Exception {
        InstaSaverActivity a = lookUp("/p/three");
        assertEquals(View.VISIBLE, a.imageViewLayout.getVisibility());
        // Three carousel children give three pager pages and three tab dots.
        assertEquals(3, a.pagerAdapter.getCount());
        assertEquals(3, ((TabLayout) a.findViewById(R.id.tab_layout)).getTabCount());
        // Waits until the pager holds two child pages and the second one's preview has an image,
        // so the play marks read below belong to bound pages.
        waitFor(() -> a.viewPager.getChildCount() == 2 && ((ImageView) a.viewPager.getChildAt(1).findViewById(R.id.img_preview)).getDrawable() != null);
        View page1 = a.viewPager.getChildAt(0), play = page1.findViewById(R.id.img_paly);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, a.viewPager.getChildAt(1).findViewById(R.id.img_paly).getVisibility());
        // The page whose play mark shows must start the player with the video child's own URL,
        // b.mp4.
        play.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), started.getComponent().getClassName());
        assertEquals(base + "/m/b.mp4", started.getStringExtra("video_fb_url"));
    }

    @Test
    public void postWithoutChildrenGivesOneItemAndNoDataGivesMessage() throws Exception {
        InstaSaverActivity a = lookUp("/p/one");
        assertEquals(1, a.mediaItems.size());
        // A video post is stored with its video URL as path, not its picture.
        assertEquals(base + "/m/p.mp4", a.mediaItems.get(0).path);
        a.new InstaFetchTask(a).execute(base + "/gone"); // the page fails: the earlier post is not read again
        waitFor(() -> a.progressLayout.getVisibility() == View.GONE);
        // The failed lookup still leaves the list empty.
        assertTrue(a.mediaItems.isEmpty());
        lookUp("/p/none");
        assertEquals("Invalid url or Private Account not allow", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pasteRulesAndAutoPasteLooksUpCopiedLinkOnce() throws Exception {
        // This lookup only serves to get a screen; its page has no data.
        InstaSaverActivity a = lookUp("/p/none");
        List<Runnable> lookups = new ArrayList<>();
        // From here each AsyncTask is only added to lookups, not run, so the list size counts
        // started lookups without any network.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        View paste = a.findViewById(R.id.card_paste_url);
        paste.performClick();
        assertEquals("Copy Url..!", ShadowToast.getTextOfLatestToast());
        // A blank clip marks the input with an error instead of showing a toast.
        clip.setPrimaryClip(ClipData.newPlainText("", " "));
        paste.performClick();
        assertEquals("Enter Url", a.urlInput.getError().toString());
        clip.setPrimaryClip(ClipData.newPlainText("", "https://example.com/p/1"));
        paste.performClick();
        assertEquals("Enter Valid Url..!", ShadowToast.getTextOfLatestToast());
        clip.setPrimaryClip(ClipData.newPlainText("", "https://www.instagram.com/p/1/"));
        paste.performClick();
        // Only the post link starts a lookup.
        assertEquals(1, lookups.size());
        a.autoPasteSwitch.setChecked(true);
        clip.setPrimaryClip(ClipData.newPlainText("", "https://www.instagram.com/p/2/"));
        // Copying the same link twice while auto paste is on adds a single lookup and fills the
        // input.
        clip.setPrimaryClip(ClipData.newPlainText("", "https://www.instagram.com/p/2/"));
        assertEquals(2, lookups.size());
        assertEquals("https://www.instagram.com/p/2/", a.urlInput.getText().toString());
        screen.destroy(); // a closed screen no longer watches the clipboard
        clip.setPrimaryClip(ClipData.newPlainText("", "https://www.instagram.com/p/3/"));
        assertEquals(2, lookups.size());
    }

    @Test
    public void downloadCurrentPageThenAllSavesEachItem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, INTERNET);
        InstaSaverActivity a = lookUp("/p/three");
        TextView label = a.findViewById(R.id.tv_file_name);
        List<String> labels = new ArrayList<>();
        // The watcher records every text set on the file-name label.
        label.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int i, int c, int n) { }
            public void onTextChanged(CharSequence s, int i, int b, int c) { }
            public void afterTextChanged(Editable s) { labels.add(s.toString()); }
        });
        a.findViewById(R.id.card_download_current).performClick();
        waitFor(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        a.findViewById(R.id.card_download_all).performClick();
        waitFor(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        // The current-page download sets no label; All sets one per item, counting up to 3/3.
        assertEquals(List.of("1/3", "2/3", "3/3"), labels);
        // a.jpg is saved twice, once as the current first page and once by All, and b is the only
        // video.
        assertEquals("[/m/a.jpg, /m/a.jpg, /m/c.jpg]", contents("Pictures", ".jpg").toString());
        assertEquals("[/m/b.mp4]", contents("Videos", ".mp4").toString());
        assertEquals(View.VISIBLE, a.headerLayout.getVisibility());
    }

    static List<String> contents(String dir, String ext) throws Exception {
        List<String> out = new ArrayList<>();
        for (File f : new File(StorageDirs.basePath + dir).listFiles()) {
            if (!f.getName().startsWith("Insta_")) {
                continue; // another screen's test saved it
            }
            // Names must be Insta_ followed by digits and dashes, then the expected extension.
            assertTrue(f.getName(), f.getName().matches("Insta_[-0-9]+\\" + ext));
            out.add(new String(Files.readAllBytes(f.toPath())));
        }
        // Sorting makes the result independent of the folder's listing order.
        out.sort(null);
        return out;
    }
}
