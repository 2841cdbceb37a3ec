/*
 * Shows the banner set for selection 0 in a two-column grid whose adapter is built on the static
 * Shared.banners list and a null billing processor. Registered taps have no visible effect.
 */
package com.bradania.facedance.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.bradania.facedance.CategoryItem;
import com.bradania.facedance.R;
import com.bradania.facedance.Shared;
import com.bradania.facedance.Utility.ItemClickListener;
import com.bradania.facedance.Utility.RecyclerItemTouchListener;
import com.bradania.facedance.adapter.AdMixAdapter;

import java.util.ArrayList;

public class MovieListFragment extends Fragment {
    RecyclerView movieGrid;
    RecyclerView.Adapter adapter;
    GridLayoutManager layoutManager;
    BillingProcessor billingHelper = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        View v = inflater.inflate(R.layout.movie_list_fragment, parent, false);
        ArrayList<CategoryItem> categories = new ArrayList<>();
        movieGrid = (RecyclerView) v.findViewById(R.id.movie_gridView);

        RecyclerItemTouchListener itemTouchListener = new RecyclerItemTouchListener(getActivity(), movieGrid, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int lastIndex = Shared.banners.size() - 1;
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        movieGrid.addOnItemTouchListener(itemTouchListener);

        // The returned list is discarded, so the adapter below shows whatever Shared.banners holds
        // after this call.
        Shared.loadBanners(getActivity(), 0);

        // With two columns and position 4 spanning both, positions 0–3 fill two rows, 4 sits alone
        // on the third row, and 5 and 6 share the fourth.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // the item at position 4 spans both columns
                switch(i) {
                    case 4:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        movieGrid.setLayoutManager(layoutManager);
        Log.d("Arraylist ", "Size :" + Shared.banners.size());
        // The billing processor passed here is always null, because billingHelper is never
        // assigned.
        adapter = new AdMixAdapter(getActivity(), Shared.banners,billingHelper,0);
        movieGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        return v;
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter destroys its ad banners.
        movieGrid.setAdapter(null);
        super.onDestroyView();
    }
}
