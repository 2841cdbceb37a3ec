/*
 * Exercises the Saved Work tab, where a scan of the FaceDance folder on external storage fills a
 * grid with the readable videos, their titles and thumbnails. Tapping an item offers play, delete
 * or cancel. video writes a small file and, for a readable one, registers metadata and a frame
 * with the shadow retriever so the scan can decode it. savedWork switches to the tab and drains
 * the looper, and pullToRefresh rescans. Consent is stored before each test so no consent dialog
 * covers the screen.
 */
package com.bradania.facedance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradania.facedance.Utility.Utils;
import com.bradania.facedance.adapter.VideoItem;
import com.bradania.facedance.adapter.VideoListAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the Saved Work tab lists, plays and deletes the videos under FaceDance/. */
@RunWith(RobolectricTestRunner.class)
public class SavedWorkTest {
    /**
     * Root folder of the saved videos, set again before each test.
     */
    File folder;

    @Before
    public void setUp() {
        OnboardingTest.consentGiven();
        // The scan runs on the calling thread, so each step is over when the looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        folder = new File(Environment.getExternalStorageDirectory(), "FaceDance");
    }

    /**
     * A video file; a readable one gets a 64x48, 2 s stream whose middle frame (its own colour) is
     * the thumbnail.
     */
    Bitmap video(String name, boolean readable) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Sixteen zero bytes are enough to create the file. Whether it reads as a video
            // depends only on what is registered with the shadow retriever for its path below.
            out.write(new byte[16]);
        }
        if (!readable) return null;
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The colour comes from the name's hash with the alpha byte forced to opaque, so each
        // video gets its own frame that sameAs can tell apart from the others.
        frame.eraseColor(name.hashCode() | 0xFF000000);
        String path = file.getAbsolutePath();
        // The values match the 64x48 size and 2000 ms duration, and the frame sits at 1,000,000
        // microseconds, the middle of that duration.
        ShadowMediaMetadataRetriever.addMetadata(path, 18, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, 19, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, 9, "2000");
        ShadowMediaMetadataRetriever.addFrame(path, 1_000_000L, frame);
        return frame;
    }

    GridView savedWork(MainScreen main) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting the second tab shows Saved Work, and draining the looper makes sure the scan
        // and the adapter update are done before the grid is returned.
        shadowOf(getMainLooper()).idle();
        return main.findViewById(R.id.video_gridView);
    }

    @Test
    public void savedWorkListsVideosByNameWithTitlesAndThumbnails() throws IOException {
        // Neither the folder listing's name order nor its creation order is the name order here.
        Bitmap mid = video("mid_3.mp4", true);
        // This video sits in a subfolder, so the scan must look inside subfolders. Sorted by path,
        // "0/zeta_1.mp4" would come first, yet it is listed last, so items are sorted by file
        // name.
        Bitmap zeta = video("0/zeta_1.mp4", true);
        Bitmap alpha = video("alpha_2.mp4", true);
        video("broken_3.mp4", false);
        new File(folder, "notes.txt").createNewFile();

        GridView grid = savedWork(OnboardingTest.openMain(1));
        // Only the three readable videos are listed. The unreadable video and the text file are
        // skipped but left on disk.
        assertEquals(3, grid.getAdapter().getCount());
        String[] titles = {"alpha", "mid", "zeta"};
        Bitmap[] thumbnails = {alpha, mid, zeta};
        for (int i = 0; i < 3; i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
            assertTrue(thumbnails[i].sameAs(((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgIcon)).getDrawable()).getBitmap()));
        }
        assertTrue("a file the decoder cannot read is kept", new File(folder, "broken_3.mp4").exists());
        assertTrue(new File(folder, "notes.txt").exists());
    }

    @Test
    public void tapAsksPlayDeleteOrCancel() throws IOException {
        video("b_1.mp4", true);
        video("a_1.mp4", true);
        MainScreen main = OnboardingTest.openMain(1);
        GridView grid = savedWork(main);

        // Items are ordered a_1 then b_1, so position 1 is b_1. Cancel closes the options and
        // starts nothing.
        grid.performItemClick(null, 1, 1);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel", options.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        options.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        grid.performItemClick(null, 1, 1);
        options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Play", options.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        String path = new File(folder, "b_1.mp4").getAbsolutePath();
        // Play records the chosen path in the shared Utils field and opens the player, which loads
        // that path and starts it.
        assertEquals(path, Utils.selectedVideoPath);
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, play).setup().get();
        ShadowVideoView videoView = shadowOf((android.widget.VideoView) player.findViewById(R.id.video_view));
        assertEquals(path, videoView.getVideoPath());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());

        grid.performItemClick(null, 0, 0);
        options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", options.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Delete removes the file and refreshes the grid, which then holds only b_1.
        options.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(new File(folder, "a_1.mp4").exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("b_1.mp4", ((VideoItem) grid.getAdapter().getItem(0)).getFileName());
    }

    @Test
    public void emptyImageUntilPullToRefreshFindsAVideo() throws Exception {
        MainScreen main = OnboardingTest.openMain(1);
        GridView grid = savedWork(main);
        View empty = main.findViewById(R.id.no_save);
        // With no videos the empty-state image shows. A refresh that finds a video hides that
        // image, lists the video and stops the spinner.
        assertEquals(View.VISIBLE, empty.getVisibility());

        video("new_1.mp4", true);
        SwipeRefreshLayout swipe = pullToRefresh(main);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(swipe.isRefreshing());
    }

    static SwipeRefreshLayout pullToRefresh(MainScreen main) throws Exception {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout keeps its listener in a private field with no getter, so the field is
        // read by reflection and the listener called directly in place of a pull gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(getMainLooper()).idle();
        return swipe;
    }

    @Test
    public void refreshOfAnEmptiedFolderLeavesNoItemToTap() throws Exception {
        video("gone_1.mp4", true);
        MainScreen main = OnboardingTest.openMain(1);
        GridView grid = savedWork(main);
        assertEquals(1, grid.getCount());

        // Deleting the file behind the only item and refreshing must empty the grid and show the
        // empty image again.
        new File(folder, "gone_1.mp4").delete();
        pullToRefresh(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_save).getVisibility());
        assertEquals(0, grid.getCount());
    }

    @Test
    public void titleIsTheNameUpToItsFirstUnderscore() {
        String[] names = {"dance_123.mp4", "a_b_c.mp4", "_intro.mp4", "plain.mp4"};
        // The title is the name before its first underscore. With no underscore, or one only at
        // the very start, it is the whole name without the extension.
        String[] titles = {"dance", "a", "_intro", "plain"};
        ArrayList<VideoItem> items = new ArrayList<>();
        for (String name : names) {
            VideoItem item = new VideoItem();
            item.setFileName(name);
            items.add(item);
        }
        VideoListAdapter adapter = new VideoListAdapter(RuntimeEnvironment.getApplication(), R.layout.listview_item_row, items);
        for (int i = 0; i < names.length; i++) {
            View row = adapter.getView(i, null, null);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        }
    }
}
