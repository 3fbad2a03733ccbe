/*
 * Finds the launcher activity through the package manager and drives it through Robolectric's
 * setup lifecycle. It then pumps the main looper until every visible ImageView holds a drawable.
 * Two recursive walks over the decor view skip any view that is not VISIBLE, together with its
 * whole subtree. One walk prints the texts, and the decor view's own draw fills a bitmap twice
 * before it is written as PNG.
 */
package com.obmenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as a launcher would: the manifest's launcher intent, the home
 * screen's visible texts on standard output, and its picture (once its images are shown) in
 * target/screens/home.png.
 * Run with the README's start command; the test suite doesn't pick it up by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The component of this intent names the activity the manifest marks as launcher, so the
        // test follows the manifest rather than a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        View root = home.getWindow().getDecorView();
        // Glide decodes the images on its own threads and hands them to the main looper.
        for (int i = 0; i < 500 && imagesPending(root); i++) {
            // Each round gives Glide's threads 10 ms of real time, then runs 10 ms of main-looper
            // time; 500 rounds cap the wait near five seconds, after which the run goes on without
            // failing.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        System.out.println("Started " + home.getClass().getName());
        printTexts(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts the images' cross-fade; the picture is taken once it has ended.
        root.draw(new Canvas(picture));
        // Advancing the main looper 300 ms lets the fade run out before the second draw overwrites
        // the same bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        root.draw(new Canvas(picture));
        File out = new File("target/screens/home.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out.getAbsolutePath());
    }

    /** Whether a visible ImageView still shows nothing. */
    private static boolean imagesPending(View view) {
        // A hidden view ends the search for its whole subtree, so an unfilled image inside a GONE
        // or INVISIBLE container never holds up the wait.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() == null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (imagesPending(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prints every non-empty text in pre-order, each after two spaces; TextView subclasses such as
     * buttons print too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
