/*
 * Supplies the fragments for a tabbed pager: position 0 is a CategoryListFragment that receives
 * faceSelect under the "faceselect" argument, position 1 is MyWorkFragment and position 2 is
 * GameArenaFragment.
 */
package com.bradania.facedance.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bradania.facedance.fragments.CategoryListFragment;
import com.bradania.facedance.fragments.GameArenaFragment;
import com.bradania.facedance.fragments.MyWorkFragment;

public class FaceTabPagerAdapter extends FragmentPagerAdapter {
    int pageCount, faceSelect;

    /**
     * pageCount should be at most 3; any higher position makes getItem return null.
     */
    public FaceTabPagerAdapter(FragmentManager fm, int pageCount, int faceSelect) {
        super(fm);
        this.pageCount = pageCount;
        this.faceSelect = faceSelect;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = null;
        switch (position) {
            case 0:
                // Only the first tab gets arguments. FragmentPagerAdapter calls getItem only when
                // no fragment exists yet for that position, so faceSelect is fixed when the
                // adapter is built.
                bundle = new Bundle();
                bundle.putInt("faceselect", faceSelect);
                Fragment f = new CategoryListFragment();
                f.setArguments(bundle);
                return f;
            case 1:
                return new MyWorkFragment();
            case 2:
                return new GameArenaFragment();
        }
        return null;
    }

    // This determines the number of tabs
    @Override
    public int getCount() {
        return pageCount;
    }

}
