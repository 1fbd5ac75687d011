package app.pods.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CategoryHolder;
import app.scan.AppComponent;

import com.cyroro.materialpods.MainActivity;
import com.cyroro.materialpods.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the settings screen as MainActivity shows it. */
final class SettingsScreen {
    static final int GENERAL = 0, THEME = 1, POPUP_POSITION = 2, POPUP_LOOK = 3, WIDGET = 4, NOTIFICATION = 5;

    final MainActivity activity;
    final PodsFragment fragment;
    final SharedPreferences preferences;

    private SettingsScreen(MainActivity activity) {
        this.activity = activity;
        this.fragment = (PodsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        this.preferences = activity.getSharedPreferences(AppComponent.PREFERENCES_NAME, 0);
    }

    static SettingsScreen start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return new SettingsScreen(activity);
    }

    /** Grants what MainActivity asks for, so that no permissions dialog shows and the categories start closed. */
    static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppComponent.PREFERENCES_NAME, 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    RecyclerView list() {
        return fragment.binding.recyclerView;
    }

    CategoryHolder category(int position) {
        if (list().findViewHolderForAdapterPosition(position) == null) {
            list().scrollToPosition(position);
            idle();
        }
        return (CategoryHolder) list().findViewHolderForAdapterPosition(position);
    }

    /** The row of the category's item named by the string, or null while it is hidden. */
    View row(int position, int name) {
        ViewGroup rows = category(position).getBinding().frameContainer;
        String text = activity.getString(name);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (hasText(rows.getChildAt(i), text)) return rows.getChildAt(i);
        }
        return null;
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean hasText(View root, String text) {
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found.add(intent);
        }
        return found;
    }
}
