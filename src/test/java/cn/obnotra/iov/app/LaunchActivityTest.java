/*
 * Checks that LaunchActivity is the package's launcher entry and that, once set up, it starts
 * MainActivity and finishes itself.
 */
package cn.obnotra.iov.app;

import android.content.Intent;

import cn.obnotra.iov.app.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void theLauncherOpensHomeAndCloses() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Resolves the manifest's launcher intent for this package.
        Intent launcher = launch.getPackageManager().getLaunchIntentForPackage(launch.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());

        // The first activity started must be the home screen.
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
