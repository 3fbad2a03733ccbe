/*
 * Base activity that gives its subclasses interstitial ad handling, in-app update prompts, store
 * links, sharing, permission prompts and analytics logging. Ad state lives in static fields, so
 * one loaded AdMob or Audience Network interstitial, the on-screen flag and the cooldown are
 * shared by every activity built on this class. AdsHandleInti starts the cycle by loading the
 * enabled networks and starting the cooldown. ShowAds then shows an ad only when none is on screen
 * and the cooldown has run out, and each dismissal reloads that network and restarts the cooldown.
 * newUpdateVerCheck asks Play for update info and, when an update is available, opens a dialog
 * whose Update button calls launchMarket.
 */
package com.obmenex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.ads.AdConfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Objects;

public class BaseActivity extends AppCompatActivity {

    public Dialog dialog_updt;
    public FirebaseAnalytics firebaseAnalytics;
    public AppUpdateManager appUpdateManager;
    public Dialog dialog_permission;
    /**
     * Listener passed to every Audience Network load made by loadFbAd; fbInterstitialAd builds it,
     * so loads made before that use whatever value it holds then.
     */
    public static InterstitialAdListener adListener_fb;
    /**
     * Becomes true only when a StartTimer delay runs out; ShowAds shows nothing while it is false.
     */
    public static boolean Show_Ads_Interval = false;
    /**
     * False from the moment an interstitial is displayed until it is dismissed, so ShowAds never
     * opens a second ad over one on screen.
     */
    public static boolean isDismissAds = true;
    /**
     * Used only by priority 3: 0 gives the next turn to AdMob, 1 gives it to Audience Network.
     */
    public static int ad_rotate = 0;
    /**
     * Makes the first StartTimer call use the first-ad delay; StartTimer clears it there, so every
     * later call uses the interval delay.
     */
    public static boolean IsfirstTime = true;
    /**
     * Loaded AdMob ad waiting to be shown; the load callback sets it and the dismiss callback
     * clears it.
     */
    private static com.google.android.gms.ads.interstitial.InterstitialAd interstitialAdMob;
    /**
     * Wall-clock milliseconds when interstitialAdMob was loaded; it is 0 until the first load,
     * which makes the age check fail.
     */
    private static long loadTime = 0;
    public static InterstitialAd fbInterstitialAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so logEvent and the dialog buttons can log; before this point their null checks
        // keep them silent.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public void loadAdmobInterstitial() {
        if (AdConfig.loadAdmobInterstitial) {
            // A held AdMob ad younger than four hours is kept and no request is made; an older one
            // is replaced by the new load.
            if (isAdAvailable()) {
                return;
            }
            InterstitialAdLoadCallback adLoadCallback =
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            logEvent("Admob_Inti_Fail");
                        }

                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            // Stored statically so any activity built on this class can show it
                            // through showAdmob.
                            interstitialAdMob = interstitialAd;
                            // Recorded for the four-hour age check in isAdAvailable.
                            loadTime = (new Date()).getTime();
                            logEvent("Admob_Inti_load");
                        }
                    };
            AdRequest request = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, AdConfig.admobInterstitial, request, adLoadCallback);
        }
    }

    public void newUpdateVerCheck() {
        Context context = getApplicationContext();
        AppUpdateManager manager = AppUpdateManagerFactory.create(context);
        appUpdateManager = manager;
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, info -> {
            // Only UPDATE_AVAILABLE opens the dialog; the other availability states are ignored,
            // and the listener runs on the main thread so it can build the dialog directly.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                showUpdateDialog(BaseActivity.this);

            }
        });
    }

    /**
     * Starts the cooldown before ShowAds may show an ad. The flag is cleared at once and set again
     * by a runnable on the main looper. The first call waits AdConfig.firstAdsDuration and later
     * calls wait AdConfig.intervalAdsDuration, in milliseconds as postDelayed expects. For
     * example, an interval of 30000 lets the next ad appear 30 s after a dismissal.
     */
    public static void StartTimer() {
        long time = AdConfig.intervalAdsDuration;
        if (IsfirstTime) {
            time = AdConfig.firstAdsDuration;
            IsfirstTime = false;
        }
        Show_Ads_Interval = false;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Show_Ads_Interval = true;
            }
        }, time);
    }

    /**
     * Builds the shared Audience Network listener and loads the first ad with it; its dismiss
     * callback mirrors the AdMob path by reloading and restarting the cooldown.
     */
    private void fbInterstitialAd() {
        adListener_fb = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                isDismissAds = false;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                isDismissAds = true;
                // A new ad is requested right after dismissal so the next turn has one ready.
                loadFbAd();
                StartTimer();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                logEvent("Fb_Inti_fail");

            }

            @Override
            public void onAdLoaded(Ad ad) {
                logEvent("Fb_Inti_load");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        loadFbAd();

    }

    private void showUpdateDialog(Activity activity) {
        // Each call builds a new dialog and replaces dialog_updt; the button listeners read the
        // field, so they dismiss the most recent dialog.
        dialog_updt = new Dialog(activity, R.style.Theme_AppCompat_Dialog_Alert);
        dialog_updt.setContentView(R.layout.view_layout_update_dialog);
        try {
            // The transparent window background lets only the layout's own shapes show;
            // requireNonNull turns a missing window into an exception that is only printed.
            Objects.requireNonNull(dialog_updt.getWindow()).setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Non-cancelable, so back presses and outside taps do nothing and one of the two buttons
        // must close it.
        dialog_updt.setCancelable(false);
        TextView btnNoThanks = (TextView) dialog_updt.findViewById(R.id.dialog_btn_no_thanks);
        TextView btnUpdate = (TextView) dialog_updt.findViewById(R.id.dialog_btn_update);
        btnNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("update_tv_cancel", null);
                }
                if (dialog_updt != null) {
                    dialog_updt.dismiss();
                }
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("update_tv_okay", null);
                }
                if (dialog_updt != null) {
                    dialog_updt.dismiss();
                }

                launchMarket(activity);
            }
        });
        // Show must run on the UI thread; the isFinishing check stops it from opening over a
        // closing activity, and the isShowing check stops it from opening twice.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog_updt != null) {
                    if (!dialog_updt.isShowing() && !isFinishing()) {
                        dialog_updt.show();
                        if (firebaseAnalytics != null) {
                            firebaseAnalytics.logEvent("update_dialog_show", null);
                        }
                    }
                }
            }
        });

    }

    /**
     * With numHours 4 the limit is 3600000 × 4 = 14400000 ms, so an ad loaded 3 h 59 min ago
     * passes and one loaded exactly 4 h ago fails.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Entry point of a screen's ad cycle: it resets the rotation to AdMob, marks no ad on screen,
     * loads each enabled network and starts the cooldown. Call it before ShowAds, because the
     * cooldown flag stays false until a StartTimer delay runs out.
     */
    public void AdsHandleInti() {
        ad_rotate = 0;
        isDismissAds = true;
        if (AdConfig.loadAdmobInterstitial) {
            loadAdmobInterstitial();
        }
        if (AdConfig.loadFbInterstitial) {
            fbInterstitialAd();
        }
        StartTimer();
    }

    public void RateApp() {
        // The market: link opens the Play Store app; if no activity handles it, the catch opens
        // the web page for the same package.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play" + ".google.com/store/apps/details?id=" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void ShareApp() {

        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Video Downloader");
            // The body is a newline, then the store link for the fixed package name, then two
            // newlines.
            shareBody = shareBody + ("\n") + ("https://play" + ".google.com/store/apps/details?id=" + "com.obmenex") + "\n\n";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // createChooser lets the user pick the target app; any failure is caught below and
            // dropped.
            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Shows at most one interstitial, and only when none is on screen and the cooldown has run
     * out. Priority 1 tries AdMob and then Audience Network, priority 2 tries them in reverse
     * order, and any value other than 1 to 3 shows nothing.
     */
    public void ShowAds() {
        if (isDismissAds && Show_Ads_Interval) {
            // 1: AdMob first, 2: Facebook first, 3: alternate between both
            if (AdConfig.priorityInterstitial == 1) {
                if (interstitialAdMob != null) {
                    showAdmob();
                } else {
                    if (fbInterstitialAds != null && fbInterstitialAds.isAdLoaded()) {
                        fbInterstitialAds.show();
                    }
                }
            } else if (AdConfig.priorityInterstitial == 2) {
                if (fbInterstitialAds != null && fbInterstitialAds.isAdLoaded()) {
                    fbInterstitialAds.show();
                } else {
                    if (interstitialAdMob != null) {
                        showAdmob();
                    }
                }
            } else if (AdConfig.priorityInterstitial == 3) {
                // Turns alternate even when the chosen network has no ad; that turn requests one
                // and restarts the cooldown instead. For example, if AdMob is empty on turn 0, an
                // AdMob load and a new wait follow, and the next call goes to Audience Network.
                if (ad_rotate == 0) {
                    if (interstitialAdMob != null) {
                        showAdmob();
                    } else {
                        loadAdmobInterstitial();
                        StartTimer();
                    }
                    ad_rotate = 1;
                } else {
                    if (fbInterstitialAds != null && fbInterstitialAds.isAdLoaded()) {
                        fbInterstitialAds.show();
                    } else {
                        loadFbAd();
                        StartTimer();
                    }
                    ad_rotate = 0;
                }
            }
        }
    }

    /**
     * Returns true when at least one of the three permissions is missing and false only when all
     * are granted, so callers request them on true.
     */
    public boolean checkPermission() {
        int result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        return result3 != PackageManager.PERMISSION_GRANTED || result2 != PackageManager.PERMISSION_GRANTED || result != PackageManager.PERMISSION_GRANTED;
    }

    public void getHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // Each signing certificate gets its own digest, which is Base64-encoded and
                // written to both Logcat and standard output.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", keyHash);
                System.out.println("KeyHash :" + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("KeyHash:", "getHashKey 1: " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {

            Log.d("KeyHash:", "getHashKey 2: " + e.getMessage());
        }
    }

    public void getpermission() {
        // Request code 153 identifies this request when the result reaches
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET}, 153);
    }

    public boolean isAdAvailable() {
        // True only when an AdMob ad is held and was loaded less than four hours ago.
        return interstitialAdMob != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Same store-opening logic as RateApp, but started from the given activity, whose package name
     * builds the link.
     */
    public void launchMarket(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);

        try {
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play" + "" +
                    ".google.com/store/apps/details?id=" + activity.getPackageName())).addFlags
                    (Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void loadFbAd() {
        if (AdConfig.loadFbInterstitial) {
            // The previous ad object is destroyed before a new one is created, so only one
            // Audience Network ad is held at a time.
            if (fbInterstitialAds != null) {
                fbInterstitialAds.destroy();
                fbInterstitialAds = null;
            }
            fbInterstitialAds = new InterstitialAd(this, AdConfig.facebookInterstitial);
            // adListener_fb carries display, dismiss and load events back into the shared flags
            // and analytics.
            fbInterstitialAds.loadAd(fbInterstitialAds.buildLoadAdConfig().withAdListener
                    (adListener_fb).build());

        }
    }


    /**
     * Logs events without parameters; it does nothing before onCreate sets firebaseAnalytics.
     */
    public void logEvent(String key) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(key, null);
        }
    }

    public void showAdmob() {
        if (interstitialAdMob != null) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            isDismissAds = false;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Cleared before the reload so that isAdAvailable returns false and
                            // loadAdmobInterstitial makes a new request.
                            interstitialAdMob = null;
                            loadAdmobInterstitial();
                            StartTimer();
                            isDismissAds = true;
                        }
                    };
            // The callback is attached right before showing so its flag updates and reload apply
            // to this ad.
            interstitialAdMob.setFullScreenContentCallback(fullScreenContentCallback);
            interstitialAdMob.show(this);
        }
    }

    /**
     * Explains the request before the system prompt appears. Cancel only closes the dialog; Allow
     * closes it and asks the system only if checkPermission still reports a missing permission.
     */
    public void showPermissionDialog() {
        dialog_permission = new Dialog(this, R.style.Theme_AppCompat_Dialog_Alert);
        dialog_permission.setContentView(R.layout.dailog_permission);
        try {
            Objects.requireNonNull(dialog_permission.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog_permission.setCancelable(false);
        TextView Cancle = (TextView) dialog_permission.findViewById(R.id.dialog_permission_cancle);
        TextView Allow = (TextView) dialog_permission.findViewById(R.id.dialog_permission_allow);
        Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog_permission != null) {
                    dialog_permission.dismiss();
                }
            }
        });
        Allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog_permission != null) {
                    dialog_permission.dismiss();
                }
                if (checkPermission()) {
                    getpermission();
                }
            }
        });
        // Shown only if not already on screen; each call still builds a new dialog and replaces
        // the field.
        if (dialog_permission != null) {
            if (!dialog_permission.isShowing()) {
                dialog_permission.show();
            }
        }
    }
}
