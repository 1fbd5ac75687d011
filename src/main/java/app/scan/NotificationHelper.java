/*
 * Builds notifications for a foreground service, posts them through startForeground, and edits the
 * shared RemoteViews with battery levels and device images. showNotification wraps custom views
 * passed in by the caller and picks builder options by SDK level; showTextNotification posts a
 * plain title. Both store what they build in notification, and the next call checks its channel to
 * decide whether to alert again. updateProgress, updateImages and setTintedImage only change
 * remoteViews in place and post nothing. They skip their work while remoteViews is null, so it
 * must be assigned before updates take effect.
 */
package app.scan;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.DrawableKt;

import app.donation.AppUtilsKt;

import com.cyroro.materialpods.R;
import com.cyroro.materialpods.model.Headphone;
import com.cyroro.materialpods.model.HeadphoneSettings;
import com.cyroro.materialpods.view.BatteryIcons;

import settings.SettingsClient;

import java.util.ArrayList;
import java.util.Objects;

public final class NotificationHelper {
    public final ArrayList<HeadphoneSettings> items;
    public final Service service;
    public final SettingsClient provider;
    /**
     * Last notification built, read only for its channel ID. It is null before the first show
     * call, so that call's channel comparison fails and the notification may alert.
     */
    public Notification notification;
    /**
     * Target of every update method. None of them creates it, and each does nothing while it is
     * null.
     */
    public RemoteViews remoteViews;
    /**
     * Both icon sizes come from the same default height. Tinted device images use iconWidth and
     * tinted battery icons use iconHeight.
     */
    public final int iconWidth;
    public final int iconHeight;
    public Headphone headphone;
    /**
     * Tint for device images in updateImages; it starts as opaque black.
     */
    public int color;

    public NotificationHelper(Service service, SettingsClient contentProviderClient) {
        this.service = service;
        this.provider = contentProviderClient;
        this.color = Color.BLACK;
        this.iconWidth = AppUtilsKt.getDefaultHeightPx(service);
        this.iconHeight = AppUtilsKt.getDefaultHeightPx(service);
        this.items = AppUtilsKt.getHeadphoneSettings();
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
     */
    public static void setVisible(final RemoteViews remoteViews, final int viewId, final boolean visible) {
        remoteViews.setViewVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public final void showNotification(RemoteViews remoteView, PendingIntent pendingIntent, String channelId, boolean banner, int icon, int notificationId) {
        int sdk = Build.VERSION.SDK_INT;

        try {
            Service service = this.service;
            SettingsClient provider = this.provider;

            if (sdk >= Build.VERSION_CODES.O) {
                Notification existing = this.notification;
                // Alert-once stays on only while the channel stays the same. Switching channels,
                // for example from loading to result, lets the new notification alert.
                boolean sameChannel = Objects.equals(existing != null ? existing.getChannelId() : null, channelId);

                if (sdk >= Build.VERSION_CODES.S) {
                    // API 31 and up: the views fill both the collapsed and the expanded layout,
                    // and the decorated style is always applied whatever banner says. Only the
                    // standby channel is dismissible.
                    Notification.Builder builder = new Notification.Builder(service, channelId)
                            .setCustomContentView(remoteView)
                            .setCustomBigContentView(remoteView)
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setSmallIcon(icon)
                            .setOnlyAlertOnce(sameChannel)
                            .setOngoing(!channelId.equals(AppConstants.CHANNEL_STANDBY))
                            .setColor(ContextCompat.getColor(service, 2131099720));
                    builder.setStyle(new Notification.DecoratedCustomViewStyle());

                    // The preference swaps the accent for a second color resource and asks for a
                    // colorized notification. It is read again on every call.
                    if (provider.getBoolean("FORCE_BLACK_NOTIFICATIONS", false)) {
                        builder.setColorized(true);
                        builder.setColor(ContextCompat.getColor(service, 2131099716));
                    }
                    if (pendingIntent != null) {
                        builder.setContentIntent(pendingIntent);
                    }
                    this.notification = builder.build();

                } else {
                    // API 26 to 30: collapsed view only and always ongoing. Banner mode skips the
                    // decorated style, so the custom view is shown without the system header.
                    Notification.Builder builder = new Notification.Builder(service, channelId)
                            .setCustomContentView(remoteView)
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setSmallIcon(icon)
                            .setOnlyAlertOnce(sameChannel)
                            .setOngoing(true)
                            .setColor(ContextCompat.getColor(service, 2131099720));

                    if (!banner) {
                        builder.setStyle(new Notification.DecoratedCustomViewStyle());
                    }
                    if (provider.getBoolean("FORCE_BLACK_NOTIFICATIONS", false)) {
                        builder.setColorized(true);
                        builder.setColor(ContextCompat.getColor(service, 2131099716));
                    }
                    if (pendingIntent != null) {
                        builder.setContentIntent(pendingIntent);
                    }
                    this.notification = builder.build();
                }
            } else {
                // Below API 26 there are no channels, so priority sets importance and alert-once
                // is always on. channelId is still passed to the compat builder.
                NotificationCompat.Builder compat = new NotificationCompat.Builder(service, channelId);
                compat.setCustomContentView(remoteView);
                compat.setVisibility(Notification.VISIBILITY_PUBLIC);
                compat.setSmallIcon(icon);
                compat.setOnlyAlertOnce(true);
                compat.setOngoing(true);
                compat.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                compat.setColor(ContextCompat.getColor(service, 2131099720));

                if (!banner) {
                    compat.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                }
                if (provider.getBoolean("FORCE_BLACK_NOTIFICATIONS", false)) {
                    compat.setColorized(true);
                    compat.setColor(ContextCompat.getColor(service, 2131099716));
                }
                if (pendingIntent != null) {
                    compat.setContentIntent(pendingIntent);
                }
                this.notification = compat.build();
            }

            Notification builtNotification = this.notification;

            // Foreground service types exist from API 29; the connected-device type is passed
            // there, and 0 below that.
            int flag = sdk >= Build.VERSION_CODES.Q ? ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE : 0;
            if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ServiceCompat.startForeground(service, notificationId, builtNotification, flag);
            } else if (sdk >= Build.VERSION_CODES.Q) {
                ServiceCompat.startForeground(service, notificationId, builtNotification, flag);
            } else {
                // Below API 29 the platform's two-argument startForeground is used.
                this.service.startForeground(notificationId, builtNotification);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Posts a title-only notification with a fixed small icon and no timestamp. It uses the same
     * channel-based alert-once and standby rules as the API 31 path.
     */
    public final void showTextNotification(String text, PendingIntent pendingIntent, String channelId, int notificationId) {
        Notification notification = this.notification;
        boolean sameChannel = Objects.equals(notification != null ? notification.getChannelId() : null, channelId);

        Service service = this.service;
        Notification.Builder builder = new Notification.Builder(service, channelId)
                .setContentTitle(text)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSmallIcon(2131231063)
                .setOnlyAlertOnce(sameChannel)
                .setOngoing(!channelId.equals(AppConstants.CHANNEL_STANDBY))
                .setColor(ContextCompat.getColor(service, 2131099720));
        Notification.Builder noTimeBuilder = builder.setShowWhen(false);
        if (pendingIntent != null) {
            noTimeBuilder.setContentIntent(pendingIntent);
        }

        Notification builtNotification = noTimeBuilder.build();
        // Stored before posting, so the next call's channel comparison sees it even if
        // startForeground throws.
        this.notification = builtNotification;
        try {
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE : 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ServiceCompat.startForeground(service, notificationId, builtNotification, flags);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ServiceCompat.startForeground(service, notificationId, builtNotification, flags);
            } else {
                this.service.startForeground(notificationId, builtNotification);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The action and request code never change, so every call refers to the same PendingIntent
     * identity. How an existing one is updated depends on the flags from getPendingIntentFlags.
     */
    public final PendingIntent createPendingIntent() {
        Intent intent = new Intent();
        intent.setAction(AppConstants.EXTRA_OPEN_POPUP);
        int flags = AppUtilsKt.getPendingIntentFlags();
        return PendingIntent.getBroadcast(service, 0, intent, flags);
    }

    /**
     * Shows or hides one battery row. A non-null level other than -1 makes the row and level views
     * visible and sets text such as 85 to "85%". In tinted mode the text is colored and the icon
     * is drawn as a tinted bitmap; otherwise the icon is a plain resource.
     */
    public final void updateProgress(Integer level, int levelViewId, int rowViewId, int textViewId, int imageViewId, boolean tinted, int color, int type) {
        int drawableRes;

        // A missing level or -1 hides the battery views
        if (level != null && level != -1) {
            RemoteViews rv;

            RemoteViews rvMain = this.remoteViews;
            if (rvMain != null) {
                setVisible(rvMain, rowViewId, true);
            }
            RemoteViews rvMain2 = this.remoteViews;
            if (rvMain2 != null) {
                setVisible(rvMain2, levelViewId, true);
            }
            if (rvMain2 != null) {
                rvMain2.setTextViewText(textViewId, level + "%");
            }
            RemoteViews rvMain3 = this.remoteViews;
            if (rvMain3 != null && tinted) {
                rvMain3.setTextColor(textViewId, color);
            }
            if (tinted) {
                int tintedRes = BatteryIcons.getIconRes(-1, level);
                rv = this.remoteViews;
                if (rv != null) {
                    setTintedImage(rv, imageViewId, tintedRes, this.iconHeight, color);
                }
            } else {
                RemoteViews rvMain4 = this.remoteViews;

                // Type 0 has icons only for the exact levels 100, 95, 85, 75, 65, 55, 45, 35 and
                // 25. Any other value, such as 90 or 50, gets the final fallback. Other types get
                // their icon from BatteryIcons.
                drawableRes = type == 0
                    ? level == 100 ? 2131230870
                        : level == 95 ? 2131230918
                        : level == 85 ? 2131230912
                        : level == 75 ? 2131230906
                        : level == 65 ? 2131230900
                        : level == 55 ? 2131230894
                        : level == 45 ? 2131230888
                        : level == 35 ? 2131230882
                        : level == 25 ? 2131230876
                        : 2131230924
                    : BatteryIcons.getIconRes(-1, level);
                if (rvMain4 != null) {
                    rvMain4.setImageViewResource(imageViewId, drawableRes);
                }
            }
        } else {
            // Hiding only touches the row and level views; the text and icon keep their old
            // content for when the row shows again.
            RemoteViews rv2 = this.remoteViews;
            if (rv2 != null) {
                setVisible(rv2, rowViewId, false);
            }
            rv2 = this.remoteViews;
            if (rv2 == null) {
                return;
            }
            setVisible(rv2, levelViewId, false);
        }
    }

    /**
     * Bakes the tint into a bitmap, because a plain resource would show untinted. The drawable is
     * rendered at its intrinsic size and then scaled to size by scaleBitmap. If the drawable
     * cannot be loaded, the view is left unchanged.
     */
    public final void setTintedImage(final RemoteViews remoteViews, final int viewId, final int drawableRes, final int size, final Integer color) {
        Drawable drawable = ContextCompat.getDrawable(this.service, drawableRes);
        if (drawable != null) {
            DrawableCompat.setTint(drawable, color);
        }
        if (drawable != null) {
            Bitmap bitmap = DrawableKt.toBitmap(
                    drawable,
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    null
            );
            remoteViews.setImageViewBitmap(viewId, AppUtilsKt.scaleBitmap(bitmap, size));
        }
    }

    /**
     * Sets the stem, right and case images, either as bitmaps tinted with this.color at iconWidth
     * or as plain resources. A null stemRes or rightRes leaves that view as it was. caseRes is
     * unboxed without a check, so it must be non-null.
     */
    public final void updateImages(Integer stemRes, Integer rightRes, Integer caseRes, boolean tinted) {
        if (tinted) {
            if (stemRes != null) {
                int stemDrawable = stemRes.intValue();
                RemoteViews remoteViews = this.remoteViews;
                if (remoteViews != null) {
                    setTintedImage(remoteViews, R.id.stem, stemDrawable, this.iconWidth, this.color);
                }
            }
            if (rightRes != null) {
                int rightDrawable = rightRes.intValue();
                RemoteViews remoteViews2 = this.remoteViews;
                if (remoteViews2 != null) {
                    setTintedImage(remoteViews2, R.id.image_right, rightDrawable, this.iconWidth, this.color);
                }
            }
            int caseDrawable = caseRes.intValue();
            RemoteViews remoteViews3 = this.remoteViews;
            if (remoteViews3 != null) {
                setTintedImage(remoteViews3, R.id.image_case, caseDrawable, this.iconWidth, this.color);
                return;
            }
            return;
        }
        if (stemRes != null) {
            int stemDrawable = stemRes.intValue();
            RemoteViews remoteViews4 = this.remoteViews;
            if (remoteViews4 != null) {
                remoteViews4.setImageViewResource(R.id.stem, stemDrawable);
            }
        }
        if (rightRes != null) {
            int rightDrawable = rightRes.intValue();
            RemoteViews remoteViews5 = this.remoteViews;
            if (remoteViews5 != null) {
                remoteViews5.setImageViewResource(R.id.image_right, rightDrawable);
            }
        }
        int caseDrawable = caseRes.intValue();
        RemoteViews remoteViews6 = this.remoteViews;
        if (remoteViews6 != null) {
            remoteViews6.setImageViewResource(R.id.image_case, caseDrawable);
        }
    }

}
