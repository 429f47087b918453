/*
 * Starts MainActivity for real and checks the banner under the floating button: which network's
 * view is added, how the button is lifted above it, when it stays hidden, that lifecycle calls
 * reach it, and the separate reports banner. Purchases live in a static set, so clearPurchases
 * resets them after every test.
 */
package mic.app.gastosdiarios.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import billing.Purchases;
import mic.app.gastosdiarios.MainActivity;
import mic.app.gastosdiarios.R;

@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest {
    private ActivityController<MainActivity> controller;

    /**
     * setup runs create, start and resume; a second of idling lets delayed layout and ad loading
     * finish before assertions.
     */
    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller.get();
    }

    private static boolean logged(String tag, String message) {
        // A log matches only when its whole message is equal.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @After
    public void clearPurchases() {
        Purchases.setPaid(false);
    }

    @Test
    public void adMobBannerIsShownBelowTheFloatingButton() {
        MainActivity activity = start();
        FrameLayout layoutBanner = activity.findViewById(R.id.layoutBanner);
        // Exactly one child: the banner view is added once.
        assertEquals(1, layoutBanner.getChildCount());
        AdView banner = (AdView) layoutBanner.getChildAt(0);
        assertEquals(activity.getString(R.string.id_admob_banner_main), banner.getAdUnitId());
        assertEquals(View.VISIBLE, layoutBanner.getVisibility());
        assertTrue(banner.getHeight() > 0);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.action_button_margin);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.findViewById(R.id.floatingButton).getLayoutParams();
        // The button is lifted by the banner height plus the standard margin; for example, a 50 px
        // banner and a 16 px margin give 66.
        assertEquals(banner.getHeight() + margin, params.bottomMargin);
        // AdMob initialisation logs each adapter's status under this tag.
        assertTrue(logged("AD_BANNER", "Adapter: com.google.android.gms.ads.MobileAds, Status: READY"));

        // A second setBanner on the same activity still leaves one child, so the layout is
        // refilled rather than appended to.
        new BannerManager(activity).setBanner(R.string.id_admob_banner_main, R.string.id_yandex_banner_main);
        assertEquals(1, layoutBanner.getChildCount());
    }

    @Test
    @Config(qualifiers = "ru-rRU-xhdpi")
    public void yandexBannerTakesTheWidthInDp() {
        MainActivity activity = start();
        FrameLayout layoutBanner = activity.findViewById(R.id.layoutBanner);
        assertEquals(1, layoutBanner.getChildCount());
        assertEquals(layoutBanner.getWidth(), ((BannerAdView) layoutBanner.getChildAt(0)).getWidth());
        assertEquals(View.VISIBLE, layoutBanner.getVisibility());
        // No adapter status is logged, so AdMob is not initialised under this locale.
        assertTrue(ShadowLog.getLogsForTag("AD_BANNER").stream().noneMatch(log -> log.msg.startsWith("Adapter")));

        // A framework string that is empty: the load fails for want of an ad unit id.
        new BannerManager(activity).setBanner(R.string.id_admob_banner_main, android.R.string.config_defaultBrowser);
        // The layout pass and idling let the failed load be handled.
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A failed load hides the banner area.
        assertEquals(View.GONE, layoutBanner.getVisibility());
    }

    @Test
    public void licenceOrTourHidesTheBanner() {
        // Bought before start, so the banner is never added.
        Purchases.setPaid(true);
        FrameLayout layoutBanner = start().findViewById(R.id.layoutBanner);
        assertEquals(View.GONE, layoutBanner.getVisibility());
        assertEquals(0, layoutBanner.getChildCount());
        // Reset so that only the tour preference decides the second start.
        Purchases.setPaid(false);

        // commit writes at once, so the next start reads the flag.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("tour_add_expense", true).commit();
        layoutBanner = start().findViewById(R.id.layoutBanner);
        assertEquals(View.GONE, layoutBanner.getVisibility());
        assertEquals(0, layoutBanner.getChildCount());
    }

    @Test
    public void licenceBoughtWhilePausedHidesTheBannerOnResume() {
        FrameLayout layoutBanner = start().findViewById(R.id.layoutBanner);
        // Bought between pause and resume, so only the resume path can notice it.
        controller.pause();
        Purchases.setPaid(true);
        controller.resume();
        assertEquals(View.GONE, layoutBanner.getVisibility());
    }

    @Test
    public void lifecycleReachesTheBanner() {
        start();
        // The ad view logs each lifecycle call together with its unit id.
        controller.pause().resume().pause().stop().destroy();
        String unitId = controller.get().getString(R.string.id_admob_banner_main);
        assertTrue(logged("AdView", "pause " + unitId));
        assertTrue(logged("AdView", "resume " + unitId));
        assertTrue(logged("AdView", "destroy " + unitId));
    }

    @Test
    public void itemBannerIsA320DpReportsBanner() {
        MainActivity activity = start();
        AdView banner = new BannerManager(activity).getItemBanner();
        // 320 dp is the width checked for this banner; isLoading shows that loading has started
        // with the reports unit id.
        assertEquals(320, banner.getAdSize().getWidth());
        assertTrue(banner.isLoading());
        assertEquals(activity.getString(R.string.id_admob_banner_reports), banner.getAdUnitId());
    }
}
