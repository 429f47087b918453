/*
 * Shows one advertising banner at the bottom of the hosting Activity, using the Yandex Mobile Ads
 * SDK when Functions.isRussia() is true and the Google Mobile Ads SDK otherwise. setBanner finds
 * the layoutBanner container, empties it, and then either hides it (licensed user or the
 * "tour_add_expense" flag) or adds a new banner view and starts a load. When a load succeeds, the
 * optional floating action button is moved up by the banner's height and the container is shown.
 * The host is expected to call setFloatingActionButton before a load finishes and to forward
 * resume, pause and destroy through setResume, setPause and setDestroy. getItemBanner builds a
 * separate AdMob banner that the caller places itself.
 */
package mic.app.gastosdiarios.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.Map;

import mic.app.gastosdiarios.R;
import mic.app.gastosdiarios.floatingbutton.FloatingActionButton;
import mic.app.gastosdiarios.utils.Functions;
import mic.app.gastosdiarios.utils.PurchaseManager;

public class BannerManager {
    private final Context context;
    /**
     * Only one of the two banner views is ever created per instance, chosen by isRussia. The other
     * stays null, which the null checks below rely on.
     */
    private BannerAdView bannerYandex;
    private AdView bannerAdMob;
    private final Functions functions;
    private final SharedPreferences preferences;
    private final PurchaseManager purchaseManager;
    /**
     * Optional. When it is null, updateFloatingButton leaves the layout alone.
     */
    private FloatingActionButton floatingActionButton;
    /**
     * Assigned by setBanner. showBanner and updateFloatingButton assume setBanner has already run.
     */
    private FrameLayout layoutBanner;
    private static final String ADS = "AD_BANNER";
    /**
     * Read once in the constructor, so the ad network cannot change for the life of this instance.
     */
    private final boolean isRussia;

    public BannerManager(Context context) {
        this.context = context;
        this.functions = new Functions(context);
        this.preferences = this.functions.getSharedPreferences();
        this.purchaseManager = new PurchaseManager(context);
        this.isRussia = this.functions.isRussia();
    }

    /**
     * Gives the laid-out height in pixels of whichever banner is in use, or 0 when it has not been
     * created. It is read from the load callbacks, after the banner has content.
     */
    private int getBannerHeight() {
        if (isRussia) {
            return bannerYandex != null ? bannerYandex.getHeight() : 0;
        } else {
            return bannerAdMob != null ? bannerAdMob.getHeight() : 0;
        }
    }

    private void loadBannerAdMob() {
        Log.i(ADS, "loadBannerAdMob()");
        try {
            AdMob adMob = new AdMob(context);
            // The ad size comes from the container's current pixel width through the AdMob helper.
            AdSize adSize = adMob.getBannerSize(layoutBanner.getWidth());
            bannerAdMob.setAdSize(adSize);
            // The global request configuration is set before loadAd, so it applies to this
            // request.
            MobileAds.setRequestConfiguration(adMob.requestConfiguration());
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdMob.loadAd(adRequest);
        } catch (NullPointerException e) {
            Log.i(ADS, "error: " + e.getMessage());
        }
    }

    private void loadBannerYandex(int adWidthDp) {
        Log.i(ADS, "loadBannerYandex()");
        try {
            com.yandex.mobile.ads.common.AdRequest adRequest = new com.yandex.mobile.ads.common.AdRequest.Builder().build();
            // The sticky size takes its width in dp, which is the value worked out in
            // setWidthBannerYandex.
            BannerAdSize adSize = BannerAdSize.stickySize(context, adWidthDp);
            bannerYandex.setAdSize(adSize);
            bannerYandex.loadAd(adRequest);
        } catch (NullPointerException e) {
            Log.i(ADS, "error: " + e.getMessage());
        }
    }

    private void setBannerAdMob(int resId) {
        Log.i(ADS, "setBannerAdMob()");
        // A set tour flag hides the banner in the same way a licence does.
        boolean isBannerTour = preferences.getBoolean("tour_add_expense", false);
        layoutBanner = ((Activity) context).findViewById(R.id.layoutBanner);
        // The container is emptied first, so repeated setBanner calls do not stack banners.
        layoutBanner.removeAllViews();
        boolean isProVersion = purchaseManager.isLicensed();
        if (isProVersion || isBannerTour) {
            Log.i(ADS, "Banner is hidden!");
            showBanner(false);
        } else {
            bannerAdMob = new AdView(context);
            String adUnitId = context.getString(resId);
            bannerAdMob.setAdUnitId(adUnitId);
            layoutBanner.addView(bannerAdMob);
            loadBannerAdMob();
            // On success the button is moved first, using the banner's now-known height, and then
            // the container is made visible.
            bannerAdMob.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.i(ADS, "Banner on loaded!");
                    updateFloatingButton();
                    showBanner(true);
                }
            });
        }
    }

    private void setBannerYandex(int resId) {
        Log.i(ADS, "setBannerYandex()");
        boolean isBannerTour = preferences.getBoolean("tour_add_expense", false);
        layoutBanner = ((Activity) context).findViewById(R.id.layoutBanner);
        layoutBanner.removeAllViews();
        boolean isProVersion = purchaseManager.isLicensed();
        if (isProVersion || isBannerTour) {
            showBanner(false);
        } else {
            // Creation waits for the next layout pass so that the container's real width is known.
            // A width of 0 dp creates nothing.
            setWidthBannerYandex(layoutBanner, adWidthDp -> {
                if (adWidthDp > 0) {
                    bannerYandex = new BannerAdView(context);
                    bannerYandex.setAdUnitId(context.getString(resId));
                    layoutBanner.addView(bannerYandex);
                    loadBannerYandex(adWidthDp);
                    bannerYandex.setBannerAdEventListener(new BannerAdEventListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.i(ADS, "Banner on loaded!");
                            updateFloatingButton();
                            showBanner(true);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                            // A failed load hides the whole container, so no empty strip stays on
                            // screen.
                            showBanner(false);
                        }

                        // The click, navigation and impression callbacks are left empty.
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onLeftApplication() {

                        }

                        @Override
                        public void onReturnedToApplication() {

                        }

                        @Override
                        public void onImpression(ImpressionData impressionData) {

                        }
                    });
                }
            });
        }
    }

    private void setWidthBannerYandex(View layoutView, OnViewUpdated listener) {
        Log.i(ADS, "setWidthBannerYandex()");
        ViewTreeObserver observer = layoutView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so each call reports the width exactly once.
                layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Converts pixels to dp and truncates. For example, 1080 px at density 3.0 gives
                // 360 dp, and 1081 px also gives 360.
                int adWidthDp = (int) (layoutView.getWidth() / context.getResources().getDisplayMetrics().density);
                Log.i(ADS, "adWidthDp: " + adWidthDp);
                listener.onUpdate(adWidthDp);
            }
        });
    }

    private void updateFloatingButton() {
        // Skipped on tablets in landscape and when no button has been registered.
        if (!functions.isTabletLandscape() && floatingActionButton != null) {
            int actionButtonSize = context.getResources().getDimensionPixelSize(R.dimen.action_button_size);
            int actionButtonMargin = context.getResources().getDimensionPixelSize(R.dimen.action_button_margin);
            // The bottom margin lifts the button above the banner. For example, a 150 px banner
            // plus a 48 px margin gives 198 px.
            int bannerMargin = getBannerHeight() + actionButtonMargin;
            // The sum is 0 only when both the banner height and the margin are 0. In that case the
            // button's own size is used as the gap.
            if (bannerMargin == 0) {
                bannerMargin = actionButtonSize;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(actionButtonSize, actionButtonSize, Gravity.BOTTOM | Gravity.END);
            params.setMargins(actionButtonMargin, actionButtonMargin, actionButtonMargin, bannerMargin);
            floatingActionButton.setLayoutParams(params);
        }
    }

    /**
     * Toggles the whole container between VISIBLE and GONE. GONE frees its space.
     */
    private void showBanner(boolean isShow) {
        layoutBanner.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts the Google SDK only outside the isRussia case. The completion callback just logs each
     * adapter's initialization state.
     */
    public void initializeAdMob() {
        if (!isRussia) {
            try {
                Log.i(ADS, "initializeAdMob()");
                MobileAds.initialize(context, initializationStatus -> {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        if (status != null) {
                            Log.d(ADS, "Adapter: " + adapterClass
                                    + ", Status: " + status.getInitializationState());
                        }
                    }
                });
            } catch (NullPointerException e) {
                Log.e(ADS, "" + e);
            }
        }
    }

    /**
     * mainId is the ad unit resource used for AdMob and itemId the one used for Yandex. Only one
     * of them is read per call.
     */
    public void setBanner(int mainId, int itemId) {
        if (isRussia) {
            setBannerYandex(itemId);
        } else {
            setBannerAdMob(mainId);
        }
    }

    public void setFloatingActionButton(FloatingActionButton floatingActionButton) {
        this.floatingActionButton = floatingActionButton;
    }

    /**
     * Resume is forwarded only to AdMob. The licence check hides the container if the user bought
     * a licence while the screen was paused.
     */
    public void setResume() {
        if (bannerAdMob != null) {
            bannerAdMob.resume();
        }
        if (purchaseManager.isLicensed() && layoutBanner != null) {
            layoutBanner.setVisibility(View.GONE);
        }
    }

    public void setPause() {
        if (bannerAdMob != null) {
            bannerAdMob.pause();
        }
    }

    /**
     * Releases whichever banner was created. It is safe to call when neither exists.
     */
    public void setDestroy() {
        if (bannerAdMob != null) {
            bannerAdMob.destroy();
        }
        if (bannerYandex != null) {
            bannerYandex.destroy();
        }
    }

    /**
     * Returns a new banner that is already loading but not attached to any layout. It uses a fixed
     * 320 dp width and the reports ad unit, and its height is adapted to the current orientation.
     */
    public AdView getItemBanner() {
        int adWidth = 320; // Define el ancho deseado en dp
        // Obtener un tamaño de anuncio adaptativo basado en el ancho
        AdSize adaptiveAdSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, adWidth);
        AdView bannerAdView = new AdView(context);
        bannerAdView.setAdUnitId(context.getString(R.string.id_admob_banner_reports));
        bannerAdView.setAdSize(adaptiveAdSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        return bannerAdView;
    }


    /**
     * Receives the container width in dp once layout is done.
     */
    public interface OnViewUpdated {
        void onUpdate(int adWidthDp);
    }
}
