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
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.obmenex.BaseActivity;
import com.obmenex.R;

import d.e.b.b.b0;
import d.e.b.b.c0;
import d.e.b.b.d0;
import d.e.b.b.d1.f_2;
import d.e.b.b.g1.l;
import d.e.b.b.g1.p;
import d.e.b.b.g1.s;
import d.e.b.b.i1.h;
import d.e.b.b.j1.g;
import d.e.b.b.k1.o;
import d.e.b.b.k1.t;
import d.e.b.b.l0;
import d.e.b.b.l1.a0;
import d.e.b.b.m0;
import d.e.b.b.o0;
import d.e.b.b.p0;
import d.e.b.b.q;
import d.e.b.b.r;
import d.e.b.b.v0;
import d.e.b.b.w0;
import d.e.b.b.x;
import d.e.b.b.z;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

/**
 * Plays the URL passed as "video_fb_url". A new player is built in every onStart. Touch areas
 * adjust brightness and volume and pass offsets of plus or minus 10000 to exoPlayer.a.
 */
public class VideoPlayer extends BaseActivity {

    /**
     * Static, so the value outlives this instance. It is set by the orientation decision in B and
     * by the fullscreen button.
     */
    public static boolean fullscreen;
    public BoxedVertical brightnessSeekbar;
    public TextView brightnessText;
    public LinearLayout brightnessLayout;
    public LinearLayout backButton;
    /**
     * currentWindow and currentPosition are captured in onPause and handed back to the player in
     * onResume. Both are 0 on the first resume.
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
    public v0 exoPlayer;
    public g videoView;
    public TextView videoNameText;
    public PlayerControlView playerControlView;
    public AudioManager audioManager = null;
    /**
     * resumeWindow and resumePosition are only read from and written to the saved-state bundle.
     */
    public int resumeWindow;
    public long resumePosition;
    public BoxedVertical volumeSeekbar;
    public TextView volumeText;
    public VolumeChangeReceiver volumeChangeReceiver;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    };
    public String videoUrl;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_videoplayer);
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so the screen stays on while this
        // window is visible.
        getWindow().addFlags(128);
        logEvent("Act_VideoPlayer_Open");

        try {
            // If the extra is absent, videoUrl stays null and Uri.parse in onStart throws.
            videoUrl = getIntent().getStringExtra("video_fb_url");
        } catch (Exception e) {
        }
        if (bundle != null) {
            resumeWindow = bundle.getInt("resumeWindow");
            resumePosition = bundle.getLong("resumePosition");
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

        // Hidden here. onStart shows it, and the player listener hides it again.
        bufferingProgress.setVisibility(View.GONE);
        backButton.setOnClickListener(v -> onBackPressed());

        videoView.setOnTouchListener(new View.OnTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(VideoPlayer.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                    PlayerControlView controller = videoView.s_2;
                    if (controller != null && controller.d()) {
                        videoView.d();
                    } else {
                        videoView.i(videoView.h());
                    }
                    return super.onSingleTapConfirmed(motionEvent);
                }

                @Override
                public boolean onDoubleTap(MotionEvent motionEvent) {
                    return super.onDoubleTap(motionEvent);
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch, so the detector sees the whole gesture.
                // Only a confirmed single tap acts; a double tap falls through to the default.
                this.gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });

        fullscreenButton = findViewById(R.id.exo_full);

        // The seekbar range is 0 to the STREAM_MUSIC maximum, starting at the current level. On
        // failure the seekbar keeps its defaults.
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeSeekbar.setMax(maxVolume);
            volumeSeekbar.setValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        } catch (Exception e) {
            e.printStackTrace();
        }

        volumeChangeReceiver = new VolumeChangeReceiver();
        // Registered once per onCreate and unregistered in onDestroy. The two calls must stay
        // paired, because unregistering a receiver that is not registered throws.
        registerReceiver(volumeChangeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        final GestureDetector brightnessDetector = new GestureDetector(this, new d.h.q.a_2(this, new d.h.q.a_2.a_3() {
            @Override
            public void a() {
                volumeOverlay.setVisibility(8);
                volumeSeekbarLayout.setVisibility(0);
                fastLeftLayout.setVisibility(0);
                v0 player = exoPlayer;
                // Passes h() minus 10000 to exoPlayer.a. The volume detector below passes h() plus
                // 10000.
                player.a(player.h() - 10000);
            }

            @Override
            public void c(int i, float f) {
                // Only i values 1 and 3 act, with a step of 5. Any other value is ignored.
                if (i == 1) {
                    setBrightness(brightnessSeekbar.getValue() + 5);
                } else if (i == 3) {
                    setBrightness(brightnessSeekbar.getValue() - 5);
                }
            }

            @Override
            public void b() {
                if (playerControlView.d()) {
                    playerControlView.b();
                } else {
                    playerControlView.k();
                }
            }
        }));
        brightnessLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                brightnessDetector.onTouchEvent(motionEvent);
                // 1 is MotionEvent.ACTION_UP. When the finger lifts, every overlay and fast-seek
                // indicator is hidden. Other actions only feed the detector.
                if (motionEvent.getAction() != 1) {
                    return true;
                }
                volumeOverlay.setVisibility(8);
                fastLeftLayout.setVisibility(8);
                brightnessOverlay.setVisibility(8);
                fastRightLayout.setVisibility(8);
                return true;
            }
        });

        final GestureDetector volumeDetector = new GestureDetector(this, new d.h.q.a_2(this, new d.h.q.a_2.a_3() {
            @Override
            public void a() {
                brightnessOverlay.setVisibility(8);
                brightnessSeekbarLayout.setVisibility(0);
                fastRightLayout.setVisibility(0);
                v0 player = exoPlayer;
                player.a(player.h() + 10000);
            }

            @Override
            public void c(int i, float f) {
                // Only i values 1 and 3 act, with a step of 1 volume index.
                if (i == 1) {
                    setVolume(volumeSeekbar.getValue() + 1);
                } else if (i == 3) {
                    setVolume(volumeSeekbar.getValue() - 1);
                }
            }

            @Override
            public void b() {
                if (playerControlView.d()) {
                    playerControlView.b();
                } else {
                    playerControlView.k();
                }
            }
        }));
        volumeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                volumeDetector.onTouchEvent(motionEvent);
                if (motionEvent.getAction() != 1) {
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
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in onCreate.
        unregisterReceiver(volumeChangeReceiver);
        // exoPlayer is nulled at the end, so onPause and onResume skip the player after this.
        if (exoPlayer != null) {
            videoView.setPlayer(null);
            exoPlayer.S();
            q receiverManager = exoPlayer.n;
            Objects.requireNonNull(receiverManager);
            // Unregisters only while c is true, then clears c, so the same receiver is never
            // unregistered twice.
            if (receiverManager.c) {
                receiverManager.a.unregisterReceiver(receiverManager.b);
                receiverManager.c = false;
            }
            exoPlayer.p.a = false;
            exoPlayer.q.a = false;
            r focusManager = exoPlayer.o;
            focusManager.c = null;
            focusManager.a();
            b0 playerImpl = exoPlayer.c;
            Objects.requireNonNull(playerImpl);
            StringBuilder builder = new StringBuilder("Release ");
            builder.append(Integer.toHexString(System.identityHashCode(playerImpl)));
            builder.append(" [");
            builder.append("ExoPlayerLib/2.11.8");
            builder.append("] [");
            builder.append(a0.e);
            builder.append("] [");
            HashSet<String> hashSet = d0.a;
            String modules;
            synchronized (d0.class) {
                modules = d0.b;
            }
            builder.append(modules);
            builder.append("]");
            Log.i("ExoPlayerImpl", builder.toString());
            c0 internalPlayer = playerImpl.f;
            // Holds the internal player's monitor and waits until G is true. wait() releases the
            // monitor while it waits. The wait is only entered while thread r is alive.
            synchronized (internalPlayer) {
                if (!internalPlayer.G) {
                    if (internalPlayer.r.isAlive()) {
                        internalPlayer.q.c(7);
                        boolean interrupted = false;
                        while (!internalPlayer.G) {
                            try {
                                internalPlayer.wait();
                            } catch (InterruptedException e) {
                                // An interrupt does not end the wait. It is recorded and set again
                                // on the thread afterwards, so callers still see it.
                                interrupted = true;
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
            playerImpl.e.removeCallbacksAndMessages(null);
            playerImpl.t = playerImpl.c(false, false, false, 1);
            exoPlayer.L();
            Surface surface = exoPlayer.r;
            if (surface != null) {
                // The surface is released only when s is true. Otherwise the reference is just
                // cleared.
                if (exoPlayer.s) {
                    surface.release();
                }
                exoPlayer.r = null;
            }
            s mediaSource = exoPlayer.z;
            if (mediaSource != null) {
                mediaSource.g(exoPlayer.m_2);
                exoPlayer.z = null;
            }
            if (exoPlayer.E) {
                Objects.requireNonNull(null);
                throw null;
            }
            exoPlayer.l.b(exoPlayer.m_2);
            exoPlayer.A = Collections.emptyList();
            exoPlayer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each onStart builds a fresh player on this thread's Looper, or on the main Looper if
        // this thread has none.
        d.e.b.b.i1.c_2 defaultTrackSelector = new d.e.b.b.i1.c_2();
        x loadControl = new x();
        z renderersFactory = new z(this);
        int sdkInt = a0.a;
        Looper myLooper = Looper.myLooper();
        if (myLooper == null) {
            myLooper = Looper.getMainLooper();
        }
        Looper looper = myLooper;
        d.e.b.b.l1.e_2 clock = d.e.b.b.l1.e_2.a;
        d.e.b.b.z0.a_2 analyticsCollector = new d.e.b.b.z0.a_2(clock);
        Map defaultEstimates = o.a;
        o bandwidthMeter;
        // The bandwidth meter o.f is created once, under the class lock, and is then shared by
        // every player.
        synchronized (o.class) {
            if (o.f == null) {
                o.a_2 meterBuilder = new o.a_2(this);
                o.f = new o(meterBuilder.a, meterBuilder.b, meterBuilder.c, meterBuilder.d_4, meterBuilder.e);
            }
            bandwidthMeter = o.f;
        }
        v0 player = new v0(this, renderersFactory, defaultTrackSelector, loadControl, null, bandwidthMeter, analyticsCollector, clock, looper);
        this.exoPlayer = player;

        this.videoView.setPlayer(this.exoPlayer);
        this.playerControlView.setPlayer(this.exoPlayer);

        SparseArray<Long> sparseArray = new SparseArray<>();

        o transferListener = new o(null, sparseArray, 2000, clock, false);

        String applicationName = getString(R.string.app_name);
        // Stays "?" when the package lookup fails.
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
        // The builder holds, for example, "App/1.2 (Linux;Android " before k receives it along
        // with the release and the library tag.
        String userAgent = d.b.a.a.a_2.k(sb, Build.VERSION.RELEASE, ") ", "ExoPlayerLib/2.11.8");
        d.e.b.b.k1.q dataSourceFactory = new d.e.b.b.k1.q(this, userAgent, transferListener);
        t errorPolicy = new t();
        Uri uri = Uri.parse(videoUrl);
        l mediaSource = new p(uri, dataSourceFactory, new f_2(), errorPolicy, null, 1048576, null, null);

        v0 currentPlayer = this.exoPlayer;

        currentPlayer.S();

        s previousSource = currentPlayer.z;
        if (previousSource != null) {
            previousSource.g(currentPlayer.m_2);
            d.e.b.b.z0.a_2 collector = currentPlayer.m_2;
            Objects.requireNonNull(collector);
            // Iterates over a copy of collector.n.a, so the loop is unaffected if u changes that
            // list.
            for (d.e.b.b.z0.a_2.a_3 info : new ArrayList<>(collector.n.a)) {
                collector.u(info.c, info.a);
            }
        }
        currentPlayer.z = mediaSource;
        mediaSource.i(currentPlayer.d_4, currentPlayer.m_2);
        boolean playWhenReady = currentPlayer.l();
        currentPlayer.o.a();
        com.obmenex.R(playWhenReady, playWhenReady ? 1 : -1);
        b0 playerImpl = currentPlayer.c;
        Objects.requireNonNull(playerImpl);
        l0 playbackInfo = playerImpl.c(true, true, true, 2);
        playerImpl.p = true;
        playerImpl.o++;
        playerImpl.f.q.a.obtainMessage(0, 1, 1, mediaSource).sendToTarget();
        playerImpl.Q(playbackInfo, false, 4, 1, false);
        this.exoPlayer.e(true);
        // Shown until the listener reports state 3.
        this.bufferingProgress.setVisibility(0);

        v0 listenedPlayer = this.exoPlayer;
        p0.a_2 listener = new p0.a_2() {
            @Override
            public void E(boolean z) {
            }

            @Override
            public void G(m0 parameters) {
            }

            @Override
            public void K(boolean z) {
                o0.a(this, z);
            }

            @Override
            public void c() {
            }

            @Override
            public void e(int i) {
                o0.d(this, i);
            }

            @Override
            public void j(boolean z) {
            }

            @Override
            public void l(int i) {
            }

            @Override
            public void q(int i) {
            }

            @Override
            public void r(d.e.b.b.a0 error) {
            }

            @Override
            public void t(w0 timeline, int i) {
                o0.j(this, timeline, i);
            }

            @Override
            public void p(w0 timeline, Object manifest, int i) {
            }

            @Override
            public void g(boolean z, int i) {
                ProgressBar progressBar;
                int i2;
                // State 2 shows the progress bar (0 is VISIBLE). State 3 hides it with 4,
                // INVISIBLE, which keeps its layout space. Other states leave it as it is.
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
            public void B(d.e.b.b.g1.c0 groups, h selections) {
                Objects.requireNonNull(VideoPlayer.this);
                try {
                    String url = videoUrl;
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    // Runs on every B callback and reads the source again. Any failure, such as
                    // missing metadata passed to parseInt, is logged and leaves the orientation
                    // unchanged.
                    mediaMetadataRetriever.setDataSource(url);
                    int parseInt = Integer.parseInt(mediaMetadataRetriever.extractMetadata(19));
                    int parseInt2 = Integer.parseInt(mediaMetadataRetriever.extractMetadata(18));
                    mediaMetadataRetriever.release();
                    // Keys 18 and 19 are width and height. Landscape is chosen only when width is
                    // greater than height, e.g. 1920 by 1080. Square or taller video gets
                    // portrait.
                    if (parseInt2 > parseInt) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        fullscreen = true;
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        fullscreen = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    TextView textView = videoNameText;
                    String url = videoUrl;
                    // Shows the text after the last "/", e.g. "a/b/clip.mp4" becomes "clip.mp4".
                    // Without a "/", lastIndexOf gives -1 and the whole string is shown. A null
                    // URL throws and is only logged.
                    textView.setText(url.substring(url.lastIndexOf("/") + 1));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        };
        listenedPlayer.S();
        listenedPlayer.c.h_2.addIfAbsent(new d.e.b.b.s.a_2(listener));

        // setOnClickListener replaces the listener set by any earlier onStart. The button toggles
        // between portrait and landscape.
        this.fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onClick(View view) {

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

    public void setBrightness(int i) {
        try {
            // The label is taken from the seekbar value before i is applied, divided by 4. For
            // example, 200 shows 50.
            int value = this.brightnessSeekbar.getValue() / 4;
            if (!this.brightnessText.getText().equals(String.valueOf(value))) {
                this.brightnessText.invalidate();
                TextView textView = this.brightnessText;
                StringBuilder sb = new StringBuilder();
                sb.append(value);
                textView.setText(String.valueOf(sb.toString()));
            }
            this.brightnessSeekbarLayout.setVisibility(0);
            this.brightnessOverlay.setVisibility(0);
            this.fastRightLayout.setVisibility(4);
            // Values of 5 or less only pin the seekbar at 5 and leave window brightness unchanged.
            // The lowest brightness actually applied is 6 / 255, about 0.024.
            if (i <= 5) {
                this.brightnessSeekbar.setValue(5);
                return;
            }
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Maps 0..255 onto 0..1, e.g. 128 gives about 0.50.
            attributes.screenBrightness = ((float) i) / 255.0f;
            getWindow().setAttributes(attributes);
            this.brightnessSeekbar.setValue(i);
        } catch (Exception e) {
        }
    }

    public void setVolume(int i) {
        try {
            // The label shows the volume before i is applied.
            int value = this.volumeSeekbar.getValue();
            if (!this.volumeText.getText().equals(String.valueOf(value))) {
                this.volumeText.invalidate();
                TextView textView = this.volumeText;
                StringBuilder sb = new StringBuilder();
                sb.append(value);
                textView.setText(String.valueOf(sb.toString()));
            }
            this.volumeSeekbarLayout.setVisibility(0);
            this.volumeOverlay.setVisibility(0);
            this.volumeSeekbar.setValue(i);
            // The seekbar takes i even when it is negative, but the stream changes only for i of 0
            // or more. 3 is STREAM_MUSIC, and flag 0 shows no system volume UI.
            if (i >= 0) {
                this.audioManager.setStreamVolume(3, i, 0);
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
        if (this.exoPlayer != null) {
            exoPlayer.e(false);
            this.currentWindow = this.exoPlayer.F();
            this.currentPosition = this.exoPlayer.I();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.exoPlayer != null) {
            exoPlayer.e(true);
            // Calls are made in this order: e(true), then j with the saved window, then a with the
            // saved position.
            this.exoPlayer.j(this.currentWindow, 10000);
            this.exoPlayer.a(this.currentPosition);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate reads back.
        outState.putInt("resumeWindow", this.resumeWindow);
        outState.putLong("resumePosition", this.resumePosition);
        outState.putBoolean("playerFullscreen", fullscreen);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Keeps the volume seekbar in step with the STREAM_MUSIC level (stream 3) whenever that level
     * changes from any source.
     */
    public class VolumeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                volumeSeekbar.setValue(Math.round((float) audioManager.getStreamVolume(3)));
            }
        }
    }
}
