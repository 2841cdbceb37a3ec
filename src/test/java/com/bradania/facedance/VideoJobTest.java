package com.bradania.facedance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;
import android.widget.VideoView;

import com.bradania.facedance.Utility.Utils;
import com.bradania.facedance.minigame.GameActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.VideoServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4 items 2, 4, 5: MakeVideo's make button, and VideoEditor with the video server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    /**
     * The one server holding port 8080 at a time; stopServer stops it after each test, and a test
     * that swaps servers stops the old one itself so the new one can bind.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        // Null when a test never started a server or cleared the field after stopping it, so the
        // same server is not stopped twice.
        if (server != null) server.stop(0);
    }

    /** The port is R.string.server_url's; another run may hold it a moment, so binding retries. */
    interface Starter { HttpServer start() throws IOException; }
    /**
     * Only BindException is retried, every 500 ms; the check throws on the attempt where tries is
     * 121, after about 60 seconds of sleeps, and other exceptions pass straight out.
     */
    private void serve(Starter starter) throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                server = starter.start();
                return;
            } catch (BindException e) {
                if (tries > 120) throw e;
                Thread.sleep(500);
            }
        }
    }

    /** A test server on 8080: the upload fails (500) or gets id "x"; the download answers n bytes. */
    private void serveFixed(boolean failUpload, int n) throws Exception {
        serve(() -> {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
            s.createContext("/", exchange -> {
                // The request body is drained before any answer, so an upload's bytes are fully
                // read before the server replies.
                exchange.getRequestBody().readAllBytes();
                boolean upload = exchange.getRequestURI().getPath().equals("/upload");
                // "/upload" answers JSON with status "x", and every other path answers n zero
                // bytes, e.g. 53000 or 53001 for the size-floor checks.
                byte[] body = upload ? "{\"status\":\"x\"}".getBytes(StandardCharsets.UTF_8) : new byte[n];
                // The 500 status goes only to an upload with failUpload set; downloads always get
                // 200 with a length equal to the body.
                exchange.sendResponseHeaders(upload && failUpload ? 500 : 200, body.length);
                try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
            });
            s.start();
            return s;
        });
    }

    /**
     * This polls for up to 20 seconds of wall time, 50 ms apart; each pass idles the main looper,
     * since results posted by background work would otherwise never run and the condition would
     * never change.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    static Bitmap face(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A face left by the crop screen (and a second one for two faces), for frame 3. */
    static VideoEditor openEditor(int mediaType) {
        Utils.mediaType = mediaType;
        Utils.frameIndex = 3;
        Utils.selectedTitle = "Gun Shooting";
        Utils.maskBitmap = face(Color.RED);
        Utils.previewBitmap = mediaType == 2 ? face(Color.BLUE) : null;
        // No click is needed: tests wait right after setup() for the editor's result.
        return Robolectric.buildActivity(VideoEditor.class).setup().get();
    }

    static File[] savedVideos() {
        // listFiles gives null when the folder does not exist yet, so an empty array lets tests
        // assert a count of 0.
        File[] files = new File(Environment.getExternalStorageDirectory(), "FaceDance").listFiles();
        return files == null ? new File[0] : files;
    }

    static ShadowVideoView videoOf(Activity editor) {
        return shadowOf((VideoView) editor.findViewById(R.id.myvideoview));
    }

    static VideoEditor editorWithReadyVideo(int mediaType) throws InterruptedException {
        VideoEditor editor = openEditor(mediaType);
        // This waits for either outcome so that a server failure is reported by the assertNull
        // below, not as a timeout.
        waitFor(() -> editor.findViewById(R.id.btn_save).isEnabled() || corruptDialog() != null);
        assertNull(corruptDialog());
        return editor;
    }

    static AlertDialog corruptDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null title into the text "null" instead of throwing, and only the
        // newest alert dialog is checked.
        return dialog != null && "Corrupt Video".equals(String.valueOf(shadowOf(dialog).getTitle())) ? dialog : null;
    }

    static long countEvents(String name) {
        // Counts how many times the name appears in the analytics instance's eventNames list.
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).eventNames.stream()
                .filter(name::equals).count();
    }

    @Test
    public void makeButtonOpensTheFaceScreenOfTheBannersLink() {
        // Indexed by link value, so slot 0 is unused: link 1 opens SingleFaceActivity, 2
        // DoubleFaceActivity and 3 CropScreen.
        Class<?>[] screens = {null, SingleFaceActivity.class, DoubleFaceActivity.class, CropScreen.class};
        for (int link = 1; link <= 3; link++) {
            CategoryItem banner = null;
            // Link 2 loads banners with argument 2 and the others with 1; the last banner with
            // that link is kept, and if none matches the next line throws and fails the test.
            for (CategoryItem item : Shared.loadBanners(RuntimeEnvironment.getApplication(), link == 2 ? 2 : 1)) {
                if (item.getLink().equals(String.valueOf(link))) banner = item;
            }
            // As CategoryListFragment stores the tapped banner.
            Utils.frameIndex = Integer.parseInt(banner.getVideoId());
            Utils.selectedBanner = banner.getId();
            Utils.selectedTitle = banner.getTitle();
            Utils.mediaType = Integer.parseInt(banner.getLink());
            MakeVideo make = Robolectric.buildActivity(MakeVideo.class).setup().get();

            make.findViewById(R.id.img_make).performClick();
            Intent next = shadowOf(make).getNextStartedActivity();
            assertEquals("link " + link, screens[link].getName(), next.getComponent().getClassName());
            assertTrue(make.isFinishing());
        }
    }

    @Test
    public void editorSendsFaceAndModelSavesPlaysSavesAndSharesTheVideo() throws Exception {
        serve(() -> VideoServer.start(8080));
        VideoEditor editor = editorWithReadyVideo(1);

        File[] saved = savedVideos();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("Gun Shooting_") && saved[0].getName().endsWith(".mp4"));
        // Above 53000 bytes, the size that downloadVideo rejects in
        // downloadKeepsOnlyVideosAboveTheSizeFloor.
        assertTrue(saved[0].length() > 53000);
        // ISO_8859_1 maps each byte to one char, so the text header and the raw PNG signature
        // bytes that follow it compare exactly.
        String video = new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(video.startsWith("model m3, faces 1\n\u0089PNG"));
        Uri uri = Uri.fromFile(saved[0]);
        // The editor plays the saved file at once: the view holds its URI and is in the START
        // state.
        assertEquals(uri.toString(), videoOf(editor).getVideoURIString());
        assertEquals(ShadowVideoView.START, videoOf(editor).getCurrentVideoState());
        assertTrue(editor.findViewById(R.id.btn_share).isEnabled());

        editor.findViewById(R.id.btn_save).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(((TextView) popup.findViewById(R.id.txt)).getText().toString().contains("'FaceDance' folder"));

        editor.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent of type video/mp4, carrying the saved file's URI,
        // inside a chooser.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void minigameResultLogsTheTimePlayedAndShowsTheVideo() throws Exception {
        serve(() -> VideoServer.start(8080));
        VideoEditor editor = editorWithReadyVideo(1);
        // A baseline, since setting up the editor may already have logged Video_play.
        long plays = countEvents("Video_play");

        editor.findViewById(R.id.btn_minigame).performClick();
        ShadowActivity.IntentForResult game = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(GameActivity.class.getName(), game.intent.getComponent().getClassName());
        // 75 seconds of play; the timer posts itself again, so it is stepped, not idled.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(75));
        shadowOf(getMainLooper()).runOneTask();
        // A RESULT_OK result with no data; the editor logs the time played, 75 s shown as 1m:15s,
        // logs one more Video_play and starts the video again.
        shadowOf(editor).receiveResult(game.intent, Activity.RESULT_OK, null);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(editor);
        // eventNames and eventParams are parallel lists, so the index of the last "videos_editor"
        // name picks its parameters.
        Bundle last = analytics.eventParams.get(analytics.eventNames.lastIndexOf("videos_editor"));
        assertEquals("Minigame Time: 1m:15s", last.getString("video_option"));
        assertEquals(plays + 1, countEvents("Video_play"));
        assertEquals(ShadowVideoView.START, videoOf(editor).getCurrentVideoState());
    }

    @Test
    public void twoFacesBothReachTheServer() throws Exception {
        serve(() -> VideoServer.start(8080));
        editorWithReadyVideo(2);
        File[] saved = savedVideos();
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.ISO_8859_1)
                .startsWith("model m3, faces 2\n"));
    }

    @Test
    public void corruptVideoDialogWhenTheServerFailsOrAnswersTooLittle() throws Exception {
        // The upload answers 500, so the editor must end up in the Corrupt Video dialog.
        serveFixed(true, 0);
        openEditor(1);
        waitFor(() -> corruptDialog() != null);
        AlertDialog first = corruptDialog();
        // Frees port 8080 for the second server.
        server.stop(0);

        // The upload now succeeds, but the download gives exactly 53000 bytes, which is not above
        // the floor, so the video is also treated as corrupt.
        serveFixed(false, 53000);
        VideoEditor small = openEditor(1);
        // Waits for a corrupt dialog other than the first, or for save to be enabled, so a wrong
        // outcome fails on the assertions below rather than by timing out.
        waitFor(() -> corruptDialog() != null && corruptDialog() != first || small.findViewById(R.id.btn_save).isEnabled());
        assertNotNull(corruptDialog());
        assertEquals(0, savedVideos().length);
        assertNull(videoOf(small).getVideoURIString());
        assertFalse(small.findViewById(R.id.btn_save).isEnabled());

        // The dialog's positive button opens MainScreen and finishes the editor.
        corruptDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainScreen.class.getName(), shadowOf(small).getNextStartedActivity().getComponent().getClassName());
        assertTrue(small.isFinishing());
    }

    @Test
    public void downloadKeepsOnlyVideosAboveTheSizeFloor() throws Exception {
        serveFixed(false, 53000);
        // Exactly 53000 bytes returns "" and keeps no file.
        assertEquals("", Utils.downloadVideo("http://127.0.0.1:8080/output/x", "a.mp4", "FaceDance"));
        server.stop(0);
        serveFixed(false, 53001);
        String path = Utils.downloadVideo("http://127.0.0.1:8080/output/x", "b.mp4", "FaceDance");
        // At 53001 bytes the full path under external storage's FaceDance folder is returned and
        // every byte is written.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "FaceDance/b.mp4").getAbsolutePath(), path);
        assertEquals(53001, new File(path).length());
        server.stop(0);
        // Cleared so the @After hook does not stop it again; with nothing listening, the download
        // returns "" as well.
        server = null;
        assertEquals("", Utils.downloadVideo("http://127.0.0.1:8080/output/x", "c.mp4", "FaceDance"));
        // Only b.mp4 remains from the three downloads.
        assertEquals(1, savedVideos().length);
    }
}
