/*
 * Takes an Instagram post URL, fetches the page, reads the thumbnail and video addresses out of
 * the JSON embedded in its scripts, and shows a preview card with play and download actions and
 * the remote file's size. onCreate wires the views, loads the background picture with Glide and
 * picks a banner network from AdConfig; the paste, clear, back and help listeners each receive the
 * activity itself. PostLoadTask fetches and parses in the background, writes thumbnailUrl and
 * videoUrl, and its onPostExecute hands the video URL to FileSizeTask and to the play and download
 * listeners. Both banner loaders write AdConfig.bannerRepeatMode, which the next opening reads in
 * mode 4 to alternate networks.
 */
package com.obmenex.IgTv;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.ads.AdView;
import com.obmenex.BaseActivity;
import com.obmenex.R;

import app.core.ads.AdConfig;
import app.listeners.igtv.IgTvBackClickListener;
import app.listeners.igtv.IgTvClearClickListener;
import app.listeners.igtv.IgTvDownloadClickListener;
import app.listeners.igtv.IgTvHelpClickListener;
import app.listeners.igtv.IgTvPasteClickListener;
import app.listeners.igtv.IgTvPlayClickListener;
import app.media.StorageDirs;

import d.e.b.c.a.f_2;
import d.e.b.c.a.g;
import d.e.b.c.a.l;
import d.g.a.j;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class IgTvSaveActivity extends BaseActivity {

    public LinearLayout bannerLayout;
    public TextView adPlaceholderText;
    public AdView adView;
    public com.facebook.ads.AdView fbAdView;

    public ImageView backImage, helpImage, backgroundImage, thumbnailImage;
    public EditText urlInput;
    public j downloader;
    public ProgressBar downloadProgressBar;
    public RelativeLayout downloadProgressLayout;
    public LinearLayout headerLayout;
    public LinearLayout clearUrlLayout,progressLayout;
    public CardView pasteUrlCard;
    public LinearLayout playLayout, downloadLayout;
    public TextView urlText, fileSizeText;
    public ProgressBar fileSizeProgressBar;
    public RelativeLayout videoViewLayout;
    /**
     * Script tags of the fetched page, written on the background thread; as an activity field it
     * outlives the task that filled it.
     */
    public Elements scriptElements;
    /**
     * Both start empty, which onPostExecute tests for; as activity fields they keep values from an
     * earlier lookup until a later one overwrites them.
     */
    public String thumbnailUrl = "", videoUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ig_tv_save);

        downloader = new j();
        downloadProgressBar = findViewById(R.id.progressBar_download);
        ImageView cancelDownloadButton = findViewById(R.id.btn_cancel_download);
        downloadProgressLayout = findViewById(R.id.layout_download_progress);
        headerLayout = findViewById(R.id.ly_header);
        logEvent("Act_IgTv_open");

        //initializing controls
        backImage = findViewById(R.id.img_back);
        helpImage = findViewById(R.id.img_help);
        urlInput = findViewById(R.id.edt_url);
        clearUrlLayout = findViewById(R.id.ly_clear_url);
        pasteUrlCard = findViewById(R.id.card_paste_url);
        backgroundImage =  findViewById(R.id.img_insta_bg);
        progressLayout = findViewById(R.id.ly_progress);
        // Hidden until a PostLoadTask is constructed, which shows it; that task's onPostExecute
        // hides it again.
        progressLayout.setVisibility(View.GONE);
        thumbnailImage = findViewById(R.id.img_web_url);
        urlText = findViewById(R.id.text_url);
        fileSizeText = findViewById(R.id.text_file_size);
        fileSizeProgressBar = findViewById(R.id.progressBar2);
        videoViewLayout = findViewById(R.id.ly_video_view);
        playLayout = findViewById(R.id.ly_fb_vid_play);
        downloadLayout = findViewById(R.id.ly_fb_vid_download);
        // The preview card stays hidden until a lookup yields a video with a non-empty URL.
        videoViewLayout.setVisibility(View.GONE);

        // RESOURCE caching keeps the decoded background on disk, and the 100 ms cross-fade applies
        // when it appears.
        RequestBuilder<Drawable> bgRequest = Glide.with(this).asDrawable().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false);
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.crossFade(100);
        bgRequest.transition(transitionOptions).priority(Priority.NORMAL).format(DecodeFormat.PREFER_ARGB_8888)
                .load(getResources().getDrawable(R.drawable.bg_insta,getTheme()))
                .into(backgroundImage);

        pasteUrlCard.setOnClickListener(new IgTvPasteClickListener(this));
        clearUrlLayout.setOnClickListener(new IgTvClearClickListener(this));
        backImage.setOnClickListener(new IgTvBackClickListener(this));
        helpImage.setOnClickListener(new IgTvHelpClickListener(this));

        bannerLayout = findViewById(R.id.ly_banner);
        adPlaceholderText = findViewById(R.id.txt_spacefor_ads);

        // The configured priority is truncated to int: 0 hides the banner row, 1 and 2 each pick
        // one network, 3 leaves the row as laid out, 4 alternates, and any other value matches no
        // case and does nothing.
        switch ((int) AdConfig.priorityBannerActIgtv) {
            case 0: {
                bannerLayout.setVisibility(View.GONE);

                break;
            }
            case 1: {
                loadAdMobBanner();

                break;
            }
            case 2: {
                loadFacebookBanner();
                break;
            }
            case 3: {
                break;

            }
            case 4: {
                // alternate with the network that served the previous banner
                if (AdConfig.bannerRepeatMode == 1) {
                    loadAdMobBanner();
                } else {
                    loadFacebookBanner();
                }

                break;
            }
        }
    }

    /**
     * Builds a fresh banner view on each call; it joins bannerLayout only once loaded, so a failed
     * request never takes space in the row.
     */
    public final void loadAdMobBanner() {
        adView = new AdView(this);
        adView.setAdSize(g.a);
        adView.setAdUnitId(AdConfig.admobBanner);

        f_2.a_2 builder = new f_2.a_2();
        f_2 request = new f_2(builder);

        adView.b(request);
        adView.setAdListener(new d.e.b.c.a.c_2() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // removeAllViews clears any earlier banner before this one goes in at index 0,
                // filling the width and wrapping the height.
                adPlaceholderText.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
                bannerLayout.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                bannerLayout.addView(adView, 0, params);
                // Set to 2 on success and on failure alike, so the next mode-4 opening turns to
                // Facebook whatever happened here.
                AdConfig.bannerRepeatMode = 2;
            }

            @Override
            public void onAdFailedToLoad(l adError) {
                super.onAdFailedToLoad(adError);

                adPlaceholderText.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.GONE);
                AdConfig.bannerRepeatMode = 2;
            }
        });
    }

    public void loadFacebookBanner() {
        fbAdView = new com.facebook.ads.AdView(IgTvSaveActivity.this, AdConfig.facebookBanner, AdSize.BANNER_HEIGHT_50);
        // Unlike the AdMob path, the view joins the layout before loading; the callbacks only
        // toggle the row and placeholder visibility.
        bannerLayout.addView(fbAdView);
        AdListener listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                logEvent("fb_banner_error_igtvAct");
                adPlaceholderText.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.GONE);
                // Both outcomes set the mode to 1, steering the next mode-4 opening back to AdMob.
                AdConfig.bannerRepeatMode = 1;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                bannerLayout.setVisibility(View.VISIBLE);
                adPlaceholderText.setVisibility(View.GONE);
                AdConfig.bannerRepeatMode = 1;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        fbAdView.loadAd(fbAdView.buildLoadAdConfig().withAdListener(listener).build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each banner view is handled only if its loader ran, since the fields stay null
        // otherwise; any exception is printed so destruction still completes.
        try {
            if (adView != null) {
                adView.a();
            }
            if (fbAdView != null) {
                fbAdView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Directories are created only when no result is denied. An empty grantResults array
            // counts as one denial, as the request was cancelled.
            case 153: {
                int denied = 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        denied++;
                    }
                }
                if (grantResults.length == 0) {
                    denied++;
                }
                // Example: results GRANTED and DENIED give denied = 1, so the permission dialog
                // appears; two GRANTED results give 0 and the directories are made.
                if (denied == 0) {
                    StorageDirs storageDirs = new StorageDirs();
                    storageDirs.createDirectories();
                } else {
                    showPermissionDialog();
                }
            }
            break;
            default:
                // Any other request code is left to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs the base class's ShowAds on every start, including each return to this screen from
        // another.
        ShowAds();
    }

    // Loads the post page and extracts the thumbnail and video URLs
    public class PostLoadTask extends AsyncTask<String, Integer, Void> {
        public Activity activity;
        /**
         * Kept per task, so a video URL left by an earlier lookup is not shown unless this lookup
         * found a video as well.
         */
        public boolean hasVideo = false;

        public PostLoadTask(Activity activity) {
            this.activity = activity;
            // Shown at construction on the caller's thread, before execute starts the background
            // work.
            if (!progressLayout.isShown()) {
                progressLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... params) {
            // Only the first parameter is read.
            String url = params[0];
            Document pageDocument = null;

            try {
                // 40 s timeout. On an IOException the document stays null and no URLs are set, so
                // onPostExecute shows the toast; an earlier page's scripts are not read again.
                pageDocument = Jsoup.connect(url).timeout(40000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();
            } catch (IOException e) {
                return null;
            }
            if (pageDocument != null) {
                try {
                    scriptElements = pageDocument.select("script[type=text/javascript]");
                } catch (Exception e) {
                    return null;
                }
            }

            if (scriptElements != null) {
                String script = null;
                // There is no break, so when several scripts contain the marker the last one wins;
                // its wrapper is stripped by literal replacement, which leaves bare JSON only if
                // the tag text matches that form exactly. If no script matches, script stays null.
                for (int i = 0; i < scriptElements.size(); i++) {
                    if (String.valueOf(scriptElements.get(i)).contains("window._sharedData =")) {
                        String Temp = String.valueOf(scriptElements.get(i));
                        String replacement1 = "<script type=\"text/javascript\">window._sharedData = ";
                        String replacement2 = ";</script>";
                        Temp = Temp.replace(replacement1, "");
                        script = Temp.replace(replacement2, "");
                    }
                }

                try {
                    // The lookup runs through entry_data, the first PostPage entry, graphql and
                    // shortcode_media; any missing key or malformed JSON throws into the catch
                    // below, which keeps whatever fields were already set.
                    JSONObject json = new JSONObject(script);
                    JSONObject entityPostPage = new JSONObject(json.getString("entry_data"));
                    JSONArray postPage = new JSONArray(entityPostPage.getString("PostPage"));
                    JSONObject entityData = postPage.getJSONObject(0);
                    JSONObject media = new JSONObject(entityData.getString("graphql"));
                    JSONObject shortcodeMedia = new JSONObject(media.getString("shortcode_media"));
                    JSONObject owner = new JSONObject(shortcodeMedia.getString("owner"));
                    String username = owner.getString("username");
                    new File(username).getName();

                    // The main post's picture and, for a video post, its video URL are taken
                    // before the sidecar lookup, so they survive if that lookup throws.
                    thumbnailUrl = shortcodeMedia.getString("display_url");
                    boolean isVideo = shortcodeMedia.getBoolean("is_video");
                    if (isVideo) {
                        hasVideo = true;
                        videoUrl = shortcodeMedia.getString("video_url");
                    }

                    // When this key is absent, getString throws and the catch ends parsing with
                    // the values above in place.
                    JSONObject entitySidecar = new JSONObject(shortcodeMedia.getString("edge_sidecar_to_children"));
                    JSONArray sidecarArray = new JSONArray(entitySidecar.getString("edges"));

                    // Each child overwrites thumbnailUrl and each video child overwrites videoUrl,
                    // so the last ones win. Example: children image A, video B, image C leave
                    // thumbnail C and video B.
                    for (int i = 0; i < sidecarArray.length(); i++) {
                        JSONObject arrayObject = sidecarArray.getJSONObject(i);
                        JSONObject node = new JSONObject(arrayObject.getString("node"));
                        String nurl = node.getString("display_url");
                        thumbnailUrl = nurl;
                        // A child without a readable is_video flag still sets the thumbnail but
                        // contributes no video.
                        try {
                            boolean isNVideo = node.getBoolean("is_video");
                            if (isNVideo) {
                                hasVideo = true;
                                videoUrl = node.getString("video_url");
                            }
                        } catch (Exception ignored) {

                        }
                    }
                } catch (Exception e) {
                    Log.e("igtv", "catch: " + e.getMessage());
                }
            }


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressLayout.isShown()) {
                progressLayout.setVisibility(View.GONE);
            }
            // matches("") is true only for an empty string, so the card needs both a found video
            // and a non-empty URL.
            if (hasVideo && !videoUrl.matches("")) {
                videoViewLayout.setVisibility(View.VISIBLE);
                RequestBuilder<Bitmap> thumbRequest;
                // With no thumbnail URL, Glide loads the video URL itself as the bitmap source,
                // with that URL as the cache signature.
                if (thumbnailUrl.equals("")) {

                    RequestBuilder<Bitmap> baseRequest = Glide.with(IgTvSaveActivity.this).asBitmap()
                            .signature(new ObjectKey(videoUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false);
                    BitmapTransitionOptions bitmapTransition = new BitmapTransitionOptions();
                    bitmapTransition.crossFade(100);
                    thumbRequest = baseRequest.transition(bitmapTransition).priority(Priority.NORMAL)
                            .format(DecodeFormat.PREFER_ARGB_8888).load(videoUrl);


                } else {

                    // Uses the application context, so this load follows the application's
                    // lifecycle instead of the activity's.
                    RequestBuilder<Bitmap> baseRequest = Glide.with(getApplicationContext()).asBitmap()
                            .signature(new ObjectKey(thumbnailUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false);
                    BitmapTransitionOptions bitmapTransition = new BitmapTransitionOptions();
                    bitmapTransition.crossFade(100);
                    thumbRequest = baseRequest.transition(bitmapTransition).priority(Priority.NORMAL)
                            .format(DecodeFormat.PREFER_ARGB_8888).load(thumbnailUrl);
                }
                thumbRequest.into(thumbnailImage);

                urlText.setText(videoUrl);
                // The size lookup and both listeners capture the URL as it is now; a later lookup
                // builds new listeners.
                new FileSizeTask().execute(videoUrl);
                playLayout.setOnClickListener(new IgTvPlayClickListener(IgTvSaveActivity.this, videoUrl));
                downloadLayout.setOnClickListener(new IgTvDownloadClickListener(IgTvSaveActivity.this, videoUrl));
            } else {
                // Reached both when fetching or parsing failed and when the post holds no video.
                Toast.makeText(activity,"Invalid url OR Private account", Toast.LENGTH_SHORT).show();
            }
        }

    }

    // Task to get file size
    public class FileSizeTask extends AsyncTask<String, Integer, Integer> {
        public URL url = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner replaces the size text until onPostExecute swaps them back.
            fileSizeProgressBar.setVisibility(View.VISIBLE);
            fileSizeText.setVisibility(View.GONE);
        }

        @Override
        public Integer doInBackground(String... params) {
            URLConnection conection;
            int size = 0;

            try {
                // Creating url and establishing connection
                url = new URL(params[0]);
                conection = url.openConnection();
                conection.connect();
                // getContentLength gives -1 when the server sends no length, and on any exception
                // size stays 0; both end as "0" in onPostExecute.
                size = conection.getContentLength();
                // Only HTTP connections are disconnected; other URL types are left as opened.
                if (conection instanceof HttpURLConnection) {
                    ((HttpURLConnection) conection).disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return size;
        }

        @Override
        public void onPostExecute(Integer s) {
            super.onPostExecute(s);
            fileSizeProgressBar.setVisibility(View.GONE);
            fileSizeText.setVisibility(View.VISIBLE);
            long size = s.intValue();
            String sizeText;
            if (size <= 0L) {
                sizeText = "0";
            } else {
                String[] units = {"B", "KB", "MB", "GB", "TB"};
                double bytes = size;
                // digitGroups is the largest power of 1024 not above the size. Example: 1,572,864
                // bytes gives a log ratio of about 2.06, so 2, and 1,572,864 / 1024² = 1.5, shown
                // as "1.5 MB". An int length stays below 2 GB, so the index never passes 3.
                int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024.0));
                // The pattern keeps at most one decimal and adds grouping; 1023 bytes gives index
                // 0 and "1,023 B".
                sizeText = new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024.0, digitGroups)) + " " + units[digitGroups];
            }
            fileSizeText.setText(sizeText);
        }
    }
}
