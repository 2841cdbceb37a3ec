/*
 * Runs the game: it shows the front camera preview under a face detector, adds a randomly chosen
 * face image to topLayout every second, and scores when the detected face makes the expression of
 * a shown image. onCreate builds the CameraSource, or first asks for camera permission, and shows
 * a dialog whose button begins spawning. onResume starts the source through CameraSourcePreview.
 * The detector's MultiProcessor makes one FaceDetectorProcessor per face, which feeds a
 * FaceGraphic on the overlay. FaceGraphic.draw removes the first view whose tag matches the
 * expression and adds points, while the exiting flag and spawnHandler together control the spawn
 * chain.
 */
package com.bradania.facedance.minigame;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bradania.facedance.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.io.IOException;
import java.util.Random;

/**
 * Game activity: faces with different expressions move across the screen and are cleared by
 * making the matching expression in front of the front facing camera.
 */
public final class GameActivity extends Activity {
    /**
     * Set in onCreate from the display size and read by every FallingFaceView constructor to get
     * its step.
     */
    public static int screenHeight;
    /**
     * Raised only in FaceGraphic.draw, and shown there and in the quit dialog.
     */
    private int score;
    private RelativeLayout topLayout;
    private TextView scoreView;
    private CameraSourcePreview preview;
    private GraphicOverlay faceOverlay;
    /**
     * Holds only the most recently spawned view.
     */
    private FallingFaceView faceView;
    private Random rand;
    /**
     * While true, spawnFace adds nothing and schedules nothing, which ends the spawn chain.
     */
    boolean exiting;

    /**
     * Stays null without camera permission or after a failed start, so startCameraSource skips the
     * preview and onDestroy skips the release.
     */
    private CameraSource cameraSource = null;
    /**
     * Holds the pending spawn, so back and destroy can drop it.
     */
    private Handler spawnHandler;

    public GameActivity() {
        // Handler() binds to the looper of the constructing thread, which is the main thread for
        // an activity, so queued spawns run on the UI thread.
        spawnHandler = new Handler();
    }

    //==============================================================================================
    // Detector Factory
    //==============================================================================================
    private class FaceDetectorFactory implements MultiProcessor.Factory<Face> {

        @Override
        public Tracker<Face> create(Face face) {
            // The MultiProcessor calls this for each new face, so every face gets its own tracker
            // and FaceGraphic on the shared overlay.
            return new FaceDetectorProcessor(faceOverlay);
        }
    }

    //==============================================================================================
    // Face Graphic Detection
    //==============================================================================================
    class FaceGraphic extends GraphicOverlay.OverlayGraphic {
        private final int[] colors = {
                Color.BLUE,
                Color.CYAN,
                Color.GREEN,
                Color.MAGENTA,
                Color.RED,
                Color.WHITE,
                Color.YELLOW
        };

        private int colorIndex = 0;
        private Paint textPaint;
        private Paint strokePaint;
        private Paint fillPaint;
        // Referenced from Detector
        private volatile Face currentFace;

        FaceGraphic(GraphicOverlay overlay) {
            super(overlay);

            // colorIndex is an instance field that starts at 0, so every FaceGraphic takes
            // colors[1], cyan, for its text and stroke.
            colorIndex = (colorIndex + 1) % colors.length;
            int selectedColor = colors[colorIndex];

            fillPaint = new Paint();
            // colors[6] is yellow.
            fillPaint.setColor(colors[6]);

            textPaint = new Paint();
            textPaint.setColor(selectedColor);
            textPaint.setTextSize(40.0f);

            strokePaint = new Paint();
            strokePaint.setColor(selectedColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(5.0f);
        }

        void setFace(Face face) {
            // Written by onUpdate and read by draw; volatile makes the newest face visible to the
            // drawing thread.
            currentFace = face;
            // Requests an overlay redraw, which runs draw and so the scoring checks.
            postInvalidate();
        }

        void onDetect(int faceId) {

        }


        @Override
        public void draw(final Canvas canvas) {
            // The field is read once, so every check in this pass uses the same face even if
            // onUpdate replaces it meanwhile.
            final Face currentFace = this.currentFace;
            // Set before any points are added in this pass, so a gain shows on the next draw.
            scoreView.setText(score + "");

            // With no face there is nothing to score, but the score text above is still refreshed.
            if (currentFace == null)
                return;
            // A left eye below 0.2 with a right eye above 0.5 clears the first "lencf" view for 30
            // points.
            if (currentFace.getIsLeftEyeOpenProbability() < 0.2f && currentFace.getIsRightEyeOpenProbability() > 0.5f) {

                // Children are scanned in order and the scan stops at the first match, so one pass
                // clears at most one view.
                for (int i = 0; i < topLayout.getChildCount(); i++) {
                    final View child = topLayout.getChildAt(i);

                    if (child.getTag() != null && child.getTag().equals("lencf")) {
                        // draw already runs on the UI thread; posting delays the removal until
                        // after this scan and the current draw.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                topLayout.removeView(child);
                            }

                        };
                        mainHandler.post(myRunnable);
                        // Points are added at once, while the view stays in topLayout until the
                        // posted removal runs.
                        score += 30;
                        break;
                    }
                }
            } else if (currentFace.getIsRightEyeOpenProbability() < 0.2f && currentFace.getIsLeftEyeOpenProbability() > 0.5f) {

                // Mirror case: a right eye below 0.2 with a left eye above 0.5 clears a "rencf" view
                // for 30 points.
                for (int i = 0; i < topLayout.getChildCount(); i++) {
                    final View child = topLayout.getChildAt(i);

                    if (child.getTag() != null && child.getTag().equals("rencf")) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                topLayout.removeView(child);
                            }

                        };
                        mainHandler.post(myRunnable);
                        score += 30;
                        break;
                    }
                }
            } else if (currentFace.getIsRightEyeOpenProbability() < 0.2f && currentFace.getIsLeftEyeOpenProbability() < 0.2f) {
                // Reached only when neither one-eye rule matched: left 0.1 and right 0.1 fail the
                // first two tests, which need the other eye above 0.5, so they land here and clear
                // "bec" for 20.
                for (int i = 0; i < topLayout.getChildCount(); i++) {
                    final View child = topLayout.getChildAt(i);
                    if (child.getTag() != null && child.getTag().equals("bec")) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                topLayout.removeView(child);
                            }

                        };
                        mainHandler.post(myRunnable);
                        score += 20;
                        break;
                    }
                }
            } else if (currentFace.getIsSmilingProbability() > 0.8f) {
                // Checked only after the three eye rules fail. Smiling above 0.8 clears "smile"
                // for 50.
                for (int i = 0; i < topLayout.getChildCount(); i++) {
                    final View child = topLayout.getChildAt(i);
                    if (child.getTag() != null && child.getTag().equals("smile")) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                topLayout.removeView(child);
                            }

                        };
                        mainHandler.post(myRunnable);
                        score += 50;
                        break;
                    }
                }
            } else if (currentFace.getIsSmilingProbability() < 0.2f) {
                // Smiling below 0.2 clears "surprised" for 50; values from 0.2 to 0.8 score nothing.
                for (int i = 0; i < topLayout.getChildCount(); i++) {
                    final View child = topLayout.getChildAt(i);
                    if (child.getTag() != null && child.getTag().equals("surprised")) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                topLayout.removeView(child);
                            }

                        };
                        mainHandler.post(myRunnable);
                        score += 50;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Owns one FaceGraphic. onDone() and onMissing() take it off the overlay, and onUpdate() adds
     * it back with the newest face. The overlay's set ignores repeated adds.
     */
    private class FaceDetectorProcessor extends Tracker<Face> {
        private GraphicOverlay overlay;
        private FaceGraphic graphic;

        FaceDetectorProcessor(GraphicOverlay overlay) {
            this.overlay = overlay;
            // One graphic per tracker, created with it and reused for every update of that face.
            this.graphic = new FaceGraphic(overlay);
        }

        @Override
        public void onDone() {
            overlay.remove(graphic);
        }

        @Override
        public void onMissing(Detector.Detections<Face> detectionResults) {
            // A frame without this face takes the graphic off, so draw stops scoring a stale face.
            overlay.remove(graphic);
        }

        @Override
        public void onNewItem(int id, Face face) {
            Log.e("123456789: ", "" + face.getId());
            graphic.onDetect(id);
        }

        @Override
        public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {
            Log.e("123456789: ", "" + face.getId());
            // Added before setFace, so the redraw that setFace requests includes this graphic.
            overlay.add(graphic);
            graphic.setFace(face);
        }
    }

    private void createCameraSource() {
        Context context = getApplicationContext();
        FaceDetector.Builder detectorBuilder = new FaceDetector.Builder(context);
        detectorBuilder.setLandmarkType(FaceDetector.ALL_LANDMARKS);
        // Classification supplies the eye-open and smiling probabilities that FaceGraphic.draw
        // scores on; without it they come back as Face.UNCOMPUTED_PROBABILITY.
        detectorBuilder.setClassificationType(FaceDetector.ALL_CLASSIFICATIONS);
        detectorBuilder.setMode(FaceDetector.ACCURATE_MODE);
        detectorBuilder.setTrackingEnabled(false);
        // Faces narrower than 15% of the image width are ignored.
        detectorBuilder.setMinFaceSize(0.15f);
        FaceDetector detector = detectorBuilder.build();
        // The MultiProcessor hands each detected face to its own tracker from FaceDetectorFactory.
        detector.setProcessor(new MultiProcessor.Builder<>(new FaceDetectorFactory()).build());

        // This is only a warning; the camera source is built either way.
        if (!detector.isOperational()) {
            // This may happen if dependencies are not downloaded
            Log.w("FaceTracker", "Face detector dependencies are not yet available.");
        }

        CameraSource.Builder builder = new CameraSource.Builder(context, detector);
        // This is only a request; CameraSource picks the closest supported preview size, which
        // CameraSourcePreview reads back.
        builder.setRequestedPreviewSize(ScreenSize.getWidth(this), ScreenSize.getHeight(this));
        builder.setFacing(CameraSource.CAMERA_FACING_FRONT);
        builder.setRequestedFps(30.0f);
        cameraSource = builder.build();
    }

    private void requestCameraPermission() {
        Log.w("FaceTracker", "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // Asked again even after an earlier denial. Code 2 must match onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, 2);
    }

    public void showQuitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only YES or NO close it, and exiting stays true until NO is pressed.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog);
        TextView title = dialog.findViewById(R.id.text_dialog);
        // Shows the score at the moment back was pressed.
        title.setText("Your score is: " + score + "\nDo you want to quit?");
        Button yesButton = (Button) dialog.findViewById(R.id.btn_yes_dialog);
        yesButton.setText("YES");
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exiting = true;
                dialog.dismiss();
                // Returns the launching intent with RESULT_OK before finishing.
                Intent returnIntent = getIntent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        Button noButton = (Button) dialog.findViewById(R.id.btn_no_dialog);
        noButton.setText("NO");
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exiting = false;
                dialog.dismiss();
                // onBackPressed dropped the pending spawn, so this call starts the only chain
                // again; exiting must be false first or spawnFace returns at once.
                spawnFace();
            }
        });
        dialog.show();

    }

    /**
     * Shown once from onCreate as the opening dialog: its yes button starts play, and the cancel
     * image closes the activity without setting a result.
     */
    public void showGameOverDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.face_alert_dialog);
        Button yesButton = (Button) dialog.findViewById(R.id.btn_yes_dialog);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before spawnFace, which does nothing while exiting is true.
                exiting = false;
                spawnFace();
                dialog.dismiss();
            }
        });
        ImageView imgCancel = dialog.findViewById(R.id.img_cancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();

    }

    /**
     * Adds one random face, then reschedules itself every 1000 ms through spawnHandler
     * while exiting is false.
     */
    public void spawnFace() {
        try {

            if (!exiting) {
                rand = new Random();
                // r is 0..9 and r % 5 maps two values to each type, so each of the five faces has
                // a 2 in 10 chance; for example, r = 7 gives type 2, "bec".
                int r = rand.nextInt(10);
                int type = r % 5;
                // MATCH_PARENT makes each face view as large as topLayout, so the view picks its
                // own column and travels the full height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                if (type == 0) {
                    // The tag strings here must match the ones FaceGraphic.draw searches for, or
                    // the face can never be cleared.
                    faceView = new FallingFaceView(getApplicationContext(), (BitmapDrawable) getResources().getDrawable(R.drawable.lefteyeclose));
                    faceView.setTag("lencf");
                    topLayout.addView(faceView, layoutParams);
                } else if (type == 1) {
                    faceView = new FallingFaceView(getApplicationContext(), (BitmapDrawable) getResources().getDrawable(R.drawable.righteyeclose));
                    faceView.setTag("rencf");
                    topLayout.addView(faceView, layoutParams);
                } else if (type == 2) {
                    faceView = new FallingFaceView(getApplicationContext(), (BitmapDrawable) getResources().getDrawable(R.drawable.botheyesclosed));
                    faceView.setTag("bec");
                    topLayout.addView(faceView, layoutParams);
                } else if (type == 3) {
                    faceView = new FallingFaceView(getApplicationContext(), (BitmapDrawable) getResources().getDrawable(R.drawable.smilyface));
                    faceView.setTag("smile");
                    topLayout.addView(faceView, layoutParams);
                } else if (type == 4) {
                    faceView = new FallingFaceView(getApplicationContext(), (BitmapDrawable) getResources().getDrawable(R.drawable.surprised));
                    faceView.setTag("surprised");
                    topLayout.addView(faceView, layoutParams);
                }
                // The next spawn is queued only after a face was added; an exception earlier in
                // the try is logged and no further spawn is scheduled.
                spawnHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        spawnFace();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            Log.d("Face", "Exception-----------------:" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // The pending spawn is dropped, so NO starts the only chain.
        exiting = true;
        spawnHandler.removeCallbacksAndMessages(null);
        showQuitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and hides the system bars, so play stays fullscreen without touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        preview = (CameraSourcePreview) findViewById(R.id.preview);
        faceOverlay = (GraphicOverlay) findViewById(R.id.faceOverlay);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        scoreView = (TextView) findViewById(R.id.txtScore);

        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // With permission the source is built now; otherwise onRequestPermissionsResult builds it
        // after a grant.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            requestCameraPermission();
        }
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Set before showGameOverDialog, so it is ready before the first FallingFaceView reads it.
        screenHeight = size.y;
        score = 0;
        exiting = false;
        // Play begins only from this dialog; nothing spawns until its button is pressed.
        showGameOverDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued spawns so no face is added after destroy, then releases the camera.
        spawnHandler.removeCallbacksAndMessages(null);
        if (cameraSource != null) {
            cameraSource.release();
        }
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera but keeps cameraSource, so onResume can start it again.
        preview.stop();
    }


    //==============================================================================================
    // Permissions
    //==============================================================================================

    /**
     * Callback for the result from requesting permissions. Creates the camera source once the
     * camera permission has been granted.
     *
     * @param requestCode  The request code passed when requesting the permission.
     * @param permissions  The requested permissions.
     * @param grantResults The grant results for the corresponding permissions.
     * @see #requestCameraPermission()
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 2 is the code passed in requestCameraPermission.
        if (requestCode != 2) {
            Log.d("FaceTracker", "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array, like a denial, leaves cameraSource null; nothing here starts the
        // source, which only startCameraSource from onResume does.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("FaceTracker", "Camera permission granted - initialize the camera source");
            // we have permission, so create the camerasource
            createCameraSource();
            return;
        }

    }

    /**
     * Starts or restarts the camera source, if it exists.
     */
    private void startCameraSource() {

        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(getApplicationContext());
        // Any other code shows the dialog from getErrorDialog with request code 9001; the start below
        // is still attempted.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001);
            dlg.show();
        }

        if (cameraSource != null) {
            try {
                // Passing faceOverlay lets the preview give the overlay its camera info and clear
                // it once the camera starts.
                preview.start(cameraSource, faceOverlay);
            } catch (IOException e) {
                Log.e("FaceTracker", "Unable to start camera source.", e);
                // Released and cleared, so later resumes and onDestroy skip it.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including after onPause stopped the preview.
        startCameraSource();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
