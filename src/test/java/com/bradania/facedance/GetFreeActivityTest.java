/*
 * Robolectric tests for GetFreeActivity's coin wheel. Play needs a rewarded video to be ready; it
 * spins the wheel and adds the prize to the count stored under key coin in the PREF shared
 * preferences. It then shows the video and requests the next one. spin clicks Play and advances
 * the looper six seconds so the wheel stops and the coins label can be parsed. Stored counts carry
 * over between screens, as the crop screen's coin status shows, and the use-effects view appears
 * once the total reaches 50.
 */
package com.bradania.facedance;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradania.facedance.Utility.CoinStore;
import com.mopub.mobileads.MoPubRewardedVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** Issue 7: the free-coins wheel. */
@RunWith(RobolectricTestRunner.class)
public class GetFreeActivityTest {

    private static String videoUnit() {
        // The rewarded-video ad unit is read from the app's string resources and used by every
        // hasRewardedVideo check.
        return RuntimeEnvironment.getApplication().getString(R.string.mopub_rewraded_video);
    }

    private static void storeCoins(int coins) {
        // commit writes synchronously, so a screen built next reads the stored count.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF", Context.MODE_PRIVATE)
                .edit().putInt("coin", coins).commit();
    }

    private static String text(GetFreeActivity free, int id) {
        return ((TextView) free.findViewById(id)).getText().toString();
    }

    /** Play, and the wheel's five turns until it stops; answers the coins shown. */
    private static int spin(GetFreeActivity free) {
        free.findViewById(R.id.play).performClick();
        // Six seconds of looper time cover the wheel's turns until it stops; the label reads "N
        // coins" and only the number is kept.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        return Integer.parseInt(text(free, R.id.free_coins).replace(" coins", ""));
    }

    @Test
    public void settingsFreeCoinsRowOpensTheWheelShowingNoCoins() {
        newSettingsActivity settings = Robolectric.buildActivity(newSettingsActivity.class).setup().get();
        // The row must start GetFreeActivity, which is built from the captured intent and shows 0
        // coins when none are stored.
        settings.findViewById(R.id.free_coins_row).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(GetFreeActivity.class.getName(), started.getComponent().getClassName());
        GetFreeActivity free = Robolectric.buildActivity(GetFreeActivity.class, started).setup().get();
        assertEquals("0 coins", text(free, R.id.free_coins));
    }

    @Test
    public void playWithoutAReadyVideoAsksForOneAndSpinsNot() {
        // Built with create, start and resume only, so no rewarded video is ready yet; Play then
        // shows a toast and requests one, but neither spins nor adds coins.
        GetFreeActivity free = Robolectric.buildActivity(GetFreeActivity.class).create().start().resume().get();
        assertFalse(MoPubRewardedVideos.hasRewardedVideo(videoUnit()));
        free.findViewById(R.id.play).performClick();
        assertEquals("No ad found.", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(MoPubRewardedVideos.hasRewardedVideo(videoUnit()));
        assertEquals("0 coins", text(free, R.id.free_coins));
        assertEquals(0, CoinStore.getPrefInt(free, "coin", 0));
    }

    @Test
    public void theWheelsCoinsAreAddedThenTheVideoPlaysAndANewOneIsAskedFor() {
        GetFreeActivity free = Robolectric.buildActivity(GetFreeActivity.class).setup().get();
        assertTrue(MoPubRewardedVideos.hasRewardedVideo(videoUnit()));
        int first = spin(free);
        // One spin adds between 1 and 10 coins and stores them at once; the progress layout stays
        // up, and use-effects stays hidden below 50.
        assertTrue(first >= 1 && first <= 10);
        assertEquals(first, CoinStore.getPrefInt(free, "coin", 0));
        assertEquals(View.VISIBLE, free.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.use_effects).getVisibility());

        // 1400 ms after the wheel stops the progress layout is still up; the next queued task
        // shows the video, which hides it and uses up the ready one, and idling then lets a
        // replacement load.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(View.VISIBLE, free.findViewById(R.id.progress_layout).getVisibility());
        shadowOf(getMainLooper()).runOneTask();
        assertEquals("the video is shown", View.GONE, free.findViewById(R.id.progress_layout).getVisibility());
        assertFalse(MoPubRewardedVideos.hasRewardedVideo(videoUnit()));
        shadowOf(getMainLooper()).idle();
        assertTrue("a new video once it closes", MoPubRewardedVideos.hasRewardedVideo(videoUnit()));

        int total = spin(free);
        // A second spin adds 1 to 10 to the first total; the crop screen reads the same stored
        // count for its coin status.
        assertTrue(total > first && total <= first + 10);
        assertEquals(total, CoinStore.getPrefInt(free, "coin", 0));
        CropScreen crop = Robolectric.buildActivity(CropScreen.class).setup().get();
        assertEquals(String.valueOf(total), ((TextView) crop.findViewById(R.id.coin_status)).getText().toString());
    }

    @Test
    public void useEffectsShowsFromFiftyCoins() {
        // 39 plus at most 10 stays below 50, so use-effects stays hidden; 49 plus at least 1
        // reaches 50 and shows it.
        storeCoins(39);
        GetFreeActivity free = Robolectric.buildActivity(GetFreeActivity.class).setup().get();
        assertEquals("39 coins", text(free, R.id.free_coins));
        assertTrue(spin(free) < 50);
        assertEquals(View.GONE, free.findViewById(R.id.use_effects).getVisibility());

        storeCoins(49);
        free = Robolectric.buildActivity(GetFreeActivity.class).setup().get();
        assertTrue(spin(free) >= 50);
        assertEquals(View.VISIBLE, free.findViewById(R.id.use_effects).getVisibility());
    }

    @Test
    public void randomWheelIndexPicksEveryOneOfTheTenItems() throws Exception {
        GetFreeActivity free = Robolectric.buildActivity(GetFreeActivity.class).setup().get();
        // randomWheelIndex is private and reached by reflection; a thousand calls are expected to
        // produce all ten distinct indexes.
        Method pick = GetFreeActivity.class.getDeclaredMethod("randomWheelIndex");
        pick.setAccessible(true);
        Set<Object> picked = new HashSet<>();
        for (int i = 0; i < 1000; i++) {
            picked.add(pick.invoke(free));
        }
        assertEquals(10, picked.size());
    }
}
