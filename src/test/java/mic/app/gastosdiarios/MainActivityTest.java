/*
 * Checks that the manifest starts the app through AppController, that its static instance is that
 * same object, and that the floating button is visible once the activity is up.
 */
package mic.app.gastosdiarios;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsThroughTheManifestWithAppController() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof AppController);
        // Same instance means onCreate of the application ran before the activity was built.
        assertSame(activity.getApplication(), AppController.getInstance());
        assertTrue(activity.findViewById(R.id.floatingButton).isShown());
    }
}
