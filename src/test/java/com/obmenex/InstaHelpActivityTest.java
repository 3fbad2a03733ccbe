/*
 * Opens InstaHelpActivity with each "help_act" value and walks its three pages. It checks the
 * asset names and that they exist, the tab count, the info text on each page, the previous and
 * done buttons, and that next on the last page closes the screen.
 */
package com.obmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InstaHelpActivityTest {

    /** Opens the help as the FB, Instagram and IGTV help buttons do, and waits for its pages. */
    private InstaHelpActivity open(String source) throws Exception {
        InstaHelpActivity a = Robolectric.buildActivity(InstaHelpActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                InstaHelpActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("help_act", source)).setup().get();
        // Up to 500 rounds of about 10 ms (some 5 s), since the adapter is filled after setup()
        // returns; each round runs what reached the main looper.
        for (int i = 0; i < 500 && a.adapter.getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    @Test
    public void eachSourceShowsItsThreePagesAndTheLastNextCloses() throws Exception {
        String[][] sources = {{"InstaAct", "insta", "Open Instagram"}, {"FbVideoAct", "fb", "Open Facebook"},
                {"IgTvSaveAct", "ig", "Open Instagram & on IGTV"}};
        for (String[] s : sources) {
            InstaHelpActivity a = open(s[0]);
            assertEquals(Arrays.asList("help_" + s[1] + "_1.webp", "help_" + s[1] + "_2.webp", "help_" + s[1] + "_3.webp"),
                    a.adapter.imagePaths);
            // Opening each asset proves the named image exists; a missing one throws IOException
            // and fails the test.
            for (String page : a.adapter.imagePaths) a.getAssets().open(page).close();
            assertEquals(3, a.tabLayout.getTabCount());
            assertEquals(s[2], a.textView_info.getText().toString());
            assertEquals(View.INVISIBLE, a.img_previous.getVisibility());

            a.img_next.performClick();
            assertEquals(1, a.pager.getCurrentItem());
            assertEquals("Click on copy link", a.textView_info.getText().toString());
            assertEquals(View.VISIBLE, a.img_previous.getVisibility());
            a.img_next.performClick();
            assertEquals("Click Paste Button", a.textView_info.getText().toString());
            // On the last page, next shows the done image instead.
            assertEquals(R.drawable.btn_hp_done, shadowOf(a.img_next.getDrawable()).getCreatedFromResId());
            a.img_previous.performClick();
            assertEquals(1, a.pager.getCurrentItem());
            // From page 1 this press only moves to the last page; the next press, made there,
            // finishes the screen.
            a.img_next.performClick();
            assertTrue(!a.isFinishing());
            a.img_next.performClick();
            assertTrue(a.isFinishing());
        }
    }
}
