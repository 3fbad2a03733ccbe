/*
 * Exercises the WhatsApp-status screen against real files in a .Statuses folder under
 * Robolectric's external storage. WhatsTabActivity lists images and videos in two tabs, and a
 * tapped image opens WhatsImagePreview. Both the preview and the video tiles share through a
 * chooser and copy into StorageDirs' Pictures and Videos folders. open() builds the screen and
 * waits for both tabs' listings; sharedFile() takes the next started activity and checks the bytes
 * of the shared stream. Started activities come off a queue in launch order, so each click must be
 * matched by exactly one read before the next click.
 */
package com.obmenex.whats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.obmenex.R;
import com.obmenex.videoAct.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import app.fragment.ImageFragment;
import app.fragment.VideoFragment;
import app.fragment.adapter.TabPagerAdapter;
import com.obmenex.TestStorage;

import app.media.StorageDirs;

@RunWith(RobolectricTestRunner.class)
public class WhatsTabActivityTest {
    private final File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");

    /** Opens the screen as WhatsTabClickListener does and waits for both tabs' listings. */
    private TabPagerAdapter open() throws Exception {
        WhatsTabActivity a = Robolectric.buildActivity(WhatsTabActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WhatsTabActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        // getItem(0) gives the ImageFragment whose fields are read below. The video tab's views
        // are read through VideoFragment's static fields instead.
        TabPagerAdapter tabs = (TabPagerAdapter) a.viewPager.getAdapter();
        // Loops until neither progress layout is visible, for at most 500 rounds of 10 ms real
        // sleep plus a main-looper idle, so background listing can post its results.
        for (int i = 0; i < 500 && (((ImageFragment) tabs.getItem(0)).progressLayout.getVisibility() == View.VISIBLE
                || VideoFragment.progressLayout.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return tabs;
    }

    /** The chooser's stream must be a com.obmenex.provider URI whose content is the file's. */
    private Intent sharedFile(File expected) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each call matches one
        // click.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which is returned so callers can check its
        // target package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.obmenex.provider", uri.getAuthority());
        // Left open: closing a ParcelFileDescriptor needs java.io opened to Robolectric on JDK 17.
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
        assertArrayEquals(Files.readAllBytes(expected.toPath()), in.readAllBytes());
        return send;
    }

    @Test
    public void statusesListedPreviewedSharedAndDownloaded() throws Exception {
        TestStorage.reset();
        statuses.mkdirs();
        // Each file holds its own name as bytes, so any copy can be checked against its source.
        for (String name : new String[]{"a.jpg", "b.jpg", "c.mp4"})
            Files.write(new File(statuses, name).toPath(), name.getBytes());
        new StorageDirs().createDirectories();
        TabPagerAdapter tabs = open();

        RecyclerView images = ((ImageFragment) tabs.getItem(0)).recyclerView;
        assertEquals(View.VISIBLE, images.getVisibility());
        // The two .jpg files go into a three-column grid; the single .mp4 goes into the video
        // tab's two-column grid.
        assertEquals(2, images.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) images.getLayoutManager()).getSpanCount());
        assertEquals(1, VideoFragment.recyclerView.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) VideoFragment.recyclerView.getLayoutManager()).getSpanCount());

        // An image tile opens the preview at its position.
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_saved).performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WhatsImagePreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("pos", -1));
        WhatsImagePreview p = Robolectric.buildActivity(WhatsImagePreview.class, preview).setup().get();
        assertEquals(1, p.viewPager.getCurrentItem());
        // This is the file the preview shows, and the expected source of every share and of the
        // save.
        String shown = ((ImageFragment) tabs.getItem(0)).items.get(1).path;

        p.speedDial.open();
        ((FabWithLabelView) p.findViewById(R.id.fab_action_share)).getFab().performClick();
        // The plain share sets no package, which leaves the choice of app to the chooser.
        assertEquals(null, sharedFile(new File(shown)).getPackage());
        // apps and packages are parallel arrays: each speed-dial button must target the package at
        // the same index.
        int[] apps = {R.id.fab_action_share_facebook, R.id.fab_action_share_insta, R.id.fab_action_share_whatsapp};
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};
        for (int i = 0; i < apps.length; i++) {
            p.speedDial.open();
            ((FabWithLabelView) p.findViewById(apps[i])).getFab().performClick();
            assertEquals(packages[i], sharedFile(new File(shown)).getPackage());
        }
        p.speedDial.open();
        ((FabWithLabelView) p.findViewById(R.id.fab_action_save)).getFab().performClick();
        assertEquals("Selected Images has been downloaded.", ShadowToast.getTextOfLatestToast());
        File saved = new File(StorageDirs.basePath + "Pictures", new File(shown).getName());
        assertArrayEquals(Files.readAllBytes(new File(shown).toPath()), Files.readAllBytes(saved.toPath()));

        // The video tile: play, share, download.
        File video = new File(statuses, "c.mp4");
        View tile = VideoFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // Play hands VideoPlayer the absolute path in the same "video_fb_url" extra that
        // VideoPlayerTest uses.
        tile.findViewById(R.id.ly_play).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra("video_fb_url"));
        tile.findViewById(R.id.ly_share).performClick();
        // Only the stream is checked here; the send intent's package is not.
        sharedFile(video);
        tile.findViewById(R.id.ly_download).performClick();
        assertEquals("Video has been downloaded.", ShadowToast.getTextOfLatestToast());
        assertArrayEquals("c.mp4".getBytes(), Files.readAllBytes(new File(StorageDirs.basePath + "Videos/c.mp4").toPath()));
    }

    /** The media marker and a name without a dot are neither photos nor videos. */
    @Test
    public void emptyFolderShowsEmptyViews() throws Exception {
        TestStorage.reset();
        statuses.mkdirs();
        for (String name : new String[]{".nomedia", "notes"})
            new File(statuses, name).createNewFile();
        TabPagerAdapter tabs = open();
        // Each tab shows its empty layout and hides its list with GONE, not INVISIBLE.
        assertEquals(View.VISIBLE, ((ImageFragment) tabs.getItem(0)).emptyLayout.getVisibility());
        assertEquals(View.GONE, ((ImageFragment) tabs.getItem(0)).recyclerView.getVisibility());
        assertEquals(View.VISIBLE, VideoFragment.emptyLayout.getVisibility());
        assertTrue(VideoFragment.recyclerView.getVisibility() == View.GONE);
    }

    /** A status gone before its download (as statuses expire) is neither announced nor left as an empty file. */
    @Test
    public void vanishedStatusIsNotDownloaded() throws Exception {
        TestStorage.reset();
        statuses.mkdirs();
        for (String name : new String[]{"a.jpg", "c.mp4"})
            Files.write(new File(statuses, name).toPath(), name.getBytes());
        // Pictures and Videos must exist before the downloads: the asserts below compare their
        // list() with an empty array, and list() gives null for a missing folder.
        new StorageDirs().createDirectories();
        // The listing is made while both files exist, so the tiles and the preview's item remain
        // after the files are deleted.
        open();
        // Built with no extras, so no "pos" is passed.
        WhatsImagePreview p = Robolectric.buildActivity(WhatsImagePreview.class).setup().get();
        new File(statuses, "a.jpg").delete();
        new File(statuses, "c.mp4").delete();

        p.speedDial.open();
        ((FabWithLabelView) p.findViewById(R.id.fab_action_save)).getFab().performClick();
        VideoFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ly_download).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        // Both folders stay empty: nothing was created, not even an empty file.
        assertArrayEquals(new String[0], new File(StorageDirs.basePath + "Pictures").list());
        assertArrayEquals(new String[0], new File(StorageDirs.basePath + "Videos").list());
    }
}
