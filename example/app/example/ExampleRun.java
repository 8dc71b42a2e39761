/*
 * Runs ExampleActivity under Robolectric as a JUnit test, passing the license and image system
 * properties as the Intent extras the Activity reads. The test pumps the main looper until the
 * Activity finishes or 30 seconds pass, then fails if it has not finished.
 */
package app.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the example under Robolectric with the stand-ins:
 * mvn -q test -Dtest=ExampleRun -Dlicense=FILE -Dimage=FILE -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra("license", System.getProperty("license"))
                .putExtra("image", System.getProperty("image"));
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        long end = System.currentTimeMillis() + 30000;
        // Posted main-thread work, such as the Activity's runOnUiThread callbacks, runs only when
        // the main looper is idled, so the loop keeps idling it until the Activity finishes or
        // time runs out.
        while (!controller.get().isFinishing() && System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the example did not finish", controller.get().isFinishing());
    }
}
