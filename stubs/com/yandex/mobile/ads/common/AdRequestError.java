// Stand-in for Yandex Mobile Ads, an ad service that can't be had here: only what the app calls.
package com.yandex.mobile.ads.common;

public final class AdRequestError {
    private final String description;

    public AdRequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
