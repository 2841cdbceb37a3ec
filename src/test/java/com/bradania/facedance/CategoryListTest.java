/*
 * Robolectric tests for the banner grid on the main screen. They bind each banner through the
 * grid's own adapter and compare the drawable resource shown with the banner's order field. They
 * tap one banner and check that the choice lands in Utils' static fields and opens MakeVideo
 * showing that banner's picture. They also check the group sizes, leading titles and link values
 * from Shared.loadBanners. Each screen test calls OnboardingTest.consentGiven before
 * OnboardingTest.openMain, and passes the same face count to openMain and to loadBanners, so the
 * grid and the expected list describe the same group.
 */
package com.bradania.facedance;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradania.facedance.Utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4 item 1: the Movies tab's banners, and a tap that opens MakeVideo on the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    /**
     * Reads the resource id that the view's drawable was created from, through Robolectric's
     * shadow, so pictures are compared as resource ids rather than pixels.
     */
    static int pictureOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Binds every position through the grid's own adapter and checks each banner's picture. */
    static void assertPictures(RecyclerView grid, ArrayList<CategoryItem> banners) {
        // Creating and binding a holder for each position checks every banner, not only the rows
        // the grid happened to lay out; each banner's order field is expected to equal the
        // drawable resource id its row shows.
        RecyclerView.Adapter adapter = grid.getAdapter();
        assertEquals(banners.size(), adapter.getItemCount());
        for (int i = 0; i < banners.size(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            assertEquals(banners.get(i).order, pictureOf(holder.itemView.findViewById(R.id.image_gallery)));
        }
    }

    @Test
    public void tappingABannerStoresTheChoiceAndOpensMakeVideoWithItsPicture() {
        OnboardingTest.consentGiven();
        MainScreen main = OnboardingTest.openMain(1);
        RecyclerView grid = main.findViewById(R.id.cat_gridView);
        ArrayList<CategoryItem> banners = Shared.loadBanners(main, 1);
        assertPictures(grid, banners);

        // Takes the third laid-out row and aims at its centre; for example, a child with left 0
        // and width 300 gives x = 150.
        View child = grid.getChildAt(2);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN followed 20 ms later by an UP at the same point makes a tap; the looper is then
        // idled so the click work posted to the main thread runs before the checks.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();

        // The banner is found from the child's adapter position, so the check does not rely on
        // child 2 being item 2.
        CategoryItem chosen = banners.get(grid.getChildAdapterPosition(child));
        assertEquals(chosen.getTitle(), Utils.selectedTitle);
        // videoId and link hold numeric strings; the tap is expected to store them parsed as
        // frameIndex and mediaType, and the banner's id as selectedBanner.
        assertEquals(Integer.parseInt(chosen.getVideoId()), Utils.frameIndex);
        assertEquals(Integer.parseInt(chosen.getLink()), Utils.mediaType);
        assertEquals(chosen.getId(), Utils.selectedBanner);
        Intent make = shadowOf(main).getNextStartedActivity();
        assertEquals(MakeVideo.class.getName(), make.getComponent().getClassName());
        MakeVideo makeVideo = Robolectric.buildActivity(MakeVideo.class, make).setup().get();
        // MakeVideo is built from the captured intent and must show the drawable whose resource id
        // is the chosen banner's id.
        assertEquals(chosen.getId(), pictureOf(makeVideo.findViewById(R.id.img_video)));
    }

    @Test
    public void twoFacesShowTheSixPairBanners() {
        OnboardingTest.consentGiven();
        MainScreen main = OnboardingTest.openMain(2);
        assertPictures(main.findViewById(R.id.cat_gridView), Shared.loadBanners(main, 2));
    }

    @Test
    public void loadBannersGivesEachGroupInItsOrderWithExistingPictures() {
        String[] first = {"Gun Shooting", "New_Year 2020", "Builder 1"};
        String[] pairs = {"Baby in Action", "Happy Diwali", "Funny Flirting", "Slap", "Gym", "Conference"};
        ArrayList<CategoryItem> one = Shared.loadBanners(RuntimeEnvironment.getApplication(), 1);
        // Group 1 holds 25 banners and group 2 holds 6; any other number, here 0, yields an empty
        // list.
        assertEquals(25, one.size());
        for (int i = 0; i < first.length; i++) assertEquals(first[i], one.get(i).getTitle());
        assertEquals("Happy Halloween", one.get(24).getTitle());
        ArrayList<CategoryItem> two = Shared.loadBanners(RuntimeEnvironment.getApplication(), 2);
        assertEquals(6, two.size());
        for (int i = 0; i < pairs.length; i++) assertEquals(pairs[i], two.get(i).getTitle());
        assertTrue(Shared.loadBanners(RuntimeEnvironment.getApplication(), 0).isEmpty());

        int threes = 0;
        for (ArrayList<CategoryItem> group : java.util.Arrays.asList(one, two)) {
            for (CategoryItem banner : group) {
                // The title serves as the failure message; id and order must both be non-zero.
                assertNotEquals(banner.getTitle(), 0, banner.getId());
                assertNotEquals(banner.getTitle(), 0, banner.order);
                // Link "3" is allowed in either group and counted; any other link must equal its
                // group number as text, and exactly two "3" links are expected across both groups.
                if (banner.getLink().equals("3")) threes++;
                else assertEquals(group == one ? "1" : "2", banner.getLink());
            }
        }
        assertEquals(2, threes);
    }
}
