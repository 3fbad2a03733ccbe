/*
 * Lets a user paste or auto-detect a post link, fetches the page HTML in a background task, pulls
 * the post's image and video URLs out of an embedded JSON script, previews them in a swipeable
 * pager and saves one or all of them to device storage. Fetch results land in the shared
 * mediaItems list. The pager adapter shows that same list, and the download buttons read it by
 * currentPage or by downloadIndex. Saving all items is a chain: each completed download calls
 * downloadNext for the following index until the list is used up. A clipboard listener, registered
 * in onCreate and removed in onDestroy, can start a fetch by itself when the auto-paste switch is
 * on. A banner from one of two ad networks is chosen from AdConfig settings.
 */
package com.obmenex.insta;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.obmenex.BaseActivity;
import com.obmenex.InstaHelpActivity;
import com.obmenex.R;
import com.obmenex.videoAct.VideoPlayer;

import app.core.ads.AdConfig;
import app.media.EmptyPageListener;
import app.media.StorageDirs;
import app.saved.model.MediaItem;

import d.e.b.c.a.f_2;
import d.e.b.c.a.g;
import d.g.a.h;
import d.g.a.j;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Screen state lives in public fields shared by the inner task, the adapter, the clipboard watcher
 * and the download callbacks, so a change in one place is seen by all of them.
 */
public class InstaSaverActivity extends BaseActivity {
    public AdView googleAdView;
    public TextView adsPlaceholder;
    public com.facebook.ads.AdView facebookAdView;
    public LinearLayout bannerContainer;
    public j downloader;
    public ImageView backgroundImage, helpImage;
    public ProgressBar progressBar;
    public RelativeLayout downloadProgressLayout;
    public EditText urlInput;
    public TextView fileNameText;
    public LinearLayout headerLayout;
    public LinearLayout imageViewLayout;
    public Switch autoPasteSwitch;
    public ViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;
    public Elements parsedScripts;
    public CardView pasteUrlCard, downloadAllCard, downloadCurrentCard;
    public LinearLayout clearUrlLayout, progressLayout;
    /**
     * downloadIndex is the next list position for the download-all chain. currentPage follows the
     * pager selection and picks the item for a single download. mediaType is rewritten by every
     * createMediaItem call. onPreExecute resets downloadId and downloadIndex to 0 for each new
     * fetch.
     */
    public int downloadId = 0, downloadIndex = 0, mediaType = 0, currentPage = 0;
    public File saveDirectory;
    /**
     * Holds the last clipboard text the watcher acted on, so the same copy is not fetched twice.
     * It starts empty, so the first non-empty copy always passes the check.
     */
    public String lastClipText;
    public ClipboardManager.OnPrimaryClipChangedListener clipListener;
    public String fileExtension;
    /**
     * Filled by InstaFetchTask, and the same list object is handed to the pager adapter in
     * onPostExecute, so previews and downloads work from one list.
     */
    public ArrayList<MediaItem> mediaItems;

    /**
     * The listener is built here, before onCreate registers it, and the same instance is kept in a
     * field so that onDestroy can unregister exactly that object.
     */
    public InstaSaverActivity() {
        this.clipListener = new ClipboardWatcher();
        this.lastClipText = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_saver);

        logEvent("Act_InstaSaver_open");

        downloader = new j();
        urlInput = findViewById(R.id.edt_url);
        pasteUrlCard = findViewById(R.id.card_paste_url);
        clearUrlLayout = findViewById(R.id.ly_clear_url);
        autoPasteSwitch = findViewById(R.id.switch1);
        downloadCurrentCard = findViewById(R.id.card_download_current);
        downloadAllCard = findViewById(R.id.card_download_all);
        viewPager = findViewById(R.id.viewPager_img);
        imageViewLayout = findViewById(R.id.ly_load_imageview);
        helpImage = findViewById(R.id.img_help);
        backgroundImage = findViewById(R.id.img_insta_bg);
        progressLayout = findViewById(R.id.ly_progress);
        progressLayout.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progressBar_download);
        ImageView btnCancleDownload = findViewById(R.id.btn_cancel_download);
        downloadProgressLayout = findViewById(R.id.layout_download_progress);
        headerLayout = findViewById(R.id.ly_header);
        fileNameText = findViewById(R.id.tv_file_name);
        // Background image request: the result is cached on disk as a transformed resource,
        // center-cropped and decoded as full ARGB_8888 colour before the 300 ms cross-fade shown
        // below.
        RequestOptions requestOptions = new RequestOptions().signature(new ObjectKey(getResources().getDrawable(R.drawable.bg_insta)))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).priority(Priority.NORMAL)
                .centerCrop().format(DecodeFormat.PREFER_ARGB_8888);
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(this).asDrawable();
        // Cross-fade the background in over 300 ms
        DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade(300);
        drawableRequestBuilder.transition(transitionOptions).apply(requestOptions).load(getResources().getDrawable(R.drawable.bg_insta, getTheme())).into(this.backgroundImage);


        // The adapter starts with an empty list, so the pager has no pages until a fetch succeeds.
        pagerAdapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new EmptyPageListener());

        TabLayout tabLayout = findViewById(R.id.tab_layout);

        // Passing true lets the tab dots follow the adapter, so they update after
        // notifyDataSetChanged.
        tabLayout.setupWithViewPager(viewPager, true);

        // Registration failures are only printed; the screen still works, but auto-paste will not
        // fire.
        try {
            ((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).addPrimaryClipChangedListener(this.clipListener);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Paste button flow: copy the first clip item's text into the field, then validate. Blank
        // text sets a field error. Text starting with the post URL prefix starts a fetch. Anything
        // else shows a toast. An empty clipboard only gives the "Copy Url" toast.
        pasteUrlCard.setOnClickListener(v -> {
            ClipData clipData = null;
            try {
                clipData = ((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
            }catch (Exception e){
                e.printStackTrace();
            }
            if (clipData != null) {
                ClipData.Item clipItem = clipData.getItemAt(0);
                if (clipItem != null && clipItem.getText() != null) {
                    // When the clip has no text the field keeps its old content, and the checks
                    // below run on that older text.
                    urlInput.setText("" + clipItem.getText());
                }

                if (urlInput.getText().toString().trim().matches("")) {
                    urlInput.setError("Enter Url");
                } else if (urlInput.getText().toString().startsWith("https://www.instagram.com/")) {
                    new InstaFetchTask(this).execute(urlInput.getText().toString());
                } else {
                    Toast.makeText(this, "Enter Valid Url..!", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, "Copy Url..!", Toast.LENGTH_SHORT).show();
            }
        });

        clearUrlLayout.setOnClickListener(view -> {
            urlInput.setText("");
            urlInput.setHint("Paste Url...");
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Records the visible page so the download-current button saves the item the user
                // is looking at.
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // When checkPermission() returns true the permission request runs and nothing is
        // downloaded on this tap. Otherwise the download-all chain starts at downloadIndex.
        downloadAllCard.setOnClickListener(v -> {
            if (checkPermission()){
                getpermission();

            }else{
            if (mediaItems != null && mediaItems.size() > 0) {
                downloadNext();
            } else {
                Toast.makeText(InstaSaverActivity.this, "Enter Valid Url..!", Toast.LENGTH_SHORT).show();

            }
        }
        });
        downloadCurrentCard.setOnClickListener(v -> {
            if (checkPermission()){
                getpermission();

            }else{
            if (mediaItems != null && mediaItems.size() > 0) {
                // Downloads only the item at currentPage. Passing isSingle=true makes its
                // completion callback end here instead of calling downloadNext.
                downloadFile(mediaItems.get(currentPage).path, mediaItems.get(currentPage).isVideo, true);
            } else {
                Toast.makeText(InstaSaverActivity.this, "Enter Valid Url..!", Toast.LENGTH_SHORT).show();
            }
        }
        });

        findViewById(R.id.img_back).setOnClickListener(view -> {
            onBackPressed();
        });

        helpImage.setOnClickListener(view -> {
            // The extra "help_act" = "InstaAct" is passed to the help screen with the launch
            // intent.
            startActivity(new Intent(InstaSaverActivity.this, InstaHelpActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("help_act", "InstaAct"));
        });
        bannerContainer = findViewById(R.id.ly_banner);
        adsPlaceholder = findViewById(R.id.txt_spacefor_ads);
        // 0 hides the banner, 1 uses Google, 2 uses Facebook, 3 shows none. In mode 4 the choice
        // alternates: both Facebook callbacks set bannerRepeatMode to 1 and both Google callbacks set
        // it to 2. So each screen opened after a Facebook attempt, loaded or failed, tries Google,
        // and the reverse.
        if (AdConfig.priorityBannerActInsta == 0) {
            bannerContainer.setVisibility(View.GONE);
        } else if (AdConfig.priorityBannerActInsta == 1) {
            loadGoogleAdBanner();
        } else if (AdConfig.priorityBannerActInsta == 2) {
            loadFacebookBanner();
        } else if (AdConfig.priorityBannerActInsta == 3) {
            // no banner in this mode
        } else if (AdConfig.priorityBannerActInsta == 4) {
            if (AdConfig.bannerRepeatMode != 1) {
                loadFacebookBanner();
            } else {
                loadGoogleAdBanner();
            }
        }
    }

    /**
     * Turns a media URL into a MediaItem, or returns null when the path is null or 10 characters
     * or shorter. Any name containing ".mp4" counts as video. For example, a URL ending
     * "clip.mp4?x=1" gives extension "mp4" and isVideo 1, while one ending "pic.jpg" gives "jpg"
     * and 0. The result also overwrites the shared fileExtension and mediaType fields.
     */
    public MediaItem createMediaItem(String path) {
        if (path == null ||path.length() <= 10) {
            return null;
        }
        File f = new File(path);
        MediaItem item;

        fileExtension = f.getName().contains(".mp4") ? "mp4" : "jpg";
        mediaType = fileExtension.equals("jpg") ? 0 : 1;
        item = new MediaItem();
        item.isVideo = mediaType;
        item.path = path;
        return item;
    }

    /**
     * Fetches the post page and returns its media list. The constructor shows the spinner,
     * onPreExecute clears the shared list and counters, and doInBackground parses the page.
     * onPostExecute then hides the spinner and either shows a toast or hands the list to the
     * pager.
     */
    public class InstaFetchTask extends AsyncTask<String, Integer, ArrayList<MediaItem>> {
        public Activity activity;
        /**
         * hasSidecar becomes true once any child of a multi-item post is visited, which turns off
         * the single-item fallback. fetchFailed marks a network failure, so onPostExecute can tell
         * it apart from a page that held no media.
         */
        public boolean hasSidecar = false;
        public boolean fetchFailed = false;

        public InstaFetchTask(Activity activity) {
            this.activity = activity;
            // The spinner is shown here, in the constructor, not in onPreExecute, and only while
            // the activity is not finishing.
            if ((!progressLayout.isShown()) && (!isFinishing())) {
                progressLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mediaItems = new ArrayList<>();
            downloadId = 0;
            downloadIndex = 0;
        }

        @Override
        public ArrayList<MediaItem> doInBackground(String... param) {
            String fileName = null, videoURL;
            Document doc = null;
            try {
                // Blocking HTTP GET with a 40-second timeout and fixed user-agent and referrer
                // headers. Any IOException is reported as a network error, not as an invalid link.
                doc = Jsoup.connect(param[0])
                        .timeout(40000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
            } catch (IOException ignored) {
                fetchFailed = true;
                return null;
            }
            if (doc != null) {
                try {
                    parsedScripts = doc.select("script[type=text/javascript]");
                } catch (Exception e) {
                    return null;
                }
            }
            // The loop keeps no break, so when several scripts contain the marker, the last one
            // wins. Removing the opening tag with its assignment and the closing ";</script>"
            // leaves only the JSON object.
            if (parsedScripts != null) {
                String scriptData = null;
                for (int i = 0; i < parsedScripts.size(); i++) {
                    if (String.valueOf(parsedScripts.get(i)).contains("window._sharedData =")) {
                        scriptData = String.valueOf(parsedScripts.get(i))
                                .replace("<script type=\"text/javascript\">window._sharedData = ", "")
                                .replace(";</script>", "");
                    }
                }
                try {
                    // Walks entry_data, then PostPage[0], then graphql, then shortcode_media. Each
                    // level is stored as a string and re-parsed. A missing key or a null
                    // scriptData throws into the catch below, leaving fileName null, so no item is
                    // added.
                    JSONObject obj = new JSONObject(new JSONObject(new JSONArray(new JSONObject(new JSONObject(scriptData).getString("entry_data")).getString("PostPage")).getJSONObject(0).getString("graphql")).getString("shortcode_media"));
                    JSONObject ownerObject = new JSONObject(obj.getString("owner"));
                    fileName = new File(ownerObject.getString("username")).getName();
                    // For a single post, fileName ends as display_url, or video_url when is_video
                    // is true. The username lookup above is overwritten here.
                    fileName = obj.getString("display_url");
                    if (obj.getBoolean("is_video")) {
                        fileName = obj.getString("video_url");
                    }
                    // Multi-item posts carry their children under edge_sidecar_to_children.edges.
                    // For a post without that key, getString throws. The outer catch then logs it,
                    // and the single-item fallback below uses fileName.
                    JSONArray edge_sidecar_to_children_obj = new JSONArray(new JSONObject(obj.getString("edge_sidecar_to_children")).getString("edges"));
                    for (int j = 0; j < edge_sidecar_to_children_obj.length(); j++) {
                        hasSidecar = true;
                        JSONObject node = new JSONObject(edge_sidecar_to_children_obj.getJSONObject(j).getString("node"));
                        fileName = node.getString("display_url");
                        // A child whose is_video or video_url lookup fails is skipped silently,
                        // and the loop moves on to the next child.
                        try {
                            if (node.getBoolean("is_video")) {
                                videoURL = node.getString("video_url");
                            } else {
                                videoURL = fileName;
                            }
                            MediaItem item = createMediaItem(videoURL);
                            if (item != null) {
                                mediaItems.add(item);
                            }
                            fileName = videoURL;
                        }catch (Exception ignore){

                        }
                    }
                } catch (Exception e) {
                    Log.e("PP12", "catch: 22  " + e.getMessage());
                }
                // Runs when no child was visited. Example: a plain photo post has no edges key, so
                // hasSidecar stays false and one item is built from display_url. If fileName is
                // still null, createMediaItem returns null and the list stays empty.
                if (!hasSidecar) {
                    MediaItem item = createMediaItem(fileName);
                    if (item != null) {
                        mediaItems.add(item);
                    }
                }
            }
            // Returns the shared mediaItems field itself, not a copy, so the adapter and the
            // download code end up holding the same list.
            return mediaItems;
        }

        @Override
        public void onPostExecute(ArrayList<MediaItem> result) {
            super.onPostExecute(result);
            if (progressLayout.isShown()) {
                progressLayout.setVisibility(View.GONE);
            }
            // Network failure is checked before the empty-result case, because a failed fetch also
            // returns null and would otherwise show the wrong message.
            if (fetchFailed) {
                Toast.makeText(this.activity, "Network Error", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result == null || result.size() <= 0) {
                Toast.makeText(this.activity, "Invalid url or Private Account not allow", Toast.LENGTH_SHORT).show();
                return;
            }
            if ((!imageViewLayout.isShown())) {
                imageViewLayout.setVisibility(View.VISIBLE);
            }
            // Replaces the adapter's list and redraws. getItemPosition returns POSITION_NONE, so
            // every existing page is rebuilt, not reused.
            pagerAdapter.items = result;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one preview page per MediaItem: a bitmap loaded with Glide plus a play button for
     * videos that opens VideoPlayer with the item's URL.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public Activity activity;
        public ArrayList<MediaItem> items;
        public LayoutInflater inflater;

        public ImagePagerAdapter(Activity activity) {
            this.activity = activity;
            this.inflater = (LayoutInflater)activity.getSystemService(LAYOUT_INFLATER_SERVICE);
            this.items = new ArrayList<>();
        }

        public int getCount() {
            if (this.items == null || this.items.size() <= 0) {
                return 0;
            }
            return this.items.size();
        }

        /**
         * instantiateItem returns the inflated page view itself as the key object, so identity
         * comparison is enough here.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page starts with its loading layout visible. The Glide listener hides it only on
         * success, so a failed load leaves the spinner shown.
         */
        public Object instantiateItem(final ViewGroup container, final int position) {
            View imageContainerView = this.inflater.inflate(R.layout.view_imageview_pager, container, false);
            ImageView imageView = imageContainerView.findViewById(R.id.img_preview);
            ImageView imageView2 = imageContainerView.findViewById(R.id.img_paly);
            LinearLayout progressLayout = imageContainerView.findViewById(R.id.ly_load_img);
            progressLayout.setVisibility(View.VISIBLE);
            RequestBuilder<Bitmap> requestBuilder = Glide.with(this.activity).asBitmap().load(this.items.get(position).path);
            requestBuilder = requestBuilder.fitCenter();
            requestBuilder.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    imageView.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    imageView.setImageBitmap(bitmap);
                    // Returning true tells Glide the listener has handled the result, so the
                    // bitmap is set here by hand instead of by the target.
                    return true;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false lets Glide continue its normal failure handling on the
                    // target.
                    return false;
                }
            }).into(imageView);
            // isVideo 0 marks an image, so the play button is hidden; any other value shows it.
            if (this.items.get(position).isVideo == 0) {
                imageView2.setVisibility(View.GONE);
            } else {
                imageView2.setVisibility(View.VISIBLE);
            }
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path is read from items at click time, so it reflects the list the
                    // adapter holds then, not the one it held when the page was built.
                    String fileUrl = items.get(position).path;
                    try {
                        outerActivity().startActivity(new Intent(outerActivity(), VideoPlayer.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("video_fb_url", fileUrl));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "Network Error", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            ((ViewPager) container).addView(imageContainerView, 0);
            return imageContainerView;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        public int getItemPosition(Object object) {
            // Always reporting POSITION_NONE makes notifyDataSetChanged destroy and recreate all
            // pages after each new fetch.
            return POSITION_NONE;
        }

        final InstaSaverActivity outerActivity() {
            return InstaSaverActivity.this;
        }
    }

    /**
     * The Facebook banner view is added to the container at once, before it loads. On success the
     * container is shown and the placeholder hidden, and on error the reverse happens (8 is
     * View.GONE). Both outcomes set bannerRepeatMode to 1, so in alternating mode the next screen
     * tries Google.
     */
    public void loadFacebookBanner() {
        this.facebookAdView = new com.facebook.ads.AdView(this, AdConfig.facebookBanner, AdSize.BANNER_HEIGHT_50);
        this.bannerContainer.addView(this.facebookAdView);
        AdListener adListner = new AdListener() {
            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
                bannerContainer.setVisibility(View.VISIBLE);
                adsPlaceholder.setVisibility(8);
                AdConfig.bannerRepeatMode = 1;
            }

            public void onError(Ad ad, AdError adError) {
                logEvent("fb_banner_error_InstaAct");
                adsPlaceholder.setVisibility(View.VISIBLE);
                bannerContainer.setVisibility(8);
                AdConfig.bannerRepeatMode = 1;
            }

            public void onLoggingImpression(Ad ad) {
            }
        };
        com.facebook.ads.AdView adView = this.facebookAdView;
        com.facebook.ads.AdView.AdViewLoadConfig adViewLoadConfig = adView.buildLoadAdConfig().withAdListener(adListner).build();
        this.facebookAdView.loadAd(adViewLoadConfig);
    }

    /**
     * Unlike the Facebook path, the Google view is added only after it loads. The container is
     * cleared first, and the view is given match-parent width and wrap-content height (-1, -2).
     * Load or failure both set bannerRepeatMode to 2.
     */
    public final void loadGoogleAdBanner() {
        this.googleAdView = new AdView(this);
        this.googleAdView.setAdSize(g.a);
        this.googleAdView.setAdUnitId(AdConfig.admobBanner);
        this.googleAdView.b(new f_2(new f_2.a_2()));
        this.googleAdView.setAdListener(new d.e.b.c.a.c_2() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adsPlaceholder.setVisibility(8);
                bannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.removeAllViews();
                bannerContainer.addView(googleAdView, 0, new FrameLayout.LayoutParams(-1, -2));
                AdConfig.bannerRepeatMode = 2;
            }

            @Override
            public void onAdFailedToLoad(d.e.b.c.a.l error) {
                super.onAdFailedToLoad(error);
                adsPlaceholder.setVisibility(View.VISIBLE);
                bannerContainer.setVisibility(8);
                AdConfig.bannerRepeatMode = 2;
            }
        });
    }

    // Downloads the items one after another; each completed download triggers the next one
    public void downloadNext() {
        // The log reads mediaItems.size() before the null check on the next line.
        Log.d("aj12", "startDownload: " + downloadIndex + "   " + downloadId + "  <  " + mediaItems.size());
        // Worked chain with 3 items: index 0 starts the first download, moves to 1 and shows
        // "1/3". Each completion calls back here until index 3, which fails the check, so the
        // "Download Completed" branch restores the header and hides the counter.
        if (mediaItems != null && mediaItems.size() > 0 && downloadIndex < mediaItems.size()) {
            downloadFile(mediaItems.get(downloadIndex).path, mediaItems.get(downloadIndex).isVideo, false);
            downloadIndex++;
            fileNameText.setText(downloadIndex + "/" + mediaItems.size());
            fileNameText.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(InstaSaverActivity.this, "Download Completed", Toast.LENGTH_SHORT).show();
            downloadProgressLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            fileNameText.setVisibility(View.GONE);
        }
    }

    /**
     * Saves one URL into the Pictures folder (isVideo 0) or the Videos folder under
     * StorageDirs.basePath, with a timestamped name. It swaps the header for the progress layout,
     * resets the bar and passes the request to downloader. isSingle decides whether completion
     * ends the flow or continues the download-all chain.
     */
    public void downloadFile(String url, int isVideo, final boolean isSingle) {
        // Names have millisecond resolution on a 24-hour clock, so they differ. A repeated
        // name makes the existing file at that path get deleted before the new download.
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
        String filename;

        if (isVideo == 0) {
            this.saveDirectory = new File(StorageDirs.basePath + "Pictures");
            filename = "Insta_" + formatter.format(new Date()) + ".jpg";
        } else {
            filename = "Insta_" + formatter.format(new Date()) + ".mp4";
            this.saveDirectory = new File(StorageDirs.basePath + "Videos");

        }

        // mkdirs creates any missing parent folders, and its result is not checked.
        this.saveDirectory.mkdirs();

        File saveFile = new File(this.saveDirectory.getAbsolutePath() + File.separator + filename);
        if (saveFile.exists()) {
            saveFile.delete();
        }

        Uri downloadUri = Uri.parse(url);
        // Parsing a bare absolute path gives a Uri with no scheme whose getPath() is that same
        // path. The b callback relies on this to hand the file to the media scanner.
        Uri destinationUri = Uri.parse(saveFile.getAbsolutePath());
        final d.g.a.c_2 downloadRequest = new d.g.a.c_2(downloadUri);
        downloadRequest.o = new d.g.a.a_2();
        downloadRequest.n = destinationUri;
        downloadRequest.s = 3;

        downloadRequest.q = new h() {
            @Override
            public void b(d.g.a.c_2 downloadRequest) {
                // Runs in the b callback: the saved file is passed to the media scanner so it
                // shows up in gallery apps, then the flow either ends (single download) or moves
                // to the next item.
                String filePath = downloadRequest.n.getPath();
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filePath}, null, null);
                if (isSingle) {
                    downloadProgressLayout.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(InstaSaverActivity.this, "Download Completed", Toast.LENGTH_SHORT).show();
                } else {
                    downloadNext();
                }
            }

            @Override
            public void a(d.g.a.c_2 downloadRequest, int errorCode, String errorMessage) {
                // The a callback only restores the layout. In a download-all run the chain stops
                // here and later items are not started.
                downloadProgressLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void c(d.g.a.c_2 downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                progressBar.setProgress(progress);
            }
        };

        // Now, the download is configured and we're ready to start it.
        downloadProgressLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.GONE);
        progressBar.setProgress(0);
        this.downloader.a(downloadRequest);
        // The id is read from the request after it has been passed to downloader.a, and stored in
        // downloadId.
        downloadId = downloadRequest.l;
    }

    /**
     * Auto-paste: when the switch is on and the clipboard changes to new text starting with the
     * post URL prefix, it fills the field and starts a fetch. The same text copied twice in a row
     * is ignored through lastClipText.
     */
    public class ClipboardWatcher implements ClipboardManager.OnPrimaryClipChangedListener {

        @Override
        public void onPrimaryClipChanged() {
            if (autoPasteSwitch.isChecked()) {
                ClipData clipData = null;
                try {
                    clipData = ((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (clipData != null) {
                    ClipData.Item clipItem = clipData.getItemAt(0);
                    if (clipItem != null && clipItem.getText() != null) {
                        // Duplicate check. Copying URL A, then A again, only fetches once, but A,
                        // then B, then A fetches three times, because only the latest text is
                        // remembered.
                        if (lastClipText.equals(clipItem.getText().toString())) {
                            return;
                        }
                        lastClipText = clipItem.getText().toString();
                        if (getSystemService(Context.CLIPBOARD_SERVICE) != null) {
                            ClipData data = null;
                            try {
                                data = ((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            if (data != null) {
                                ClipData.Item item = data.getItemAt(0);
                                if (item != null && item.getText() != null) {
                                    CharSequence clipText = item.getText();
                                    String url = clipText + "";
                                    if (url.startsWith("https://www.instagram.com/")) {
                                        urlInput.setText(url);
                                        new InstaFetchTask(InstaSaverActivity.this).execute(url);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All cleanup shares one try block: an exception while unregistering the listener skips
        // the ad teardown that follows.
        try {
            ((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(this.clipListener);
            if (this.googleAdView != null) {
                this.googleAdView.a();
            }
            if (this.facebookAdView != null) {
                this.facebookAdView.destroy();
            }
            System.gc();
            Runtime.getRuntime().gc();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for request code 153 are handled here; any other code goes to super. Every
        // entry must be granted. An empty grantResults array, a cancelled request, counts as
        // one denial.
        if (requestCode == 153) {
            int permissionError = 0;

            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    permissionError++;
                }
            }
            // Without this line, an empty result array would leave the count at zero and be taken
            // as a grant.
            if (grantResults.length == 0) {
                permissionError++;
            }
            if (permissionError == 0) {
                // Once every permission is granted, the storage folders are created here, so later
                // downloads have somewhere to write.
                StorageDirs dirs = new StorageDirs();
                dirs.createDirectories();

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
        // ShowAds runs on every start, including each return to this screen, not only on first
        // creation.
        ShowAds();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
