/*
 * Exercises the two photo editors end to end under Robolectric. A frame grid opens the
 * animated-frame editor, which saves and shares a looping GIF, and a funny-photo grid opens an
 * editor that saves and shares a JPEG. Pictures reach the editors only through pick, which clicks
 * the camera-or-gallery dialog and feeds a canned result back; galleryPicture serves the gallery
 * image from the content resolver. AsyncTasks run inline and the main looper is drained after each
 * action, so saved files and toasts can be checked straight away. Written files are read back and
 * checked byte by byte, the GIF block by block.
 */
package com.bradania.facedance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradania.facedance.Utility.Utils;
import com.bradania.facedance.adapter.FrameSelectAdapter;
import com.bradania.facedance.adapter.FunnyPhotoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the animated-frame GIF editor and the funny-photo JPEG editor, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorsTest {

    @Before
    public void runTasksInline() {
        // Paused-looper AsyncTasks would otherwise wait on a background executor. Running each
        // task on the calling thread makes a save or share finish within the click and the idle
        // that follows it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Uri galleryPicture(Activity activity, int width, int height, int color) {
        // A solid-colour bitmap is encoded as PNG once. The registered supplier returns a fresh
        // stream on every open, so the editor can read the picture more than once. The colour goes
        // into the URI, so pictures of different colours get different URIs.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + color);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Picks from the editor's camera-or-gallery dialog and answers the started picker. */
    static void pick(Activity editor, boolean camera, Intent result) {
        editor.findViewById(R.id.camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.dialog_img_camera : R.id.dialog_img_gallery).performClick();
        // The started picker must match the button pressed: image capture for the camera,
        // ACTION_PICK for the gallery. The result is delivered for that same intent, and the
        // looper is then drained so the editor has handled it before the caller checks the photo.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, started.intent.getAction());
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, result);
        shadowOf(getMainLooper()).idle();
    }

    static RecyclerView bindGrid(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView grid = new RecyclerView(host);
        // Three columns and an exact 480x1000 measure and layout give the grid real child views
        // without attaching it to a window, so the tests can count and click them.
        grid.setLayoutManager(new GridLayoutManager(host, 3));
        grid.setAdapter(adapter);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1000);
        return grid;
    }

    static Intent lastStarted(Activity activity) {
        // Drains the shadow's queue of started activities and returns the last one, or null if
        // there is none. Calling it before an action empties the queue, so the next call sees only
        // what that action started.
        Intent last = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
            last = next;
        return last;
    }

    static File[] saved(String folder) {
        // Returns null when the folder is missing or is not a directory, as listFiles does.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder).listFiles();
    }

    static Bitmap shownPhoto(Activity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image_photo)).getDrawable()).getBitmap();
    }

    static File sharedFile(Intent chooser) {
        // Sharing goes through a chooser that wraps an ACTION_SEND intent. The file is recovered
        // from the stream URI's path, which assumes that path is the file's location on disk.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    static boolean cameraStarted(Activity editor) {
        // Empties the for-result queue and reports whether any of the drained intents was an image
        // capture.
        boolean started = false;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(editor).getNextStartedActivityForResult()) != null; )
            started |= MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction());
        return started;
    }

    /** Walks the GIF's blocks: returns the number of images, and checks the header and the endless NETSCAPE2.0 loop. */
    static int loopingGifImages(byte[] b) {
        assertEquals("GIF89a", new String(b, 0, 6, StandardCharsets.US_ASCII));
        // A GIF starts with a 6-byte signature and a 7-byte screen descriptor, so blocks begin at
        // 13. If the top bit of byte 10 is set, a global colour table of 3 << (n + 1) bytes comes
        // first, n being the low three bits. For n = 7 that table is 768 bytes and the first block
        // starts at 781.
        int p = 13 + ((b[10] & 0x80) != 0 ? 3 << ((b[10] & 7) + 1) : 0);
        int images = 0;
        boolean loopsForever = false;
        // 0x3B is the trailer; every other block is either an image descriptor (0x2C) or an
        // extension (0x21).
        while (b[p] != 0x3B) {
            if (b[p] == 0x2C) {
                images++;
                // An image descriptor is 10 bytes with its flags at offset 9. A local colour
                // table, sized like the global one, may follow, and then one byte of LZW minimum
                // code size before the data sub-blocks.
                p += 10 + ((b[p + 9] & 0x80) != 0 ? 3 << ((b[p + 9] & 7) + 1) : 0) + 1;
            } else {
                assertEquals(0x21, b[p]);
                // An application extension (label 0xFF) whose 11-byte identifier is NETSCAPE2.0
                // carries the loop count as a little-endian pair at offsets 16 and 17; zero means
                // loop forever.
                if ((b[p + 1] & 0xFF) == 0xFF && new String(b, p + 3, 11, StandardCharsets.US_ASCII).equals("NETSCAPE2.0"))
                    loopsForever = b[p + 16] == 0 && b[p + 17] == 0;
                // Skips the introducer and the label; the extension's own sub-blocks, including
                // the identifier block, are walked below.
                p += 2;
            }
            // Each sub-block starts with its length byte. A zero length ends the chain, and that
            // zero byte is stepped over next.
            while (b[p] != 0)
                p += (b[p] & 0xFF) + 1;
            p++;
        }
        assertTrue("NETSCAPE2.0 block looping forever", loopsForever);
        return images;
    }

    @Test
    public void frameGridOpensAnimatedFrameEditorThatSavesAndSharesLoopingGif() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.loadFrames(host);
        RecyclerView grid = bindGrid(host, new FrameSelectAdapter(host, Utils.frameItems));
        // With this layout seven cells are created, each of them showing a frame thumbnail.
        assertEquals(7, grid.getChildCount());
        for (int i = 0; i < 7; i++)
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.imageOne)).getDrawable());

        // Opening a frame must not overwrite the shared index set by the Movies tab. The clicked
        // third cell instead opens the editor showing frame_3 as an animation.
        Utils.frameIndex = 12; // the video model chosen on the Movies tab stays the video's
        grid.getChildAt(2).findViewById(R.id.rlOne).performClick();
        assertEquals(12, Utils.frameIndex);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(FrameEditor.class.getName(), open.getComponent().getClassName());

        FrameEditor editor = Robolectric.buildActivity(FrameEditor.class, open).setup().get();
        ImageView frame = editor.findViewById(R.id.image_dp);
        assertEquals(R.drawable.frame_3, shadowOf(frame.getDrawable()).getCreatedFromResId());
        AnimationDrawable animation = (AnimationDrawable) frame.getDrawable();
        // The GIF is a 300x300 capture of the picture area, so the area is square.
        View area = editor.findViewById(R.id.image_layout);
        assertEquals(area.getWidth(), area.getHeight());

        // The camera permission is granted up front, so the camera pick starts capture directly
        // instead of asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Bitmap thumbnail = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // Pictures are scaled to 800 pixels high, keeping their proportions: the 100x50 thumbnail
        // becomes 1600x800 and the 300x600 gallery picture becomes 400x800.
        pick(editor, true, new Intent().putExtra("data", thumbnail));
        assertEquals(800, shownPhoto(editor).getHeight());
        pick(editor, false, new Intent().setData(galleryPicture(editor, 300, 600, Color.RED)));
        assertEquals(800, shownPhoto(editor).getHeight());
        assertEquals(400, shownPhoto(editor).getWidth());
        // The frame animation keeps running after a new picture is set.
        assertTrue(animation.isRunning());

        editor.findViewById(R.id.save).performClick();
        shadowOf(getMainLooper()).idle();
        // Saving writes exactly one GIF into Pictures/AnimatedFrames, and that GIF must hold two
        // images and the endless-loop block.
        File[] gifs = saved("AnimatedFrames");
        assertEquals(1, gifs.length);
        assertEquals(2, loopingGifImages(Files.readAllBytes(gifs[0].toPath())));
        assertEquals("Your GIF has been saved successfully", ShadowToast.getTextOfLatestToast());

        // Clears earlier intents so the share's chooser is the last one started; it must share the
        // very file that was saved.
        lastStarted(editor);
        editor.findViewById(R.id.share).performClick();
        assertEquals(gifs[0], sharedFile(lastStarted(editor)));
    }

    @Test
    public void funnyGridOpensEditorWhoseButtonsSwitchFrameAndThatSavesAndSharesJpeg() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.loadFunnyFrames(host);
        RecyclerView grid = bindGrid(host, new FunnyPhotoAdapter(host, Utils.funnyItems));
        // There are five cells. The fourth opens the funny editor showing f_4, and each of the
        // five buttons switches the frame to its matching drawable, in order.
        assertEquals(5, grid.getChildCount());
        grid.getChildAt(3).findViewById(R.id.rlOne).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(FunnyPhotoEditor.class.getName(), open.getComponent().getClassName());

        FunnyPhotoEditor editor = Robolectric.buildActivity(FunnyPhotoEditor.class, open).setup().get();
        ImageView frame = editor.findViewById(R.id.image_frame);
        assertEquals(R.drawable.f_4, shadowOf(frame.getDrawable()).getCreatedFromResId());
        int[] buttons = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5};
        int[] frames = {R.drawable.f_1, R.drawable.f_2, R.drawable.f_3, R.drawable.f_4, R.drawable.f_5};
        for (int i = 0; i < 5; i++) {
            editor.findViewById(buttons[i]).performClick();
            assertEquals(frames[i], shadowOf(frame.getDrawable()).getCreatedFromResId());
        }

        pick(editor, false, new Intent().setData(galleryPicture(editor, 200, 100, Color.BLUE)));
        // The 200x100 picture, scaled to 800 high, comes out 1600 wide.
        assertEquals(1600, shownPhoto(editor).getWidth());

        editor.findViewById(R.id.save).performClick();
        shadowOf(getMainLooper()).idle();
        File[] jpegs = saved("FaceDance");
        assertEquals(1, jpegs.length);
        byte[] jpeg = Files.readAllBytes(jpegs[0].toPath());
        // Every JPEG starts with the bytes FF D8.
        assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
        assertEquals("Image Saved!!", ShadowToast.getTextOfLatestToast());

        lastStarted(editor);
        editor.findViewById(R.id.share).performClick();
        // Sharing writes a file of its own, which must exist in the same folder as the saved one.
        shadowOf(getMainLooper()).idle();
        File shared = sharedFile(lastStarted(editor));
        assertTrue(shared.isFile());
        assertEquals(jpegs[0].getParentFile(), shared.getParentFile());
    }

    @Test
    public void unwritableStorageSavesNothingSharesNothingAndTheNextGifStartsAfresh() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Plain files take the names of the editors' folders under Pictures, so creating those
        // folders and writing into them fails.
        pictures.mkdirs();
        // Files where the editors' folders go, so nothing can be written there.
        File gifFolder = new File(pictures, "AnimatedFrames");
        assertTrue(gifFolder.createNewFile());
        assertTrue(new File(pictures, "FaceDance").createNewFile());

        Utils.selectedPosition = 1;
        FrameEditor gifs = Robolectric.buildActivity(FrameEditor.class).setup().get();
        pick(gifs, false, new Intent().setData(galleryPicture(gifs, 300, 600, Color.RED)));
        lastStarted(gifs);
        // Sharing a GIF saves it first. When that save fails, the editor shows the failure toast
        // and starts no chooser.
        gifs.findViewById(R.id.share).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Your GIF could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(lastStarted(gifs));

        // With the blocking file gone, the same editor saves again. The new GIF still holds just
        // two images, so the failed attempt left no extra frames behind.
        assertTrue(gifFolder.delete());
        gifs.findViewById(R.id.save).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, loopingGifImages(Files.readAllBytes(saved("AnimatedFrames")[0].toPath())));

        FunnyPhotoEditor jpegs = Robolectric.buildActivity(FunnyPhotoEditor.class).setup().get();
        pick(jpegs, false, new Intent().setData(galleryPicture(jpegs, 200, 100, Color.BLUE)));
        jpegs.findViewById(R.id.save).performClick();
        shadowOf(getMainLooper()).idle();
        // The JPEG editor reports its failed save, and its share likewise starts nothing.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        lastStarted(jpegs);
        jpegs.findViewById(R.id.share).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(lastStarted(jpegs));
    }

    @Test
    public void backingOutOfThePickerKeepsEachEditorOpen() {
        Utils.selectedPosition = 1;
        Activity[] editors = {Robolectric.buildActivity(FrameEditor.class).setup().get(),
                Robolectric.buildActivity(FunnyPhotoEditor.class).setup().get()};
        for (Activity editor : editors) {
            editor.findViewById(R.id.camera).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
            // A cancelled picker that returns no data intent must leave the editor open.
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            assertFalse(editor.isFinishing());
        }
    }

    @Test
    public void cameraWithoutPermissionAsksFirstAndOpensOnceGranted() {
        Utils.selectedPosition = 1;
        FrameEditor editor = Robolectric.buildActivity(FrameEditor.class).setup().get();
        editor.findViewById(R.id.camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_camera).performClick();
        // Without the camera permission, choosing the camera only requests it. Capture starts once
        // the result callback reports the permission granted.
        assertFalse(cameraStarted(editor));
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(cameraStarted(editor));
    }

    @Test
    public void scaleBitmapToHeightKeepsAspectRatio() {
        // The width follows the height ratio: 200x100 scaled to height 50 gives 100x50, and
        // 100x200 scaled to height 800 gives 400x800. A null input gives null.
        Bitmap wide = Utils.scaleBitmapToHeight(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 50);
        assertEquals(100, wide.getWidth());
        assertEquals(50, wide.getHeight());
        Bitmap tall = Utils.scaleBitmapToHeight(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888), 800);
        assertEquals(400, tall.getWidth());
        assertEquals(800, tall.getHeight());
        assertNull(Utils.scaleBitmapToHeight(null, 800));
    }
}
