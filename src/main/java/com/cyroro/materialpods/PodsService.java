/*
 * Runs a background service that follows the paired earbuds, reading their BLE advertisements, and
 * keeps the popup, notification, home-screen widget and stored preferences in step. A PodsReceiver
 * built in the constructor holds ActionCallback and ConnectAction instances, so its events come
 * back as calls such as connectTo, checkConnection or shutdown. The helpers are held in Lazy
 * fields built from the nested factory classes, and the popup helper's pods field is the shared
 * record of the last decoded state. onScanResult decodes each scan result, compares it with that
 * record and then overwrites it. disconnect and shutdown undo what connectTo and connectAndNotify
 * set up.
 */
package com.cyroro.materialpods;

import app.pods.core.ConnectCallback;
import app.pods.core.PodsReceiver;
import app.pods.core.ScanCallback;
import app.pods.core.ServiceBase;
import app.pods.core.ServiceRunnable;
import app.pods.core.ServiceRunnable2;
import app.pods.core.connection.Connection;
import app.pods.core.connection.PodsConnectionSession;
import app.pods.core.helpers.Analytics;
import app.pods.core.helpers.NotificationHelper;
import app.pods.core.helpers.OkGoogleHelper;
import app.pods.core.helpers.PopupHelper;
import app.pods.core.helpers.ScannerHelper;
import app.pods.core.holder.ConnectionHolder;
import app.shared.prefs.data.helper.PreferenceHelper;

import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.cyroro.materialpods.model.AIRPOD_STATE;
import com.cyroro.materialpods.model.AirCase;
import com.cyroro.materialpods.model.AirPod;
import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.CASE_STATE;
import com.cyroro.materialpods.view.MaterialPodsWidget;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.EmptySet;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * The receiver is registered in onCreate and unregistered in onDestroy, and it needs its fields
 * set by the constructor before then.
 */
public final class PodsService extends ServiceBase {
   /**
    * Holds one property reference per Lazy delegate, indexed 0 to 4 in the order ph, notification,
    * keyHandlerHelper, popup, scannerHelper, which the getters use.
    */
   public static final KProperty[] $$delegatedProperties;
   /**
    * Each delegate is given a factory that receives this service, so every helper is built against
    * the same service instance.
    */
   public final Lazy ph$delegate = g.h.p.e.a(new PhFactory(this));
   public final Lazy notification$delegate = g.h.p.e.a(new NotificationFactory(this));
   public final Lazy keyHandlerHelper$delegate = g.h.p.e.a(new OkGoogleFactory(this));
   public final Lazy popup$delegate = g.h.p.e.a(new PopupFactory(this));
   public final Lazy scannerHelper$delegate = g.h.p.e.a(new ScannerFactory(this));
   /**
    * The handler is used for the delayed stop task that connectTo posts and that disconnect and
    * shutdown clear.
    */
   public Handler handler;
   /**
    * ActionCallback id 6 acts as the delayed task and also as the token object tagging it in the
    * handler queue.
    */
   public final Function0<Unit> stopRunnable;
   /**
    * The constructor passes callbacks to the receiver in this order: ids 0 and 1, ConnectAction,
    * id 2, NoopCallback, ids 3, 4 and 5, then the service itself.
    */
   public PodsReceiver pods;

   static {
      // The five slots must keep the index order the getters read from.
      KProperty[] properties = new KProperty[5];
      PropertyReference1Impl phProperty = new PropertyReference1Impl(Reflection.a(PodsService.class), "ph",
              "getPh()Lcom/example/antonpryshedko/videolang/shared/PreferenceHelper;");
      Reflection.a.a(phProperty);
      properties[0] = phProperty;
      PropertyReference1Impl notificationProperty = new PropertyReference1Impl(Reflection.a(PodsService.class), "notification",
              "getNotification()Lcom/cyroro/materialpods/utils/NotificationHelper;");
      Reflection.a.a(notificationProperty);
      properties[1] = notificationProperty;
      PropertyReference1Impl keyHandlerProperty = new PropertyReference1Impl(Reflection.a(PodsService.class), "keyHandlerHelper",
              "getKeyHandlerHelper()Lcom/cyroro/materialpods/utils/OkGoogleHelper;");
      Reflection.a.a(keyHandlerProperty);
      properties[2] = keyHandlerProperty;
      PropertyReference1Impl popupProperty = new PropertyReference1Impl(Reflection.a(PodsService.class), "popup",
              "getPopup()Lcom/cyroro/materialpods/utils/PopupHelper;");
      Reflection.a.a(popupProperty);
      properties[3] = popupProperty;
      PropertyReference1Impl scannerProperty = new PropertyReference1Impl(Reflection.a(PodsService.class), "scannerHelper",
              "getScannerHelper()Lcom/cyroro/materialpods/utils/ScannerHelper;");
      Reflection.a.a(scannerProperty);
      properties[4] = scannerProperty;
      $$delegatedProperties = properties;
   }

   /**
    * All five getters work the same way: each returns the helper held by its delegate field, cast
    * to the helper type.
    */
   public final OkGoogleHelper getKeyHandlerHelper() {
      Lazy lazy = this.keyHandlerHelper$delegate;
      KProperty property = $$delegatedProperties[2];
      return (OkGoogleHelper)((i.d)lazy).b();
   }

   public final NotificationHelper getNotification() {
      Lazy lazy = this.notification$delegate;
      KProperty property = $$delegatedProperties[1];
      return (NotificationHelper)((i.d)lazy).b();
   }

   public final PreferenceHelper getPh() {
      Lazy lazy = this.ph$delegate;
      KProperty property = $$delegatedProperties[0];
      return (PreferenceHelper)((i.d)lazy).b();
   }

   public final PopupHelper getPopup() {
      Lazy lazy = this.popup$delegate;
      KProperty property = $$delegatedProperties[3];
      return (PopupHelper)((i.d)lazy).b();
   }

   public final ScannerHelper getScannerHelper() {
      Lazy lazy = this.scannerHelper$delegate;
      KProperty property = $$delegatedProperties[4];
      return (ScannerHelper)((i.d)lazy).b();
   }

   /**
    * Acts only while the receiver reports a connection, and never touches scanning while the popup
    * is busy. With the connected preference true it starts scanning, otherwise it stops.
    */
   public final void checkConnection() {
      if (this.pods.connected) {
         if (this.getPh().isConnected()) {
            if (!this.getPopup().busy) {
               this.getScannerHelper().startScan();
            }
         } else if (!this.getPopup().busy) {
            this.getScannerHelper().stopScan();
         }
      }

   }

   /**
    * Starts or stops the key handler so that it follows the current preference.
    */
   public final void toggleKeyHandler() {
      if (this.getPh().isKeyHandlerEnabled()) {
         this.getKeyHandlerHelper().start();
      } else {
         this.getKeyHandlerHelper().stop();
      }

   }

   /**
    * The scan stops only when the preference says disconnected while the receiver still says
    * connected. A full disconnect happens only once the receiver itself reports no connection.
    */
   public final void onDisconnect() {
      if (!this.getPh().isConnected() && this.pods.connected) {
         this.getScannerHelper().stopScan();
      }

      if (!this.pods.connected) {
         this.disconnect();
      }

   }

   /**
    * Stops the key handler, resets the popup with the "-" address and disconnects, then empties
    * the handler queue so that no delayed stop task runs later.
    */
   public final void shutdown() {
      if (this.getPh().isKeyHandlerEnabled()) {
         this.getKeyHandlerHelper().stop();
      }

      // Passes the same "-" value that connectTo would pass as an address.
      this.getPopup().connect("-");
      this.disconnect();
      this.handler.removeCallbacksAndMessages(null);
      Function0<Unit> stop = this.stopRunnable;
      Runnable runnable;
      if (stop != null) {
         runnable = new ServiceRunnable2(stop);
      } else {
         runnable = (Runnable)stop;
      }

      this.handler.removeCallbacks(runnable);
      // Auto-play handling at shutdown only runs when the preference enables it, as it does for
      // ActionCallback id 6.
      if (this.getPh().isAutoPlayEnabled()) {
         g.h.p.e.m(this);
      }

   }

   /**
    * Any exception in the reset block is swallowed, so the widget refresh and the notification
    * teardown after it still run.
    */
   public final void disconnect() {
      try {
         // Clears every queued task tagged with the stopRunnable token, which includes the one
         // posted by connectTo.
         this.handler.removeCallbacksAndMessages(this.stopRunnable);
         this.getPopup().pods = null;
         // setAddress also receives the JSON snapshot in onScanResult, so the empty string here
         // erases the stored state.
         this.getPh().setAddress("");
         // Writing IS_CONNECTED false mirrors the true value that connectAndNotify writes.
         SharedPreferences.Editor editor = this.getPh().prefs.edit();
         editor.putBoolean("IS_CONNECTED", false);
         editor.apply();
         // The connection is closed only when both the holder and its connection exist.
         ConnectionHolder holder = this.getPopup().connectionHolder;
         if (holder != null) {
            Connection connection = holder.getConnection();
            if (connection != null) {
               Connection.setState$default(connection, Connection.State.CLOSED, 0L, false, 6);
            }
         }

         // lastAddress is reset so that the next scan does not carry over the previous device
         // address.
         this.getScannerHelper().disconnect();
         this.getScannerHelper().clearData();
         this.getScannerHelper().lastAddress = "";
      } catch (Exception ignored) {
      }

      MaterialPodsWidget.Companion.updateAll(this);
      // Notification id 1 is the id used by startForeground in connectAndNotify, so cancelling it
      // removes the service's own notification.
      NotificationHelper notification = this.getNotification();
      NotificationManager manager = notification.manager;
      if (manager != null) {
         Analytics.INSTANCE.logNotification();
         manager.cancel(1);
      }

      // Passing true to stopForeground also removes the notification, even when the manager was
      // null.
      notification.service.stopForeground(true);
   }

   /**
    * Shows a short centred toast (gravity 17 is CENTER, duration 0 is LENGTH_SHORT), then closes
    * the connection, deactivates the session, resets the scanner and drops the foreground
    * notification.
    */
   public final void showScanError() {
      String message = this.getString(R.string.error_scanning);
      Toast toast = Toast.makeText(this.getApplicationContext(), message, 0);
      toast.setGravity(17, 0, 0);
      toast.show();
      ConnectionHolder holder = this.getPopup().connectionHolder;
      if (holder != null) {
         Connection connection = holder.getConnection();
         if (connection != null) {
            connection.close();
         }
      }

      // The holder is read again from the popup instead of reusing the earlier local.
      holder = this.getPopup().connectionHolder;
      if (holder != null) {
         PodsConnectionSession session = holder.getSession();
         if (session != null) {
            session.setActive(false);
         }
      }

      this.getScannerHelper().disconnect();
      this.getScannerHelper().clearData();
      NotificationHelper notification = this.getNotification();
      NotificationManager manager = notification.manager;
      if (manager != null) {
         Analytics.INSTANCE.logNotification();
         manager.cancel(1);
      }

      notification.service.stopForeground(true);
   }

   /**
    * Closes only the connection. The session, the scanner and the stored prefs stay as they were.
    */
   public final void closeConnection() {
      ConnectionHolder holder = this.getPopup().connectionHolder;
      if (holder != null) {
         Connection connection = holder.getConnection();
         if (connection != null) {
            Connection.setState$default(connection, Connection.State.CLOSED, 0L, false, 6);
         }
      }

   }

   /**
    * Asks the system to close open dialogs, refreshes the popup, then marks the session inactive.
    */
   public final void closeDialogs() {
      Intent intent = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
      this.sendBroadcast(intent);
      this.getPopup().update();
      ConnectionHolder holder = this.getPopup().connectionHolder;
      if (holder != null) {
         PodsConnectionSession session = holder.getSession();
         if (session != null) {
            session.setActive(false);
         }
      }

   }

   /**
    * The general refresh runs first, and the per-device refresh follows only when a last decoded
    * state exists.
    */
   public final void refreshNotification() {
      this.getNotification().refresh();
      AirPods current = this.getPopup().pods;
      if (current != null) {
         this.getNotification().refresh(current);
      }

   }

   /**
    * Any configuration change closes the open popup connection, so the next scan or connect has to
    * rebuild it.
    */
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      ConnectionHolder holder = this.getPopup().connectionHolder;
      if (holder != null) {
         Connection connection = holder.getConnection();
         if (connection != null) {
            Connection.setState$default(connection, Connection.State.CLOSED, 0L, false, 6);
         }
      }

   }

   /**
    * Starts from an empty lastAddress before the receiver is registered, so the first scan does
    * not match an earlier device.
    */
   @Override
   public void onCreate() {
      super.onCreate();
      this.getScannerHelper().lastAddress = "";
      Analytics.INSTANCE.logStart();
      a.f.b.a.f.a.e42.a().a(this, "ca-app-pub-0000000000000000~0000000000", null);
      PodsReceiver receiver = this.pods;
      // The receiver provides its own intent filter, which decides the broadcasts that reach the
      // callbacks.
      this.registerReceiver(receiver, receiver.getFilter());
   }

   @Override
   public void onDestroy() {
      this.unregisterReceiver(this.pods);
      // Disconnect runs after unregistering, so no receiver callback can begin a new connection
      // during teardown.
      this.disconnect();
      this.getScannerHelper().timer.cancel();
      super.onDestroy();
   }

   /**
    * popupAllowed decides whether the popup or session is touched at all, and refreshAddress
    * clears lastAddress before scanning. Popup errors are ignored so that the foreground
    * notification, scanning and the IS_CONNECTED flag are still set.
    */
   public final void connectAndNotify(final boolean popupAllowed, final boolean refreshAddress) {
      this.getPopup().lastScanTime = System.currentTimeMillis();
      // The last decoded state is dropped first, so the next scan result always counts as a change
      // in onScanResult.
      this.getPopup().pods = null;
      if (popupAllowed) {
         try {
            // pods was just set to null, so this branch is taken exactly when the popup is busy.
            // It resets and reactivates the existing session instead of opening the popup again.
            if (this.getPopup().busy && this.getPopup().pods == null) {
               ConnectionHolder holder = this.getPopup().connectionHolder;
               if (holder != null) {
                  PodsConnectionSession session = holder.getSession();
                  if (session != null) {
                     session.reset();
                  }
               }

               holder = this.getPopup().connectionHolder;
               if (holder != null) {
                  PodsConnectionSession session = holder.getSession();
                  if (session != null) {
                     session.setActive(true);
                  }
               }
            } else if (this.getPh().prefs.getBoolean("SHOW_POPUP", true)) {
               // The popup opens only when SHOW_POPUP is enabled, and that preference defaults to
               // true when it is absent.
               this.getPopup().update();
            }
         } catch (Exception ignored) {
         }
      }

      // The remote views are built on demand, so the text and visibility calls below have a layout
      // to change.
      NotificationHelper notification = this.getNotification();
      if (notification.remoteViews == null) {
         notification.refresh();
      }

      RemoteViews views = notification.remoteViews;
      if (views != null) {
         views.setTextViewText(R.id.remote_layout_text, notification.service.getText(R.string.update_airpods_data));
      }

      views = notification.remoteViews;
      if (views != null) {
         // Visibility 8 is GONE and 0 is VISIBLE, so the battery icons are hidden and the loading
         // text is shown until data arrives.
         views.setViewVisibility(R.id.remote_layout_icons, 8);
      }

      views = notification.remoteViews;
      if (views != null) {
         views.setViewVisibility(R.id.remote_layout_text, 0);
      }

      Service service = notification.service;
      Analytics.INSTANCE.logNotification();
      // Runs after the views are set, so the service is foreground under notification id 1 with
      // the loading text.
      service.startForeground(1, notification.notification);

      try {
         if (refreshAddress) {
            this.getScannerHelper().lastAddress = "";
         }

         // Scanning stops only when both that call and the connected preference return false. If
         // deciding throws, the catch still starts the scan.
         if (!g.h.p.e.j(this) && !this.getPh().isConnected()) {
            this.getScannerHelper().stopScan();
         } else {
            this.getScannerHelper().startScan();
         }
      } catch (Exception e) {
         this.getScannerHelper().startScan();
      }

      try {
         // IS_CONNECTED is written after scanning starts, and any failure there, including the
         // widget update, is ignored.
         SharedPreferences.Editor editor = this.getPh().prefs.edit();
         editor.putBoolean("IS_CONNECTED", true);
         editor.apply();
         MaterialPodsWidget.Companion.updateAll(this);
      } catch (Exception ignored) {
      }

   }

   /**
    * Starts the key handler when enabled, opens the popup for the given address and sets up
    * notification and scanning. It then schedules the stop task 2000 ms later.
    */
   public final void connectTo(String it) {
      if (this.getPh().isKeyHandlerEnabled()) {
         this.getKeyHandlerHelper().start();
      }

      this.getPopup().connect(it);
      this.connectAndNotify(true, true);
      // Removing earlier tasks first keeps at most one stop task queued when connectTo is called
      // again quickly.
      this.handler.removeCallbacksAndMessages(this.stopRunnable);
      Handler handler = this.handler;
      Function0<Unit> stop = this.stopRunnable;
      Runnable runnable;
      if (stop != null) {
         runnable = new ServiceRunnable(stop);
      } else {
         runnable = (Runnable)stop;
      }

      // stop is passed as the token so that disconnect can find the task again. Example: a call at
      // uptime 50,000 ms runs the task at 52,000 ms.
      handler.postAtTime(runnable, stop, SystemClock.uptimeMillis() + 2000L);
   }

   /**
    * Decodes one advertisement into AirPods. On success it updates in-ear handling, notification,
    * session, popup state, stored JSON and widget. Any exception while decoding, such as data
    * shorter than eight bytes, is swallowed, airPods stays null and nothing is updated.
    */
   public final void onScanResult(ScanResult result) {
      // The stored version selects which of the two state tables below decodes byte 5.
      int version = this.getPh().getVersion();
      AirPods airPods = null;
      try {
         BluetoothDevice device = result.getDevice();
         String address = device.getAddress();
         byte[] data = g.h.p.e.a(result);
         String name = result.getDevice().getName();
         int rssi = result.getRssi();
         ParcelUuid[] uuids = result.getDevice().getUuids();
         Set uuidSet;
         // A device that reports no UUIDs gets an empty set, as does a null result from the
         // conversion call.
         if (uuids != null) {
            Collection<String> uuidStrings = new ArrayList<>(uuids.length);
            for (ParcelUuid uuid : uuids) {
               uuidStrings.add(uuid.getUuid().toString());
            }

            uuidSet = i.i.b.c(uuidStrings);
            if (uuidSet == null) {
               uuidSet = EmptySet.INSTANCE;
            }
         } else {
            uuidSet = EmptySet.INSTANCE;
         }

         long currentTime = System.currentTimeMillis();
         AirPods.Info info = new AirPods.Info(name, address, rssi, uuidSet, currentTime);
         Log.d("AirPodsDecoder", "Is bond " + result.getDevice().getBondState());
         // Without manufacturer data only the device info is kept, with null passed for both pods
         // and the case.
         if (data == null) {
            Log.d("AirPodsDecoder", "Empty manufacturer-specific data: address=" + address);
            airPods = new AirPods(info, null, null, null, 14, null);
         } else {
            AirPod pod = new AirPod();
            AirPod otherPod = new AirPod();
            AirCase airCase = new AirCase();
            Log.d("AirPodsDecoder", "State: " + (int)data[5]);
            // Java bytes are signed, so a state of 128 or more arrives as a negative value,
            // matches no case and falls through to default.
            byte state = data[5];
            // The pod placement encoded in byte 5 depends on the model version; unknown values leave the states untouched.
            if (version == 0) {
               switch (state) {
                  case 0:
                  case 17:
                     pod.setState(AIRPOD_STATE.IN_CASE);
                     otherPod.setState(AIRPOD_STATE.IN_AIR);
                     break;
                  case 1:
                  case 33:
                     pod.setState(AIRPOD_STATE.IN_AIR);
                     otherPod.setState(AIRPOD_STATE.IN_AIR);
                     break;
                  case 2:
                  case 19:
                     pod.setState(AIRPOD_STATE.IN_CASE);
                     otherPod.setState(AIRPOD_STATE.IN_EAR);
                     break;
                  case 3:
                     pod.setState(AIRPOD_STATE.IN_AIR);
                     otherPod.setState(AIRPOD_STATE.IN_EAR);
                     break;
                  case 4:
                  case 32:
                  case 49:
                  case 81:
                     pod.setState(AIRPOD_STATE.IN_AIR);
                     otherPod.setState(AIRPOD_STATE.IN_CASE);
                     break;
                  case 9:
                  case 35:
                     pod.setState(AIRPOD_STATE.IN_EAR);
                     otherPod.setState(AIRPOD_STATE.IN_AIR);
                     break;
                  case 11:
                  case 41:
                  case 43:
                     pod.setState(AIRPOD_STATE.IN_EAR);
                     otherPod.setState(AIRPOD_STATE.IN_EAR);
                     break;
                  case 34:
                  case 83:
                  case 113:
                  case 115:
                     pod.setState(AIRPOD_STATE.IN_EAR);
                     otherPod.setState(AIRPOD_STATE.IN_CASE);
                     break;
                  case 84:
                  case 85:
                  case 117:
                     pod.setState(AIRPOD_STATE.IN_CASE);
                     otherPod.setState(AIRPOD_STATE.IN_CASE);
                     break;
                  default:
                     break;
               }
            } else if (version == 1) {
               switch (state) {
                  case 0:
                  case 17:
                     pod.setState(AIRPOD_STATE.IN_CASE);
                     otherPod.setState(AIRPOD_STATE.IN_AIR);
                     break;
                  case 1:
                     pod.setState(AIRPOD_STATE.IN_AIR);
                     otherPod.setState(AIRPOD_STATE.IN_AIR);
                     break;
                  case 2:
                  case 19:
                  case 115:
                     pod.setState(AIRPOD_STATE.IN_CASE);
                     otherPod.setState(AIRPOD_STATE.IN_EAR);
                     break;
                  case 3:
                  case 41:
                     pod.setState(AIRPOD_STATE.IN_AIR);
                     otherPod.setState(AIRPOD_STATE.IN_EAR);
                     break;
                  case 32:
                  case 49:
                  case 81:
                     pod.setState(AIRPOD_STATE.IN_AIR);
                     otherPod.setState(AIRPOD_STATE.IN_CASE);
                     break;
                  case 9:
                  case 35:
                     pod.setState(AIRPOD_STATE.IN_EAR);
                     otherPod.setState(AIRPOD_STATE.IN_AIR);
                     break;
                  case 11:
                  case 43:
                     pod.setState(AIRPOD_STATE.IN_EAR);
                     otherPod.setState(AIRPOD_STATE.IN_EAR);
                     break;
                  case 34:
                  case 51:
                  case 83:
                     pod.setState(AIRPOD_STATE.IN_EAR);
                     otherPod.setState(AIRPOD_STATE.IN_CASE);
                     break;
                  case 85:
                  case 117:
                     pod.setState(AIRPOD_STATE.IN_CASE);
                     otherPod.setState(AIRPOD_STATE.IN_CASE);
                     break;
                  default:
                     break;
               }
            }

            // Battery levels come as 4-bit steps of ten percent; anything above 10 means unknown.
            int highNibble = (data[6] & 0xf0) >> 4;
            // Starts at 100 because the case branch below only assigns for unknown or non-full
            // readings. Nibble 10 therefore keeps 100, while 4 gives 45 and 12 gives -1.
            int caseBattery = 100;
            int firstBattery;
            // Example for the pod readings: a high nibble of 7 gives 70 + 5 = 75, 10 gives exactly
            // 100 and 15 gives -1.
            if (highNibble > 10) {
               firstBattery = -1;
            } else {
               int percent = highNibble * 10;
               if (percent == 100) {
                  firstBattery = 100;
               } else {
                  firstBattery = percent + 5;
               }
            }

            // The low nibble of byte 6 holds the second pod reading and is scaled the same way.
            int lowNibble = data[6] & 0xf;
            int secondBattery;
            if (lowNibble > 10) {
               secondBattery = -1;
            } else {
               int percent = lowNibble * 10;
               if (percent == 100) {
                  secondBattery = 100;
               } else {
                  secondBattery = percent + 5;
               }
            }

            // Only the low nibble of byte 7 is used for the case battery. Bit 0x40 of the same
            // byte is read separately as the charging flag.
            int caseNibble = data[7] & 0xf;
            if (caseNibble > 10) {
               caseBattery = -1;
            } else {
               int percent = caseNibble * 10;
               if (percent != 100) {
                  caseBattery = percent + 5;
               }
            }

            // The case is marked closed when the call on state and version returns false or when
            // its battery reading is unknown. Otherwise its state stays as AirCase left it.
            if (!g.h.p.e.a(state, version) || caseBattery == -1) {
               airCase.setState(CASE_STATE.CLOSED);
            }

            // A clear bit 0x20 in byte 5 makes pod the master with the first reading. Example:
            // state 35 has the bit set, so otherPod becomes master and takes firstBattery, while
            // pod takes secondBattery.
            boolean master = (data[5] & 0x20) == 0;
            pod.setMaster(master);
            otherPod.setMaster(!master);
            pod.setBatteryLevel(master ? firstBattery : secondBattery);
            otherPod.setBatteryLevel(!master ? firstBattery : secondBattery);
            airCase.setBatteryLevel(caseBattery);
            // Charging refers only to the case and comes from bit 0x40 of byte 7.
            airCase.setCharging((data[7] & 0x40) != 0);
            airPods = new AirPods(info, pod, otherPod, airCase);
         }
      } catch (Exception ignored) {
      }

      if (airPods != null) {
         // Every comparison below uses the previous popup state, which is why that state is
         // overwritten only afterwards.
         airPods.migrateBattaryStatusIfNeeded(this.getPopup().pods);
         // In-ear transitions trigger their handling only while the connected preference is true.
         if (this.getPh().isConnected()) {
            if (airPods.putInEar(this.getPopup().pods)) {
               g.h.p.e.o(this);
            }

            if (airPods.removeFromInEar(this.getPopup().pods)) {
               g.h.p.e.m(this);
            }
         }

         this.getNotification().refresh(airPods);
         AirPods current = this.getPopup().pods;
         // The session receives the new state only when no previous state exists or the new one
         // differs from it.
         if (current != null ? !current.equals(airPods) : true) {
            this.getNotification().refresh(airPods);
            ConnectionHolder holder = this.getPopup().connectionHolder;
            if (holder != null) {
               PodsConnectionSession session = holder.getSession();
               if (session != null) {
                  session.setAirpodsState(airPods);
               }
            }
         }

         // The session is marked inactive after every decoded result, changed or not.
         ConnectionHolder holder = this.getPopup().connectionHolder;
         if (holder != null) {
            PodsConnectionSession session = holder.getSession();
            if (session != null) {
               session.setActive(false);
            }
         }

         // Stored as the baseline that the next scan result is compared against.
         this.getPopup().pods = airPods;
         PreferenceHelper ph = this.getPh();
         Gson gson = new Gson();
         StringWriter writer = new StringWriter();
         // An IOException from the writer is rethrown as Gson's unchecked JsonIOException, so it
         // ends this call.
         try {
            gson.toJson(airPods, AirPods.class, gson.newJsonWriter(g.h.p.e.a(writer)));
         } catch (IOException e) {
            throw new JsonIOException(e);
         }

         String json = writer.toString();
         // The AirPods JSON is stored through setAddress. disconnect clears the same value to an
         // empty string.
         ph.setAddress(json);
         MaterialPodsWidget.Companion.updateAll(this);
      }

   }

   /**
    * Static accessors that let ActionCallback and the factories reach the private-style getters
    * from outside.
    */
   public static final PreferenceHelper access$getPh(PodsService service) {
      return service.getPh();
   }

   public static final ScannerHelper access$getScannerHelper(PodsService service) {
      return service.getScannerHelper();
   }

   /**
    * Behaves like toggleKeyHandler, starting or stopping the key handler according to the
    * preference.
    */
   public final void toggleKeyHandlerIfEnabled() {
      if (this.getPh().isKeyHandlerEnabled()) {
         this.getKeyHandlerHelper().start();
      } else {
         this.getKeyHandlerHelper().stop();
      }
   }

   /**
    * The handler is created on the constructing thread and must exist before the stop task is
    * built.
    */
   public PodsService() {
      this.handler = new Handler();
      // Id 6 makes the stop task act only when auto-play is enabled.
      this.stopRunnable = new ActionCallback(6, this);
      this.pods = new PodsReceiver(new ActionCallback(0, this), new ActionCallback(1, this), new ConnectAction(this),
              new ActionCallback(2, this), NoopCallback.INSTANCE, new ActionCallback(3, this),
              new ActionCallback(4, this), new ActionCallback(5, this), this);
   }

   /**
    * Bridges the receiver's one-argument callback to connectTo, and the value must be a String
    * address.
    */
   public static final class ConnectAction extends Lambda implements Function1 {
      final PodsService this$0;

      @Override
      public Object invoke(Object value) {
         String address = (String)value;
         this.this$0.connectTo(address);
         return Unit.INSTANCE;
      }

      public ConnectAction(PodsService service) {
         super(1);
         this.this$0 = service;
      }
   }

   public static final class ScannerFactory extends Lambda implements Function0 {
      final PodsService this$0;

      @Override
      public Object invoke() {
         // Both scanner callbacks receive this factory, giving them a link back to the service.
         return new ScannerHelper(this.this$0, new ScanCallback(this), new ConnectCallback(this));
      }

      public ScannerFactory(PodsService service) {
         super(0);
         this.this$0 = service;
      }
   }

   public static final class PopupFactory extends Lambda implements Function0 {
      final PodsService this$0;

      @Override
      public Object invoke() {
         PodsService service = this.this$0;
         // The popup gets the preference helper through the static accessor, so building it also
         // builds the preference helper if needed.
         return new PopupHelper(service, PodsService.access$getPh(service), new PopupCallback(0, this),
                 new PopupCallback(1, this), new PopupCallback(2, this));
      }

      public PopupFactory(PodsService service) {
         super(0);
         this.this$0 = service;
      }
   }

   /**
    * Builds the key handler helper for this service.
    */
   public static final class OkGoogleFactory extends Lambda implements Function0 {
      final PodsService this$0;

      @Override
      public Object invoke() {
         return new OkGoogleHelper(this.this$0);
      }

      public OkGoogleFactory(PodsService service) {
         super(0);
         this.this$0 = service;
      }
   }

   /**
    * Builds the notification helper for this service, whose manager, views and service fields the
    * service methods read.
    */
   public static final class NotificationFactory extends Lambda implements Function0 {
      final PodsService this$0;

      @Override
      public Object invoke() {
         return new NotificationHelper(this.this$0);
      }

      public NotificationFactory(PodsService service) {
         super(0);
         this.this$0 = service;
      }
   }

   /**
    * Builds the preference helper that every other component reads its settings from.
    */
   public static final class PhFactory extends Lambda implements Function0 {
      final PodsService this$0;

      @Override
      public Object invoke() {
         return new PreferenceHelper(this.this$0);
      }

      public PhFactory(PodsService service) {
         super(0);
         this.this$0 = service;
      }
   }
}
