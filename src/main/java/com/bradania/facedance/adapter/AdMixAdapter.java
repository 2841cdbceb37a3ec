/*
 * Shows a RecyclerView that mixes category images with banner ad slots: a null entry in items
 * becomes an ad row, and any other entry becomes an image row that uses the CategoryItem's order
 * field as a drawable resource id. Each ad holder creates and loads its MoPub banner when it is
 * built and records it in banners. Every recorded banner is destroyed when the adapter is detached
 * from its RecyclerView.
 */
package com.bradania.facedance.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradania.facedance.CategoryItem;
import com.bradania.facedance.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;

public class AdMixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<CategoryItem> items;
    /**
     * Any two distinct ints work here, as long as getItemViewType and onCreateViewHolder compare
     * against the same fields.
     */
    private int viewTypeAd = 1;
    private int viewTypeImage = 2;
    /**
     * Each AdViewHolder adds its banner here, so the list grows with holders created; it is only
     * read to destroy the banners.
     */
    private ArrayList<MoPubView> banners = new ArrayList<>();


    public AdMixAdapter(Context context, ArrayList<CategoryItem> items, com.anjlab.android.iab.v3.BillingProcessor billingProcessor,int millegeNo) {
        this.items = items;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("pospositionition",""+position);
        // A null entry marks an ad slot.
        if (items.get(position)==null) {
            return viewTypeAd;
        } else {
            return viewTypeImage;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows need no binding: the banner was loaded once when its holder was created, and a
        // reused holder keeps showing it.
        if (getItemViewType(position) == viewTypeImage) {
            ((GalleryViewHolder) holder).imageView.setImageResource(items.get(position).order);
        }
        }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        RecyclerView.ViewHolder viewHolder;
        // viewType comes from getItemViewType, so the ad layout is inflated only for null entries.
        if (viewType ==  viewTypeAd ) {
            View view = LayoutInflater.from(context).inflate(R.layout.adview_item, parent, false);
            viewHolder=new AdViewHolder(view);
        } else{
            View view = LayoutInflater.from(context).inflate(R.layout.cat_image_view, parent, false);
            viewHolder=new GalleryViewHolder(view);
        }
        return viewHolder;
    }



    /**
     * The list lets go of this adapter when its screen's view goes, and the banners go with it.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        for (MoPubView banner : banners) {
            banner.destroy();
        }
    }

    public static class GalleryViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        public GalleryViewHolder(View itemView) {
            super(itemView);
            imageView=(ImageView)itemView.findViewById(R.id.image_gallery);
        }

    }

    /**
     * An inner class rather than a static one, so that it can reach the adapter's context and
     * banners.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {


        MoPubView adView;
        public AdViewHolder(View view) {
            super(view);

            // The ad loads once per holder, in this constructor. Because RecyclerView reuses
            // holders, the number of banners follows the number of holders created, not the number
            // of rows bound.
            adView=(MoPubView)view.findViewById(R.id.mopub_banner_nn);
            adView.setAdUnitId(context.getResources().getString(R.string.mopub_mrect));
            adView.loadAd();
            banners.add(adView);

            adView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView banner) {

                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

                }

                @Override
                public void onBannerClicked(MoPubView banner) {

                }

                @Override
                public void onBannerExpanded(MoPubView banner) {

                }

                @Override
                public void onBannerCollapsed(MoPubView banner) {

                }
            });

            }


        }

    }
