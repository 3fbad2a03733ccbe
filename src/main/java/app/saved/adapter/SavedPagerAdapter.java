/*
 * Supplies two pages: position 1 builds a VideosFragment, and any other position builds an
 * ImagesFragment. getPageTitle uses the same mapping, so tab titles and pages match. A new
 * fragment is created on each getItem call; FragmentPagerAdapter calls it only when it has no
 * fragment for that position.
 */
package app.saved.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.saved.ImagesFragment;
import app.saved.VideosFragment;

public class SavedPagerAdapter extends FragmentPagerAdapter {


    public SavedPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 1 ? new VideosFragment() : new ImagesFragment();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {

            case 1:
                return "Videos";

        }
        return "Images";
    }
}
