/*
 * Robolectric smoke test that MainActivity gets through setup and its layout contains the fragment
 * container.
 */
package com.cyroro.materialpods;

import static org.robolectric.Shadows.shadowOf;
import org.robolectric.RuntimeEnvironment;
import android.content.ComponentName;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsAndShowsItsContainer() {
        // Binding to Room's invalidation service is declared to fail, as in LaunchApp, before the
        // activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(RuntimeEnvironment.getApplication(), "androidx.room.MultiInstanceInvalidationService"));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(activity.findViewById(R.id.fragment_container));
    }
}
