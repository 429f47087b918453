// Stand-in for Yandex Mobile Ads, an ad service that can't be had here: only what the app calls.
package com.yandex.mobile.ads.banner;

import android.content.Context;

/**
 * A sticky size: the width asked for, and a height of a sixth of it kept between 50 and 90 dp.
 */
public final class BannerAdSize {
    private final int width;
    private final int height;

    private BannerAdSize(int width) {
        this.width = width;
        this.height = Math.max(50, Math.min(90, width / 6));
    }

    public static BannerAdSize stickySize(Context context, int width) {
        return new BannerAdSize(width);
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
