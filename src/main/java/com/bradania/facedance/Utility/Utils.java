/*
 * Holds app-wide state in static fields that several screens share, plus helpers for analytics,
 * bitmap scaling and cropping, loading item lists, downloading a video and finishing registered
 * activities. A choice made on one screen is passed on through these fields; for example,
 * FrameSelectAdapter writes selectedFaceId and selectedPosition before it opens FrameEditor.
 * loadFrames, loadFunnyFrames and loadAppList each clear and refill one shared list that adapters
 * display. An activity must first be registered with putActivity before finishActivity can close
 * it by class name.
 */
package com.bradania.facedance.Utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.bradania.facedance.adapter.AppItem;
import com.bradania.facedance.adapter.ImageItem;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {



    /**
     * Static, so these bitmaps outlive any single activity; setting one replaces the bitmap any
     * other screen had stored.
     */
    public static Bitmap maskBitmap, stickerBitmap, previewBitmap;
    public static String selectedVideoPath = "";
    public static int frameIndex, selectedBanner;
    public static String selectedName = "", selectedTitle = "", selectedFaceId = "";
    /**
     * Written by FrameSelectAdapter on a tap, together with selectedFaceId.
     */
    public static int selectedPosition = 0;
    public static String videoUrl = "",cacheDir="";
    public static String currentVideoId = "";

    public static boolean isLoaded = false;
    public static boolean isPremium = false;

    public static int downloadCount = 0;
    public static boolean isDownloading = false;
    /**
     * Kept after loadAppList returns; each call replaces it with a new loader.
     */
    public static JsonLoader appListLoader;

    public static int mediaType = 0;

    public static String outputPath = "";

    public static String faceName = "";
    /**
     * The load methods clear and refill these lists in place instead of assigning new ones, so an
     * adapter holding the same list reference sees the new contents.
     */
    public static ArrayList<AppItem> appItems = new ArrayList<>();
    public static ArrayList<ImageItem> frameItems = new ArrayList<ImageItem>();
    public static ArrayList<ImageItem> funnyItems = new ArrayList<ImageItem>();

    /**
     * Logs the same "ad_count" event with an "ad_request" parameter to Firebase Analytics and then
     * through Flurry.
     */
    public static void logAdRequest(Activity activity,String type){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Bundle params = new Bundle();
        params.putString("ad_request", type);
        mFirebaseAnalytics.logEvent("ad_count", params);

        Map<String, String> parameters = new HashMap<>();
        parameters.put("ad_request", type);
        // The third argument marks ad_request as a timed Flurry event.
        FlurryAgent.logEvent("ad_request", parameters, true);
        FlurryAgent.endTimedEvent("ad_count");

    }


    /**
     * Registers the activity under a class name, in place of any registered before.
     */
    public static void putActivity(String className, Activity activity) {
        // Created on first registration, which is why finishActivity also checks for null.
        if (activityCache == null) {
            activityCache = new HashMap<String, Activity>();
        }

        // A null activity is ignored, and any earlier entry for className stays in place.
        if (activity != null)
            activityCache.put(className, activity);
    }



    /**
     * Scales to newHeight, the width following the aspect ratio: 200x100 with newHeight 50 gives
     * 100x50. A null or failing bitmap gives null.
     */
    public static Bitmap scaleBitmapToHeight(Bitmap bitmap, int newHeight) {
        try{
            int currentHeight = bitmap.getHeight();
            int currentWidth = bitmap.getWidth();
            float ratio = (float) currentWidth / currentHeight;
            // Rounding example: a 3x2 bitmap scaled to height 5 has ratio 1.5, so width is 7.5,
            // which rounds to 8.
            int width = Math.round(newHeight * ratio);


            return Bitmap.createScaledBitmap(bitmap, width, newHeight, true);
        }catch (Exception e){e.printStackTrace();}
        return null;
    }




    /**
     * Stretches to exactly width x height without keeping the aspect ratio; there is no catch
     * here, so a null bitmap throws instead of giving null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Fills frameItems with seven entries, ids "1" to "7", each resolved from the drawables a_1s
     * to a_7s; getIdentifier returns 0 for a name with no drawable, and that 0 is stored.
     */
    public static void loadFrames(Context context) {
        frameItems.clear();
        for (int i = 1; i < 8; i++) {
            ImageItem imageOne = new ImageItem();
            imageOne.setFrameId("" + i);
            imageOne.setImageRes(context.getResources().getIdentifier("a_" + i + "s", "drawable", context.getPackageName()));
            frameItems.add(imageOne);
        }

    }

    /**
     * Same as loadFrames, but fills funnyItems with five entries from the drawables f_1s to f_5s.
     */
    public static void loadFunnyFrames(Context context) {
        funnyItems.clear();
        for (int i = 1; i < 6; i++) {
            ImageItem imageOne = new ImageItem();
            imageOne.setFrameId("" + i);
            imageOne.setImageRes(context.getResources().getIdentifier("f_" + i + "s", "drawable", context.getPackageName()));
            funnyItems.add(imageOne);
        }

    }

    /**
     * Expects an "appslist" array whose objects each hold name, face, video_id and image_path.
     * Because the list is cleared first, a parse error keeps only the items added before it, and a
     * failure at the start leaves the list empty; the error is only printed.
     */
    public static void loadAppList(Context context, String fileName) {
        try {
            appItems.clear();
            appListLoader = new JsonLoader();

            JSONObject jsonObject = appListLoader.loadJson(fileName, context);
            JSONArray jsonArray = jsonObject.getJSONArray("appslist");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Reuses jsonObject for each element, since the outer object is no longer needed
                // once the array has been taken from it.
                jsonObject = jsonArray.getJSONObject(i);
                AppItem item = new AppItem();
                item.setName(jsonObject.getString("name"));
                item.setFace(jsonObject.getString("face"));
                item.setVideoId(jsonObject.getString("video_id"));
                item.setImagePath(jsonObject.getString("image_path"));
                appItems.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Finds the bounding box of non-transparent pixels. A start of -1 means "not found yet".
     */
    public static Bitmap cropTransparent(Bitmap viewBitmap) {
        // Four scans find the left, right, top and bottom edges in turn. A 10x10 bitmap whose only
        // opaque pixel is at (3,4) gives x=3, w=1, y=4 and h=1.
        int height = viewBitmap.getHeight();
        int width = viewBitmap.getWidth();
        int x = -1, y = -1, w = 0, h = 0;

        // The x == -1 condition ends the column scan after the first column with content; the
        // break only leaves the inner loop.
        for (int j = 0; j < width && x == -1; j++) {
            for (int k = 0; k < height; k++) {
                int px = viewBitmap.getPixel(j, k);
                // Only a pixel exactly equal to Color.TRANSPARENT (0) counts as empty, so a pixel
                // with alpha 0 but other colour bits set counts as content.
                if (px == Color.TRANSPARENT) {
                } else if (x == -1) {
                    x = j; //x starting coord
                    break;
                }
            }
        }

        // w is worked out from x, so this scan depends on the left-edge scan having run first.
        for (int j = width - 1; j >= 0; j--) {
            for (int k = 0; k < height; k++) {
                int px = viewBitmap.getPixel(j, k);
                if (px == Color.TRANSPARENT) {
                } else if (w == 0) {
                    w = j - x + 1; //calculated width coord
                    // Setting j to -1 ends the outer loop after the break, because the next j--
                    // makes it -2 and fails j >= 0.
                    j = -1;
                    break;
                }
            }
        }

        // The indexes swap roles here: j walks rows and k walks columns.
        for (int j = 0; j < height && y == -1; j++) {
            for (int k = 0; k < width; k++) {
                int px = viewBitmap.getPixel(k, j);
                if (px == Color.TRANSPARENT) {
                } else if (y == -1) {
                    y = j; //y starting coord
                    break;
                }
            }
        }

        // Scans upward from the bottom row; w and h count the end too, so a box spanning columns
        // 10 to 20 has w = 11.
        for (int j = height - 1; j >= 0; j--) {
            for (int k = 0; k < width; k++) {
                int px = viewBitmap.getPixel(k, j);
                if (px == Color.TRANSPARENT) {
                } else if (h == 0) {
                    h = j - y + 1; //calculated height coord
                    j = -1;
                    break;
                }
            }
        }

        // A fully transparent bitmap leaves x and y at -1 and w and h at 0, which createBitmap
        // rejects with an exception.
        return Bitmap.createBitmap(viewBitmap, x, y, w, h);
    }


    /**
     * Downloads with a blocking GET into folderName under external storage, creating the folder if
     * it is missing. It returns the file's absolute path, or "" when the reported length is 53000
     * or less (this includes -1 when the server gives no length) or when an IOException occurs.
     * Because the network call blocks, it must not run on the main thread.
     */
    public static String downloadVideo(String urlString, String fileName, String folderName) {
        try {
            File folder = new File(Environment.getExternalStorageDirectory() + "/" + folderName);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            URL url = new URL(urlString);
            File file;
            HttpURLConnection c =
                    (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.connect();
            int size=c.getContentLength();
            if(size>53000) {
                file = new File(folder, fileName);
                file.setReadable(true,false);
                // try-with-resources closes both streams even when the copy fails; the IOException
                // then reaches the catch below and the method returns "".
                try (FileOutputStream fos = new FileOutputStream(file); InputStream is = c.getInputStream()) {
                    byte[] buffer = new byte[1024];
                    int bytesRead = 0;
                    // read returns -1 at the end of the stream, which ends the copy.
                    while ((bytesRead = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, bytesRead);
                    }
                }
                return file.getAbsolutePath();
            }
            else
            {
                Log.d("VideoSize", "download video size ");
                return "";
            }


        } catch (IOException e) {
            Log.d("FaceDance", "Exception to download video--------: " + e.toString());
            return "";
        }

    }


    /**
     * Finishes the activity registered under className and removes its entry. If no activity is
     * registered or it is already destroyed, the activity is not finished and the map is left
     * unchanged.
     */
    public static void finishActivity(String className) {
        if (activityCache != null)
            if (activityCache.size() > 0) {
                Activity activity = activityCache.get(className);
                if (activity != null && !activity.isDestroyed()) {
                    activity.finish();
                    activityCache.remove(className);
                }
            }
    }

    /**
     * Keyed by the class name given to putActivity; being static, it holds each activity until
     * finishActivity removes it.
     */
    private static HashMap<String, Activity> activityCache;


}
