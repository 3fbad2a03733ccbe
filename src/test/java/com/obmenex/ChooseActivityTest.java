/*
 * Drives ChooseActivity under Robolectric: each test starts a fresh screen, clicks its views,
 * answers its permission requests and moves the main looper clock by hand. Remote values are
 * handed over with l.publish before a start, while the update and the fills come through
 * AppUpdateManager, zp and AudienceNetworkAds. Static state in BaseActivity, AdConfig,
 * ChooseActivity and PreferenceManage outlives each screen. Ad flags are therefore reset before
 * every test, and published values and fills are cleared after it.
 */
package com.obmenex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.obmenex.IgTv.IgTvSaveActivity;
import com.obmenex.fb.ActivityFBVideo;
import com.obmenex.insta.InstaSaverActivity;
import com.obmenex.saved.SavedTabActivity;
import com.obmenex.utils.PreferenceManage;
import com.obmenex.whats.WhatsTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.core.ads.AdConfig;
import app.media.StorageDirs;

import d.e.b.c.e.a.p40;
import d.e.b.c.e.a.zp;
import d.e.d.v.q.l;

/** Jobs 1-7: the home screen as the app starts it, its buttons, ads and update check. */
@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {

    /**
     * The permissions answer() reports on, in this order, so each results array lines up with
     * them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET};

    @Before
    public void resetAds() throws Exception {
        BaseActivity.Show_Ads_Interval = false;
        BaseActivity.IsfirstTime = true;
        BaseActivity.isDismissAds = true;
        BaseActivity.ad_rotate = 0;
        BaseActivity.fbInterstitialAds = null;
        // interstitialAdMob is private and static, so it is cleared by reflection with a null
        // target.
        java.lang.reflect.Field admob = BaseActivity.class.getDeclaredField("interstitialAdMob");
        admob.setAccessible(true);
        admob.set(null, null);
    }

    @After
    public void resetStandIns() {
        // Undoes what a test set, so an ad fill, an available update or remote values do not reach
        // the next test; the empty map leaves no remote values.
        zp.setFill(null);
        AudienceNetworkAds.setFill(false);
        AppUpdateManager.setUpdateAvailable(false);
        l.publish(new HashMap<>());
    }

    /**
     * Advances in 10 ms steps so delayed tasks run in order, each at its own time. ms is rounded
     * up to a multiple of 10: 2010 runs 201 steps and 5 runs one.
     */
    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static ChooseActivity start() {
        // setup() takes the screen through its start-up callbacks until it is visible; the extra
        // 10 ms lets work posted during start-up run.
        ChooseActivity home = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        idle(10);
        return home;
    }

    /**
     * Even positions are keys and each following item is its value; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static void publish(Object... keysAndValues) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        l.publish(values);
    }

    private static Intent clickAndNext(ChooseActivity home, int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only screens
        // started since the last call, or null.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String opened(ChooseActivity home, int id) {
        return clickAndNext(home, id).getComponent().getClassName();
    }

    @Test
    public void job1_startShowsHomeScreen() throws Exception {
        ChooseActivity home = start();
        int[] buttons = {R.id.img_fb_btn, R.id.img_insta_btn, R.id.img_whats_btn, R.id.img_igtv_btn,
                R.id.img_save_btn, R.id.img_share_btn, R.id.img_rate_btn};
        for (int id : buttons) {
            ImageView button = home.findViewById(id);
            // Polls real time as well as looper time, up to 500 rounds of about 10 ms each, since
            // the drawables may be set by work outside the looper.
            for (int i = 0; i < 500 && button.getDrawable() == null; i++) {
                Thread.sleep(10);
                idle(10);
            }
            assertTrue(button.isShown());
            assertNotNull(button.getDrawable());
        }
        assertEquals(View.GONE, home.findViewById(R.id.img_help).getVisibility());
    }

    @Test
    public void job2_buttonsOpenScreens() {
        ChooseActivity home = start();
        assertEquals(ActivityFBVideo.class.getName(), opened(home, R.id.img_fb_btn));
        assertEquals(InstaSaverActivity.class.getName(), opened(home, R.id.img_insta_btn));
        assertEquals(IgTvSaveActivity.class.getName(), opened(home, R.id.img_igtv_btn));
        // The first three open without storage permission; the whats and save buttons open here
        // only because it is granted, and the next test covers them without it.
        shadowOf(app).grantPermissions(storage);
        assertEquals(WhatsTabActivity.class.getName(), opened(home, R.id.img_whats_btn));
        assertEquals(SavedTabActivity.class.getName(), opened(home, R.id.img_save_btn));
    }

    /** The system's answer to a permission request, delivered as Android delivers it. */
    private void answer(ChooseActivity home, Intent request, int... results) {
        // Robolectric records a permission request as a started activity with this action, and
        // receiveResult feeds the answer back as the system delivers it. In results, 0 is granted
        // and -1 denied, in the order of storage.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void job2_withoutPermissionAsksThenOpens() {
        ChooseActivity home = start();
        ShadowActivity shadow = shadowOf(home);
        // All granted: the request uses code 153, act_num records 0 for the whats button, the
        // Videos and Pictures folders are made and WhatsTabActivity opens.
        answer(home, clickAndNext(home, R.id.img_whats_btn), 0, 0, 0);
        assertEquals(153, shadow.getLastRequestedPermission().requestCode);
        assertEquals(0, ChooseActivity.act_num);
        assertTrue(new File(StorageDirs.basePath + "Videos").isDirectory());
        assertTrue(new File(StorageDirs.basePath + "Pictures").isDirectory());
        assertEquals(WhatsTabActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Read denied: act_num becomes 1 for the save button and a dialog explains, and its cancel
        // button closes it without starting anything.
        answer(home, clickAndNext(home, R.id.img_save_btn), 0, -1, 0);
        assertEquals(1, ChooseActivity.act_num);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_permission_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadow.getNextStartedActivity());

        // Both storage permissions denied; the dialog's allow button asks again, and granting that
        // request opens the save button's screen.
        answer(home, clickAndNext(home, R.id.img_save_btn), -1, -1, 0);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_permission_allow).performClick();
        assertFalse(dialog.isShowing());
        answer(home, shadow.getNextStartedActivity(), 0, 0, 0);
        assertEquals(SavedTabActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job3_rateAndShare() {
        ChooseActivity home = start();
        // Robolectric does not check activities by default, so starting the store's market link
        // succeeds and that link is what the rate button sends.
        assertEquals(Uri.parse("market://details?id=com.obmenex"), clickAndNext(home, R.id.img_rate_btn).getData());
        Intent share = clickAndNext(home, R.id.img_share_btn);
        // Share goes through a chooser, so the real intent is its EXTRA_INTENT, whose text must
        // hold the store's web link.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.obmenex"));

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.obmenex");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checks on, only intents that resolve can start, and here only the web link does, to
        // the browser registered above; the rate button then sends that link.
        shadowOf(app).checkActivities(true);
        assertEquals(web, clickAndNext(home, R.id.img_rate_btn).getData());
    }

    @Test
    public void job4_backTwiceWithinTwoSecondsExits() {
        ChooseActivity home = start();
        // The first press shows the toast. After 2010 ms its window has passed, so the next press
        // only opens a new window, and a third press within that window finishes the screen.
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        idle(2010);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void job5_dailyUpdateDialog() {
        AppUpdateManager.setUpdateAvailable(true);
        ChooseActivity home = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_btn_no_thanks).performClick();
        assertFalse(dialog.isShowing());
        // Counts the dialogs shown so far, so the second start on the same day is seen to add
        // none.
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Moving the saved "TodayDate" back by 86,400,000 ms (one day) makes the next start show
        // the dialog again, and its update button opens the market link.
        PreferenceManage.editor.putLong("TodayDate", System.currentTimeMillis() - 86_400_000L).commit();
        home = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_update).performClick();
        assertEquals(Uri.parse("market://details?id=com.obmenex"), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void job6_remoteConfigSuccessAppliesAndSaves() {
        // Published before start, so the first fetch succeeds. The values reach AdConfig and are
        // saved under the same keys, and a native priority of 0 leaves the card GONE.
        publish("VERSION", 3, "FacebookBanner", "fb-banner", "priority_banner_act_fb", 4,
                "load_admob_interstitial", true, "priority_native_choose", 0);
        ChooseActivity home = start();
        assertEquals(3, AdConfig.version);
        assertEquals("fb-banner", AdConfig.facebookBanner);
        assertTrue(AdConfig.loadAdmobInterstitial);
        assertEquals(4, PreferenceManage.preferences.getLong("priority_banner_act_fb", 0));
        assertEquals("fb-banner", PreferenceManage.preferences.getString("FacebookBanner", ""));
        assertEquals(View.GONE, home.findViewById(R.id.card_native_ads).getVisibility());
    }

    @Test
    public void job6_threeFailuresRestoreSavedValues() {
        // Saved values only. Nothing is published, so every fetch fails and the test waits for the
        // fallback.
        PreferenceManage.editor.putLong("VERSION", 7).putLong("priority_banner_act_save", 2)
                .putString("AdmobBanner", "saved-banner").commit();
        AdConfig.version = 0;
        start();
        // Still unset at 3000 ms and restored by 4500 ms, which brackets when the third failure
        // falls back to the saved values.
        idle(3000);
        assertEquals(0, AdConfig.version);
        idle(1500);
        assertEquals(7, AdConfig.version);
        assertEquals(2, AdConfig.priorityBannerActSave);
        assertEquals("saved-banner", AdConfig.admobBanner);
    }

    @Test
    public void job6_nativeCardFollowsVersionAndPriority() {
        // Both fills are set, so only the published settings decide which card appears.
        zp.setFill(new p40(new p40.Texts("Sale today", null, "Open", null, null, null), null, null));
        AudienceNetworkAds.setFill(true);
        // {VERSION, priority_native_choose, native_repeat_mode} and the text the card then shows
        long[][] cases = {{0, 1, 0}, {1, 1, 0}, {1, 2, 0}, {1, 3, 1}, {1, 3, 0}};
        int[] texts = {R.id.tv_native_place, R.id.ad_headline, R.id.native_ad_title, R.id.ad_headline, R.id.native_ad_title};
        for (int i = 0; i < cases.length; i++) {
            publish("VERSION", cases[i][0], "priority_native_choose", cases[i][1], "native_repeat_mode", cases[i][2]);
            assertTrue("case " + i, start().findViewById(texts[i]).isShown());
        }
        publish("VERSION", 1, "priority_native_choose", 1);
        ChooseActivity home = start();
        assertEquals("Sale today", ((TextView) home.findViewById(R.id.ad_headline)).getText().toString());
        // The headline comes from the fill, and ad_body is INVISIBLE, keeping its space, rather
        // than GONE.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ad_body).getVisibility());
        zp.setFill(null);
        // With zp's fill cleared and AdMob still chosen, the whole card is GONE.
        assertEquals(View.GONE, start().findViewById(R.id.card_native_ads).getVisibility());
    }

    private static void reopen(ActivityController<ChooseActivity> screen) {
        // Runs the screen's resume path again, which is where this test expects a due interstitial
        // to be shown.
        screen.pause().stop().start().resume();
    }

    @Test
    public void job7_showAdsFollowsIntervalAndPriority() throws Exception {
        zp.setFill(new p40(new p40.Texts("Sale today", null, null, null, null, null), null, null));
        AudienceNetworkAds.setFill(true);
        ActivityController<ChooseActivity> home = null;
        // Each mode starts clean. At 500 ms, before firstAds_duration 1000, a resume shows nothing
        // and isDismissAds stays true; at 1100 ms one is shown.
        for (int mode = 1; mode <= 3; mode++) {
            resetAds();
            publish("VERSION", 1, "load_admob_interstitial", true, "load_fb_interstitial", true,
                    "firstAds_duration", 1000, "interval_ads_duration", 5000, "priority_interstitial", mode);
            home = Robolectric.buildActivity(ChooseActivity.class).setup();
            idle(500);
            reopen(home);
            assertTrue(BaseActivity.isDismissAds);
            idle(600);
            reopen(home);
            assertFalse(BaseActivity.isDismissAds);
            // AdMob's ad was shown unless Facebook comes first
            assertEquals(mode != 2, BaseActivity.fbInterstitialAds.isAdLoaded());
        }
        // After dismissShown the interval of 5000 counts again: a resume 4000 ms later shows
        // nothing, and one at 5100 ms shows an ad.
        com.google.android.gms.ads.interstitial.InterstitialAd.dismissShown();
        assertTrue(BaseActivity.isDismissAds);
        idle(4000);
        reopen(home);
        assertTrue(BaseActivity.isDismissAds);
        idle(1100);
        reopen(home);
        assertFalse(BaseActivity.isDismissAds);
        // Mode 3 alternates and its first ad was AdMob's, so the test expects this second one from
        // Facebook, leaving fbInterstitialAds with no loaded ad.
        assertFalse(BaseActivity.fbInterstitialAds.isAdLoaded());
    }
}
