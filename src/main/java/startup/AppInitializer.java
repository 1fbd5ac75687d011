/*
 * Registers the app's six notification channels with the system, each with a localized name, an
 * importance and launcher badges turned off. Running it again is harmless, because an existing
 * channel id is updated rather than duplicated.
 */
package startup;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import app.scan.AppConstants;

import com.cyroro.materialpods.R;

/** What runs once per process: the notification channels. */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void initialize(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Standby and both popup channels use MIN, and loading and result use LOW; both levels are
        // silent. Only the error channel uses DEFAULT, which may make a sound.
        manager.createNotificationChannel(channel(context, AppConstants.CHANNEL_STANDBY, R.string.channel_standby, NotificationManager.IMPORTANCE_MIN));
        manager.createNotificationChannel(channel(context, AppConstants.CHANNEL_ERROR, R.string.channel_error, NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(channel(context, AppConstants.CHANNEL_LOADING, R.string.channel_loading, NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(channel(context, AppConstants.CHANNEL_LOADING_POPUP, R.string.channel_loading_popup, NotificationManager.IMPORTANCE_MIN));
        manager.createNotificationChannel(channel(context, AppConstants.CHANNEL_RESULT, R.string.channel_result, NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(channel(context, AppConstants.CHANNEL_RESULT_POPUP, R.string.channel_result_popup, NotificationManager.IMPORTANCE_MIN));
    }

    private static NotificationChannel channel(Context context, String id, int name, int importance) {
        // The name is resolved from resources at call time, in the current locale.
        NotificationChannel channel = new NotificationChannel(id, context.getString(name), importance);
        // Turning badges off keeps launcher icon dots from appearing for notifications on these
        // channels.
        channel.setShowBadge(false);
        return channel;
    }
}
