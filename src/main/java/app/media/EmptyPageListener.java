package app.media;

import androidx.viewpager.widget.ViewPager;

/**
 * Declares no members of its own and only passes ViewPager.j through.
 */
public class EmptyPageListener implements ViewPager.j {
}
