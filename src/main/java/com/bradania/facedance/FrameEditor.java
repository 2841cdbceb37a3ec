/*
 * Lets the user put a camera or gallery photo under an animated frame, then turns the composed
 * layout into a two-frame GIF saved under Pictures/AnimatedFrames and, when asked, shares it.
 * ImagePicker hands each picked photo to onImageSelected, which shows it and starts the frame
 * animation. Save and share both run SaveGifTask. Its onPreExecute snapshots the layout on the UI
 * thread, doInBackground scales the snapshot, lays two overlay drawables over it and writes the
 * encoded bytes, and onPostExecute scans the file and shares it if asked. The frames list,
 * capturedBitmap, gifPath, gifUri and pendingAction are shared between the click handlers and that
 * task.
 */
package com.bradania.facedance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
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

import com.bradania.facedance.Utility.GifEncoder;
import com.bradania.facedance.Utility.ImagePicker;
import com.bradania.facedance.Utility.TouchImageView;
import com.bradania.facedance.Utility.Utils;
import com.mopub.mobileads.MoPubInterstitial;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FrameEditor extends MopubInitilizer implements ImagePicker.ImagePickerListener, ComponentCallbacks2 {

    // Views
    private ImagePicker imagePicker;
    private ImageView frameImage;
    private TouchImageView photoView;
    private LinearLayout saveButton, shareButton, cameraButton;

    // Data
    private ProgressDialog progressDialog;
    private ArrayList<Bitmap> frames;
    /**
     * Set on the UI thread in onPreExecute, then replaced in doInBackground by its 300x300 scaled
     * version, which both GIF frames are built on.
     */
    private Bitmap capturedBitmap;
    private int frameResId;
    /**
     * Set only in onPostExecute after a successful save; the share button reuses it while gifPath
     * is non-empty.
     */
    private Uri gifUri;
    private AnimationDrawable frameAnimation;
    /**
     * Empty means no GIF exists for the current photo. onImageSelected and every failure reset it,
     * and the share button encodes again whenever it is empty.
     */
    private String gifPath = "";
    /**
     * Written by each button just before SaveGifTask starts, and read in onPostExecute to decide
     * whether the share chooser opens.
     */
    private int pendingAction = 0; // 0 = save, 1 = share


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_editor);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        initAdViews();

        // Initialize views
        initViews();

        // Load Ad
        loadAds();

    }

    private void initViews() {

        frameImage = findViewById(R.id.image_dp);
        photoView = findViewById(R.id.image_photo);

        imagePicker = new ImagePicker(this);

        // Set frame image using the one-based frame number FrameSelectAdapter stores
        frameResId = getResources().getIdentifier("frame_" + Utils.selectedPosition, "drawable", getPackageName());
        // frameResId is 0 when no drawable named "frame_<selectedPosition>" exists, and the cast below
        // then fails. The drawable must be an animation-list.
        frameImage.setImageResource(frameResId);

        // The animation is started in onImageSelected and stopped by the camera button; nothing
        // else here starts it.
        frameAnimation = (AnimationDrawable) frameImage.getDrawable();

        // This holds the GIF frames between capture and encoding; each save clears it, whether it
        // succeeds or fails.
        frames = new ArrayList<>();

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Save always encodes afresh, even when gifPath already names a GIF, so each press
                // writes a new file.
                pendingAction = 0; // Save
                new SaveGifTask().execute();
            }
        });

        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pendingAction = 1; // Share
                // With no GIF yet, SaveGifTask encodes one and, because pendingAction is 1, opens
                // the chooser itself; otherwise the last saved file is shared without encoding
                // again.
                if (gifPath.length() == 0)
                    new SaveGifTask().execute();

                else {
                    Uri uri = Uri.parse(gifUri.toString());
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/gif");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share"));
                }
            }
        });

        cameraButton = findViewById(R.id.camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The matching start() is in onImageSelected, so if the pick is cancelled the
                // frame stays stopped.
                if (frameAnimation.isRunning())
                    frameAnimation.stop();

                showImageSourceDialog();
            }
        });

        // One dialog serves every SaveGifTask run: onPostExecute only hides it, and onDestroy
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Making GIF please wait...");
        progressDialog.setCancelable(false);

    }


    private void loadAds() {
        setupBannerAd();
    }

    /**
     * Both choices pass request code 1, and onImageSelected never reads the code, so camera and
     * gallery results are handled alike.
     */
    private void showImageSourceDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.camera_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView btnCamera   = dialog.findViewById(R.id.dialog_img_camera);
        ImageView btnGallery  = dialog.findViewById(R.id.dialog_img_gallery);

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

    @Override
    public void onImageSelected(int requestCode, String source, Bitmap resultBitmap, Uri resultUri) {
        // Cleared before anything else, even when the bitmap below turns out null, so a later
        // share encodes a new GIF instead of resending the old one.
        gifPath = "";
        resultBitmap = Utils.scaleBitmapToHeight(resultBitmap, 800);
        // A null result returns before start(), leaving the previous photo in place and the
        // animation as the camera button left it.
        if (resultBitmap == null)
            return;

        photoView.setImageBitmap(resultBitmap);

        frameAnimation.start();
        showInterstitial();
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stretches to exactly w by h with filtering, without keeping the aspect ratio; for example a
     * 1080x1350 snapshot becomes 300x300.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * Captures the layout on the UI thread, then builds the GIF off it. The result is always true,
     * so onPostExecute judges success only by gifPath, which a failure empties.
     */
    private class SaveGifTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // The snapshot is taken here on the UI thread because captureView reads the view's
            // drawing cache; the background step only works on the resulting bitmap.
            progressDialog.show();
            capturedBitmap = captureView();
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            try {
                // Scale the captured layout down
                capturedBitmap = scaleBitmap(capturedBitmap, 300, 300);
                if (capturedBitmap != null) {

                    // 1st Frame
                    int resId = getResources().getIdentifier("a_" + Utils.selectedPosition + "_1", "drawable", getPackageName());
                    frames.add(
                            overlayBitmaps(
                                    capturedBitmap,
                                    scaleBitmap(
                                            BitmapFactory.decodeResource(getResources(), resId),
                                            capturedBitmap.getWidth(),
                                            capturedBitmap.getHeight()
                                    )
                            )
                    );


                    Thread.sleep(500);

                    // 2nd Frame
                    resId = getResources().getIdentifier("a_" + Utils.selectedPosition + "_2", "drawable", getPackageName());
                    frames.add(
                            overlayBitmaps(
                                    capturedBitmap,
                                    scaleBitmap(
                                            BitmapFactory.decodeResource(getResources(), resId),
                                            capturedBitmap.getWidth(),
                                            capturedBitmap.getHeight()
                                    )
                            )
                    );

                    // Save GIF
                    saveGif();
                }

            }catch (Exception ex) {
                // A failure drops the frames made so far and any earlier GIF's path, so
                // onPostExecute skips the scan and share and the next GIF starts afresh.
                ex.getMessage();
                frames.clear();
                gifPath = "";
            }


            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.hide();

            // Runs on the UI thread; a non-empty gifPath is the only sign that the save worked.
            if (gifPath.length() != 0) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // Kept so the share button can reuse this file until a new photo is picked.
                gifUri = Uri.fromFile(new File(gifPath));
                mediaScanIntent.setData(gifUri);
                // Asks the media scanner to index the new file so gallery apps list it.
                FrameEditor.this.sendBroadcast(mediaScanIntent);

                if (pendingAction == 1) {
                    Uri uri = Uri.parse(gifUri.toString());
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/gif");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share"));
                }

                // The interstitial check runs only after a successful save.
                showInterstitial();
            }

            Toast.makeText(FrameEditor.this, gifPath.length() != 0 ? "Your GIF has been saved successfully" : "Your GIF could not be saved", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Caching is switched on only long enough to draw the layout into a bitmap made from the
     * cache. The drawing includes whatever frame the animation shows at that moment.
     */
    private Bitmap captureView() {
        View view = findViewById(R.id.image_layout);
        view.setDrawingCacheEnabled(true);
        Bitmap bm = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bm;
    }

    /**
     * Does nothing on an empty list, leaving gifPath as it was. Otherwise it points gifPath at the
     * new file and clears frames on both success and failure.
     */
    private void saveGif() {
        if (frames.size() > 0) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AnimatedFrames");
            // A failed mkdirs is only logged; the FileOutputStream below then fails, and the catch
            // empties gifPath.
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Log.d("AnimatedFrames", "Oops! Failed create AnimatedFrames directory");
                }
            }

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

            try {
                // Timestamps have one-second resolution, so two saves within the same second
                // overwrite each other.
                gifPath = dir.getPath() + File.separator + "GIF_" + timeStamp + ".gif";
                File out = new File(gifPath);
                FileOutputStream fos = new FileOutputStream(out);

                try {
                    // The whole GIF is built in memory by toGifBytes before anything is written,
                    // and the stream is closed in finally even when the write throws.
                    fos.write(toGifBytes());
                } finally {
                    fos.close();
                }

                frames.clear();

            } catch (Exception e) {
                e.printStackTrace();
                // A failed open or write leaves no GIF to scan or share, and its frames are dropped.
                gifPath = "";
                frames.clear();
            }
        }
    }

    /**
     * Reads the shared frames list, so it must run before saveGif clears it. Frames are added in
     * list order, each with the same repeat and delay settings.
     */
    public byte[] toGifBytes() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        GifEncoder gifEncoder = new GifEncoder();
        gifEncoder.setRepeat(0);
        gifEncoder.setDelay(200);
        gifEncoder.start(bos);

        for (Bitmap frame : frames) {
            gifEncoder.addFrame(frame);
        }
        gifEncoder.finish();

        return bos.toByteArray();
    }

    /**
     * The result takes the larger width and the larger height of the two inputs. bmp1 is drawn
     * first and bmp2 over it, both at the top-left corner. With two 300x300 inputs the frame is
     * 300x300, and the photo shows only where the overlay is transparent.
     */
    private Bitmap overlayBitmaps(Bitmap bmp1, Bitmap bmp2) {
        int width = bmp1.getWidth() >= bmp2.getWidth() ? bmp1.getWidth() : bmp2.getWidth();
        int height = bmp1.getHeight() >= bmp2.getHeight() ? bmp1.getHeight() : bmp2.getHeight();
        Bitmap.Config config = bmp1.getConfig();
        // getConfig can return null for some bitmap formats, and createBitmap needs a config, so
        // ARGB_8888 is the fallback.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        Bitmap newBitmap = Bitmap.createBitmap(width, height, config);
        Canvas newCanvas = new Canvas(newBitmap);

        newCanvas.drawBitmap(bmp1, 0, 0, null);
        newCanvas.drawBitmap(bmp2, 0, 0, new Paint());
        return newBitmap;
    }

    private void showInterstitial() {
        MoPubInterstitial interstitialAd = adManager.interstitial;
        if (interstitialAd != null) {
            interstitialAd.isReady();
        }
        adManager.showInLayout(bannerContainer);
    }

    @Override public void onResume() {
        super.onResume();
        attachAdView();
    }

    @Override public void onDestroy() {
        // Needed because onPostExecute only hides the dialog.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Only logs the level. TRIM_MEMORY_RUNNING_LOW alone also requests garbage collection, and no
     * bitmaps are released here.
     */
    @Override public void onTrimMemory(int level) {
        Log.v("memmory", "onTrimMemory("+level+")");
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                Log.v("memmory", "TRIM_MEMORY_RUNNING_MODERATE");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                Log.v("memmory", "TRIM_MEMORY_RUNNING_LOW");
                Runtime.getRuntime().gc();
                System.gc();
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                Log.v("memmory", "TRIM_MEMORY_RUNNING_CRITICA");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                Log.v("memmory", "TRIM_MEMORY_UI_HIDDEN");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                Log.v("memmory", "TRIM_MEMORY_BACKGROUND");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                Log.v("memmory", "TRIM_MEMORY_COMPLETE");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                Log.v("memmory", "TRIM_MEMORY_MODERATE");
                break;
            default:
                Log.v("memmory", "default");
        }
    }
}
