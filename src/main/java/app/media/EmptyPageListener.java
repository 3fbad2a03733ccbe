package app.media;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The page transformer that changes nothing: pages keep their default look while they scroll.
 */
public class EmptyPageListener implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
    }
}
