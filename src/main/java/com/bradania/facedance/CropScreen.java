/*
 * Lets the user load a photo from the camera or gallery into a touch image view, then captures the
 * whole screen layout as a 400x400 bitmap. At creation the activity checks the camera and
 * write-storage permissions and keeps the results in two flags, which the camera and gallery
 * buttons check before calling ImagePicker. Permission results and OK activity results are passed
 * on to the picker, which hands a decoded picture back through onImageSelected. The crop button
 * runs CropTask only after a picture has arrived and while the network is reachable. The task then
 * either returns the bitmap to the screen that started this one for a result or opens VideoEditor,
 * and the toolbar coin count is read from preferences on create and on every resume.
 */
package com.bradania.facedance;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bradania.facedance.Utility.CoinStore;
import com.bradania.facedance.Utility.ImagePicker;
import com.bradania.facedance.Utility.NetworkChecker;
import com.bradania.facedance.Utility.TouchImageView;
import com.bradania.facedance.Utility.Utils;
import com.mopub.mobileads.MoPubView;

public class CropScreen extends MopubInitilizer implements ImagePicker.ImagePickerListener {
    CoinStore coinStore = null;
    Toolbar toolbar;
    TextView coinStatusView;
    TextView rateUsView;
    NetworkChecker networkChecker;
    /**
     * Camera flag read by the camera button; it is set by the permission checks at the end of
     * onCreate and by onRequestPermissionsResult.
     */
    private boolean cameraGranted = false;
    /**
     * Starts true and becomes false only when onCreate finds write-storage missing; while it is
     * true, the gallery button opens the picker without asking.
     */
    private boolean storageGranted = true;

    MoPubView adView;
    private static final int REQUEST_CAMERA_PERMISSION = 0;
    private static final int REQUEST_STORAGE_PERMISSION = 1;
    /**
     * The camera button sets this to 1 and the gallery button sets it to 0 before asking for
     * storage; only a granted storage result reads it, and that result sets it back to 0.
     */
    private int pendingPermissionAction = 0;


    private ImagePicker imagePicker;

    private TouchImageView cropImageView;
    /**
     * Gate for the crop button: it stays false until onImageSelected receives a bitmap, so tapping
     * crop first shows a toast instead of capturing the layout.
     */
    private boolean imageSelected = false;



    /**
     * Draws a view into a new ARGB_8888 bitmap of the view's current size: first its background
     * drawable, or a transparent fill when there is none, then the view and its children on top.
     * The view must already be laid out, because a zero width or height makes Bitmap.createBitmap
     * throw.
     */
    public static Bitmap captureView(View view ) {

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.TRANSPARENT);
        view.draw(canvas);


        return bitmap;
    }



    /**
     * ImagePicker calls this with the decoded picture; pickerId, source and imageUri are not used.
     * It re-enables the view that onCreate disabled and unlocks the crop button.
     */
    @Override
    public void onImageSelected(int pickerId, String source, Bitmap bitmap, Uri imageUri) {
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setEnabled(true);
        cropImageView.setClickable(true);
        imageSelected = true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The picker decodes the picture of an OK camera or gallery result and hands it to
            // onImageSelected.
            imagePicker.handleActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled result from any request, such as backing out of the camera or gallery,
            // closes this whole screen; result codes other than OK and CANCELED are ignored.
            finish();
        }
    }


    /**
     * Captures the screen layout, including the user's positioning of the photo, as a 400x400
     * bitmap: handed back in Utils.stickerBitmap to a face screen that started this one for a
     * result, else kept in Utils.maskBitmap for VideoEditor.
     */
    private class CropTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        };

        @Override
        protected Boolean doInBackground(String... strings) {
            // The layout is captured at its on-screen size before scaling, so a layout 1080 pixels
            // wide ends up at 400 pixels wide, a factor of 2.7.
            Bitmap view = CropScreen.captureView(findViewById(R.id.screen_layout));


            // The capture is scaled to a fixed 400x400 whatever the screen size, so the editor
            // always gets the same mask size. A face screen that asked for a result takes it from
            // stickerBitmap into its own slot, so an earlier face is not replaced.
            if (getCallingActivity() != null)
                Utils.stickerBitmap = Utils.scaleBitmap(view, 400, 400);
            else
                Utils.maskBitmap = Utils.scaleBitmap(view, 400, 400);

            // Always true; onPostExecute does not read the value.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {

            // getCallingActivity is non-null only when this screen was started with
            // startActivityForResult, as DoubleFaceActivity does; RESULT_OK tells that caller to
            // read stickerBitmap.
            if (getCallingActivity() != null) {
                setResult(RESULT_OK);
                finish();
            }
            else if (Utils.maskBitmap != null) {
                Intent intent = new Intent(CropScreen.this, VideoEditor.class);
                startActivity(intent);
                finish();
            }

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_screen);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Face Dance");


        networkChecker = new NetworkChecker(this);

        initAdViews();

        coinStatusView = (TextView) findViewById(R.id.coin_status);
        rateUsView = (TextView) findViewById(R.id.toolbar_rateus);
        rateUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's page in the store app; if nothing handles the market scheme,
                // the catch opens the web page in a browser instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // To count with Play market backstack, After pressing back button,
                // to taken back to our application, we need to add following flags to intent.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });
        coinStore = new CoinStore(this);
        // The stored coin count, 0 when the key is missing, is copied into the shared
        // Utils.downloadCount and shown in the toolbar; onResume repeats this so the display stays
        // current.
        int coinCount = CoinStore.getPrefInt(this, "coin", 0);
        Utils.downloadCount = coinCount;
        coinStatusView.setText(String.valueOf(coinCount));


        // Created before any permission request is made, because onRequestPermissionsResult and
        // onActivityResult pass their results to it.
        imagePicker = new ImagePicker(this);







        cropImageView = (TouchImageView) findViewById(R.id.image);
        cropImageView.setEnabled(false);
        cropImageView.setClickable(false);
        imageSelected = false;


        findViewById(R.id.crop_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked before the image, so with no connection the user sees the
                // connection message even when no picture is chosen.
                if (networkChecker.isConnected()) {
                    if (imageSelected)
                        new CropScreen.CropTask().execute();
                    else
                        Toast.makeText(CropScreen.this, "Plesae select image first.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CropScreen.this, "Plesae check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera path needs both flags. Each tap asks for at most one missing
                // permission, camera first, so a second tap may be needed before storage is asked
                // for.
                if (cameraGranted && storageGranted) {
                    // Open camera if permissions are granted
                    imagePicker.openCamera(1);
                } else {
                    // Request camera permission if not granted
                    if (!cameraGranted) {
                        if (ContextCompat.checkSelfPermission(CropScreen.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(CropScreen.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                        }
                    }

                    // Request storage permission if not granted
                    else if (!storageGranted) {
                        pendingPermissionAction = 1;

                        if (ContextCompat.checkSelfPermission(CropScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(CropScreen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                        }
                    }
                }
            }
        });

        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery needs only the storage flag.
                if (storageGranted) {
                    // Open gallery if storage permission is granted
                    imagePicker.openGallery(1);
                } else {
                    // Request storage permission if not granted
                    pendingPermissionAction = 0;

                    if (ContextCompat.checkSelfPermission(CropScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CropScreen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                    }
                }
            }
        });






        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropScreen.this.onBackPressed();
            }
        });

        // Request whichever of the camera and storage permissions is missing
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request the camera and storage permissions at the same time
            cameraGranted = false;
            storageGranted = false;
            // Code 2 gets its own branch in onRequestPermissionsResult, which reads index 0 as
            // camera and index 1 as storage, in the same order as this array.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Only the camera is missing, so storageGranted keeps its default of true.
            cameraGranted = false;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            storageGranted = false;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        } else {
            cameraGranted = true;
            storageGranted = true;
        }
    }







    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the banner view before the activity's own teardown.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every result goes to ImagePicker first. Codes 0 and 1 only ever set their flag to true,
        // so a denial leaves the flag as it was, while code 2 sets both flags either way from
        // positions 0 and 1.
        imagePicker.handlePermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Camera permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraGranted = true;
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // Storage permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                storageGranted = true;

                // Reset the pending action
                if (pendingPermissionAction != 0 && pendingPermissionAction == 1) {
                    // Clears the value the camera button left before asking for storage; the
                    // gallery's value of 0 needs no reset.
                    pendingPermissionAction = 0;
                }
            }
        } else if (requestCode == 2) {
            // Permissions requested for both camera and storage

            if (grantResults.length > 0) {
                for (int index = 0; index <= grantResults.length; index++) {
                    if (index == 0) {

                        // Camera permission granted
                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            cameraGranted = true;
                        } else {
                            cameraGranted = false;
                        }
                    } else if (index == 1) {
                        // Storage permission granted
                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            storageGranted = true;
                        } else {
                            storageGranted = false;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        attachAdView();
        // Reads the stored coin count again on every resume so that a count changed while the
        // screen was hidden is shown, and reattaches the banner before that.
        int coinCount = CoinStore.getPrefInt(this, "coin", 0);
        Utils.downloadCount = coinCount;
        coinStatusView.setText(String.valueOf(coinCount));

    }


}
