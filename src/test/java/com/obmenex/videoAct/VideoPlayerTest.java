/*
 * Drives the VideoPlayer activity under Robolectric with a generated two-second silent WAV passed
 * as the "video_fb_url" extra, then checks what the screen does through its exoPlayer field and
 * its views. writeWav builds the file, awaitReady runs real loader threads and the main looper
 * until the player is ready, and swipe feeds a vertical drag to a view. The first test covers
 * loading, orientation, pause and resume, the volume and brightness gestures, and closing. The
 * second checks that the playback position survives a stop and restart and also a recreation.
 */
package com.obmenex.videoAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.obmenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /** Two seconds of silent 8 kHz mono 16-bit PCM in a WAV file. */
    private static File writeWav() throws Exception {
        // The file is a 44-byte header plus 32000 data bytes, which is 8000 samples a second × 2
        // bytes × 2 seconds; the data bytes stay zero, so the audio is silent.
        int data = 32000;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length less 8 (36 + data). The fmt chunk declares PCM (1), one
        // channel, 8000 Hz, 16000 bytes a second (8000 × 2) and 2-byte frames of 16 bits.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        File f = File.createTempFile("clip", ".wav");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    /**
     * Loading runs on real threads; Robolectric's audio output takes all at once, so playback
     * may pass READY and end within one step: the spinner is hidden only by READY.
     */
    private static void awaitReady(SimpleExoPlayer player) throws InterruptedException {
        // Stops at READY or ENDED (both ≥ STATE_READY), or after 500 rounds, about 2.5 s of real
        // sleep. The 5 ms sleep lets the loader threads work, while idleFor runs 20 ms of
        // main-looper time so the player's messages get handled.
        for (int i = 0; i < 500 && player.getPlaybackState() < Player.STATE_READY; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Presses at (50, 400), moves dy pixels per step every 20 ms of event time, and lifts at the
     * last point. A negative dy drags upward, so steps = 3 with dy = -100 ends at y = 100.
     */
    private static void swipe(View v, float dy, int steps) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int i = 1; i <= steps; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, 400 + dy * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * steps + 20, MotionEvent.ACTION_UP, 50, 400 + dy * steps, 0));
    }

    @Test
    public void playsTheFileFromThePlayIntent() throws Exception {
        File wav = writeWav();
        // 1920 x 1080 (keys 18 and 19: width and height) asks for landscape.
        ShadowMediaMetadataRetriever.addMetadata(wav.getPath(), 18, "1920");
        ShadowMediaMetadataRetriever.addMetadata(wav.getPath(), 19, "1080");
        ActivityController<VideoPlayer> controller = Robolectric.buildActivity(VideoPlayer.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class)
                        .putExtra("video_fb_url", wav.getPath())).setup();
        VideoPlayer a = controller.get();
        SimpleExoPlayer player = a.exoPlayer;
        awaitReady(player);
        // The 2000 ms follow from 32000 data bytes at 16000 bytes a second.
        assertEquals(2000, player.getDuration());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.progress_bufferring).getVisibility());
        // The label shows the file name, not the full path that was passed in.
        assertEquals(wav.getName(), ((TextView) a.findViewById(R.id.txtVideoName)).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // The full-screen button flips the requested orientation, here from landscape to portrait.
        a.findViewById(R.id.exo_full).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

        // Pause keeps the position; resume goes back to it.
        player.setPlayWhenReady(false);
        player.seekTo(1500);
        controller.pause();
        // A seek made while paused must not stick: resume returns to the 1500 ms held at pause.
        player.seekTo(500);
        controller.resume();
        assertEquals(1500, player.getCurrentPosition());

        // One step up on the volume side: the music volume and its label go up by one.
        AudioManager am = a.getSystemService(AudioManager.class);
        int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        swipe(a.findViewById(R.id.lyVolume), -100, 1);
        assertEquals(volume + 1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(String.valueOf(volume + 1), ((TextView) a.findViewById(R.id.txtVolumeSeek)).getText().toString());

        // Three steps up on the brightness side: 5, 10, 15 of 255; the label shows 15 / 4.
        swipe(a.findViewById(R.id.lyBrightness), -100, 3);
        assertEquals(15 / 255f, a.getWindow().getAttributes().screenBrightness, 1e-4);
        // In integer division 15 / 4 is 3, with the remainder dropped.
        assertEquals("3", ((TextView) a.findViewById(R.id.txtBrightSeek)).getText().toString());

        // Back closes the screen and releases the player.
        a.findViewById(R.id.imgBack).performClick();
        assertTrue(a.isFinishing());
        controller.pause().stop().destroy();
        // Destroy clears the field, and the player kept in the local was released back to
        // STATE_IDLE.
        assertNull(a.exoPlayer);
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void keepsThePositionWhenLeftOrRecreated() throws Exception {
        File wav = writeWav();
        ActivityController<VideoPlayer> controller = Robolectric.buildActivity(VideoPlayer.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class)
                        .putExtra("video_fb_url", wav.getPath())).setup();
        // Kept in a local because the field will later point at other players.
        SimpleExoPlayer player = controller.get().exoPlayer;
        awaitReady(player);
        player.setPlayWhenReady(false);
        player.seekTo(1500);
        // With the file gone, the next players fail to load and so stay where they are put.
        assertTrue(wav.delete());
        // Leaving the app releases the player; coming back, a new one goes on from there.
        controller.pause().stop();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        controller.restart().resume();
        assertEquals(1500, controller.get().exoPlayer.getCurrentPosition());
        // So does a recreation, as when the screen turns.
        controller.recreate();
        // recreate builds a new activity, so controller.get() has to be asked again.
        assertEquals(1500, controller.get().exoPlayer.getCurrentPosition());
        controller.pause().stop().destroy();
    }
}
