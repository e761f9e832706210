/*
 * Pager adapter serving a fixed list of fragments with matching tab titles, and it forces pages to
 * be recreated whenever the data set changes.
 */
package app.ui4;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<Fragment> fragments;
    public ArrayList<String> titles;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The count comes from titles, so fragments needs at least as many entries or getItem will
        // throw.
        return this.titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    // Always report the page as changed so it gets recreated
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }
}
