/*
 * Shows a three-column grid of banner items for one face selection, taken from the "faceselect"
 * argument, and sets up an in-app billing processor before the grid's adapter is built, because
 * the adapter is handed that processor. Tapping a cell copies the item's video index, id, title
 * and media type into static fields of Utils, logs analytics events and, when the id is nonzero,
 * starts MakeVideo. Billing callbacks log actions and show toasts; a purchase can also start
 * MakeVideo. The processor is passed activity results first and released in onDestroy.
 */
package com.bradania.facedance.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bradania.facedance.CategoryItem;
import com.bradania.facedance.MakeVideo;
import com.bradania.facedance.R;
import com.bradania.facedance.Shared;
import com.bradania.facedance.Utility.ItemClickListener;
import com.bradania.facedance.Utility.NetworkChecker;
import com.bradania.facedance.Utility.RecyclerItemTouchListener;
import com.bradania.facedance.Utility.Utils;
import com.bradania.facedance.adapter.AdMixAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.events.tracking.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CategoryListFragment extends Fragment {
    private RecyclerView categoryGrid;
    private RecyclerView.Adapter adapter;
    private GridLayoutManager layoutManager;
    private NetworkChecker helper;
    private Context context;
    /**
     * Stays 0 when the fragment has no arguments; the same value picks the banner set in
     * Shared.loadBanners and is passed to AdMixAdapter.
     */
    int faceSelect = 0;
    /**
     * Set to an empty list and then replaced by the loaded list in onCreateView; the click
     * listener reads this field at click time, so it always sees the latest assignment.
     */
    ArrayList<CategoryItem> categories = null;

    private BillingProcessor billingProcessor;
    /**
     * Passed as the developer payload argument when the BillingProcessor is constructed.
     */
    private static final String developerPayload = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        View v = inflater.inflate(R.layout.category_list_fragment, parent, false);
        // Any exception during setup is printed and the inflated view is still returned, possibly
        // without an adapter or billing processor.
        try {
            context = getActivity();
            categories = new ArrayList<>();
            helper = new NetworkChecker(context);
            helper.init();
            if (getArguments() != null) {
                faceSelect = getArguments().getInt("faceselect");
            }
            setupBilling();
            categoryGrid = v.findViewById(R.id.cat_gridView);
            RecyclerItemTouchListener itemTouchListener = new RecyclerItemTouchListener(getActivity(), categoryGrid, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap that arrives before the list is loaded sees the empty list, and
                    // nothing happens.
                    if(categories != null && categories.size() > 0) {
                        // With a null video id, no Utils field changes and nothing launches, but
                        // the category event on the last line of this branch is still logged.
                        if(categories.get(position).getVideoId() != null) {
                            // Both the video id and the link must hold decimal integers; otherwise
                            // Integer.parseInt throws NumberFormatException inside this handler,
                            // which runs after onCreateView and outside its try block.
                            Utils.frameIndex = Integer.parseInt(categories.get(position).getVideoId());
                            Utils.selectedBanner = categories.get(position).getId();
                            Utils.selectedTitle = categories.get(position).getTitle();
                            Utils.mediaType = Integer.parseInt(categories.get(position).getLink());
                            logVideoName(Utils.selectedTitle);

                            // An id of 0 updates the Utils fields and logs the video name but
                            // starts no activity.
                            if (Utils.selectedBanner != 0) {
                                Intent i = new Intent(getActivity(), MakeVideo.class);
                                startActivity(i);
                            }
                        }
                        logCategorySelected("Category No : "+position+" Selected");
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            categoryGrid.addOnItemTouchListener(itemTouchListener);

            // This replaces the list after the listener was registered, which works because the
            // listener looks up the field on each tap rather than holding the earlier list.
            categories = Shared.loadBanners(getActivity(), faceSelect);

            // Each position takes one of three cells, apart from the position that the span lookup
            // gives all three.
            layoutManager = new GridLayoutManager(getActivity(), 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // position 6666 takes the whole row
                    switch(i) {
                        case 6666 :
                            return 3;
                        default :
                            return 1;
                    }
                }
            });
            categoryGrid.setLayoutManager(layoutManager);
            // Uses the billingProcessor field, so setupBilling must run before this line.
            adapter = new AdMixAdapter(getActivity(), categories, billingProcessor, faceSelect);
            categoryGrid.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }


        return v;
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter destroys its ad banners.
        if (categoryGrid != null) {
            categoryGrid.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The processor is null if onCreateView threw before setupBilling ran.
        if (billingProcessor != null) {
            billingProcessor.f();
        }
        super.onDestroy();
    }

    private void setupBilling() {
        // An unavailable billing service only produces a toast; the processor is still constructed
        // below.
        if (!BillingProcessor.isIabServiceAvailable(getActivity())) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        billingProcessor = new BillingProcessor(getActivity(), base64EncodedPublicKey, developerPayload, new BillingProcessor.IBillingHandler() {

            @Override
            public void a() {
                logAction("Purchase History Restored");
                // Shows one toast and writes one log line for each string returned by
                // billingProcessor.s().
                for (String sku : billingProcessor.s()) {
                    showToast(sku);
                    Log.d("FaceDance", "Owned Managed Product: " + sku);
                }
            }

            @Override
            public void b() {

            }

            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                logAction("purchase successfull");
                // Starts MakeVideo only when billingProcessor.r returns true for this SKU string.
                if(billingProcessor.r("all_gifs_1.0")){
                    Intent i = new Intent(getActivity(), MakeVideo.class);
                    startActivity(i);
                }

            }

            @Override
            public void onBillingError(int i, Throwable throwable) {
                showToast("Billing Error. Try again");
                logAction("Billing process failed, Please try again later.");
                showToast("Billing process failed, Please try again later.");
            }
        });

    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor sees every result first; super receives only the results it
        // reports as not handled. This call needs billingProcessor to be non-null.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends the same key and value to Firebase Analytics and to EventTracker under
     * "main_category", calling endEvent right after logEvent.
     */
    private void logCategorySelected(String id){
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("category_id", id);
        mFirebaseAnalytics.logEvent("main_category", bundle);

        Map<String, String> params = new HashMap<>();
        params.put("category_id", id);
        EventTracker.logEvent("main_category", params, true);
        EventTracker.endEvent("main_category");
    }
    public void logVideoName(String videoName){
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("videos_name", videoName);
        mFirebaseAnalytics.logEvent("videos", bundle);

        Map<String, String> params = new HashMap<>();
        params.put("videos_name", videoName);
        EventTracker.logEvent("videos", params, true);
        EventTracker.endEvent("videos");
    }
    /**
     * Uses the same "videos" event name as logVideoName but the key "action", so purchase and
     * billing messages are told apart from video names only by their parameter key.
     */
    private void logAction(String message) {
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("action", message);
        mFirebaseAnalytics.logEvent("videos", bundle);

        Map<String, String> params = new HashMap<>();
        params.put("action", message);
        EventTracker.logEvent("videos", params, true);
        EventTracker.endEvent("videos");
    }

}
