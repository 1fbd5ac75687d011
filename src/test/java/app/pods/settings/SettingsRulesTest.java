/*
 * Robolectric tests of the rules between settings items. Colour rows show only while own colours
 * are on and the material colours option is off. The taps and in-ear detection switches turn each
 * other off, each change saved and broadcast. Each popup colour is saved under its own preference
 * key. Every test drives the real screen through SettingsScreen.
 */
package app.pods.settings;

import static app.pods.settings.SettingsScreen.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;

import app.scan.AppComponent;
import app.scan.AppConstants;

import com.cyroro.materialpods.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the settings jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
    /**
     * These are the same preferences the settings screen writes, read back to check what was
     * saved.
     */
    private final SharedPreferences prefs = preferences();

    @Test
    public void colourItemsShowOnlyWhileOwnColoursAreOnAndMaterialYouIsOff() {
        SettingsScreen screen = start();
        // With own colours off, neither the colour rows nor the material option are shown.
        assertNull(screen.row(POPUP_LOOK, R.string.settings_background_color_day));
        assertNull(screen.row(POPUP_LOOK, R.string.settings_material_colors));

        click(screen.row(POPUP_LOOK, R.string.settings_change_colors));
        assertNotNull(screen.row(POPUP_LOOK, R.string.settings_background_color_day));
        // The material style row stays hidden until material colours is on.
        assertNull(screen.row(POPUP_LOOK, R.string.settings_material_colors_style));

        click(screen.row(POPUP_LOOK, R.string.settings_material_colors));
        // Turning on material colours hides the custom colour rows in favour of the style row.
        assertNull(screen.row(POPUP_LOOK, R.string.settings_background_color_day));
        assertNotNull(screen.row(POPUP_LOOK, R.string.settings_material_colors_style));
    }

    @Test
    public void tapsAndInEarDetectionTurnEachOtherOffAndTellTheService() {
        // Premium is set before the screen starts, so both switches act on a click.
        new AppComponent(RuntimeEnvironment.getApplication()).premiumPreference.set(true);
        SettingsScreen screen = start();
        click(screen.row(GENERAL, R.string.settings_detect_in_ear));
        click(screen.row(GENERAL, R.string.settings_event_on_taps));
        assertTrue(prefs.getBoolean("EVENT_ON_TAPS", false));
        // Turning on taps turned in-ear detection off, both in the stored value and in its
        // checkbox.
        assertFalse(prefs.getBoolean("DETECT_IN_EAR", true));
        assertFalse(find(screen.row(GENERAL, R.string.settings_detect_in_ear), CheckBox.class).isChecked());
        // The broadcast log is never cleared, so these counts add up over the whole test: two
        // scan-delay broadcasts after two clicks.
        assertEquals(2, broadcasts(AppConstants.EXTRA_CHANGE_SCAN_DELAY).size());

        click(screen.row(GENERAL, R.string.settings_detect_in_ear));
        assertFalse(prefs.getBoolean("EVENT_ON_TAPS", true));
        assertFalse(find(screen.row(GENERAL, R.string.settings_event_on_taps), CheckBox.class).isChecked());
        // By now there are two taps broadcasts: one from turning it on, one from in-ear detection
        // turning it off.
        assertEquals(2, broadcasts(AppConstants.EXTRA_EVENT_ONTAPS).size());
    }

    @Test
    public void eachPopupColourLandsUnderItsOwnKey() {
        SettingsScreen screen = start();
        // The colour rows exist only after own colours is turned on.
        click(screen.row(POPUP_LOOK, R.string.settings_change_colors));
        // Typing saves at once; a six-digit hex such as #FF0000 is stored as the opaque int equal
        // to Color.RED.
        find(screen.row(POPUP_LOOK, R.string.settings_content_color_day), EditText.class).setText("#FF0000");
        find(screen.row(POPUP_LOOK, R.string.settings_content_color_night), EditText.class).setText("#00FF00");
        find(screen.row(POPUP_LOOK, R.string.settings_background_color_day), EditText.class).setText("#0000FF");
        find(screen.row(POPUP_LOOK, R.string.settings_background_color_night), EditText.class).setText("#FFFF00");
        assertEquals(Color.RED, prefs.getInt("POPUP_CONTENT_COLOR_DAY", 0));
        assertEquals(Color.GREEN, prefs.getInt("POPUP_CONTENT_COLOR_NIGHT", 0));
        assertEquals(Color.BLUE, prefs.getInt("POPUP_BACKGROUND_COLOR_DAY", 0));
        assertEquals(Color.YELLOW, prefs.getInt("POPUP_BACKGROUND_COLOR_NIGHT", 0));
    }
}
