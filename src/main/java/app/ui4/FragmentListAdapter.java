/*
 * Pager adapter backed by a caller-supplied fragment list: the page count is the list size and
 * each position returns the fragment at that index.
 */
package app.ui4;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {
    public ArrayList<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // The list is kept by reference; positions outside its size throw from ArrayList.get.
        this.fragments = fragments;
    }
    //得到item的总数
    @Override
    public int getCount() {
        //返回Fragment的个数
        return fragments.size();
    }
    //得到每个item
    @Override
    public Fragment getItem(int position) {
        //返回当前Fragment对象
        return fragments.get(position);
    }

}
