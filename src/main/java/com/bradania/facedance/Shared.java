/*
 * Holds static helpers used across screens: one sends an interstitial-ad event to both Firebase
 * Analytics and Flurry, the other builds the list of banner entries for one of two groups.
 * loadBanners fills a fresh CategoryItem list, stores it in the static banners field and returns
 * that same list, so callers and anything reading Shared.banners see the result of the most recent
 * call. Each entry pairs a title, a link code and a video id with two drawable resource ids looked
 * up by name at run time. Both methods are static and need only a Context, so no Shared instance
 * has to exist to call them.
 */
package com.bradania.facedance;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends AppCompatActivity, yet every member shown here is static and is reached through the
 * class name with a Context passed in.
 */
public class Shared extends AppCompatActivity {
    /**
     * Null until loadBanners first runs. Each call points it at a brand-new list rather than
     * clearing the old one, so a list a caller got from an earlier call keeps its own entries.
     */
    public static ArrayList<CategoryItem> banners;

    /**
     * Sends the same event to Firebase Analytics and to Flurry, both under "interstial_ads"
     * with the value stored as "interstial_delegate". Changing either key splits the event from
     * what was logged before.
     */
    public static void logInterstitialEvent(String value, Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        // The value is stored under one key with no null check; the Bundle and the Flurry map
        // below carry that same key so the two services record matching parameters.
        params.putString("interstial_delegate", value);
        // The Firebase instance is fetched from the given context on every call; nothing is cached
        // in Shared between events.
        mFirebaseAnalytics.logEvent("interstial_ads", params);

        // Flurry takes a String map instead of a Bundle, so the same single key and value are
        // copied into a second container.
        Map<String, String> flurryParams = new HashMap<>();
        flurryParams.put("interstial_delegate", value);
        // The two calls on FlurryAgent are made in this order, once with the parameter map and once
        // with the event name alone.
        FlurryAgent.logEvent("interstial_ads",flurryParams,true);
        FlurryAgent.endTimedEvent("interstial_ads");
    }
    /**
     * Returns the banner entries for group bno: 1 yields 25 entries, 2 yields 6, and any other
     * value yields an empty list. Entries are built in index order and then reversed, so the
     * highest index comes first. For bno 1 the first returned entry is "Gun Shooting" (built at i
     * == 24) and the last is "Happy Halloween" (built at i == 0).
     */
    public static ArrayList<CategoryItem> loadBanners(Context context, int bno) {
        try {
            CategoryItem tempBanner;
            // The static field is assigned before any entry is built. If something in the try
            // block throws partway, both Shared.banners and the returned list still hold the
            // entries added so far, in build order, because the reverse below is skipped.
            banners = new ArrayList<>();

            // Only the values 1 and 2 are handled; any other bno falls through both branches and
            // the empty list is reversed and returned.
            if (bno == 1) {
                // Each index in 0..24 has exactly one branch below. Raising the bound without
                // adding a branch would add CategoryItem objects that never had a title or ids set.
                for (int i = 0; i < 25; i++) {
                    // A new CategoryItem is made for every index; the list keeps references, so
                    // reusing one object would leave all 25 slots showing the last entry's values.
                    tempBanner = new CategoryItem();
                    if (i == 24) {
                        tempBanner.setTitle("Gun Shooting");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("39");
                        // setId receives the drawable resource id found by name in this app's
                        // package. getIdentifier returns 0 when no drawable has that name, and
                        // that 0 is stored as it is, with no check.
                        tempBanner.setId(context.getResources().getIdentifier("banner_m39",
                                "drawable", context.getPackageName()));
                        // setOrder also receives a drawable resource id looked up by name, not a
                        // position in the list; the list position comes only from the loop index
                        // and the reverse.
                        tempBanner.setOrder(context.getResources().getIdentifier("gun_shoot",
                                "drawable", context.getPackageName()));
                    } else if (i == 23) {
                        tempBanner.setTitle("New_Year 2020");
                        // Link is "3" for this entry and for index 4; every other entry in group 1
                        // uses "1", and every entry in group 2 uses "2".
                        tempBanner.setLink("3");
                        tempBanner.setVideoId("38");
                        tempBanner.setId(context.getResources().getIdentifier("ban_new38",
                                "drawable", context.getPackageName()));
                        // This entry's drawables (ban_new38 and n_y_1), like banner_m39 and
                        // gun_shoot above, do not follow the ban_banN and img_banN pattern used by
                        // the rest, so each resource name must match exactly as written here.
                        tempBanner.setOrder(context.getResources().getIdentifier("n_y_1",
                                "drawable", context.getPackageName()));
                    } else if (i == 22) {
                        tempBanner.setTitle("Builder 1");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("30");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban30",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban30",
                                "drawable", context.getPackageName()));
                    } else if (i == 21) {
                        tempBanner.setTitle("Builder 2");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("31");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban31",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban31",
                                "drawable", context.getPackageName()));
                    } else if (i == 20) {
                        tempBanner.setTitle("Dance");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("32");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban32",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban32",
                                "drawable", context.getPackageName()));
                    } else if (i == 19) {
                        tempBanner.setTitle("Enjoy");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("33");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban33",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban33",
                                "drawable", context.getPackageName()));
                    } else if (i == 18) {
                        tempBanner.setTitle("Santa");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("34");
                        // Most entries keep the video id in step with their drawable names: video
                        // id "34" pairs with ban_ban34 and img_ban34.
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban34",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban34",
                                "drawable", context.getPackageName()));
                    } else if (i == 17) {
                        tempBanner.setTitle("Zombie 1");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("35");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban35",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban35",
                                "drawable", context.getPackageName()));
                    } else if (i == 16) {
                        tempBanner.setTitle("Zombie 2");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("36");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban36",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban36",
                                "drawable", context.getPackageName()));
                    } else if (i == 15) {
                        tempBanner.setTitle("Boxing");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("4");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban4",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban4",
                                "drawable", context.getPackageName()));
                    } else if (i == 14) {
                        tempBanner.setTitle("Fight");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("7");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban7",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban7",
                                "drawable", context.getPackageName()));
                    } else if (i == 13) {
                        tempBanner.setTitle("Bow");
                        tempBanner.setLink("1");
                        // Video ids are not tied to the loop index: index 13 uses video id "1" and
                        // the drawables numbered 1, so reordering branches must move all three
                        // values together.
                        tempBanner.setVideoId("1");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban1",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban1",
                                "drawable", context.getPackageName()));
                    } else if (i == 12) {
                        tempBanner.setTitle("Roller Coaster");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("22");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban22",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban22",
                                "drawable", context.getPackageName()));
                    } else if (i == 11) {
                        tempBanner.setTitle("Kids Racing");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("23");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban23",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban23",
                                "drawable", context.getPackageName()));
                    } else if (i == 10) {
                        tempBanner.setTitle("Fatty Fashion");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("21");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban21",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban21",
                                "drawable", context.getPackageName()));
                    } else if (i == 9) {
                        tempBanner.setTitle("Fatty Male");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("9");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban9",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban9",
                                "drawable", context.getPackageName()));
                    } else if (i == 8) {
                        tempBanner.setTitle("Fatty Female");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("8");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban8",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban8",
                                "drawable", context.getPackageName()));
                    } else if (i == 7) {
                        tempBanner.setTitle("Goat");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("2");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban2",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban2",
                                "drawable", context.getPackageName()));
                    } else if (i == 6) {
                        tempBanner.setTitle("Soccer Action");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("19");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban19",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban19",
                                "drawable", context.getPackageName()));
                    } else if (i == 5) {
                        tempBanner.setTitle("Soccer");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("26");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban26",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban26",
                                "drawable", context.getPackageName()));
                    } else if (i == 4) {
                        tempBanner.setTitle("Christmas");
                        tempBanner.setLink("3");
                        tempBanner.setVideoId("16");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban16",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban16",
                                "drawable", context.getPackageName()));
                    } else if (i == 3) {
                        tempBanner.setTitle("Christmas 1");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("15");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban15",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban15",
                                "drawable", context.getPackageName()));
                    } else if (i == 2) {
                        tempBanner.setTitle("Fear Spill Out");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("20");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban20",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban20",
                                "drawable", context.getPackageName()));
                    } else if (i == 1) {
                        tempBanner.setTitle("Halloween Party");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("12");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban12",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban12",
                                "drawable", context.getPackageName()));
                    } else if (i == 0) {
                        // Built first, this entry ends up last in the returned list after the
                        // reverse.
                        tempBanner.setTitle("Happy Halloween");
                        tempBanner.setLink("1");
                        tempBanner.setVideoId("11");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban11",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban11",
                                "drawable", context.getPackageName()));
                    }
                    // Entries are appended in index order; only the reverse after both loops
                    // decides the order callers see.
                    banners.add(tempBanner);
                }
            } else if (bno == 2) {
                // Group 2 has six entries, all with link "2". After the reverse, "Baby in Action"
                // (i == 5) comes first and "Conference" (i == 0) comes last.
                for (int i = 0; i < 6; i++) {
                    tempBanner = new CategoryItem();

                    if (i == 0) {
                        tempBanner.setTitle("Conference");
                        tempBanner.setLink("2");
                        tempBanner.setVideoId("6");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban6",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban6",
                                "drawable", context.getPackageName()));
                    } else if (i == 1) {
                        tempBanner.setTitle("Gym");
                        tempBanner.setLink("2");
                        tempBanner.setVideoId("5");
                        // Here setOrder runs before setId; each setter gets its own lookup, so the
                        // order of the two calls makes no difference.
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban5",
                                "drawable", context.getPackageName()));
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban5",
                                "drawable", context.getPackageName()));
                    } else if (i == 2) {
                        tempBanner.setTitle("Slap");
                        tempBanner.setLink("2");
                        tempBanner.setVideoId("3");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban3",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban3",
                                "drawable", context.getPackageName()));
                    } else if (i == 3) {
                        tempBanner.setTitle("Funny Flirting");
                        tempBanner.setLink("2");
                        tempBanner.setVideoId("13");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban13",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban13",
                                "drawable", context.getPackageName()));
                    } else if (i == 4) {
                        tempBanner.setTitle("Happy Diwali");
                        tempBanner.setLink("2");
                        tempBanner.setVideoId("10");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban10",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban10",
                                "drawable", context.getPackageName()));
                    } else if (i == 5) {
                        tempBanner.setTitle("Baby in Action");
                        tempBanner.setLink("2");
                        tempBanner.setVideoId("14");
                        tempBanner.setId(context.getResources().getIdentifier("ban_ban14",
                                "drawable", context.getPackageName()));
                        tempBanner.setOrder(context.getResources().getIdentifier("img_ban14",
                                "drawable", context.getPackageName()));
                    }
                    banners.add(tempBanner);
                }
            }
            // Reverses in place, so the returned list and Shared.banners are the same reversed
            // object: for bno 2 the entry built at index 5 moves to position 0 and index 0 moves
            // to position 5.
            Collections.reverse(banners);
        } catch (Exception ex) {
            // The exception is printed and swallowed, so callers never see it; because banners was
            // assigned before any entry was built, they still get a list, possibly partial and
            // unreversed.
            ex.printStackTrace();
        }
        return banners;
    }

}
