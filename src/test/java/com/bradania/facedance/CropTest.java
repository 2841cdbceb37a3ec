/*
 * Robolectric tests that drive the face screens through CropScreen. A face screen's button starts
 * CropScreen for a result; the test then picks a generated gallery picture, crops it and delivers
 * the result back. The cropped picture is then read from Utils' static bitmaps and from the face
 * screen's image views. openCropWithPicture must run before cropAndHandBack for the same face
 * screen. Because the static bitmaps persist between tests, setUp clears them, and it makes
 * AsyncTask work run inline so a crop is done by the time the looper idles.
 */
package com.bradania.facedance;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bradania.facedance.Utility.TouchImageView;
import com.bradania.facedance.Utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4 item 3: a face screen's select-image button, the crop screen, and the face it hands back. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    @Before
    public void setUp() {
        // AsyncTask bodies run on the calling thread, so loading and cropping finish within the
        // click or the looper idle that follows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Camera and storage permissions are granted in advance so the screens go ahead without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These bitmaps are static and outlive each test; clearing them keeps one test's crop from
        // satisfying another test's checks.
        Utils.maskBitmap = Utils.previewBitmap = Utils.stickerBitmap = null;
    }

    /** Taps the face screen's button, opens the crop screen it asks for, and gives it a gallery picture. */
    static CropScreen openCropWithPicture(Activity face, int button, int requestCode, int color) {
        face.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(face).getNextStartedActivityForResult();
        assertEquals(CropScreen.class.getName(), started.intent.getComponent().getClassName());
        // The face screen must start CropScreen for a result with the code the caller expects:
        // 1001 for the first face button and 1002 for the second in these tests.
        assertEquals(requestCode, started.requestCode);
        CropScreen crop = Robolectric.buildActivity(CropScreen.class, started.intent).setup().get();
        // The calling activity is set by hand because the crop screen was built directly rather
        // than launched by the face screen.
        shadowOf(crop).setCallingActivity(new ComponentName(face, face.getClass()));
        crop.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick is answered with a 400 by 200 picture in the given colour; the looper idle lets
        // the crop screen load it.
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PhotoEditorsTest.galleryPicture(crop, 400, 200, color)));
        shadowOf(getMainLooper()).idle();
        return crop;
    }

    /** Crops, checks the crop screen hands the picture back, and delivers it to the face screen. */
    static void cropAndHandBack(Activity face, CropScreen crop) {
        crop.findViewById(R.id.crop_btn).performClick();
        shadowOf(getMainLooper()).idle();
        // A successful crop finishes the screen with RESULT_OK and must not start VideoEditor
        // itself; in these tests that is left to the face screen's make-video button.
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertFalse(videoEditorStarted(crop));
        // Passing the crop screen's own intent lets Robolectric match the original request and
        // give the face screen its request code; the result data is null because the face screen
        // reads the picture from Utils' static bitmaps, as the later checks show.
        shadowOf(face).receiveResult(crop.getIntent(), Activity.RESULT_OK, null);
    }

    static boolean videoEditorStarted(Activity activity) {
        // Drains every queued started intent, so a later call sees only activities started after
        // this one; the result is true if any of them targeted VideoEditor.
        boolean started = false;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
            started |= next.getComponent() != null && next.getComponent().getClassName().equals(VideoEditor.class.getName());
        return started;
    }

    static Bitmap shown(Activity face, int id) {
        return ((BitmapDrawable) ((ImageView) face.findViewById(id)).getDrawable()).getBitmap();
    }

    static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs, one pair per finger: two values make a one-finger event
        // and four make a two-finger event.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the pair index, so the first finger keeps id 0 across events and
            // the second finger is id 1.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    static float[] values(ImageView view) {
        float[] values = new float[9];
        // The view's matrix is copied before reading, so the nine values are a snapshot taken at
        // this moment.
        new Matrix(view.getImageMatrix()).getValues(values);
        return values;
    }

    @Test
    public void faceScreenCropsDraggedZoomedPictureAndShowsIt() {
        SingleFaceActivity face = Robolectric.buildActivity(SingleFaceActivity.class).setup().get();
        CropScreen crop = openCropWithPicture(face, R.id.btn_image_one, 1001, Color.RED);
        TouchImageView image = crop.findViewById(R.id.image);
        // Once the gallery picture has arrived the image view is expected to be enabled, so
        // touches reach it.
        assertTrue(image.isEnabled());

        float[] before = values(image);
        // A one-finger drag from (100, 100) to (150, 130) should move the image by exactly that
        // offset: +50 in x and +30 in y.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 130));
        float[] dragged = values(image);
        assertEquals(before[Matrix.MTRANS_X] + 50, dragged[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 30, dragged[Matrix.MTRANS_Y], 0.01);

        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 150));
        // The second finger goes down at (220, 150); the pointer index shifted into the action
        // marks pointer 1 as the one that went down.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 150, 220, 150));
        // The finger gap grows from 180 at pointer down to 240 on the first move and 300 on the
        // second; the check expects a scale ratio of 300 / 240 = 1.25, so the zoom is measured
        // from the first move, not from pointer down.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 150, 260, 150));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 150, 300, 150));
        float[] zoomed = values(image);
        assertEquals(dragged[Matrix.MSCALE_X] * 300 / 240, zoomed[Matrix.MSCALE_X], 0.01);

        cropAndHandBack(face, crop);
        // The single-face screen keeps its crop in stickerBitmap and shows that same object in
        // cp_face_one; the make-video button then starts VideoEditor.
        assertNotNull(Utils.stickerBitmap);
        assertSame(Utils.stickerBitmap, shown(face, R.id.cp_face_one));
        face.findViewById(R.id.img_makeVideo).performClick();
        assertTrue(videoEditorStarted(face));
    }

    @Test
    public void twoFacesKeepTheirOwnPictures() {
        Activity before = Robolectric.buildActivity(Activity.class).setup().get();
        ((MainApplication) before.getApplication()).loadFacebookAd(before); // as FacesSelect does on the way here
        DoubleFaceActivity face = Robolectric.buildActivity(DoubleFaceActivity.class).setup().get();
        cropAndHandBack(face, openCropWithPicture(face, R.id.btn_image_one, 1001, Color.RED));
        cropAndHandBack(face, openCropWithPicture(face, R.id.btn_image_two, 1002, Color.BLUE));
        // The first face's picture was red and the second blue; each face view and its static
        // bitmap must keep its own colour, with the first face going to maskBitmap and the second
        // to previewBitmap.
        assertEquals(Color.RED, shown(face, R.id.cp_face_one).getPixel(200, 200));
        assertEquals(Color.BLUE, shown(face, R.id.cp_face_two).getPixel(200, 200));
        assertEquals(Color.RED, Utils.maskBitmap.getPixel(200, 200));
        assertEquals(Color.BLUE, Utils.previewBitmap.getPixel(200, 200));
    }

    @Test
    public void withoutPictureOrOfflineScreensSaySoAndStop() {
        CropScreen crop = Robolectric.buildActivity(CropScreen.class).setup().get();
        crop.findViewById(R.id.crop_btn).performClick();
        // Online with no picture, the crop button only warns about the picture; offline it gives
        // the connection message instead, so connectivity is checked before the picture.
        assertEquals("Plesae select image first.", ShadowToast.getTextOfLatestToast());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        crop.findViewById(R.id.crop_btn).performClick();
        assertEquals("Plesae check your internet connection", ShadowToast.getTextOfLatestToast());
        // Neither warning finishes the screen, stores a bitmap or starts VideoEditor.
        assertFalse(crop.isFinishing());
        assertNull(Utils.maskBitmap);
        assertFalse(videoEditorStarted(crop));

        SingleFaceActivity face = Robolectric.buildActivity(SingleFaceActivity.class).setup().get();
        // The face screen's make-video button checks the same two conditions in the same order:
        // offline it reports the connection, and online with no cropped picture it asks for an
        // image.
        face.findViewById(R.id.img_makeVideo).performClick();
        assertEquals("Plesae check your internet connection", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        face.findViewById(R.id.img_makeVideo).performClick();
        assertEquals("Please select image first.", ShadowToast.getTextOfLatestToast());
        assertFalse(videoEditorStarted(face));
    }
}
