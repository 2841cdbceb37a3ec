/*
 * These tests drive GameActivity's face-challenge game under Robolectric. After the start dialog's
 * yes button, face views tagged by kind are added to topLayout: one at once, then one per
 * simulated second. A seen expression removes the first face of the matching kind and adds its
 * points to the score. Faces are fed through CameraSource.showFaces, and the face overlay is then
 * drawn into an offscreen canvas; surfaceCreated must run first so the camera is started. counts
 * tallies topLayout's children by tag, and score reads the score text after a redraw with a face
 * that matches nothing.
 */
package com.bradania.facedance.minigame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradania.facedance.MainScreen;
import com.bradania.facedance.R;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.face.Face;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.Arrays;

/** Issue 6: the face-challenge minigame, its camera and its scoring rules. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /** Each face kind's tag, the expression that clears it (left eye open, right eye open, smiling
     * probabilities) and its points, as GameActivity's rules say. */
    private static final String[] TAGS = {"lencf", "rencf", "bec", "smile", "surprised"};
    /**
     * Rows follow TAGS; e.g. row 0, left eye 0.1 and right eye 0.9, clears "lencf" for 30 points.
     */
    private static final float[][] EXPRESSIONS = {
            {0.1f, 0.9f, 0.1f}, {0.9f, 0.1f, 0.5f}, {0.1f, 0.1f, 0.9f}, {0.9f, 0.9f, 0.9f}, {0.9f, 0.9f, 0.1f}};
    /**
     * Points in TAGS order; the score shown is their running sum.
     */
    private static final int[] POINTS = {30, 30, 20, 50, 50};
    /** Eyes open, smiling between 0.2 and 0.8: matches no rule. */
    private static final float[] NEUTRAL = {0.9f, 0.9f, 0.5f};

    /**
     * Drawing views into this 320x470 bitmap runs their draw code with no screen.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private ViewGroup top;

    /**
     * idleFor moves the clock forward and runs the tasks that fall due, so the face timer fires
     * once per simulated second.
     */
    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The permission is set before the activity is built, so its creation already sees a grant or
     * a denial.
     */
    private void open(boolean cameraGranted) {
        String[] camera = {Manifest.permission.CAMERA};
        if (cameraGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(camera);
        }
        controller = Robolectric.buildActivity(GameActivity.class, new Intent()).setup();
        game = controller.get();
        top = game.findViewById(R.id.topLayout);
    }

    private static void click(int id) {
        // Only the newest dialog is searched: the start dialog, or the quit dialog after back.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The device brings up the preview's surface, which starts the requested camera. */
    private void surfaceCreated() {
        // The SurfaceView is the preview's first child.
        SurfaceView surface = (SurfaceView) ((ViewGroup) game.findViewById(R.id.preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
        // Every registered callback gets surfaceCreated, as when the device brings the surface up.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The camera sees the player's face with this expression and the overlay redraws once. */
    private void see(float[] expression) {
        CameraSource.showFaces(new Face(1, expression[0], expression[1], expression[2]));
        game.findViewById(R.id.faceOverlay).draw(canvas);
        // Idling runs anything the draw posted, so removals and the score update happen before the
        // checks.
        shadowOf(getMainLooper()).idle();
    }

    /** The score shown after a redraw with a face that matches nothing. */
    private String score() {
        // A neutral face, so reading the score clears no face.
        see(NEUTRAL);
        return ((TextView) game.findViewById(R.id.txtScore)).getText().toString();
    }

    private int[] counts() {
        int[] counts = new int[TAGS.length];
        for (int i = 0; i < top.getChildCount(); i++) {
            // The layout's fixed views have tags outside TAGS, get -1 and are skipped.
            int kind = Arrays.asList(TAGS).indexOf(top.getChildAt(i).getTag());
            if (kind >= 0) {
                counts[kind]++;
            }
        }
        return counts;
    }

    @Test
    public void gameArenaButtonOpensTheGame() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.face_challenge_game).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void startDialogBeginsTheGameAndASeenFaceClearsTheFirstMatchingFace() {
        open(true);
        // With the camera granted, no permission is requested.
        assertNull(shadowOf(game).getLastRequestedPermission());
        // Children beyond this count are faces.
        int fixedViews = top.getChildCount();
        idle(3000);
        assertEquals("no face before the start dialog's button", fixedViews, top.getChildCount());

        click(R.id.btn_yes_dialog);
        idle(2500);
        // Faces at 0, 1 and 2 seconds give three by 2.5 s.
        assertEquals("a face at once, then one every second", fixedViews + 3, top.getChildCount());
        FallingFaceView first = (FallingFaceView) top.getChildAt(fixedViews);
        first.draw(canvas);
        // y is read between two draws; each draw moves the face up.
        int startY = first.y;
        first.draw(canvas);
        assertTrue("the face rises", first.y < startY);

        surfaceCreated();
        int kind = Arrays.asList(TAGS).indexOf(first.getTag());
        int before = counts()[kind];
        see(EXPRESSIONS[kind]);
        assertNull("the first face of that kind is cleared", first.getParent());
        assertEquals(before - 1, counts()[kind]);
        assertEquals(String.valueOf(POINTS[kind]), score());

        controller.pause().stop().destroy();
        int left = top.getChildCount();
        // After destroy, the face timer adds nothing.
        idle(3000);
        assertEquals("no face after the screen is gone", left, top.getChildCount());
    }

    @Test
    public void asksForTheCameraWhenItLacksItAndStartsItOnceGranted() {
        // Denied once before, so Android would show a rationale: the game asks all the same.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        open(false);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        click(R.id.btn_yes_dialog);
        surfaceCreated();
        // The newest face is the last child.
        int kind = Arrays.asList(TAGS).indexOf(top.getChildAt(top.getChildCount() - 1).getTag());
        see(EXPRESSIONS[kind]);
        assertEquals("no camera, so nothing is seen", 1, counts()[kind]);

        game.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The pause and resume follow the grant; after them the same expression clears the face.
        controller.pause().resume();
        see(EXPRESSIONS[kind]);
        assertEquals(0, counts()[kind]);
        assertEquals(String.valueOf(POINTS[kind]), score());
    }

    @Test
    public void scoringRules() {
        open(true);
        click(R.id.btn_yes_dialog);
        // 90 simulated seconds add about 90 faces, enough for the loop's check of at least two of
        // each kind.
        idle(90000);
        surfaceCreated();
        int total = 0;
        for (int kind = 0; kind < TAGS.length; kind++) {
            int[] expected = counts();
            assertTrue("a " + TAGS[kind] + " face is on screen", expected[kind] >= 2);
            // Exactly one face of this kind goes and all other counts stay, so each expression
            // matches only its own rule.
            expected[kind]--;
            see(EXPRESSIONS[kind]);
            total += POINTS[kind];
            assertArrayEquals(TAGS[kind] + " alone is cleared", expected, counts());
            assertEquals(String.valueOf(total), score());
        }
        int[] unchanged = counts();
        // Smiling exactly 0.2 or 0.8, and a left eye at 0.3, each match no rule.
        see(new float[]{0.9f, 0.9f, 0.2f});
        see(new float[]{0.9f, 0.9f, 0.8f});
        see(new float[]{0.3f, 0.9f, 0.5f});
        assertArrayEquals("thresholds are strict, one eye must be open past 0.5", unchanged, counts());

        // The face leaves the camera: its tracker takes its graphic off the overlay.
        CameraSource.showFaces(new Face(1, 0.1f, 0.9f, 0.5f));
        CameraSource.showFaces();
        game.findViewById(R.id.faceOverlay).draw(canvas);
        shadowOf(getMainLooper()).idle();
        assertArrayEquals(unchanged, counts());
    }

    @Test
    public void backShowsTheScoreYesReturnsOkNoGoesOn() {
        open(true);
        click(R.id.btn_yes_dialog);
        surfaceCreated();
        int kind = Arrays.asList(TAGS).indexOf(top.getChildAt(top.getChildCount() - 1).getTag());
        see(EXPRESSIONS[kind]);

        game.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        // The score equals the points of the one face cleared before back.
        assertEquals("Your score is: " + POINTS[kind] + "\nDo you want to quit?",
                ((TextView) quit.findViewById(R.id.text_dialog)).getText().toString());
        int faces = top.getChildCount();
        idle(2000);
        assertEquals("no face while asked", faces, top.getChildCount());
        click(R.id.btn_no_dialog);
        idle(1500);
        // Within 1.5 s of No, two faces are added.
        assertEquals(faces + 2, top.getChildCount());
        assertFalse(game.isFinishing());

        // NO right away, before the pending face is due: one face a second all the same.
        game.onBackPressed();
        click(R.id.btn_no_dialog);
        faces = top.getChildCount();
        idle(1500);
        assertEquals(faces + 1, top.getChildCount());

        game.onBackPressed();
        click(R.id.btn_yes_dialog);
        // Yes finishes with RESULT_OK, the result VideoJobTest's minigame test hands the editor.
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());

        // A fresh game: the start dialog's cancel image finishes with RESULT_CANCELED.
        open(true);
        click(R.id.img_cancel);
        assertTrue("the start dialog's cancel image leaves", game.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());
    }
}
