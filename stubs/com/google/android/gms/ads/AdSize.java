// Stand-in for Google Mobile Ads, an ad service that can't be had here: only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An adaptive size: the width asked for, and a height of a sixth of it kept between 50 and 90 dp.
 */
public final class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width) {
        this.width = width;
        this.height = Math.max(50, Math.min(90, width / 6));
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }

    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }

    public int getWidth() {
        return width;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
