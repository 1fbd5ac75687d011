/*
 * Robolectric tests of the settings screen, each started from MainActivity through SettingsScreen.
 * They cover the six categories and their headers, the open and close controls, and the scroll to
 * top. For each kind of item (check box, variant choice, number, text, colour) they check the
 * stored value, the display and the broadcast. They also cover reset, the capsule dialog and pro
 * items before and after a purchase.
 */
package app.pods.settings;

import static app.pods.settings.SettingsScreen.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.CategoryHolder;
import app.billing.BillingManager;
import app.billing.PurchaseStatus;
import app.binding.HeaderTextBinding;
import app.binding.ScrollableFourTextBinding;
import app.scan.AppComponent;
import app.scan.AppConstants;
import app.ui.main.MainFragment;

import com.cyroro.materialpods.R;

import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen's jobs, each run from MainActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = preferences();

    @After
    public void followTheSystemTheme() {
        // The default night mode is static and outlives the activity, so each test puts it back to
        // follow the system.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void opensOnTheSixCategoriesWithTheirTitlesAndColours() {
        SettingsScreen screen = start();
        int[] titles = {R.string.settings_category_general, R.string.settings_category_theme, R.string.settings_category_popup_position,
                R.string.settings_category_popup_look, R.string.settings_category_widget, R.string.settings_category_notification};
        int[] colors = {R.color.category_general, R.color.category_theme, R.color.category_popup_position,
                R.color.category_popup_look, R.color.category_widget, R.color.category_notification};
        // The list holds exactly the six categories, one per title.
        assertEquals(6, screen.list().getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            // category scrolls to each position, so every holder is bound while it is checked.
            CategoryHolder holder = screen.category(i);
            assertEquals(app.getString(titles[i]), holder.getBinding().textView.getText().toString());
            assertEquals(ContextCompat.getColor(app, colors[i]), holder.getHeaderColor());
        }
    }

    @Test
    public void headersOpenAndCloseTheirCategoriesAndTheStartButtonClosesAll() {
        // With permissions granted no dialog shows and every category starts closed.
        grantPermissions();
        SettingsScreen screen = start();
        // A closed category's rows are zero high, and the close-all control is fully transparent.
        assertEquals(0, rowsHeight(screen, GENERAL));
        assertEquals(0f, screen.fragment.binding.ivStart.getAlpha(), 0f);

        click(screen.category(GENERAL).getBinding().layoutTop);
        click(screen.category(THEME).getBinding().layoutTop);
        // An opened category's rows take WRAP_CONTENT height, and with any open the close-all
        // control shows at alpha 1.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, rowsHeight(screen, GENERAL));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, rowsHeight(screen, THEME));
        assertEquals(1f, screen.fragment.binding.ivStart.getAlpha(), 0f);

        click(screen.category(GENERAL).getBinding().layoutTop);
        assertEquals(0, rowsHeight(screen, GENERAL));
        // THEME is still open here, and the start control closes it too.
        click(screen.fragment.binding.ivStart);
        assertFalse(screen.category(THEME).category.isOpened());
        assertEquals(0, rowsHeight(screen, THEME));
        assertEquals(0f, screen.fragment.binding.ivStart.getAlpha(), 0f);
    }

    private static int rowsHeight(SettingsScreen screen, int category) {
        // The height is 0 while closed and WRAP_CONTENT while open.
        return screen.category(category).getBinding().frameContainer.getLayoutParams().height;
    }

    @Test
    public void theTitleScrollsBackToTheTop() {
        SettingsScreen screen = start();
        // Reaching the last category scrolls the list off the top.
        screen.category(NOTIFICATION);
        LinearLayoutManager layout = (LinearLayoutManager) screen.list().getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        click(screen.fragment.binding.tvTitle);
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    @Test
    public void aCheckBoxSavesItsValueAndTellsTheService() {
        SettingsScreen screen = start();
        // Clicking the row toggles its check box.
        click(screen.row(NOTIFICATION, R.string.settings_text_notification));
        assertTrue(prefs.getBoolean("TEXT_NOTIFICATION", false));
        // The broadcast is addressed to the app's own package.
        assertEquals(app.getPackageName(), broadcasts(AppConstants.EXTRA_UPDATE_NOTIFICATION).get(0).getPackage());
        // update rebinds the rows from the stored values, so the box stays checked.
        screen.fragment.getAdapter().update();
        assertTrue(find(screen.row(NOTIFICATION, R.string.settings_text_notification), CheckBox.class).isChecked());
    }

    @Test
    public void aChoiceOfVariantsSavesItsValueShowsItAndSetsTheTheme() throws Exception {
        // a new night mode recreates every live activity, also those that earlier tests left behind
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The private static set of live delegates is emptied through reflection.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        grantPermissions();
        // Categories start closed, hence the header click before the row.
        SettingsScreen screen = start();
        click(screen.category(THEME).getBinding().layoutTop);
        // The row opens an AlertDialog; clicking list item 2 picks the third variant.
        click(screen.row(THEME, R.string.settings_app_theme));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals(2, prefs.getInt("CURRENT_THEME", -1));
        // Stored theme 2 sets the default night mode to MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // A fresh screen shows the dark theme's label on the row.
        assertTrue(hasText(start().row(THEME, R.string.settings_app_theme), app.getString(R.string.settings_theme_dark)));
    }

    @Test
    public void aNumberSavesItsValueWithItsUnitAndRefreshesTheWidgets() {
        SettingsScreen screen = start();
        // Moving the seek bar saves at once: progress 30 is stored as 30f.
        find(screen.row(WIDGET, R.string.settings_corner_radius), SeekBar.class).setProgress(30);
        assertEquals(30f, prefs.getFloat("WIDGET_CORNER_RADIUS", 0f), 0f);
        ComponentName widget = new ComponentName(app, "com.cyroro.materialpods.view.MaterialPodsWidget");
        // The number change also sends an app widget update broadcast to the widget component.
        assertEquals(widget, broadcasts(AppWidgetManager.ACTION_APPWIDGET_UPDATE).get(0).getComponent());
        screen.fragment.getAdapter().update();
        // After a rebind the value shows with its unit as "30 dp".
        assertTrue(hasText(screen.row(WIDGET, R.string.settings_corner_radius), "30 dp"));
    }

    @Test
    public void aTextSavesWhatIsTypedAndNoneWhenEmptied() {
        // Premium is set first so that the title item is editable.
        new AppComponent(app).premiumPreference.set(true);
        SettingsScreen screen = start();
        EditText title = find(screen.row(POPUP_LOOK, R.string.settings_popup_title), EditText.class);
        title.setText("My pods");
        assertEquals("My pods", prefs.getString("POPUP_TITLE_TEXT", null));
        title.setText("");
        // An emptied field is stored as "none", the value the popup card reads as no custom title.
        assertEquals("none", prefs.getString("POPUP_TITLE_TEXT", null));
    }

    @Test
    public void aColourSavesWhatIsTypedOrPickedOnTheHueBar() {
        SettingsScreen screen = start();
        // The widget's colour rows appear only with own colours on.
        click(screen.row(WIDGET, R.string.settings_change_colors));
        View row = screen.row(WIDGET, R.string.settings_background_color_night);
        find(row, EditText.class).setText("#FF0000");
        assertEquals(Color.RED, prefs.getInt("WIDGET_BACKGROUND_NIGHT_COLOR", 0));
        // Hue 120 at full saturation and value is #00FF00, so the stored colour becomes
        // Color.GREEN.
        find(row, SeekBar.class).setProgress(120);
        assertEquals(Color.GREEN, prefs.getInt("WIDGET_BACKGROUND_NIGHT_COLOR", 0));
        // The picked hue is also written back into the text field.
        assertTrue(hasText(row, "#00FF00"));
    }

    @Test
    public void resetPutsEveryKeyBackToItsDefaultAndTheListShowsIt() {
        SettingsScreen screen = start();
        click(screen.row(NOTIFICATION, R.string.settings_text_notification));
        // Side margin is moved away from its default before the reset.
        find(screen.row(POPUP_POSITION, R.string.settings_side_margin), SeekBar.class).setProgress(40);
        // ivEnd opens the reset dialog, tagged "aaa" in the fragment's child manager.
        click(screen.fragment.binding.ivEnd);
        DialogFragment dialog = (DialogFragment) screen.fragment.getChildFragmentManager().findFragmentByTag("aaa");
        // Tapping subtitleText confirms the reset.
        click(((HeaderTextBinding) ((app.dialog.PodsScreenFragment) dialog).viewBinding).subtitleText);
        assertFalse(prefs.getBoolean("TEXT_NOTIFICATION", true));
        // The side margin falls back to its default of 4.
        assertEquals(4f, prefs.getFloat("LEFT_RIGHT_MARGIN", 0f), 0f);
        // Confirming also dismisses the dialog.
        assertNull(screen.fragment.getChildFragmentManager().findFragmentByTag("aaa"));
        assertFalse(find(screen.row(NOTIFICATION, R.string.settings_text_notification), CheckBox.class).isChecked());
        // The rebound list shows the reset value as "4 dp".
        assertTrue(hasText(screen.row(POPUP_POSITION, R.string.settings_side_margin), "4 dp"));
    }

    @Test
    public void theHideNotificationItemOpensTheCapsuleDialog() {
        SettingsScreen screen = start();
        // This row opens a dialog instead of saving a value.
        click(screen.row(GENERAL, R.string.settings_hide_notification));
        capsule.CapsuleDialog dialog = (capsule.CapsuleDialog) screen.fragment.getChildFragmentManager().findFragmentByTag("mtcapsule");
        assertTrue(dialog.getDialog().isShowing());
        // Its third text closes the dialog.
        click(((ScrollableFourTextBinding) dialog.viewBinding).thirdText);
        assertNull(screen.fragment.getChildFragmentManager().findFragmentByTag("mtcapsule"));
    }

    @Test
    public void aProItemWhileUnpaidOpensTheDonationDialogAndUnlocksAfterAPurchase() {
        // Unpaid status is set before start, so the pro row is locked.
        BillingManager.INSTANCE.getStatusLiveData().setValue(PurchaseStatus.NO_PURCHASES);
        SettingsScreen screen = start();
        click(screen.row(GENERAL, R.string.settings_close_popup));
        // While locked the click saves nothing and shows the donation fragment on the activity.
        assertFalse(prefs.getBoolean("CLOSE_POPUP", false));
        assertTrue(screen.activity.getSupportFragmentManager().findFragmentByTag("donate") instanceof MainFragment);

        BillingManager.INSTANCE.getStatusLiveData().setValue(PurchaseStatus.HAS_PURCHASES);
        // After the purchase, idling lets the status observers unlock the row before the second
        // click.
        idle();
        click(screen.row(GENERAL, R.string.settings_close_popup));
        assertTrue(prefs.getBoolean("CLOSE_POPUP", false));
    }
}
