/*
 * A Robolectric test that pages through the onboarding guide opened over MainActivity. It checks
 * the page counter label and which navigation buttons show on the first and last pages, that the
 * last page opens the coverage link, that textD steps back and that textA dismisses the guide.
 */
package app.dialog;

import android.content.ComponentName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.binding.ScrollFormBinding;

import com.cyroro.materialpods.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnboardingDialogFragmentTest {
    @Test
    public void pagesThroughItsPicturesToTheCoverageLink() {
        // Makes the bind to Room's multi-instance invalidation service fail, for the database that
        // MainActivity's start screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(RuntimeEnvironment.getApplication(), "androidx.room.MultiInstanceInvalidationService"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OnboardingDialogFragment guide = new OnboardingDialogFragment();
        guide.show(activity.getSupportFragmentManager(), "guide");
        // Idling the main looper commits the show transaction so viewBinding exists.
        shadowOf(Looper.getMainLooper()).idle();
        ScrollFormBinding b = guide.viewBinding;
        assertEquals("1/11 The popup", b.textE.getText().toString());
        // On the first page the back control (textD) is invisible and the link control (textC) is
        // gone.
        assertEquals(View.INVISIBLE, b.textD.getVisibility());
        assertEquals(View.GONE, b.textC.getVisibility());
        // Ten taps on textB take the counter from 1/11 to 11/11.
        for (int i = 0; i < 10; i++) {
            b.textB.performClick();
        }
        assertEquals("11/11 Check the coverage of your headphones", b.textE.getText().toString());
        // On the last page the next control hides, and the link control is usable.
        assertEquals(View.INVISIBLE, b.textB.getVisibility());
        b.textC.performClick();
        // The link opens as a started activity carrying that URL as its data.
        assertEquals("https://checkcoverage.apple.com",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        b.textD.performClick();
        assertEquals("10/11 Settings", b.textE.getText().toString());
        b.textA.performClick();
        // Dismissal runs through a posted transaction, so the looper is idled before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isAdded());
    }
}
