/*
 * Robolectric tests for MainDrawer's navigation, the app list read from assets, the list adapter's
 * image loading, and the ads that the application and AdLoader place around screens. The
 * navigation tests check that the fragment tagged AllCategories is a CategoryListFragment and that
 * back and the Everything row return to it; because the host draws no frames, drawer slides are
 * advanced with settle. The ad tests share the MainApplication from RuntimeEnvironment and its
 * loaded-ad fields, and count interstitials by reading the events logged to FirebaseAnalytics.
 * Timed behaviour, such as the two-second overlay, is checked by advancing the main looper's clock
 * with idleFor.
 */
package com.bradania.facedance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bradania.facedance.Utility.AdLoader;
import com.bradania.facedance.Utility.Utils;
import com.bradania.facedance.adapter.AppItem;
import com.bradania.facedance.adapter.ProgressImageAdapter;
import com.bradania.facedance.fragments.CategoryListFragment;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** Issue 9: the drawer screen, the app list and the ads around the screens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndAdsTest {

    /**
     * The application under test, cast to MainApplication so its ad fields and methods can be
     * reached.
     */
    private MainApplication app;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // Runs work the application posted while starting, so each test begins from a settled main
        // looper.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by the given time and runs each task that falls due on
        // the way, whereas idle runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int interstitialsShown() {
        // Event names and parameter bundles are parallel lists matched by index; only events with
        // the interstitial name whose delegate parameter marks a shown ad are counted.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        int shown = 0;
        for (int i = 0; i < analytics.eventNames.size(); i++) {
            if ("interstial_ads".equals(analytics.eventNames.get(i))
                    && "InterstitialShown".equals(analytics.eventParams.get(i).getString("interstial_delegate")))
                shown++;
        }
        return shown;
    }

    // ---- 1. The drawer screen

    /** Runs the drawer's slide as the screen's frames would (the host draws no frames). */
    private static void settle(DrawerLayout layout) {
        // A hundred 16 ms frames advance 1.6 s, with computeScroll stepping the drawer's slide on
        // each frame until it comes to rest.
        for (int frame = 0; frame < 100; frame++) {
            layout.computeScroll();
            idleFor(16);
        }
    }

    @Test
    public void drawerOpensOnCategoryListWithQuarterScreenHeaderItems() {
        MainDrawer drawer = Robolectric.buildActivity(MainDrawer.class).setup().get();
        Fragment list = drawer.getSupportFragmentManager().findFragmentByTag("AllCategories");
        assertTrue(list instanceof CategoryListFragment);
        assertTrue(list.isVisible());
        // The toolbar field must be the layout's own toolbar view, and an action bar must be set.
        assertSame(drawer.toolbar, drawer.findViewById(R.id.toolbar));
        assertNotNull(drawer.getSupportActionBar());

        DisplayMetrics metrics = new DisplayMetrics();
        drawer.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        View header = ((NavigationView) drawer.findViewById(R.id.nav_view)).getHeaderView(0);
        int[][] items = {{R.id.everything, R.id.everything_img}, {R.id.ecards, R.id.ecards_img},
                {R.id.clips, R.id.clips_img}, {R.id.gifs, R.id.gifs_img}};
        for (int[] item : items) {
            // Each of the four header rows gets a quarter of the screen height, so 800 pixels
            // gives 200, and each row's image must have a drawable.
            assertEquals(metrics.heightPixels / 4, header.findViewById(item[0]).getLayoutParams().height);
            assertNotNull(((ImageView) header.findViewById(item[1])).getDrawable());
        }
    }

    @Test
    public void everythingShowsTheCategoryListAgainAndClosesTheDrawer() {
        MainDrawer drawer = Robolectric.buildActivity(MainDrawer.class).setup().get();
        Fragment first = drawer.getSupportFragmentManager().findFragmentByTag("AllCategories");
        // Another fragment replaces the list so the Everything row has something to switch back
        // from.
        drawer.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new Fragment(), "Other").commitNow();
        DrawerLayout layout = drawer.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, then given 500 ms so it reports open.
        layout.openDrawer(GravityCompat.START, false);
        idleFor(500);

        drawer.everythingLayout.performClick();
        settle(layout);
        Fragment shown = drawer.getSupportFragmentManager().findFragmentByTag("AllCategories");
        assertTrue(shown instanceof CategoryListFragment);
        // A new CategoryListFragment instance is shown under the same tag, rather than the first
        // instance being brought back.
        assertNotSame(first, shown);
        assertTrue(shown.isVisible());
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesAnOpenDrawerThenLeavesFromTheCategoryList() {
        MainDrawer drawer = Robolectric.buildActivity(MainDrawer.class).setup().get();
        DrawerLayout layout = drawer.findViewById(R.id.drawer_layout);
        layout.openDrawer(GravityCompat.START, false);
        idleFor(500);
        assertTrue(layout.isDrawerOpen(GravityCompat.START));

        // The first back press only closes the open drawer; the second, with the list showing and
        // the drawer closed, finishes the activity.
        drawer.onBackPressed();
        settle(layout);
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        assertFalse(drawer.isFinishing());

        drawer.onBackPressed();
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void backFromAnotherScreenReturnsToTheCategoryList() {
        MainDrawer drawer = Robolectric.buildActivity(MainDrawer.class).setup().get();
        drawer.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new Fragment(), "Other").commitNow();

        // With another fragment showing, back replaces it with the category list instead of
        // finishing.
        drawer.onBackPressed();
        idle();
        assertFalse(drawer.isFinishing());
        assertTrue(drawer.getSupportFragmentManager().findFragmentByTag("AllCategories")
                instanceof CategoryListFragment);
    }

    // ---- 2. The app list and its images

    /** A context whose assets are the given files, packed as an apk's assets/ folder. */
    private Context withAssets(String name, String content) throws Exception {
        // The temporary file is written as a zip with the entry under assets/, the layout an apk
        // uses, so an AssetManager can open it by path.
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + name));
            zip.write(content.getBytes("UTF-8"));
            zip.closeEntry();
        }
        // AssetManager's no-argument constructor and addAssetPath are not public API, so both are
        // reached through reflection.
        final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // Only getAssets is overridden; every other call goes to the application context.
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void appListIsReadFromTheAssetUntilAnEntryMissesAField() throws Exception {
        // The third entry lacks video_id; reading stops there, so the fourth entry is not loaded
        // even though it is complete.
        Context context = withAssets("apps.json", "{\"appslist\":["
                + "{\"name\":\"Dance\",\"face\":\"1\",\"video_id\":\"v1\",\"image_path\":\"a.png\"},"
                + "{\"name\":\"Duet\",\"face\":\"2\",\"video_id\":\"v2\",\"image_path\":\"b.png\"},"
                + "{\"name\":\"Broken\",\"face\":\"1\",\"image_path\":\"c.png\"},"
                + "{\"name\":\"Later\",\"face\":\"1\",\"video_id\":\"v4\",\"image_path\":\"d.png\"}]}");
        Utils.loadAppList(context, "apps.json");

        // Two items remain, Dance and Duet, in file order.
        assertEquals(2, Utils.appItems.size());
        AppItem duet = Utils.appItems.get(1);
        assertEquals("Duet", duet.getName());
        assertEquals("2", duet.getFace());
        assertEquals("v2", duet.getVideoId());
        assertEquals("b.png", duet.getImagePath());

        // A missing file leaves an empty list rather than the previous one.
        Utils.loadAppList(context, "missing.json");
        assertTrue(Utils.appItems.isEmpty());
    }

    @Test
    public void progressBarHidesOnceTheImageIsIn() throws Exception {
        File png = File.createTempFile("app", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        AppItem item = new AppItem();
        // The item points at a real 8 by 8 PNG through a file Uri, so the adapter's loader has a
        // readable image.
        item.setImagePath("file://" + png.getAbsolutePath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressImageAdapter adapter = new ProgressImageAdapter(activity, R.layout.cat_image_view,
                new ArrayList<>(Collections.singletonList(item)));

        View row = adapter.getView(0, null, new FrameLayout(activity));
        View progress = row.findViewById(R.id.pbrOne);
        ImageView image = row.findViewById(R.id.image_gallery);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The image loads off the main thread, so each round sleeps 10 ms of real time and then
        // runs 50 ms of looper time for the callback; within at most 200 rounds the progress bar
        // must be gone and the image set.
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idleFor(50);
        }
        assertEquals(View.GONE, progress.getVisibility());
        assertNotNull(image.getDrawable());
    }

    // ---- 3. Ads

    @Test
    public void applicationStartsTheAdSdksAndItsBanner() {
        // The application is expected to have initialised Audience Network and filled its banner
        // view while starting, before any test code runs.
        assertTrue(AudienceNetworkAds.isInitialized(app));
        assertNotNull(app.bannerView);
        assertTrue(app.bannerView.getChildCount() > 0);
    }

    private View nativeArea(Activity activity) {
        // Inflating with no parent gives each call a fresh, separate ad area.
        return activity.getLayoutInflater().inflate(R.layout.native_list_view_fragment, null);
    }

    private void toggle(View area, NativeAd nativeAd, Activity activity) {
        FrameLayout placeholder = area.findViewById(R.id.fl_adplaceholder);
        // The placeholder frame is passed twice, as the first argument and in the seventh
        // position; the remaining views come from the same inflated area.
        app.toggleAds(placeholder, app.admobLoaded, (NativeAdLayout) area.findViewById(R.id.native_ad_container),
                nativeAd, activity, (RelativeLayout) area.findViewById(R.id.fb_ad), placeholder,
                (ImageView) area.findViewById(R.id.ad_background), (LinearLayout) area.findViewById(R.id.main_layout));
    }

    @Test
    public void toggleAdsFillsTheNativeAreaWithAdMobThenAudienceNetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both networks are asked for native ads, and the looper is idled so their loads complete
        // before toggling.
        app.loadAdmobAd(activity);
        app.loadFacebookAd(activity);
        idle();

        View area = nativeArea(activity);
        ViewGroup placeholder = area.findViewById(R.id.fl_adplaceholder);
        // With an AdMob ad loaded, the first toggle puts a UnifiedNativeAdView holding the test
        // headline into the placeholder and hides the Audience Network area.
        toggle(area, app.facebookAd, activity);
        assertTrue(placeholder.getChildAt(0) instanceof UnifiedNativeAdView);
        assertEquals("Test ad", ((TextView) placeholder.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.GONE, area.findViewById(R.id.fb_ad).getVisibility());

        View next = nativeArea(activity);
        // A second area toggled right after the first shows the Audience Network ad instead: its
        // area is visible, the placeholder is hidden and the title is filled in.
        toggle(next, app.facebookAd, activity);
        NativeAdLayout facebook = next.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, next.findViewById(R.id.fb_ad).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.fl_adplaceholder).getVisibility());
        assertEquals("Test advertiser",
                ((TextView) facebook.findViewById(R.id.native_ad_title)).getText().toString());
    }

    @Test
    public void toggleAdsWithNothingReadyRequestsBothNetworks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View area = nativeArea(activity);
        // With a NativeAd that was never loaded and no AdMob ad ready, the placeholder stays
        // empty; the toggle is expected to request both networks, whose loads complete once the
        // looper idles.
        toggle(area, new NativeAd(activity, "unloaded"), activity);
        assertEquals(0, ((ViewGroup) area.findViewById(R.id.fl_adplaceholder)).getChildCount());

        idle();
        assertTrue(app.admobLoaded);
        assertTrue(app.facebookAd.isAdLoaded());
    }

    @Test
    public void bannerAttachesToTheScreensAdLayout() {
        MakeVideo screen = Robolectric.buildActivity(MakeVideo.class).setup().get();
        LinearLayout layad = screen.findViewById(R.id.layad);
        // Building a screen is expected to attach the application's single banner view as the last
        // child of its layad layout.
        assertSame(app.bannerView, layad.getChildAt(layad.getChildCount() - 1));
    }

    @Test
    public void interstitialShowsAfterTheTwoSecondOverlay() {
        FrameEditor editor = Robolectric.buildActivity(FrameEditor.class).setup().get();
        AdLoader ads = AdLoader.getInstance();
        ads.loadInterstitial(editor);
        idle();
        assertTrue(ads.interstitial.isReady());
        // The count before showing is kept so that only new shows are measured.
        int shownBefore = interstitialsShown();

        RelativeLayout overlay = editor.bannerContainer;
        assertEquals(View.GONE, overlay.getVisibility());
        // showInLayout makes the overlay visible at once; at 1900 ms it is still up and nothing
        // has been shown, and 200 ms later, past two seconds, the overlay is hidden, one show is
        // logged and the ad is no longer ready.
        ads.showInLayout(overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idleFor(1900);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        View content = editor.findViewById(android.R.id.content);
        // The overlay is expected to cover the whole content view.
        assertEquals(content.getWidth(), overlay.getWidth());
        assertEquals(content.getHeight(), overlay.getHeight());
        assertEquals(shownBefore, interstitialsShown());

        idleFor(200);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(shownBefore + 1, interstitialsShown());
        assertFalse(ads.interstitial.isReady());

        // With no ad ready the overlay stays hidden and a new ad is loaded for the next call.
        ads.showInLayout(overlay);
        assertEquals(View.GONE, overlay.getVisibility());
        idle();
        assertTrue(ads.interstitial.isReady());
    }

    @Test
    public void aNewInterstitialLoadDestroysTheOneBefore() {
        AdLoader ads = AdLoader.getInstance();
        ads.loadInterstitial(Robolectric.buildActivity(Activity.class).setup().get());
        idle();
        // The first interstitial is kept so the check after the second load can look at it.
        com.mopub.mobileads.MoPubInterstitial first = ads.interstitial;
        assertTrue(first.isReady());
        ads.loadInterstitial(Robolectric.buildActivity(Activity.class).setup().get());
        // Loading again is expected to destroy the earlier interstitial at once, before any idle,
        // so it no longer reports ready.
        assertFalse(first.isReady());
    }

    @Test
    public void appOpenAdShowsWhenTheAppOpensAndWhenItComesBack() {
        org.robolectric.android.controller.ActivityController<LoadingScreen> opening =
                Robolectric.buildActivity(LoadingScreen.class).setup();
        idle();
        // Opening the loading screen shows one app-open interstitial and clears showOnLoad.
        assertEquals(1, interstitialsShown());
        assertFalse(AdLoader.getInstance().showOnLoad);

        // A second screen of the open app shows nothing more.
        org.robolectric.android.controller.ActivityController<MakeVideo> second =
                Robolectric.buildActivity(MakeVideo.class).setup();
        idle();
        assertEquals(1, interstitialsShown());

        // Back from the background, the app opens again.
        opening.pause().stop();
        second.pause().stop();
        second.start().resume();
        idle();
        assertEquals(2, interstitialsShown());
    }
}
