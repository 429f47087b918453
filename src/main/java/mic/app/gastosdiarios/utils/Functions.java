/*
 * Reads the default shared preferences and three facts from the context's current configuration:
 * the first locale's country, the orientation and the smallest screen width.
 */
package mic.app.gastosdiarios.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

public class Functions {
    private final Context context;

    public Functions(Context context) {
        this.context = context;
    }

    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private Configuration getConfiguration() {
        return context.getResources().getConfiguration();
    }

    public boolean isRussia() {
        // Only the first locale in the user's list counts. "ru-rRU" gives true, while plain "ru"
        // has an empty country and gives false.
        return "RU".equals(getConfiguration().getLocales().get(0).getCountry());
    }

    public boolean isLandscape() {
        return getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isTabletLandscape() {
        // Needs a smallest width of at least 600 dp, so a landscape phone with a smallest width of
        // 411 dp gives false.
        return isLandscape() && getConfiguration().smallestScreenWidthDp >= 600;
    }
}
