package app.fragment.adapter;

import c.m.b.a0;
import c.m.b.i0;
import c.m.b.m;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends i0 {
    /**
     * Parallel lists: each fragment needs a title at the same index.
     */
    public final List<m> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(a0 fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if fewer titles than fragments were added.
        return titles.get(position);
    }
}
