/*
 * Drives the onboarding activities under Robolectric the way a user would, from the loading screen
 * through face and gender choice to the main screen, its consent dialog, settings and privacy
 * policy. Each test builds activities with Robolectric.buildActivity and clicks real views. It
 * follows each step to the next screen by reading the shadow's queue of started intents and
 * building that screen itself from the captured intent. The "faceselect" extra carries the face
 * count from screen to screen, and the "first_time" preferences flag records consent. consentGiven
 * must run before openMain when a test wants no consent dialog, and both helpers are also used by
 * the saved-work tests.
 */
package com.bradania.facedance;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: from the launcher to the main screen, as a user goes through it. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Searches the view tree depth first in child order and returns the first Button whose text
     * equals the given string, or null when none matches, so a caller that clicks the result
     * throws if the label is missing. contentEquals compares against the CharSequence from getText
     * without first converting styled text.
     */
    static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view lies whole inside the window, at Robolectric's default 320x470 dp. */
    static void assertOnScreen(View view) {
        // getGlobalVisibleRect fills in the part of the view the window shows and returns false
        // when none of it is visible. Comparing that area with the full width times height fails
        // when any part is clipped: a 100x40 button cut to 100x30 gives 4000 against 3000.
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        assertEquals(view.getWidth() * view.getHeight(), shown.width() * shown.height());
    }

    /**
     * The face count rides in the "faceselect" extra, as the gender screen passes it on. Draining
     * the main looper afterwards lets work posted during setup, such as the consent dialog, run
     * before the caller looks for it.
     */
    static MainScreen openMain(int faceSelect) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class);
        MainScreen main = Robolectric.buildActivity(MainScreen.class, intent.putExtra("faceselect", faceSelect)).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /**
     * commit writes synchronously, so the next activity built reads firstTime as false and skips
     * the consent dialog. An absent flag is read with a default of true in these tests.
     */
    static void consentGiven() {
        RuntimeEnvironment.getApplication().getSharedPreferences("first_time", 0)
                .edit().putBoolean("firstTime", false).commit();
    }

    @Test
    public void loadingScreenAsksPermissionWarnsOfflineAndStartOpensFacesSelect() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline, which the loading screen must
        // report in a dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<LoadingScreen> controller = Robolectric.buildActivity(LoadingScreen.class).setup();
        LoadingScreen loading = controller.get();
        // The storage permission is requested on creation, and the offline dialog stays hidden
        // until that permission is granted.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(loading).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pausing and resuming runs onResume again with the permission now granted, which is where
        // the offline dialog is expected to appear.
        controller.pause().resume();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offline.isShowing());
        assertEquals("No Internet Connection", shadowOf(offline).getTitle().toString());

        // Start must open the face chooser and also finish the loading screen.
        findButton(loading.getWindow().getDecorView(), "Start").performClick();
        assertEquals(FacesSelect.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void facesSelectShowsNextAfterAChoiceAndBackAsksToExit() {
        FacesSelect faces = Robolectric.buildActivity(FacesSelect.class).setup().get();
        ImageView one = faces.findViewById(R.id.face1), two = faces.findViewById(R.id.face2);
        View next = faces.findViewById(R.id.next);
        // Next stays hidden until a face has been chosen.
        assertNotEquals(View.VISIBLE, next.getVisibility());

        two.performClick();
        assertEquals(View.VISIBLE, next.getVisibility());
        // The chosen face is drawn more opaque than the other, and choosing again moves that
        // emphasis. The last choice, face two, is what reaches the gender screen as 2.
        assertTrue(two.getImageAlpha() > one.getImageAlpha());
        one.performClick();
        assertTrue(one.getImageAlpha() > two.getImageAlpha());
        two.performClick();
        next.performClick();
        Intent gender = shadowOf(faces).getNextStartedActivity();
        assertEquals(GenderSelect.class.getName(), gender.getComponent().getClassName());
        assertEquals(2, gender.getIntExtra("faceselect", 0));

        // Back does not leave at once; it shows an exit dialog holding an ad placeholder. A full
        // Back key press, down then up, only dismisses that dialog and leaves the activity
        // running.
        faces.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertNotNull(exit.findViewById(R.id.fl_adplaceholder));
        exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(exit.isShowing());
        assertFalse(faces.isFinishing());

        faces.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        // On the next Back's dialog, rate-us opens a store link ending with the app's package id.
        // The dialog after that offers an exit button, which finishes the activity.
        again.findViewById(R.id.btn_rate_us).performClick();
        assertTrue(shadowOf(faces).getNextStartedActivity().getDataString().endsWith("id=com.bradania.facedance"));
        faces.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(faces.isFinishing());
    }

    @Test
    public void genderSelectOffersPairingsByFaceCountAndPassesFaceSelectOn() {
        // Runs once for one face and once for two. Male and female are shown both times, but the
        // mixed pairing is offered only for two faces.
        for (int faceSelect = 1; faceSelect <= 2; faceSelect++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenderSelect.class);
            GenderSelect gender = Robolectric.buildActivity(GenderSelect.class, intent.putExtra("faceselect", faceSelect)).setup().get();
            View next = gender.findViewById(R.id.next);
            assertEquals(View.VISIBLE, gender.findViewById(R.id.male).getVisibility());
            assertEquals(View.VISIBLE, gender.findViewById(R.id.female).getVisibility());
            assertEquals(faceSelect == 2, gender.findViewById(R.id.malefemale).getVisibility() == View.VISIBLE);
            assertNotEquals(View.VISIBLE, next.getVisibility());

            gender.findViewById(R.id.female).performClick();
            assertEquals(View.VISIBLE, next.getVisibility());
            next.performClick();
            Intent main = shadowOf(gender).getNextStartedActivity();
            assertEquals(MainScreen.class.getName(), main.getComponent().getClassName());
            assertEquals(faceSelect, main.getIntExtra("faceselect", 0));
        }
    }

    @Test
    public void faceAndGenderScreensShowTheirButtonsUnderALoadedNativeAd() {
        // A first instance is set up and the main looper drained before the instance under test is
        // built. That second instance is expected to show its native ad container while the image
        // buttons stay wholly on screen.
        Robolectric.buildActivity(SingleFaceActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        SingleFaceActivity single = Robolectric.buildActivity(SingleFaceActivity.class).setup().get();
        assertEquals(View.VISIBLE, single.findViewById(R.id.native_ad_container).getVisibility());
        assertOnScreen(single.findViewById(R.id.btn_image_one));
        DoubleFaceActivity twoFaces = Robolectric.buildActivity(DoubleFaceActivity.class).setup().get();
        assertOnScreen(twoFaces.findViewById(R.id.btn_image_one));
        assertOnScreen(twoFaces.findViewById(R.id.btn_image_two));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenderSelect.class).putExtra("faceselect", 2);
        GenderSelect gender = Robolectric.buildActivity(GenderSelect.class, intent).setup().get();
        // Choosing a pairing reveals Next, which must still fit inside the window below the ad
        // once the looper has drained.
        gender.findViewById(R.id.malefemale).performClick();
        shadowOf(getMainLooper()).idle();
        assertOnScreen(gender.findViewById(R.id.next));
    }

    @Test
    public void mainScreenTabsConsentRateUsAndBack() {
        MainScreen main = openMain(1);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Movies", tabs.getTabAt(0).getText());
        assertEquals("Saved Work", tabs.getTabAt(1).getText());
        assertEquals("Game Arena", tabs.getTabAt(2).getText());
        RecyclerView grid = main.findViewById(R.id.cat_gridView);
        // One face gives 25 grid items; the settings test shows that two faces give 6.
        assertEquals(25, grid.getAdapter().getItemCount());

        // No consent has been stored yet, so the consent dialog opens over the main screen. Agree
        // closes it without finishing the activity.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.agree).performClick();
        assertFalse(consent.isShowing());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.toolbar_rateus).performClick();
        assertEquals("market://details?id=com.bradania.facedance", shadowOf(main).getNextStartedActivity().getDataString());

        ViewPager pager = main.findViewById(R.id.pager);
        // Back moves the pager one tab left at a time, keeping the tab strip in step, and finishes
        // the activity only from the first tab: 2, then 1, then 0, then finish.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        main.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // The Agree above stored consent, so once the recorded dialog is cleared, a new main
        // screen shows no consent dialog.
        ShadowDialog.reset();
        openMain(1);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void agreeWaitsForThePolicyAndRefusingClosesMainScreen() {
        MainScreen main = openMain(2);
        Dialog consent = ShadowDialog.getLatestDialog();
        View agree = consent.findViewById(R.id.agree);
        // Agree starts disabled and is enabled only after the privacy-policy link is opened. Don't
        // agree works at once: it finishes the main screen and leaves the flag unwritten, so
        // reading it with a default of true still gives true.
        assertFalse(agree.isEnabled());
        consent.findViewById(R.id.privay_policy).performClick();
        assertTrue(agree.isEnabled());
        View dontAgree = consent.findViewById(R.id.dont_agree);
        assertTrue(dontAgree.isEnabled());
        dontAgree.performClick();
        assertTrue(main.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("first_time", 0).getBoolean("firstTime", true));
    }

    @Test
    public void settingsRowsOpenPrivacyPolicyInPlaceOfMainScreenAndFreeCoins() {
        consentGiven();
        MainScreen main = openMain(2);
        main.findViewById(R.id.ic_settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The settings button opens the settings activity, which the test then builds from the
        // captured intent as the system would.
        assertEquals(newSettingsActivity.class.getName(), intent.getComponent().getClassName());

        newSettingsActivity settings = Robolectric.buildActivity(newSettingsActivity.class, intent).setup().get();
        settings.findViewById(R.id.free_coins_row).performClick();
        assertEquals(GetFreeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The free-coins row opens its own screen and leaves the main screen open. The
        // privacy-policy row instead finishes the main screen that opened settings and starts the
        // policy screen in its place.
        assertFalse(main.isFinishing());
        settings.findViewById(R.id.privacy_policy_row).performClick();
        assertTrue(main.isFinishing());
        Intent policyIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), policyIntent.getComponent().getClassName());

        // Agree opens a main screen with the face count chosen before: two faces' 6 banners.
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, policyIntent).setup().get();
        policy.findViewById(R.id.agree).performClick();
        MainScreen again = Robolectric.buildActivity(MainScreen.class, shadowOf(policy).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(6, ((RecyclerView) again.findViewById(R.id.cat_gridView)).getAdapter().getItemCount());
    }

    @Test
    public void privacyPolicyFromALaterMainScreenClosesThatOne() {
        consentGiven();
        // A first main screen opens settings, goes back and is destroyed. The later screen's
        // settings must then finish that later main screen, not the destroyed one.
        ActivityController<MainScreen> first = Robolectric.buildActivity(MainScreen.class).setup();
        first.get().findViewById(R.id.ic_settings).performClick();
        first.get().onBackPressed();
        first.pause().stop().destroy();

        MainScreen second = openMain(1);
        second.findViewById(R.id.ic_settings).performClick();
        newSettingsActivity settings = Robolectric.buildActivity(newSettingsActivity.class, shadowOf(second).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.privacy_policy_row).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void privacyPolicyLinkAgreeAndDontAgree() {
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        // The same gate as in the consent dialog applies: Agree is enabled only once the policy
        // link has been opened.
        assertFalse(policy.findViewById(R.id.agree).isEnabled());
        policy.findViewById(R.id.privay_policy).performClick();
        assertTrue(policy.findViewById(R.id.agree).isEnabled());
        assertEquals("http://privacy-policy.example/", shadowOf(policy).getNextStartedActivity().getDataString());
        policy.findViewById(R.id.agree).performClick();
        // Agree writes firstTime as false, starts the main screen and finishes the policy screen.
        assertFalse(policy.getSharedPreferences("first_time", 0).getBoolean("firstTime", true));
        assertEquals(MainScreen.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(policy.isFinishing());

        PrivacyPolicy refused = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        refused.findViewById(R.id.privay_policy).performClick();
        // The link's intent is drained first, so the final null check shows that Don't agree only
        // finishes the screen and starts nothing.
        shadowOf(refused).getNextStartedActivity();
        refused.findViewById(R.id.dont_agree).performClick();
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());
    }
}
