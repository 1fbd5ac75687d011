/*
 * Hosts the fragment container and puts the headphones list in it. It starts the foreground pods
 * service once the needed permissions are granted, asking for them through a dialog first when
 * they are missing. It also launches the donation prompt in the activity's lifecycle scope.
 */
package com.cyroro.materialpods

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.donation.hasRequiredPermissions
import pods.PodsFragmentHolder
import app.donation.launchDonateDialog
import com.cyroro.materialpods.service.mpodsq.MaterialPodsService
import kotlinx.coroutines.launch
import permission.BluetoothPermissionFragment
import permission.PermissionStepFragment

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // This runs only on first creation, because after a recreation the fragment manager
        // restores the fragment it already holds.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, PodsFragmentHolder()).commit()
        }
        // The service starts here or from the dialog's close callback, never before the permission
        // check passes.
        if (hasRequiredPermissions()) startPodsService() else showPermissionsDialog()
        lifecycleScope.launch { launchDonateDialog() }
    }

    private fun showPermissionsDialog() {
        // Permissions are checked again when the dialog closes, so closing it without granting
        // them leaves the service stopped.
        val onClosed = { if (hasRequiredPermissions()) startPodsService() }
        // API 31 (S) and above get the Bluetooth-specific permission fragment, and older versions
        // get the step fragment.
        val dialog = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) BluetoothPermissionFragment(onClosed) else PermissionStepFragment(onClosed)
        dialog.show(supportFragmentManager, "permissions")
    }

    private fun startPodsService() =
        ContextCompat.startForegroundService(this, Intent(this, MaterialPodsService::class.java))
}
