package mic.app.gastosdiarios.ads;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.RequestConfiguration;

public class AdMob {
    private final Context context;

    public AdMob(Context context) {
        this.context = context;
    }

    /**
     * widthPx is the container width in pixels; the adaptive size takes it in dp.
     */
    public AdSize getBannerSize(int widthPx) {
        int widthDp = (int) (widthPx / context.getResources().getDisplayMetrics().density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp);
    }

    public RequestConfiguration requestConfiguration() {
        return new RequestConfiguration.Builder().build();
    }
}
