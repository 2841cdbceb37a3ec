/*
 * Lets the user put a camera or gallery photo under one of five still frames and save the composed
 * layout as a JPEG under Pictures/FaceDance, sharing it if asked. onCreate reads the starting
 * frame from the "position" extra, and initViews wires the buttons; the five frame buttons route
 * through onClick to onFrameSelected. SaveTask and ShareTask follow one path. onPreExecute
 * snapshots frame_layout into capturedBitmap on the UI thread, doInBackground runs captureFrame,
 * whose saveJpeg sets sharedUri, and onPostExecute reads sharedUri to report or share. Presses are
 * logged through logEvent, and countAndShowAd paces ads across picks, frame changes and shares.
 */
package com.bradania.facedance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bradania.facedance.Utility.ImagePicker;
import com.bradania.facedance.Utility.TouchImageView;
import com.bradania.facedance.Utility.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import analytics.events.tracking.EventTracker;

public class FunnyPhotoEditor extends MopubInitilizer  implements View.OnClickListener, ImagePicker.ImagePickerListener {

    // Views
    private ImagePicker imagePicker;
    private LinearLayout saveButton, shareButton, cameraButton;
    private ImageView frameView, frameButton1, frameButton2, frameButton3, frameButton4, frameButton5;
    private TouchImageView photoView;

    // Data
    private int frameIndex = 0;
    private ProgressDialog progressDialog;
    /**
     * Result of the latest saveJpeg: the file's Uri on success, null on failure. Both tasks read
     * it in onPostExecute.
     */
    private Uri sharedUri;
    private Bitmap capturedBitmap;
    MoPubView bannerView;
    /**
     * Counter for countAndShowAd; see that method for the call pattern it produces.
     */
    public int clickCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.land_frame_editor);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        initAdViews();

        // get the Intent that started this activity and extract the int
        Intent intent = getIntent();
        if (intent == null)
            return;

        // A missing extra defaults to 0, the first frame.
        frameIndex = intent.getIntExtra("position", 0);
        Log.d("FaceD", "---------------------Position: " + frameIndex);

        // Define views
        initViews();

        // Load Ad
        loadAds();
    }

    private void initViews() {

        frameView = findViewById(R.id.image_frame);
        photoView = findViewById(R.id.image_photo);

        imagePicker = new ImagePicker(this);

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                logEvent("Frame no :" + frameIndex + ": Save Button Pressed");
                (new SaveTask()).execute("");
            }
        });

        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                logEvent("Frame no :" + frameIndex + ": Share Button Pressed");
                (new ShareTask()).execute("");
            }
        });

        cameraButton = findViewById(R.id.camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showImageSourceDialog();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        frameButton1 = findViewById(R.id.btn_1);
        frameButton2 = findViewById(R.id.btn_2);
        frameButton3 = findViewById(R.id.btn_3);
        frameButton4 = findViewById(R.id.btn_4);
        frameButton5 = findViewById(R.id.btn_5);


        frameButton1.setOnClickListener(this);
        frameButton2.setOnClickListener(this);
        frameButton3.setOnClickListener(this);
        frameButton4.setOnClickListener(this);
        frameButton5.setOnClickListener(this);

        highlightFrame(frameIndex);
    }


    private void loadAds() {
        setupBannerAd();
    }

    private void showImageSourceDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.camera_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView btnCamera   = dialog.findViewById(R.id.dialog_img_camera);
        ImageView btnGallery  = dialog.findViewById(R.id.dialog_img_gallery);

        // Both options pass request code 1, which onImageSelected does not read.
        btnCamera.setOnClickListener(v -> {
            imagePicker.openCamera(1);
            dialog.dismiss();
        });

        btnGallery.setOnClickListener(v -> {
            imagePicker.openGallery(1);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Used after each save; picks, frame changes and shares go through countAndShowAd instead.
     */
    private void showInterstitial() {
        MoPubInterstitial interstitialAd = adManager.interstitial;
        if (interstitialAd != null) {
            interstitialAd.isReady();
        }
        adManager.showInLayout(bannerContainer);
    }

    @Override
    public void onImageSelected(int requestCode, String source, Bitmap resultBitmap, Uri resultUri) {
        resultBitmap = Utils.scaleBitmapToHeight(resultBitmap, 800);
        // A null scaled result returns before countAndShowAd, so a failed pick doesn't count
        // toward the next ad.
        if (resultBitmap == null)
            return;

        photoView.setImageBitmap(resultBitmap);
        countAndShowAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick only closes the picker; the editor stays with its photo.
        if (resultCode == RESULT_OK)
            imagePicker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        imagePicker.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only the five frame buttons use this listener; save, share and camera have their own.
     */
    @Override
    public void onClick(View view) {
        onFrameSelected(view);
    }

    /**
     * Maps the clicked button to its drawable and zero-based index. A view that matches none still
     * counts toward countAndShowAd.
     */
    private void onFrameSelected(View view) {

        if (view == frameButton1) {
            frameView.setImageResource(R.drawable.f_1);
            frameIndex = 0;
            logEvent("Frame 1 Pressed");
        }

        else if (view == frameButton2) {
            frameView.setImageResource(R.drawable.f_2);
            frameIndex = 1;
            logEvent("Frame 2 Pressed");
        }

        else if (view == frameButton3) {
            frameView.setImageResource(R.drawable.f_3);
            frameIndex = 2;
            logEvent("Frame 3 Pressed");
        }

        else if (view == frameButton4) {
            frameView.setImageResource(R.drawable.f_4);
            frameIndex = 3;
            logEvent("Frame 4 Pressed");
        }

        else if (view == frameButton5) {
            frameView.setImageResource(R.drawable.f_5);
            frameIndex = 4;
            logEvent("Frame 5 Pressed");
        }
        countAndShowAd();
    }

    /**
     * Every button gets its f_Ns thumbnail whatever the index; only frameView depends on it. An
     * index outside 0 to 4 leaves frameView with the layout's own image.
     */
    private void highlightFrame(int index) {

        frameButton1.setImageResource(R.drawable.f_1s);
        frameButton2.setImageResource(R.drawable.f_2s);
        frameButton3.setImageResource(R.drawable.f_3s);
        frameButton4.setImageResource(R.drawable.f_4s);
        frameButton5.setImageResource(R.drawable.f_5s);

        // Set frame
        if (index == 0)
            frameView.setImageResource(R.drawable.f_1);
        else if (index == 1)
            frameView.setImageResource(R.drawable.f_2);
        else if (index == 2)
            frameView.setImageResource(R.drawable.f_3);
        else if (index == 3)
            frameView.setImageResource(R.drawable.f_4);
        else if (index == 4)
            frameView.setImageResource(R.drawable.f_5);
    }

    /**
     * Shows an ad on each call that finds the counter at 2. Starting from 0, calls one and two
     * raise it to 1 and 2, and call three resets it, shows an ad and leaves 1. After that every
     * second call shows one: the fifth, the seventh, and so on.
     */
    private void countAndShowAd() {
        if (clickCount == 2) {
            clickCount = 0;

            MoPubInterstitial interstitialAd = adManager.interstitial;

            if (interstitialAd != null) {
                interstitialAd.isReady();
            }
            adManager.showInLayout(bannerContainer);
        }
        clickCount++;
    }


    /**
     * Sends the same category and option to Firebase Analytics as event "editor" and to
     * EventTracker as "funny_editor", then ends that EventTracker event straight after logging it.
     */
    private void logEvent(String button) {
        // Log Event for GA
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(FunnyPhotoEditor.this);

        Bundle bundle = new Bundle();
        bundle.putString("category_name", "FunnyPhotoEditor");
        bundle.putString("option", button);

        mFirebaseAnalytics.logEvent("editor", bundle);

        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("category_name", "FunnyPhotoEditor");
        eventParams.put("option", button);


        EventTracker.logEvent("funny_editor", eventParams, true);
        EventTracker.endTimedEvent("funny_editor");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override public void onResume() {
        super.onResume();
        attachAdView();
    }

    @Override public void onDestroy() {
        // The null checks let this run even if onCreate returned early, before initViews created
        // the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Inner Classes----------------------------------------------------------------------------
    private class SaveTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // The snapshot is taken here on the UI thread; doInBackground then only crops and
            // writes the bitmap.
            progressDialog.show();
            capturedBitmap = captureView();
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            // Runs off the UI thread; success is signalled by sharedUri, not by the always-true
            // result.
            captureFrame();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A failed write leaves sharedUri null.
            progressDialog.hide();
            Toast.makeText(FunnyPhotoEditor.this, sharedUri != null ? "Image Saved!!" : "Image not saved", Toast.LENGTH_SHORT).show();
            // Runs whether or not the file was written.
            showInterstitial();
        }
    }

    private class ShareTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            capturedBitmap = captureView();
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            captureFrame();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Dismissed here but only hidden by SaveTask; either call closes the dialog that is
            // showing.
            progressDialog.dismiss();

            // sharedUri is null when the write failed, so only a saved file is shared.
            if (sharedUri != null) {
                Uri uri = Uri.parse(sharedUri.toString());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share"));
            }

            // Counted even when nothing was shared.
            countAndShowAd();
        }
    }

    /**
     * Snapshots frame_layout, with the current frame and photo, on the UI thread.
     */
    private Bitmap captureView() {
        return CropScreen.captureView(findViewById(R.id.frame_layout));
    }

    /**
     * Works on capturedBitmap as the calling task's onPreExecute left it. An interrupted sleep is
     * only printed, and the save still goes ahead.
     */
    void captureFrame() {
        try{
            Thread.sleep(500);
        } catch(InterruptedException ex){
            ex.printStackTrace();
        }

        saveJpeg(Utils.cropTransparent(capturedBitmap));
    }

    /**
     * Writes a quality-100 JPEG named IMG_<timestamp>.jpg in Pictures/FaceDance. The name has
     * one-second resolution, so two saves within the same second share a path.
     */
    public void saveJpeg(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FaceDance");
        if (!dir.exists()) {
            // A failed mkdirs is only logged; opening the stream then throws IOException, and
            // sharedUri ends up null.
            if (!dir.mkdirs()) {
                Log.d("FaceDance", "Oops! Failed create FaceDance directory");
            }
        }

        String filePath = "";

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File out = null;

        try {
            filePath = dir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
            out = new File(filePath);
            FileOutputStream fos = new FileOutputStream(out);

            try {
                // A false return from compress becomes an IOException, so it is handled by the
                // same catch as a failed open or close. fos is closed in finally either way.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos))
                    throw new IOException("JPEG not written");
                fos.flush();
            } finally {
                fos.close();
            }


        } catch (IOException e) {
            // Nothing was saved: no scan, and no file to share.
            sharedUri = null;
            return;
        }

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Set only after the stream has closed without error; the media scanner is then asked to
        // index the file.
        sharedUri = Uri.fromFile(new File(filePath));
        mediaScanIntent.setData(sharedUri);
        this.sendBroadcast(mediaScanIntent);
    }

}
