package app.donation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Context.hasRequiredPermissions(): Boolean {
    val scanPermission =
        if (Build.VERSION.SDK_INT >= 31) "android.permission.BLUETOOTH_SCAN" else "android.permission.ACCESS_COARSE_LOCATION"
    return ContextCompat.checkSelfPermission(this, scanPermission) == 0 && canDrawOverlay() && !isBatteryOptimized()
}

fun Context.canDrawOverlay(): Boolean = Settings.canDrawOverlays(this)

fun Context.openOverlaySettings() =
    startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))

fun Context.isBatteryOptimized(): Boolean =
    !(getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(packageName)

fun Context.requestIgnoreBatteryOptimization() =
    startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName")))

fun Context.openAppSettings() =
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))

fun Context.openLink(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

fun Fragment.showToastText(text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
