/*
 * Exercises the IGTV screen against a local WebPages server. setUp registers a video post, a photo
 * post and a carousel, each a page embedding window._sharedData, and then opens the screen.
 * waitFor polls until the screen reaches the expected state, and the server stops after each test.
 */
package com.obmenex.IgTv;

import static com.obmenex.WebPages.*;
import static org.junit.Assert.*;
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
import java.nio.file.Files;

import app.media.StorageDirs;

/** Jobs 13 and 10 on the IGTV screen; the fetch task is started with the local link. */
@RunWith(RobolectricTestRunner.class)
public class IgTvSaveActivityTest {
    WebPages web;
    IgTvSaveActivity act;

    /**
     * Serves at path a page whose script sets window._sharedData, with media spliced into
     * shortcode_media beside a fixed owner, so the pages differ only in media.
     */
    void post(String path, String media) {
        web.page(path, "<script type='text/javascript'>window._sharedData = {'entry_data':{'PostPage':[{'graphql':"
                + "{'shortcode_media':{'owner':{'username':'u'}," + media + "}}}]}};</script>");
    }

    @Before
    public void setUp() throws Exception {
        web = new WebPages();
        // A video whose thumbnail and file sit on the same server, so the download test can fetch
        // them.
        post("/tv", "'display_url':'" + web.base + "/t.jpg','is_video':true,'video_url':'" + web.base + "/v.mp4'");
        // A picture post, which the screen rejects with the invalid-url toast.
        post("/photo", "'display_url':'" + web.base + "/t.jpg','is_video':false");
        // A top-level V0 and T0 plus children: two videos, a picture and one with only
        // display_url, so the test can pin which entries win.
        post("/carousel", "'display_url':'T0','is_video':true,'video_url':'V0','edge_sidecar_to_children':{'edges':["
                + "{'node':{'display_url':'T1','is_video':true,'video_url':'V1'}},{'node':{'display_url':'T2',"
                + "'is_video':true,'video_url':'V2'}},{'node':{'display_url':'T3','is_video':false}},{'node':{'display_url':'T4'}}]}");
        act = open(IgTvSaveActivity.class);
    }

    @After
    public void tearDown() { web.server.stop(0); }

    void lookup() throws Exception {
        // Finished only when the panel is shown and the size text is filled, so later steps see
        // the whole result.
        act.new PostLoadTask(act).execute(web.base + "/tv");
        waitFor(() -> act.videoViewLayout.isShown() && "1.5 MB".equals(act.fileSizeText.getText().toString()));
    }

    @Test
    public void lookupShowsVideoThenPlayClearHelpBack() throws Exception {
        act.new PostLoadTask(act).execute(web.base + "/photo");
        waitFor(() -> "Invalid url OR Private account".equals(getTextOfLatestToast()));
        assertFalse(act.videoViewLayout.isShown());
        lookup();
        assertEquals(web.base + "/v.mp4", act.urlText.getText().toString());
        assertEquals(web.base + "/t.jpg", act.thumbnailUrl);
        // Cleared so that the wait below can only match a toast from the next task.
        ShadowToast.reset();
        act.new PostLoadTask(act).execute(web.base + "/gone"); // a failed page: the message, not the last video
        waitFor(() -> "Invalid url OR Private account".equals(getTextOfLatestToast()));
        // After the failed lookup, play still opens the /tv video, passing it under
        // "video_fb_url".
        act.playLayout.performClick();
        assertEquals(web.base + "/v.mp4", started(act, VideoPlayer.class, "video_fb_url"));
        act.urlInput.setText("x");
        act.clearUrlLayout.performClick();
        assertEquals("", act.urlInput.getText().toString());
        act.helpImage.performClick();
        // The help screen gets "IgTvSaveAct" under "help_act", one of the values
        // InstaHelpActivityTest opens with.
        assertEquals("IgTvSaveAct", started(act, InstaHelpActivity.class, "help_act"));
        act.backImage.performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void pasteChecksTheLink() {
        // An empty clipboard, a link from another site and blank text each get their own message,
        // and none of them shows the progress panel.
        act.pasteUrlCard.performClick();
        assertEquals("Copy Url..!", getTextOfLatestToast());
        ClipboardManager clipboard = act.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://www.facebook.com/v"));
        act.pasteUrlCard.performClick();
        assertEquals("Enter Valid Url..!", getTextOfLatestToast());
        clipboard.setPrimaryClip(ClipData.newPlainText("", " "));
        act.pasteUrlCard.performClick();
        assertEquals("Enter Url", act.urlInput.getError().toString());
        assertFalse(act.progressLayout.isShown());
    }

    @Test
    public void carouselLastVideoAndLastPictureWin() {
        // doInBackground runs on the test thread, so the result can be read without waiting. V2 is
        // the last child with is_video true, and T4 is the last display_url even though its child
        // has no is_video.
        act.new PostLoadTask(act).doInBackground(web.base + "/carousel");
        assertEquals("V2", act.videoUrl);
        assertEquals("T4", act.thumbnailUrl);
    }

    @Test
    public void downloadSavesVideo() throws Exception {
        grantStorage();
        File videos = new File(StorageDirs.basePath + "Videos");
        videos.mkdirs();
        // Emptied so the single-file check below sees only this download.
        for (File file : videos.listFiles()) file.delete();
        lookup();
        act.downloadLayout.performClick();
        // The header hides while the download runs and comes back when it is done.
        assertEquals(View.GONE, act.headerLayout.getVisibility());
        waitFor(() -> "Download Done.".equals(getTextOfLatestToast()));
        assertEquals(View.VISIBLE, act.headerLayout.getVisibility());
        assertEquals(100, act.downloadProgressBar.getProgress());
        File[] files = videos.listFiles();
        // The name must be IgTv_, digits and .mp4. The bytes must equal WebPages.VIDEO, and the
        // path must have gone to the media scanner.
        assertTrue(files.length == 1 && files[0].getName().matches("IgTv_\\d+\\.mp4"));
        assertArrayEquals(WebPages.VIDEO, Files.readAllBytes(files[0].toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));
    }
}
