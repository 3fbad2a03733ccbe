/*
 * onCreate binds the views, wires the touch detectors and the volume receiver, and requests audio
 * focus. onStart then creates the player, the media source and the player listener. onPause and
 * onResume pass the playback position across in currentWindow and currentPosition, and onStop and
 * onDestroy release what onStart and onCreate acquired. The player listener toggles a buffering
 * spinner and, once tracks are known, sets the orientation and the title from the URL.
 * setBrightness and setVolume update the seekbar labels and the window or audio stream, and
 * VolumeChangeReceiver writes outside volume changes back to the seekbar.
 */
package com.obmenex.videoAct;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gesture.GestureHandler;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.obmenex.BaseActivity;
import com.obmenex.R;

/**
 * Plays the URL passed as "video_fb_url". A new player is built in every onStart. Touch areas
 * adjust brightness and volume and seek the player by plus or minus 10000 ms.
 */
public class VideoPlayer extends BaseActivity {

    /**
     * Static, so the value outlives this instance. It is set by the orientation decision in
     * onTracksChanged and by the fullscreen button.
     */
    public static boolean fullscreen;
    public BoxedVertical brightnessSeekbar;
    public TextView brightnessText;
    public LinearLayout brightnessLayout;
    public LinearLayout backButton;
    /**
     * currentWindow and currentPosition are captured in onPause and handed back to the player in
     * onResume. Both are 0 on the first resume, unless onCreate restored them.
     */
    public long currentPosition = 0;

    public int currentWindow;
    public LinearLayout fastLeftLayout;
    public LinearLayout fastRightLayout;
    public ImageView fullscreenButton;
    public ProgressBar bufferingProgress;
    public RelativeLayout brightnessSeekbarLayout;
    public LinearLayout brightnessOverlay;
    public LinearLayout volumeLayout;
    public LinearLayout volumeOverlay;
    public RelativeLayout volumeSeekbarLayout;
    public SimpleExoPlayer exoPlayer;
    public PlayerView videoView;
    public TextView videoNameText;
    public PlayerControlView playerControlView;
    /**
     * Assigned in onCreate, first inside the try and again before focus is requested. setVolume,
     * the receiver and onDestroy all use it.
     */
    public AudioManager audioManager = null;
    /**
     * resumeWindow and resumePosition carry currentWindow and currentPosition through the
     * saved-state bundle.
     */
    public int resumeWindow;
    public long resumePosition;
    public BoxedVertical volumeSeekbar;
    public TextView volumeText;
    public VolumeChangeReceiver volumeChangeReceiver;
    /**
     * Empty listener, so gains and losses of audio focus are ignored and playback does not pause
     * when focus is lost. The same instance has to be passed to abandonAudioFocus in onDestroy.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
    };
    /**
     * Set from the intent in onCreate. onStart reads it for the media source, and onTracksChanged
     * reads it for the metadata and the title.
     */
    public String videoUrl;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout has to be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_videoplayer);
        // The screen stays on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        logEvent("Act_VideoPlayer_Open");

        // Any exception here leaves videoUrl null, as does a missing extra.
        try {
            videoUrl = getIntent().getStringExtra("video_fb_url");
        } catch (Exception e) {
        }
        // A non-null bundle means the activity is being recreated. The saved window and position
        // become the values onResume seeks to.
        if (bundle != null) {
            resumeWindow = bundle.getInt("resumeWindow");
            resumePosition = bundle.getLong("resumePosition");
            currentWindow = resumeWindow;
            currentPosition = resumePosition;
        }

        videoView = findViewById(R.id.video_view);
        playerControlView = findViewById(R.id.playerControlView);
        brightnessLayout = findViewById(R.id.lyBrightness);
        volumeLayout = findViewById(R.id.lyVolume);
        brightnessSeekbar = findViewById(R.id.brightnesSseeker);
        volumeSeekbar = findViewById(R.id.volumeSeekbar);
        videoNameText = findViewById(R.id.txtVideoName);
        brightnessText = findViewById(R.id.txtBrightSeek);
        volumeText = findViewById(R.id.txtVolumeSeek);
        backButton = findViewById(R.id.imgBack);
        volumeSeekbarLayout = findViewById(R.id.lyvolumeSeekbar);
        brightnessSeekbarLayout = findViewById(R.id.lybrightnesSeekbar);
        volumeOverlay = findViewById(R.id.lyVolumeView);
        brightnessOverlay = findViewById(R.id.lybrightnesView);
        fastLeftLayout = findViewById(R.id.lyfastleft);
        fastRightLayout = findViewById(R.id.lyfastright);
        bufferingProgress = findViewById(R.id.progress_bufferring);

        // Stays hidden until onStart starts preparing the player and shows it.
        bufferingProgress.setVisibility(View.GONE);
        backButton.setOnClickListener(v -> onBackPressed());

        // Taps on the video itself toggle the PlayerView controller. onTouch returns true, so the
        // view consumes every event and the detector sees the whole gesture, including the later
        // move and up events.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(VideoPlayer.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                    // This callback fires only after the detector has ruled out a second tap, so a
                    // double tap does not toggle the controller twice.
                    if (videoView.isControllerVisible()) videoView.hideController(); else videoView.showController();
                    return super.onSingleTapConfirmed(motionEvent);
                }

                @Override
                public boolean onDoubleTap(MotionEvent motionEvent) {
                    // The default returns false, so a double tap on the video does nothing.
                    return super.onDoubleTap(motionEvent);
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                this.gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });

        // The click listener for this button is attached in onStart, and each start replaces the
        // earlier one.
        fullscreenButton = findViewById(R.id.exo_full);

        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The seekbar max is set to the music stream's maximum and its value to the current
            // level. Seekbar values are therefore stream volume steps, which setVolume passes
            // straight to setStreamVolume.
            final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeSeekbar.setMax(maxVolume);
            volumeSeekbar.setValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // activity instance.
        volumeChangeReceiver = new VolumeChangeReceiver();
        registerReceiver(volumeChangeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        // GestureHandler turns touches on the brightness strip into callbacks. Swipe codes 1 and 3
        // step brightness by 5 in opposite directions; any other code does nothing.
        final GestureDetector brightnessDetector = new GestureDetector(this, new GestureHandler(this, new GestureHandler.GestureCallback() {
            @Override
            public void onDoubleTapped() {
                volumeOverlay.setVisibility(8);
                volumeSeekbarLayout.setVisibility(0);
                fastLeftLayout.setVisibility(0);
                // Seeks 10000 ms back. The volume detector below seeks 10000 ms on.
                exoPlayer.seekTo(exoPlayer.getCurrentPosition() - 10000);
            }

            @Override
            public void onSwiped(int i, float f) {
                if (i == 1) {
                    // Example: with the seekbar at 100, a code-1 swipe calls setBrightness(105),
                    // which sets the window brightness to 105 / 255, about 0.41.
                    setBrightness(brightnessSeekbar.getValue() + 5);
                } else if (i == 3) {
                    // Example: from 8, a code-3 swipe calls setBrightness(3). The seekbar takes 5
                    // and the window keeps its previous brightness.
                    setBrightness(brightnessSeekbar.getValue() - 5);
                }
            }

            @Override
            public void onSingleTapped() {
                // Single taps on either strip toggle the separate PlayerControlView, not the
                // PlayerView controller that taps on the video toggle.
                if (playerControlView.isVisible()) {
                    playerControlView.hide();
                } else {
                    playerControlView.show();
                }
            }
        }));
        brightnessLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The detector gets each event before the up branch below. Indicators shown by a
                // double tap therefore stay only until the finger lifts.
                brightnessDetector.onTouchEvent(motionEvent);
                // On MotionEvent.ACTION_UP, when the finger lifts, every overlay and fast-seek
                // indicator is hidden. Other actions only feed the detector.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                volumeOverlay.setVisibility(8);
                fastLeftLayout.setVisibility(8);
                brightnessOverlay.setVisibility(8);
                fastRightLayout.setVisibility(8);
                return true;
            }
        });

        // Same pattern for the volume strip: swipes step the volume by one stream level and double
        // taps seek forward.
        final GestureDetector volumeDetector = new GestureDetector(this, new GestureHandler(this, new GestureHandler.GestureCallback() {
            @Override
            public void onDoubleTapped() {
                brightnessOverlay.setVisibility(8);
                brightnessSeekbarLayout.setVisibility(0);
                fastRightLayout.setVisibility(0);
                exoPlayer.seekTo(exoPlayer.getCurrentPosition() + 10000);
            }

            @Override
            public void onSwiped(int i, float f) {
                if (i == 1) {
                    // Example: at volume 7 of a maximum of 15, a code-1 swipe calls setVolume(8)
                    // and the music stream moves to 8.
                    setVolume(volumeSeekbar.getValue() + 1);
                } else if (i == 3) {
                    // At volume 0, a code-3 swipe passes -1, and setStreamVolume is skipped for
                    // it.
                    setVolume(volumeSeekbar.getValue() - 1);
                }
            }

            @Override
            public void onSingleTapped() {
                if (playerControlView.isVisible()) {
                    playerControlView.hide();
                } else {
                    playerControlView.show();
                }
            }
        }));
        volumeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                volumeDetector.onTouchEvent(motionEvent);
                // Same up handling as the brightness strip; it hides the same four views.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                brightnessOverlay.setVisibility(8);
                fastRightLayout.setVisibility(8);
                volumeOverlay.setVisibility(8);
                fastLeftLayout.setVisibility(8);
                return true;
            }
        });

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Requests AUDIOFOCUS_GAIN for the music stream, which is a gain of no set length. Focus
        // is given back only in onDestroy.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the receiver registration and the focus request from onCreate. The player branch
        // handles a player that onStop did not release, and it detaches the view before releasing.
        unregisterReceiver(volumeChangeReceiver);
        audioManager.abandonAudioFocus(audioFocusListener);
        if (exoPlayer != null) {
            videoView.setPlayer(null);
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @Override
    public void onStart() {
        // Each call builds a fresh player. onStop releases it, so each start and stop cycle owns
        // one player.
        super.onStart();

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        // Lifecycle callbacks run on the main thread, which has a looper. The main looper is only
        // the fallback for a thread without one, and player callbacks arrive on the looper chosen
        // here.
        Looper myLooper = Looper.myLooper();
        if (myLooper == null) {
            myLooper = Looper.getMainLooper();
        }
        // The same bandwidthMeter goes to the player and, below, to the data source factory.
        // Transfer rates it measures therefore reach the track selection.
        this.exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this)).setLoadControl(new DefaultLoadControl()).setBandwidthMeter(bandwidthMeter).setLooper(myLooper).build();

        this.videoView.setPlayer(this.exoPlayer);
        this.playerControlView.setPlayer(this.exoPlayer);

        String applicationName = getString(R.string.app_name);
        // Stays "?" if the package lookup fails, so the user agent then reads, for example, "App/?
        // (Linux;Android ".
        String versionName = "?";
        try {
            String packageName = this.getPackageName();
            versionName = this.getPackageManager().getPackageInfo(packageName, 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }

        StringBuilder sb = new StringBuilder();
        sb.append(applicationName);
        sb.append("/");
        sb.append(versionName);
        sb.append(" (Linux;Android ");
        // The builder holds, for example, "App/1.2 (Linux;Android " before the release and the
        // library tag are appended.
        String userAgent = sb.append(Build.VERSION.RELEASE).append(") ").append(ExoPlayerLibraryInfo.VERSION_SLASHY).toString();
        // Requests for the video carry this user agent and report their transfers to
        // bandwidthMeter.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent, bandwidthMeter);
        Uri uri = Uri.parse(videoUrl);
        // ProgressiveMediaSource reads a single media file through the extractors. Adaptive
        // streaming manifests are not played by this source.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));

        // setMediaSource and then prepare start loading. With playWhenReady true, playback begins
        // as soon as enough is buffered.
        this.exoPlayer.setMediaSource(mediaSource);
        this.exoPlayer.prepare();
        this.exoPlayer.setPlayWhenReady(true);
        // The spinner stays shown until onPlayerStateChanged reports the ready state.
        this.bufferingProgress.setVisibility(0);

        // Of these callbacks, only onPlayerStateChanged and onTracksChanged do anything. Errors,
        // seeks and timeline changes are ignored, so a failed load leaves the spinner as it was
        // last set.
        Player.Listener listener = new Player.Listener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onPlayerStateChanged(boolean z, int i) {
                ProgressBar progressBar;
                int i2;
                // State 2 is Player.STATE_BUFFERING and shows the spinner (0 is View.VISIBLE).
                // State 3 is STATE_READY and hides it (4 is View.INVISIBLE). The idle and ended
                // states return without touching it.
                if (i == 2) {
                    progressBar = bufferingProgress;
                    i2 = 0;
                } else if (i == 3) {
                    progressBar = bufferingProgress;
                    i2 = 4;
                } else {
                    return;
                }
                progressBar.setVisibility(i2);
            }

            @Override
            public void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {
                // The retriever opens videoUrl on its own, apart from the player. The finally
                // block releases it on success and on failure.
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    String url = videoUrl;
                    // Runs on every onTracksChanged callback and reads the source again. Any
                    // failure, such as missing metadata passed to parseInt, is logged and leaves
                    // the orientation unchanged.
                    mediaMetadataRetriever.setDataSource(url);
                    int videoHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    int videoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    // Example: 1920 wide by 1080 high requests landscape and sets fullscreen. 1080
                    // by 1920, or a square video, requests portrait.
                    if (videoWidth > videoHeight) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        fullscreen = true;
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        fullscreen = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    TextView textView = videoNameText;
                    String url = videoUrl;
                    // The title is the text after the last '/': "a/b/clip.mp4" gives "clip.mp4". A
                    // URL with no '/' gives the whole string, because lastIndexOf returns -1 and
                    // -1 + 1 is 0. A null videoUrl throws here and is caught.
                    textView.setText(url.substring(url.lastIndexOf("/") + 1));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        };
        this.exoPlayer.addListener(listener);

        this.fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onClick(View view) {

                // The toggle goes by the static flag, not the actual screen orientation. It starts
                // from whatever onTracksChanged or the last click decided.
                if (fullscreen) {
                    VideoPlayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    VideoPlayer.fullscreen = false;
                } else {
                    VideoPlayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    VideoPlayer.fullscreen = true;
                }
            }
        });
    }

    /**
     * Called with the brightness seekbar value plus or minus 5. The window's screenBrightness
     * takes i / 255 directly, not the value the seekbar stored, so the two can differ if the
     * seekbar limits i. Any exception is swallowed silently.
     */
    public void setBrightness(int i) {
        try {
            // The seekbar takes i, at least 5, and the label shows its value divided by 4. For
            // example, 200 shows 50.
            this.brightnessSeekbar.setValue(Math.max(i, 5));
            int value = this.brightnessSeekbar.getValue() / 4;
            if (!this.brightnessText.getText().equals(String.valueOf(value))) {
                this.brightnessText.invalidate();
                TextView textView = this.brightnessText;
                StringBuilder sb = new StringBuilder();
                sb.append(value);
                textView.setText(String.valueOf(sb.toString()));
            }
            // The brightness views are shown and the fast-forward indicator is made invisible on
            // every call, including calls with i of 5 or less that change nothing else.
            this.brightnessSeekbarLayout.setVisibility(0);
            this.brightnessOverlay.setVisibility(0);
            this.fastRightLayout.setVisibility(4);
            // Values of 5 or less leave window brightness unchanged. The lowest brightness actually
            // applied is 6 / 255, about 0.024.
            if (i <= 5) {
                return;
            }
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.screenBrightness = ((float) i) / 255.0f;
            getWindow().setAttributes(attributes);
        } catch (Exception e) {
        }
    }

    /**
     * Called with the volume seekbar value plus or minus 1 from the volume strip swipes.
     */
    public void setVolume(int i) {
        try {
            // The label shows the volume the seekbar takes.
            this.volumeSeekbar.setValue(i);
            int value = this.volumeSeekbar.getValue();
            if (!this.volumeText.getText().equals(String.valueOf(value))) {
                this.volumeText.invalidate();
                TextView textView = this.volumeText;
                StringBuilder sb = new StringBuilder();
                sb.append(value);
                textView.setText(String.valueOf(sb.toString()));
            }
            // Both volume views are shown even when i is negative and the stream stays as it was.
            this.volumeSeekbarLayout.setVisibility(0);
            this.volumeOverlay.setVisibility(0);
            // The seekbar keeps i within 0..max, and the stream changes only for i of 0 or more.
            // Flag 0 shows no system volume UI.
            if (i >= 0) {
                this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused, not released, so onResume can continue with it. The window index
        // and content position in ms captured here are what onResume and onSaveInstanceState use.
        if (this.exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            this.currentWindow = this.exoPlayer.getCurrentWindowIndex();
            this.currentPosition = this.exoPlayer.getContentPosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first launch the player exists, because onStart runs before onResume.
        if (this.exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
            // Calls are made in this order: setPlayWhenReady(true), then seekTo with the saved
            // window, then seekTo with the saved position.
            this.exoPlayer.seekTo(this.currentWindow, 10000);
            this.exoPlayer.seekTo(this.currentPosition);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies whatever onPause last captured. The keys match the ones onCreate reads back,
        // "resumeWindow" and "resumePosition".
        this.resumeWindow = this.currentWindow;
        this.resumePosition = this.currentPosition;
        outState.putInt("resumeWindow", this.resumeWindow);
        outState.putLong("resumePosition", this.resumePosition);
        outState.putBoolean("playerFullscreen", fullscreen);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Released here, as onStart builds a new player; onResume seeks that one to the position.
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /**
     * Inner class, so it can reach the activity's seekbar and audio manager. When the
     * volume-change broadcast arrives, the seekbar is set to the actual music stream volume, which
     * also covers changes made outside this screen.
     */
    public class VolumeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                volumeSeekbar.setValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
    }
}
