/*
 * Asks a server to render a video from the user's face images, downloads the resulting mp4, and
 * then plays, saves and shares it. onCreate shows a modal ad dialog and starts VideoUploadTask.
 * That task builds a form body from Utils bitmaps on the UI thread, POSTs it in the background,
 * turns the JSON "status" into a download URL and saves the file. onPostExecute then either
 * enables playback or offers a way back to MainScreen. videoPath holds "-1" until a download
 * succeeds, and the save and share buttons stay disabled until a video is ready. A minigame
 * started with request code 1001 is timed by timerRunnable, and its result also starts playback.
 */
package com.bradania.facedance;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import analytics.events.tracking.EventTracker;
import com.bradania.facedance.Utility.Utils;
import com.bradania.facedance.minigame.GameActivity;
import com.facebook.ads.NativeAdLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class VideoEditor extends MopubInitilizer {
    Toolbar toolbar;
    private Button saveButton;
    private Button shareButton;
    /**
     * Static, so the last formatted minigame time (for example "1m:08s") is shared by all
     * instances; timerRunnable writes it and onActivityResult logs it.
     */
    private static String timerText="";
    private ImageView minigameButton;
    TextView rateUsView;
    AlertDialog adDialog;
    // play an mp4 file stored the phone
    private VideoView videoView;
    /**
     * Set by playVideo to the downloaded file; videoUri is derived from it and is what shareVideo
     * sends.
     */
    File videoFile;

    /**
     * Length of the current minigame run in milliseconds, measured from startTime.
     */
    long sessionElapsed=0;
    /**
     * Sum of all finished minigame runs; onActivityResult adds sessionElapsed to it when a run
     * ends.
     */
    long accumulatedTime=0;
    /**
     * accumulatedTime plus sessionElapsed; the value that is formatted into timerText.
     */
    long totalTime=0;
    private Uri videoUri;
    /**
     * Becomes "second" once the upload task has finished, whether or not it succeeded.
     */
    String loadState = "";
    private String status;
    /**
     * Set to TRUE by the save button; onResume reads it to re-enable the buttons.
     */
    private Boolean saved;

    /**
     * Built as serverUrl + the link_output string resource + the status returned by the server.
     */
    private String outputUrl;
    private String serverUrl;
    /**
     * "-1" means no video has been downloaded yet; the same value from Utils.downloadVideo marks a
     * failed download.
     */
    private String videoPath;
    ProgressBar progressBar;
    /**
     * SystemClock.uptimeMillis() taken when the minigame button is tapped.
     */
    private long startTime;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the
     * activity.
     */
    private Handler handler;

    // Runnable that keeps updating the elapsed minigame time
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            sessionElapsed=SystemClock.uptimeMillis() - startTime;
            totalTime=accumulatedTime+sessionElapsed;
            int totalSeconds = (int) (totalTime / 1000);
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;

            // Milliseconds
            long milliSeconds = totalTime % 1000;

            // %02d pads the seconds to two digits, so 8 seconds shows as "08".
            timerText = minutes+"m:"+String.format("%02d",seconds)+"s";
            Log.d("Face","-------------OnUpdateTimer: " +timerText);
            handler.postDelayed(this, 0);
        }
    };
    /**
     * Starts with the "-1" sentinel so that onPostExecute treats a task that never set a path as a
     * failure.
     */
    public VideoEditor() {
        saved = Boolean.FALSE;
        videoPath = "-1";
        startTime=0;
        handler=new Handler();
    }

    /**
     * Compresses to PNG, Base64-encodes the bytes, then URL-encodes the text so that '+', '/', '='
     * and the line breaks that Base64.DEFAULT inserts survive form encoding. Returns an empty
     * string if UTF-8 encoding throws.
     */
    static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byte_arr = baos.toByteArray();

        String image_str = Base64.encodeToString(byte_arr, Base64.DEFAULT);
        String reqStr = "";
        try {
            reqStr = URLEncoder.encode(image_str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return reqStr;
    }


    /**
     * Uploads the face images, waits for the server's JSON reply, and downloads the rendered mp4
     * into videoPath.
     */
    private class VideoUploadTask extends AsyncTask<String, Void, Void>  {
        private String response;
        String requestBody = "";
        private BufferedReader reader;

        /**
         * Runs on the UI thread before the background work. When mediaType is 1 or 3 it sends the
         * cropped mask as "image"; when it is 2 it also sends the cropped preview as "image2". Any
         * other value leaves the body empty. The model field is "m" followed by frameIndex, so
         * frameIndex 4 sends "model=m4". The body always starts with "&".
         */
        @Override
        protected void onPreExecute() {
            try {
                int mediaType = Utils.mediaType;
                if (mediaType == 1 || mediaType == 3) {
                    requestBody = requestBody + "&" + URLEncoder.encode("image", "UTF-8") + "=data:image/png;base64," + encodeBitmap(Utils.cropTransparent(Utils.maskBitmap));
                    requestBody = requestBody + "&" + URLEncoder.encode("model", "UTF-8") + "=m" + Utils.frameIndex;
                } else if (mediaType == 2) {
                    requestBody = requestBody + "&" + URLEncoder.encode("image", "UTF-8") + "=data:image/png;base64," + encodeBitmap(Utils.cropTransparent(Utils.maskBitmap));
                    requestBody = requestBody + "&" + URLEncoder.encode("image2", "UTF-8") + "=data:image/png;base64," + encodeBitmap(Utils.cropTransparent(Utils.previewBitmap));
                    requestBody = requestBody + "&" + URLEncoder.encode("model", "UTF-8") + "=m" + Utils.frameIndex;
                }
                Log.d("Face","---------------------Model: =m" + Utils.frameIndex);
            }catch(UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }

        /**
         * params[0] is the full endpoint URL that uploadVideo builds from serverUrl and the
         * link_url resource.
         */
        @Override
        protected Void doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                // The body holds only URL-encoded ASCII and fixed ASCII prefixes, so its
                // default-charset byte count matches the UTF-8 bytes written below.
                httpURLConnection.setRequestProperty("Content-Length", "" + requestBody.getBytes().length);
                httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(requestBody);
                writer.flush();
                writer.close();
                // getInputStream throws on an HTTP error status; the catch below then leaves
                // videoPath at "-1", which onPostExecute reports as a corrupt video.
                reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                String line;
                StringBuilder response = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
                httpURLConnection.disconnect();
                this.response = response.toString();
                Log.d("Face","---------------------: " +this.response);
                if (this.response != null) {
                    JSONObject jsonObject = new JSONObject(this.response);
                    // getString throws if "status" is missing, which also ends in the catch with
                    // no download.
                    status = jsonObject.getString("status");
                    String urlOut = getResources().getString(R.string.link_output);
                    outputUrl = serverUrl + urlOut + status;

                        Locale locale = Locale.getDefault();
                        // The timestamp is day, month and year followed by hour, minute and
                        // second, which gives each saved file its own name under the selected
                        // title.
                        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss", locale);
                        String currentDateandTime = sdf.format(new Date());
                        String fileName =  Utils.selectedTitle + "_"+ currentDateandTime + ".mp4";
                            // Blocks this worker thread until the download finishes; the returned
                            // path is read in onPostExecute.
                            videoPath = Utils.downloadVideo(outputUrl, fileName, "FaceDance");
                        if (videoPath.equalsIgnoreCase("-1")) {
                        } else {
                        }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                loadState = "second";
                if (!videoPath.equalsIgnoreCase("-1") && !videoPath.isEmpty()) {
                    if (!isFinishing() && !isDestroyed())
                        adDialog.dismiss();
                    showVideoReady();
                    logVideoEvent(Utils.selectedTitle, "Video Load");
                } else {
                    if (!isFinishing() && !isDestroyed())
                        adDialog.dismiss();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(VideoEditor.this);
                    builder.setCancelable(false);
                    builder.setTitle("Corrupt Video");
                    builder.setMessage("Please check internet connection, click Ok to go back to main screen.");
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent mainIntent = new Intent(VideoEditor.this, MainScreen.class);
                                    finish();
                                    startActivity(mainIntent);
                                    dialog.cancel();
                                }
                            }
                    );
                    builder.show();
                    logVideoEvent(Utils.selectedTitle, "Video Corrupt");
                }
            }catch (Exception e){
                if (!isFinishing() && !isDestroyed())
                    adDialog.dismiss();
                e.printStackTrace();
            }

        }
    }

    /**
     * Plays the file at videoPath on a loop with playback controls, logs the play, and broadcasts
     * a media-scanner request so the saved file shows up for other apps. It also sets videoUri, so
     * sharing does nothing until this has run.
     */
    private void playVideo() {
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.fromFile(new File(
                videoPath)));
        videoView.setMediaController(new MediaController(this));
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // loop the playback
                mp.setLooping(true);
            }
        });
        videoView.start(); // start playback

        logVideoPlay(Utils.selectedTitle);

        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        videoFile = new File(videoPath);
        videoUri=Uri.fromFile(videoFile);

        scanIntent.setData(videoUri);
        sendBroadcast(scanIntent);

    }

    private void shareVideo() {
        if (videoUri != null) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            Uri shareUri = Uri.parse(videoUri.toString());
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            // set mime type
            shareIntent.setType("video/mp4");
            // add video as extra
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            // start the share activity to show share dialog
            startActivity(Intent.createChooser(shareIntent, "Share"));
        }
    }

    /**
     * Shows the saved-confirmation popup from award_popup with the given message and white panels.
     * Cancel dismisses it, pauses playback while setting Utils.isDownloading, and shows a banner
     * in bannerContainer. The rate button opens the app's store page.
     */
    private void showSavedPopup(String message) {
        LayoutInflater li = getLayoutInflater();

        final View popup = li.inflate(R.layout.award_popup, null);


        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(popup);
        dialog.setCancelable(false);
        final AlertDialog savedDialog = dialog.create();
        LinearLayout colorChange = (LinearLayout) popup.findViewById(R.id.colors);
        colorChange.setBackgroundColor(getResources().getColor(R.color.color_white));

        LinearLayout colorChange2 = (LinearLayout) popup.findViewById(R.id.colors1);
        TextView msg = popup.findViewById(R.id.txt);
        msg.setText(message);
        colorChange2.setBackgroundColor(getResources().getColor(R.color.color_white));

        LinearLayout colorChange3 = (LinearLayout) popup.findViewById(R.id.colors2);
        colorChange3.setBackgroundColor(getResources().getColor(R.color.color_white));

        Button cancel = (Button) popup.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedDialog.dismiss();
                if (videoView.isPlaying()){
                    // Marks the pause as app-initiated; onResume clears the flag again.
                    Utils.isDownloading=true;
                    videoView.pause();
                }

                if (adManager.interstitial!=null){
                    adManager.interstitial.isReady();
                }
                adManager.showInLayout(bannerContainer);
            }
        });

        Button rateUs = (Button) popup.findViewById(R.id.sure);
        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedDialog.dismiss();
                try {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                    rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.bradania.facedance"));
                    startActivity(rateIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The window size is set after show(), once the dialog window is in use. Example: a
        // visible frame of 1080x1920 gives a dialog of 918x1344 (85% of the width, 70% of the
        // height).
        savedDialog.show();
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        savedDialog.getWindow().setLayout((int) (displayRectangle.width() * 0.85f), (int) (displayRectangle.height() * 0.7f));
        savedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Starts playback, hides the spinner and turns save and share back to fully opaque and
     * clickable.
     */
    private void showVideoReady() {
        playVideo();
        progressBar.setVisibility(View.GONE);
        saveButton.setAlpha(1.0f);
        saveButton.setEnabled(true);
        shareButton.setAlpha(1.0f);
        shareButton.setEnabled(true);

    }

    /**
     * Sends the same video_name and video_option pair to both Firebase Analytics and EventTracker
     * under "videos_editor"; the EventTracker entry is started as a timed event and ended
     * immediately.
     */
    private void logVideoEvent(String videoName, String videoOption) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("video_name", videoName);
        bundle.putString("video_option", videoOption);
        mFirebaseAnalytics.logEvent("videos_editor", bundle);
        Map<String, String> map = new HashMap<>();
        map.put("video_name",videoName);
        map.put("video_option",videoOption);
        EventTracker.logEvent("videos_editor", map, true);
        EventTracker.endTimedEvent("videos_editor");
    }

    /**
     * The endpoint is serverUrl + the link_url resource. From API 11 on, the task runs on the
     * thread pool executor instead of the default serial executor. Exceptions thrown while
     * starting the task are only printed.
     */
    private void uploadVideo() {
        try{
        String urlLink = getResources().getString(R.string.link_url);

            // calling server api to generate the video.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new VideoUploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serverUrl + urlLink);
            } else {
                new VideoUploadTask().execute(serverUrl + urlLink);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Logs a "Video_play" event with the video name to both analytics sinks, closing the timed
     * EventTracker event immediately.
     */
    private void logVideoPlay(String videoName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("videos_name", videoName);
        mFirebaseAnalytics.logEvent("Video_play", bundle);
        Map<String, String> map = new HashMap<>();
        map.put("videos_name",videoName);
        EventTracker.logEvent("Video_play", map, true);
        EventTracker.endTimedEvent("Video_play");
    }

    private void requestVideo() {
        uploadVideo();
    }
    /**
     * Builds a non-cancelable dialog that hosts native ad views and lets MainApplication.toggleAds
     * fill them from its loaded ad state. The dialog stays up until onPostExecute or onDestroy
     * dismisses it. Exceptions are swallowed, so the dialog may be created but not shown.
     */
    public void showNativeAdDialog() {
        try {
            adDialog = new AlertDialog.Builder(this).create();

            View view = this.getLayoutInflater().inflate(R.layout.native_list_view_fragment, null);
            adDialog.setView(view);
            adDialog.setCancelable(false);

            FrameLayout fl_adplaceholder=view.findViewById(R.id.fl_adplaceholder);
            RelativeLayout fb_ad = view.findViewById(R.id.fb_ad);
            LinearLayout lly = view.findViewById(R.id.main_layout);
            NativeAdLayout nativeAdLayout = view.findViewById(R.id.native_ad_container);
            ImageView bg=view.findViewById(R.id.ad_background);

            MainApplication application=(MainApplication)getApplication();
            if(application!=null && !isFinishing()) {
                application.toggleAds(fl_adplaceholder,application.admobLoaded,nativeAdLayout,application.facebookAd,this,fb_ad,fl_adplaceholder,bg,lly);
            }
            adDialog.show();
        }catch (Exception e){

        }

    }


    /**
     * Request code 1001 is the minigame. Both OK and CANCELED stop the timer, fold the run into
     * accumulatedTime, log the formatted time, start playback and enable the buttons.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) {
            if (resultCode==RESULT_OK) {
                // Keeps the total across runs: a first run of 40 s and a second of 25 s log
                // "1m:05s" after the second one.
                accumulatedTime+=sessionElapsed;
                handler.removeCallbacks(timerRunnable);
                Log.d("Face","-------------OnResultOkTimer: " +timerText);
                logVideoEvent(Utils.selectedTitle, "Minigame Time: "+timerText);
                playVideo();
                progressBar.setVisibility(View.GONE);
                saveButton.setAlpha(1.0f);
                saveButton.setEnabled(true);
                shareButton.setAlpha(1.0f);
                shareButton.setEnabled(true);
            } else if (resultCode==RESULT_CANCELED) {
                accumulatedTime+=sessionElapsed;
                handler.removeCallbacks(timerRunnable);
                Log.d("Face","-------------OnResultCancelTimer: " +timerText);
                logVideoEvent(Utils.selectedTitle, "Minigame Time: "+timerText);
                playVideo();
                progressBar.setVisibility(View.GONE);
                saveButton.setAlpha(1.0f);
                saveButton.setEnabled(true);
                shareButton.setAlpha(1.0f);
                shareButton.setEnabled(true);
            }
        }




    }

    /**
     * Back closes this screen outright instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        // Redirect controls, so action on back finishes activity.
        finish();
    }
    /**
     * serverUrl is read before requestVideo because the upload URL is built from it. When
     * Utils.mediaType is 0 the method returns before videoView and the buttons are looked up;
     * onPause and onResume check videoView for null. The ad dialog is created before the upload
     * starts so that onPostExecute has a dialog to dismiss.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_editor);
        serverUrl = getString(R.string.server_url);
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // Sets the Toolbar to act as the ActionBar for this Activity window.
            setSupportActionBar(toolbar);

            getSupportActionBar().setTitle("Face Dance");

            Utils.isDownloading=false;

            final TextView coinsText = (TextView) findViewById(R.id.coin_status);
            rateUsView = findViewById(R.id.toolbar_rateus);

            rateUsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the store listing through the market scheme; ActivityNotFoundException
                    // is turned into a toast.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(app, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Ad views are set up before the early return, so the banner appears even when there
            // is no video to request.
            initAdViews();
            setupBannerAd();

            progressBar = (ProgressBar) findViewById(R.id.video_progress);
            getApplicationContext();

            if (Utils.mediaType==0) {
                return;
            }
            progressBar.setVisibility(View.GONE);

            if(!isFinishing() && !isDestroyed())
                showNativeAdDialog();
            // videoView is looked up after the upload starts. This works because onPostExecute
            // runs in a later main-thread message, after onCreate has returned.
            requestVideo();
            // find the video view defined in video_editor.xml
            videoView = (VideoView) findViewById(R.id.myvideoview);
            saveButton = (Button) findViewById(R.id.btn_save); //declare button
            saveButton.setOnClickListener(new View.OnClickListener() { //onClick Listener
                @Override
                public void onClick(View view) {
                    logVideoEvent(Utils.selectedTitle, "Save");
                    saved=Boolean.TRUE;
                    if (videoView.isPlaying()){
                        Utils.isDownloading=true;
                        videoView.pause();
                    }
                    // Saving needs no file copy, because the download already wrote the video into
                    // the FaceDance folder.
                    showSavedPopup("Your video has been successfully saved in 'FaceDance' folder");

                }
            });

            shareButton = (Button) findViewById(R.id.btn_share); //declare button
            shareButton.setOnClickListener(new View.OnClickListener() { //onClick Listener
                @Override
                public void onClick(View view) {
                    logVideoEvent(Utils.selectedTitle, "Share");
                    if (videoView.isPlaying()){
                        Utils.isDownloading=true;
                        videoView.pause();
                    }
                    // After the share chooser is launched, a banner is shown in bannerContainer
                    // when adManager exists.
                    shareVideo();

                    if (adManager.interstitial!=null){
                        if (adManager.interstitial.isReady()) {
                            adManager.showInLayout(bannerContainer);
                        }else if (adManager!=null)
                            adManager.showInLayout(bannerContainer);
                        else
                            return;
                    }else if (adManager!=null)
                        adManager.showInLayout(bannerContainer);
                    else
                        return;

                }
            });

            // Save and share stay dimmed and disabled until showVideoReady or a minigame result
            // enables them.
            saveButton.setAlpha(0.5f);
            saveButton.setEnabled(false);
            shareButton.setAlpha(0.5f);
            shareButton.setEnabled(false);

            minigameButton = (ImageView) findViewById(R.id.btn_minigame);
            minigameButton.setOnClickListener(new View.OnClickListener() {
            //onClick Listener
                @Override
                public void onClick(View view) {
                    // The timer starts here and is stopped in onActivityResult when GameActivity
                    // returns to request code 1001.
                    startTime= SystemClock.uptimeMillis();
                    handler.postDelayed(timerRunnable, 0);
                    Intent intent=new Intent(VideoEditor.this, GameActivity.class);

                    startActivityForResult(intent,1001);
                }
            });
            // The cast below requires minigame_drawable to be an animation list; any other
            // drawable throws and falls into the catch.
            minigameButton.setImageResource(R.drawable.minigame_drawable);
            AnimationDrawable minigameAnimation =
                    (AnimationDrawable) minigameButton.getDrawable();
            minigameAnimation.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops the timer so it does not keep reposting after the activity is gone, and dismisses the
     * ad dialog so its window is not left attached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timerRunnable);
        if (adDialog!=null)
            adDialog.dismiss();

    }

    /**
     * Pauses any playing video and sets Utils.isPremium, then clears the shared Utils.outputPath
     * and Utils.faceName strings.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView!=null && videoView.isPlaying()){
            videoView.pause();
            Utils.isPremium=true;
        }
        Utils.outputPath = "";
        Utils.faceName = "";
    }

    /**
     * Reattaches the ad view and keeps playback paused. It clears the "video_ad" markers in Utils,
     * re-enables the buttons after a save, and resets Utils.isDownloading.
     */
    @Override
    public void onResume() {
            super.onResume();
        attachAdView();
        if (videoView!=null && videoView.isPlaying()) {
            videoView.pause();
        }
        if (Utils.outputPath.equalsIgnoreCase("")) {

        }
        if (Utils.outputPath.equalsIgnoreCase("video_ad")) {
            Utils.outputPath = "";

        }
        if (Utils.faceName.equalsIgnoreCase("")) {
        }

        if (Utils.faceName.equalsIgnoreCase("video_ad")) {
            Utils.faceName = "";
        }
        if(loadState.equalsIgnoreCase("second")){
        }
        // saved only becomes true through the save button, which exists only when onCreate ran to
        // the end, so the views used here are set.
        if(saved){
            progressBar.setVisibility(View.GONE);
            saveButton.setAlpha(1.0f);
            saveButton.setEnabled(true);
            shareButton.setAlpha(1.0f);
            shareButton.setEnabled(true);
        }
        if(Utils.isDownloading)
            Utils.isDownloading=false;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
