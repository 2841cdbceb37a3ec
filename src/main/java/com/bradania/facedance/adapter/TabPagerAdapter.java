/*
 * Backs a pager with two fixed tabs, MovieListFragment and then MyWorkFragment, both created once
 * in the constructor and returned by position.
 */
package com.bradania.facedance.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bradania.facedance.fragments.MovieListFragment;
import com.bradania.facedance.fragments.MyWorkFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {


    private List<Fragment> fragments = new ArrayList<Fragment>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);

        // The order of these adds sets the tab order, and getCount follows the list size, so
        // adding a fragment here adds a tab.
        fragments.add(new MovieListFragment());
        fragments.add(new MyWorkFragment());

    }



    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
