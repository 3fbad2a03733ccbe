/*
 * Each test fills the saved Pictures or Videos folder and opens the tab screen. It then waits for
 * both fragments to show either a list or their empty layout. Helpers find fragments, unwrap
 * chooser intents, read a shared content URI back through the content resolver, and check and
 * click the delete confirmation. The tests cover image preview, sharing and deletion with the list
 * refreshed on return, and video play, share and delete. They also cover names without an
 * extension and which banner each ad priority shows.
 */
package com.obmenex.saved;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.obmenex.R;
import com.obmenex.videoAct.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.ads.AdConfig;
import com.obmenex.TestStorage;

import app.media.StorageDirs;
import app.saved.ImagesFragment;
import app.saved.VideosFragment;
import app.saved.adapter.ImageAdapter;

@RunWith(RobolectricTestRunner.class)
public class SavedTabActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the screen as SavedTabClickListener does. */
    private ActivityController<SavedTabActivity> open() {
        return Robolectric.buildActivity(SavedTabActivity.class,
                new Intent(app, SavedTabActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus main-looper idling, about five seconds, before
        // the final assert.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Writes the files into WIF_Downloader/folder; returns their paths in reverse listing order. */
    private static List<String> files(String folder, String... names) throws Exception {
        // Storage must point at this test's directory before any path below is built.
        TestStorage.reset();
        // Both folders are emptied, so the one not filled shows its empty layout.
        for (String f : new String[] {"Pictures", "Videos"}) {
            File[] old = new File(StorageDirs.basePath + f).listFiles();
            for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        }
        File dir = new File(StorageDirs.basePath + folder);
        dir.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                // Each file holds its own name as content.
                out.write(name.getBytes());
            }
        }
        List<String> paths = new ArrayList<>();
        for (File f : dir.listFiles()) {
            // Inserting at the front reverses the listing, e.g. a, b, c gives c, b, a, the order
            // the tests expect the adapters to show.
            paths.add(0, f.getAbsolutePath());
        }
        return paths;
    }

    private static <T extends Fragment> T fragment(SavedTabActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of the wanted type wins; if none is found, the test fails with
            // the type in the message.
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the intent the chooser wraps, which carries the share target.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The name of the file the shared content:// URI resolves to. */
    private String read(Intent share) {
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.obmenex.provider", uri.getAuthority());
        // Querying with no projection and reading DISPLAY_NAME shows which file name the URI
        // resolves to.
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            return c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        }
    }

    private static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure delete this record?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs what the button's handler posted to the main thread before the test checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imagesListPreviewShareDelete() throws Exception {
        List<String> pics = files("Pictures", "a.jpg", "b.jpg", "c.jpg");
        ActivityController<SavedTabActivity> tabs = open();
        ImagesFragment images = fragment(tabs.get(), ImagesFragment.class);
        VideosFragment videos = fragment(tabs.get(), VideosFragment.class);
        waitFor(() -> images.recyclerView.getChildCount() == 3 && videos.emptyLayout.isShown());
        List<String> listed = new ArrayList<>();
        // ImageAdapter.items is static and read directly, not through the fragment.
        for (int i = 0; i < 3; i++) listed.add(ImageAdapter.items.get(i).path);
        assertEquals(pics, listed);

        // Clicking the second tile must open the preview on that same position.
        images.recyclerView.getChildAt(1).findViewById(R.id.img_saved).performClick();
        Intent preview = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        // Moving the tab screen to the background mirrors leaving it for the preview, so its later
        // restart and resume can be checked.
        tabs.pause().stop();
        ActivityController<PreviewImageActivity> pc = Robolectric.buildActivity(PreviewImageActivity.class, preview).setup();
        PreviewImageActivity activity = pc.get();
        assertEquals(1, activity.viewPager.getCurrentItem());

        action(activity, R.id.fab_action_share);
        assertEquals(new File(pics.get(1)).getName(), read(chosen(shadowOf(activity).getNextStartedActivity())));
        action(activity, R.id.fab_action_share_whatsapp);
        // The second share button wraps an intent aimed at one fixed package.
        assertEquals("com.whatsapp", chosen(shadowOf(activity).getNextStartedActivity()).getPackage());

        action(activity, R.id.fab_action_delete);
        AlertDialog dialog = dialog();
        // Cancel must close the dialog and keep the file.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertTrue(new File(pics.get(1)).exists());

        action(activity, R.id.fab_action_delete); // OK: no exception on any thread
        // A default handler collects exceptions thrown on any thread during the confirmed delete;
        // the old one is restored before the assertions.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The 300 ms sleep leaves time for work off the main thread, and the idle runs what it
        // posts back.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.setDefaultUncaughtExceptionHandler(old);
        assertEquals(List.of(), crashes);
        assertFalse(new File(pics.get(1)).exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        // The pager drops the deleted page, so three pages become two.
        assertEquals(2, activity.viewPager.getAdapter().getCount());

        pc.pause().stop().destroy();
        // Returning to the tab screen must list the folder again without the deleted file.
        tabs.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, images.recyclerView.getChildCount());
        // With paths p0, p1, p2 and p1 deleted, index 1 now holds p2.
        assertEquals(pics.get(2), ImageAdapter.items.get(1).path);
    }

    /**
     * The fab inside each labelled speed-dial item takes the click, and the idle then runs what it
     * posts.
     */
    private static void action(PreviewImageActivity activity, int id) {
        ((FabWithLabelView) activity.speedDial.findViewById(id)).getFab().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoTilePlayShareDelete() throws Exception {
        List<String> clips = files("Videos", "x.mp4", "y.mp4");
        SavedTabActivity activity = open().get();
        ImagesFragment images = fragment(activity, ImagesFragment.class);
        VideosFragment videos = fragment(activity, VideosFragment.class);
        waitFor(() -> videos.recyclerView.getChildCount() == 2 && images.emptyLayout.isShown());
        View tile = videos.recyclerView.getChildAt(0);

        tile.findViewById(R.id.ly_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        // The first tile plays its file's own path, sent in the video_fb_url extra.
        assertEquals(clips.get(0), play.getStringExtra("video_fb_url"));

        tile.findViewById(R.id.ly_share).performClick();
        assertEquals(new File(clips.get(0)).getName(), read(chosen(shadowOf(activity).getNextStartedActivity())));

        tile.findViewById(R.id.ly_delete).performClick();
        // Confirming deletes the file at once; the idle afterwards lets the list drop the tile.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(clips.get(0)).exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, videos.recyclerView.getChildCount());
        // The remaining tile is the second path.
        assertEquals(clips.get(1), videos.adapter.items.get(0).path);
    }

    /** Names without a dot are listed; a recreated view lists its folder afresh, also after an empty one. */
    @Test
    public void dotlessNamesAndRecreatedViews() throws Exception {
        files("Pictures", "a");
        SavedTabActivity activity = open().get();
        ImagesFragment images = fragment(activity, ImagesFragment.class);
        VideosFragment videos = fragment(activity, VideosFragment.class);
        waitFor(() -> images.recyclerView.getChildCount() == 1 && videos.emptyLayout.isShown());
        // Videos/b is created after the first listing, so only a fresh listing can show it.
        new File(StorageDirs.basePath + "Videos").mkdirs();
        new File(StorageDirs.basePath + "Videos/b").createNewFile();
        // Detach and attach rebuild the fragment's view; the second round checks a rebuild that
        // follows one which already found b.
        for (int i = 0; i < 2; i++) {
            activity.getSupportFragmentManager().beginTransaction().detach(videos).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(videos).commitNow();
            waitFor(() -> videos.recyclerView.getChildCount() == 1);
        }
    }

    /** priority_banner_act_save: 0 none, 1 AdMob, 2 Facebook, 4 alternates; no fill shows the placeholder. */
    @Test
    public void bannerByPriority() {
        try {
            // Three openings at mode 4 in a row show the alternation: AdMob, Facebook, AdMob.
            long[] modes = {0, 1, 2, 4, 4, 4};
            String[] shown = {"", "admob", "fb", "admob", "fb", "admob"};
            for (int i = 0; i < modes.length; i++) {
                AdConfig.priorityBannerActSave = modes[i];
                SavedTabActivity activity = open().get();
                shadowOf(Looper.getMainLooper()).idle();
                // The label follows which ad view the screen created, with AdMob checked first; if
                // neither exists, it is the empty string.
                assertEquals(shown[i], activity.adView != null ? "admob" : activity.fbAdView != null ? "fb" : "");
                // The placeholder text shows for any mode but 0.
                assertEquals(modes[i] != 0, activity.adSpaceText.isShown());
                // The banner layout stays hidden in every mode.
                assertEquals(View.GONE, activity.bannerLayout.getVisibility());
            }
        } finally {
            // Both static settings go back to 0, so later tests start from 0 whatever this test
            // left.
            AdConfig.priorityBannerActSave = 0;
            AdConfig.bannerRepeatMode = 0;
        }
    }
}
