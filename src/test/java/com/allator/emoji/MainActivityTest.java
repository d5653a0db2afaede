/*
 * Robolectric tests of the main screen: its three-page pager with titles and pictures, the tab
 * highlight that follows the page, the banner, the call-app button's interstitial and hand-off,
 * and the release of the interstitial on destroy. Each test gets a fresh MainActivity from
 * startMain, with the ads SDK's interstitial replaced by ShadowInterstitialAd so it loads without
 * a network. After every page change or click the main looper is drained, so posted fragment and
 * UI work has run before anything is asserted.
 */
package com.allator.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.kad.galaxyemoji.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowInterstitialAd.class)
public class MainActivityTest {
    /**
     * Expected backgrounds of the selected tab (BLUE) and of every other tab (GREY).
     */
    private static final int BLUE = Color.parseColor("#006cc7");
    private static final int GREY = Color.parseColor("#d0cfce");
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        pager = main.findViewById(R.id.container);
        // Runs what setup posted, such as the pager's fragment transactions, so the first page's
        // fragment view exists before a test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void showPage(int page) {
        // With smoothScroll false the pager jumps straight to the page, so a single idle settles
        // it.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int tabColor(int id) {
        // Assumes each tab's background is a plain ColorDrawable; any other drawable type ends the
        // test with a ClassCastException.
        return ((ColorDrawable) main.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void eachOfTheThreeSectionsShowsItsTitleAndPicture() {
        String[] titles = main.getResources().getStringArray(R.array.titleArray);
        int[] images = {R.drawable.image_1, R.drawable.image_2, R.drawable.image_3};
        assertEquals(3, pager.getAdapter().getCount());
        // The final 0 revisits the first page, checking that a page shows its own content again
        // after the pager has moved away.
        for (int page : new int[] {0, 1, 2, 0}) {
            showPage(page);
            Fragment shown = main.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.container + ":" + page);
            View view = shown.getView();
            assertEquals(titles[page], ((TextView) view.findViewById(R.id.section_label)).getText().toString());
            BitmapDrawable picture = (BitmapDrawable) view.findViewById(R.id.imageView).getBackground();
            // Compares one pixel of the freshly decoded resource with the shown bitmap, so only
            // the right image passes. Both images must be at least 33 by 33 pixels, or
            // getPixel(32, 32) throws.
            int expected = BitmapFactory.decodeResource(main.getResources(), images[page]).getPixel(32, 32);
            assertEquals(expected, picture.getBitmap().getPixel(32, 32));
        }
    }

    @Test
    public void theTabOfThePageInViewIsHighlighted() {
        int[] tabs = {R.id.item1, R.id.item2, R.id.item3};
        // The sequence ends by stepping back from 2 to 1, so the highlight must also move
        // backwards.
        for (int page : new int[] {0, 1, 2, 1}) {
            showPage(page);
            for (int tab = 0; tab < 3; tab++) {
                // For example, on page 1 tab 1 must be BLUE while tabs 0 and 2 are GREY.
                assertEquals("page " + page + " tab " + tab, tab == page ? BLUE : GREY, tabColor(tabs[tab]));
            }
        }
    }

    @Test
    public void aBannerStandsInItsContainer() {
        ViewGroup container = main.findViewById(R.id.banner_container);
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void callAppShowsTheInterstitialOnceThenHandsOverToTheCompanionAppOrItsStorePage() {
        String companion = main.getString(R.string.app_call);
        // The button is found by position, as the third child of the pager's parent, so reordering
        // that layout changes which view is clicked.
        View button = ((ViewGroup) pager.getParent()).getChildAt(2);
        button.performClick();
        assertTrue(ShadowInterstitialAd.latest.shown);
        // Nothing is started while the interstitial is on screen; the hand-off waits for its
        // dismissal.
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowInterstitialAd.latest.close();
        // The companion is not installed yet, so the first hand-off opens its market page.
        assertEquals("market://details?id=" + companion, shadowOf(main).getNextStartedActivity().getDataString());

        // The interstitial is used up: each later call hands over at once.
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        // Registering a launcher activity under the companion's package makes it appear installed
        // to the app.
        ComponentName launcher = new ComponentName(companion, companion + ".Launcher");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, launcherFilter);
        button.performClick();
        // The second click shows no ad, because show() used up the load; the app sends text
        // straight to the companion's launcher component.
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(launcher, send.getComponent());
        assertEquals(main.getPackageName() + ",2", send.getStringExtra(Intent.EXTRA_TEXT));

        packages.removePackage(companion);
        // With checkActivities(true), starting an intent that no activity resolves throws. With
        // only the fake browser left, the test expects the app to fall back from the market URI to
        // the http store page.
        shadowOf(main.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter webFilter = new IntentFilter(Intent.ACTION_VIEW);
        webFilter.addDataScheme("http");
        webFilter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(browser, webFilter);
        button.performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + companion,
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void destroyingMainDestroysItsInterstitial() {
        // Runs the activity through onDestroy; latest is the interstitial whose listener was set
        // last, which is this activity's.
        controller.pause().stop().destroy();
        assertTrue(ShadowInterstitialAd.latest.destroyed);
    }
}
