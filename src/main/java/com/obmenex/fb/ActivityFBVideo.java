/*
 * Turns a pasted page link into a downloadable video. The paste card reads the clipboard, and
 * VideoUrlTask fetches the page in the background and takes the og:video meta value as the video
 * address. On success, onPostExecute shows a thumbnail and the address, starts FileSizeTask to
 * show the size, and binds the play and download rows to that address. onCreate must bind every
 * view field before either task runs, because both tasks read and write those fields from their
 * callbacks. A banner from AdMob or Facebook is chosen from AdConfig, and each network's callbacks
 * record in AdConfig.bannerRepeatMode which network answered last.
 */
package com.obmenex.fb;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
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
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.ads.AdView;
import com.obmenex.BaseActivity;
import com.obmenex.InstaHelpActivity;
import com.obmenex.R;

import app.core.ads.AdConfig;
import app.listeners.fb.FbDownloadClickListener;
import app.listeners.fb.FbPlayClickListener;
import app.media.StorageDirs;

import d.e.b.c.a.f_2;
import d.e.b.c.a.g;
import d.e.b.c.a.l;
import d.g.a.d_2;
import d.g.a.j;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ActivityFBVideo extends BaseActivity {
    /**
     * Public view fields bound in onCreate and shared with the inner tasks and ad listeners; they
     * are null until setContentView and the findViewById calls have run.
     */
    public LinearLayout progressLayout, clearUrlLayout, bannerLayout, playLayout,
            downloadLayout, headerLayout;

    public ImageView webUrlImage, backImage, helpImage, cancelDownloadButton;
    public ProgressBar fileSizeProgress, downloadProgress;
    public TextView urlText, fileSizeText, adSpaceText;
    public CardView pasteUrlCard;
    public androidx.appcompat.widget.AppCompatEditText urlInput;
    public RelativeLayout videoViewLayout, downloadProgressLayout;

    public com.facebook.ads.AdView fbAdView;
    public AdView adView;
    /**
     * Created in onCreate; in this class it is read only by the cancel-download button listener.
     */
    public j attacher;

    /**
     * Resolves a page URL to a direct video address on a background thread, then fills the result
     * card on the UI thread. It returns the address, or the value set in onPreExecute when none is
     * found.
     */
    public class VideoUrlTask extends AsyncTask<String, Void, String> {
        public String videoUrl;

        /**
         * Parsed page kept on the task; it stays null when the fetch throws.
         */
        public Document document = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Resets the result before each run, so a failed fetch or a page without og:video
            // reaches onPostExecute with this value and shows the error toast.
            this.videoUrl = "";
            if (!progressLayout.isShown()) {
                progressLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // The request uses a 40,000 ms (40 second) timeout, a desktop browser user agent
                // and a search-engine referrer, and it blocks until the whole page is parsed.
                this.document = Jsoup.connect(params[0]).timeout(40000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();
                if (this.document != null) {
                    Iterator<Element> it = this.document.getElementsByTag("meta").iterator();
                    Element element;

                    // Scans every meta tag and does not stop at the first match, so if a page has
                    // several og:video tags, the last one wins.
                    while (it.hasNext()) {
                        element = it.next();
                        String content = element.attr("content");
                        String name = element.attr("name");
                        String property = element.attr("property");

                        if (property.equalsIgnoreCase("og:video")) {
                            // Turns escaped ampersands in the attribute back into plain ones, so a
                            // value like "a?x=1&amp;y=2" becomes "a?x=1&y=2".
                            this.videoUrl = content.replaceAll("&amp;", "&");

                        }
                    }
                }
            } catch (IOException e) {
                // Network and parse failures are only logged, and the empty result then leads to
                // the "Invalid URL or Private Account" toast.
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return this.videoUrl;
        }

        @Override
        public void onPostExecute(String vdoUrl) {
            super.onPostExecute(vdoUrl);
            if (progressLayout.isShown()) {
                progressLayout.setVisibility(View.GONE);
            }
            // A non-empty address shows the card, and the early return skips the error toast.
            if (!vdoUrl.matches("")) {
                videoViewLayout.setVisibility(View.VISIBLE);
                // Uses the address itself as the cache signature, so each distinct video URL gets
                // its own cache entry for the thumbnail.
                RequestBuilder<Bitmap> thumbnailRequest = Glide.with(ActivityFBVideo.this).asBitmap().signature(new ObjectKey(vdoUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false);
                // crossFade() is called on these options before they are passed to transition().
                BitmapTransitionOptions crossFadeOptions = new BitmapTransitionOptions();
                crossFadeOptions.crossFade();
                thumbnailRequest.transition(crossFadeOptions).priority(Priority.NORMAL).format(DecodeFormat.PREFER_ARGB_8888).load(vdoUrl).into(webUrlImage);
                urlText.setText(vdoUrl);
                // Starts the size lookup only after a video address is known, so the size shown
                // always belongs to the URL shown in urlText.
                new FileSizeTask().execute(new String[]{vdoUrl});
                // The listeners capture this run's address, so a later successful lookup replaces
                // them with listeners for the new address.
                playLayout.setOnClickListener(new FbPlayClickListener(ActivityFBVideo.this, vdoUrl));
                downloadLayout.setOnClickListener(new FbDownloadClickListener(ActivityFBVideo.this, vdoUrl));
                return;
            }
            Toast.makeText(ActivityFBVideo.this, "Invalid URL or Private Account", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fresh AdMob view on each call. The view is only put into bannerLayout once an ad
     * has loaded, so a failed load leaves the placeholder text showing.
     */
    public final void loadAdMobBanner() {
        adView = new AdView(this);
        adView.setAdSize(g.a);
        adView.setAdUnitId(AdConfig.admobBanner);
        f_2.a_2 request = new f_2.a_2();
        adView.b(new f_2(request));
        adView.setAdListener(new d.e.b.c.a.c_2() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adSpaceText.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
                bannerLayout.removeAllViews();
                // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the banner spans the
                // container at its own height.
                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(-1, -2);
                bannerLayout.addView(adView, 0, adParams);
                // AdMob sets the mode to 2 on both load and failure, so in alternating mode (4)
                // the next screen tries Facebook.
                AdConfig.bannerRepeatMode = 2L;
            }

            @Override
            public void onAdFailedToLoad(l errorCode) {
                super.onAdFailedToLoad(errorCode);
                adSpaceText.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.GONE);
                AdConfig.bannerRepeatMode = 2L;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, because every findViewById call below depends on it.
        setContentView(R.layout.activity_fb_video_url);
        logEvent("Act_FB_open");
        attacher = new j();
        backImage = findViewById(R.id.img_back);
        helpImage = findViewById(R.id.img_help);
        urlInput = findViewById(R.id.edit_video_url);
        pasteUrlCard = findViewById(R.id.card_paste_url);
        downloadProgress = (ProgressBar) findViewById(R.id.progressBar_download);
        cancelDownloadButton = findViewById(R.id.btn_cancel_download);
        downloadProgressLayout = findViewById(R.id.layout_download_progress);
        headerLayout = findViewById(R.id.ly_header);

        pasteUrlCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlAddress = "";
                urlInput.clearComposingText();

                ClipData clip = null;

                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // A missing clipboard service throws here and is caught, leaving clip null so
                    // the field's current text is used.
                    Objects.requireNonNull(clipboard);
                    clip = clipboard.getPrimaryClip();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (clip != null) {
                    ClipData.Item item = clip.getItemAt(0);

                    if (item != null) {

                        if (item.getText() != null) {
                            urlAddress = "" + item.getText();
                            if (urlAddress.startsWith("https://")) {
                                urlInput.setText(urlAddress);
                            }
                        }
                    }
                }

                // Trimming means input made only of spaces counts as empty and shows the "Url
                // empty" toast instead of starting a fetch.
                String videoUrl = urlInput.getText().toString().trim();

                if (!videoUrl.matches("")) {
                    new VideoUrlTask().execute(new String[]{videoUrl});
                } else {
                    Toast.makeText(ActivityFBVideo.this, "Url empty...Please copy url.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        progressLayout = (LinearLayout) findViewById(R.id.ly_progress);
        // The progress row and result card start hidden; VideoUrlTask shows and hides the progress
        // row, and reveals the card only on success.
        progressLayout.setVisibility(View.GONE);
        webUrlImage = (ImageView) findViewById(R.id.img_web_url);
        urlText = (TextView) findViewById(R.id.text_url);
        fileSizeText = (TextView) findViewById(R.id.text_file_size);
        videoViewLayout = (RelativeLayout) findViewById(R.id.ly_video_view);
        TextView fileTypeText = (TextView) findViewById(R.id.text_file_type);
        playLayout = (LinearLayout) findViewById(R.id.ly_fb_vid_play);
        downloadLayout = (LinearLayout) findViewById(R.id.ly_fb_vid_download);
        videoViewLayout.setVisibility(View.GONE);
        fileSizeProgress = (ProgressBar) findViewById(R.id.progressBar_fb_size);
        clearUrlLayout = (LinearLayout) findViewById(R.id.ly_clear_url);

        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityFBVideo.this, InstaHelpActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("help_act", "FbVideoAct"));
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        clearUrlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlInput.setText("");
            }
        });

        cancelDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releases the download queue: drops pending requests and stops its workers
                j manager = attacher;
                // Each level is checked for null, and manager.a is nulled at the end, so a second
                // tap, or a tap before any download, does nothing.
                if (manager != null) {
                    d_2 queue = manager.a;
                    if (queue != null) {
                        Set<d.g.a.c_2> requests = queue.a;
                        if (requests != null) {
                            // Locks the request set while clearing it, so the clear and the
                            // nulling of queue.a happen as one step for any code synchronising on
                            // the same set.
                            synchronized (requests) {
                                queue.a.clear();
                                queue.a = null;
                            }
                        }
                        if (queue.b != null) {
                            queue.b = null;
                        }
                        if (queue.c != null) {
                            // queue.a() runs while c is still set, and only afterwards are its
                            // slots and the array itself set to null.
                            queue.a();
                            for (int index = 0; index < queue.c.length; index++) {
                                queue.c[index] = null;
                            }
                            queue.c = null;
                        }
                        manager.a = null;
                    }
                }
            }
        });

        bannerLayout = (LinearLayout) findViewById(R.id.ly_banner);
        adSpaceText = (TextView) findViewById(R.id.txt_spacefor_ads);

        // Values 0 to 4 each pick a banner behaviour; any other value shows no ad and leaves
        // bannerLayout as the layout defines it.
        if (AdConfig.priorityBannerActFb == 0L) {
            bannerLayout.setVisibility(View.GONE);
        } else if (AdConfig.priorityBannerActFb == 1L) {
            loadAdMobBanner();
        } else if (AdConfig.priorityBannerActFb == 2L) {
            loadFacebookBanner();
        } else if (AdConfig.priorityBannerActFb == 3L) {
            // no banner for this setting
        } else if (AdConfig.priorityBannerActFb == 4L) {
            // alternate with the network that did not serve the last banner
            if (AdConfig.bannerRepeatMode != 1L) {
                // In mode 4, with a mode of 1 after a Facebook result, the next load is AdMob;
                // with 2, or any other value, the next load is Facebook.
                loadFacebookBanner();
            } else {
                loadAdMobBanner();
            }
        }
    }

    /**
     * Unlike the AdMob path, the Facebook view is added to bannerLayout before loading, so it sits
     * in the container even when the request fails.
     */
    public void loadFacebookBanner() {
        fbAdView = new com.facebook.ads.AdView(this, AdConfig.facebookBanner, AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = bannerLayout;

        // Add the ad view to your activity layout
        adContainer.addView(fbAdView);

        // Create an ad listener
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                logEvent("fb_banner_error_fbAct");
                adSpaceText.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.GONE);
                // Facebook sets the mode to 1 on both error and load, so the alternating mode
                // always switches networks, whichever way the last attempt ended.
                AdConfig.bannerRepeatMode = 1L;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                bannerLayout.setVisibility(View.VISIBLE);
                adSpaceText.setVisibility(View.GONE);
                // Unlike the AdMob success path, this one does not clear bannerLayout, since the
                // view was already added in loadFacebookBanner.
                AdConfig.bannerRepeatMode = 1L;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = fbAdView.buildLoadAdConfig().withAdListener(adListener).build();
        // Loading is asynchronous; the listener above runs later and changes the banner and
        // placeholder visibility.
        fbAdView.loadAd(loadAdConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Both ad views are released inside one try, so an exception is only logged and never
        // stops the activity from being destroyed.
        super.onDestroy();
        try {
            if (adView!=null){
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

        // Handles only request code 153 and passes every other code to the superclass.
        if (requestCode == 153) {
            int PermissionDenied = 0;
            // Each result that is not PERMISSION_GRANTED counts as a denial. An empty grantResults
            // counts as one denial, as the request was cancelled.
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED)
                    PermissionDenied++;
            }
            // For example, results [GRANTED, DENIED] give a count of 1 and show the dialog; an
            // empty array also gives 1; only a non-empty, all-granted array creates the storage
            // directories.
            if (grantResults.length == 0)
                PermissionDenied++;
            if (PermissionDenied == 0) {
                new StorageDirs().createDirectories();
            } else {
                showPermissionDialog();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, not only on first creation.
        ShowAds();
    }

    /**
     * Reads the Content-Length of the video address and shows it in a readable unit, with a
     * spinner while the request runs.
     */
    public class FileSizeTask extends AsyncTask<String, Void, Integer> {
        public URL url = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            fileSizeText.setVisibility(View.GONE);
            fileSizeProgress.setVisibility(View.VISIBLE);

        }

        @Override
        public Integer doInBackground(String... params) {

            // Stays 0 if the URL is malformed or the connection fails, and the display then shows
            // "0".
            int fileSize = 0;
            try {
                url = new URL(params[0]);
                URLConnection myconnection = url.openConnection();
                myconnection.connect();
                // Gives -1 when the server sends no length, and that value is also shown as "0".
                fileSize = myconnection.getContentLength();
                if (myconnection instanceof HttpURLConnection) {
                    ((HttpURLConnection) myconnection).disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();

            } catch (IOException io) {
                io.printStackTrace();
            }

            return fileSize;
        }

        @Override
        public void onPostExecute(Integer fileSize) {
            super.onPostExecute(fileSize);

            fileSizeText.setVisibility(View.VISIBLE);
            fileSizeProgress.setVisibility(View.GONE);
            // Widens the int to long for the arithmetic; since the input is an int, sizes cannot
            // exceed about 2 GB.
            long size = fileSize.intValue();
            String sizeText;
            if (size <= 0) {
                sizeText = "0";
            } else {
                final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
                // The unit index is floor(log base 1024 of size): 1,536 gives 1, so 1.5 KB;
                // 5,242,880 gives 2, so 5 MB. With the int limit, the index never exceeds 3, so
                // "TB" is never chosen.
                int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
                sizeText = new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
            }
            fileSizeText.setText(sizeText);
        }
    }
}
