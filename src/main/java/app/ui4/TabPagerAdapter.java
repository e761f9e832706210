package app.ui4;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Tab pages and titles are matched by index.
 */
public class TabPagerAdapter extends b.n.a.r {
    public ArrayList<Fragment> fragments;
    public ArrayList<String> titles;

    public TabPagerAdapter(b.n.a.j_2 fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int c() {
        // The count comes from titles, so fragments needs at least as many entries as titles.
        return this.titles.size();
    }

    @Override
    public Fragment h(int position) {
        return this.fragments.get(position);
    }

    // Always report the page as changed so it gets recreated
    @Override
    public int d(Object object) {
        return -2;
    }

    @Override
    public CharSequence e(int position) {
        return this.titles.get(position);
    }
}
