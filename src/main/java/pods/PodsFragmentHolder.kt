/*
 * The app's start screen lists paired headphones from the database, kept current through a
 * LiveData observer tied to the view's lifecycle. refresh adds bonded devices that pass the device
 * check and are not stored yet; it runs once on view creation and again on each swipe. Clicks open
 * the settings screen, the history and state dialogs, the model chooser or the system Bluetooth
 * settings.
 */
package pods

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.RefreshListBinding
import app.chooser.ChooserCallback
import app.dispatch.CallbackAdapter
import app.donation.CompatResult
import app.donation.getHeadphoneSettings
import app.donation.hasBluetoothConnectPermission
import app.donation.isAirPodsDevice
import app.headphones.HeadphoneHeaderAdapter
import app.headphones.HeadphoneHolder
import app.headphones.HeadphoneListener
import app.pods.settings.PodsFragment
import app.ui.base.BindingFragment
import com.cyroro.materialpods.R
import com.cyroro.materialpods.model.AppDatabase
import com.cyroro.materialpods.model.Headphone
import permission.PermissionStepFragment
import app.dialog.PodsScreenFragment

/** The headphones screen: the paired headphones, each one's model, and the way to the settings. */
class PodsFragmentHolder : BindingFragment<RefreshListBinding>(), HeadphoneListener {

    /**
     * The adapter is lazy and starts with an empty list; it is first built when onViewCreated
     * attaches it.
     */
    val adapter = lazy { HeadphoneHeaderAdapter(baseActivity, this, ArrayList<Headphone>()) }

    override fun getTitleRes(): Int = R.string.app_name

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RefreshListBinding =
        RefreshListBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter.value
        binding.refreshLayout.setOnRefreshListener { refresh() }
        binding.button.setOnClickListener {
            // The settings fragment replaces this one on the back stack, so Back returns to the
            // list.
            parentFragmentManager.beginTransaction().replace(R.id.fragment_container, PodsFragment()).addToBackStack(null).commit()
        }
        binding.imageOne.setOnClickListener { PodsScreenFragment(2, adapter.value.availableModels).show(parentFragmentManager, "history") }
        binding.secondButton.setOnClickListener { startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS)) }
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // is added again on re-creation.
        AppDatabase.HeadphonesDb.INSTANCE.db.headphonesDao().allLiveData.observe(viewLifecycleOwner, CallbackAdapter(14, this))
        // A first scan runs without waiting for a swipe.
        refresh()
    }

    /** Adds each paired AirPods-like device that the table does not hold yet, with no model chosen. */
    fun refresh() {
        val context = requireContext()
        val bluetooth = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // The permission is checked before isEnabled, so no Bluetooth call is made without it;
        // when either check fails nothing is added.
        if (hasBluetoothConnectPermission(context) && bluetooth.isEnabled) {
            val dao = AppDatabase.HeadphonesDb.INSTANCE.db.headphonesDao()
            // Stored addresses are read once, so the filter below skips every device already in
            // the table.
            val known = dao.all.map { it.address }
            // New rows get -1 as the model, and a device with a null name is stored under its
            // address as the name.
            bluetooth.bondedDevices.filter { it.address !in known && isAirPodsDevice(it, context) }
                .forEach { dao.insert(Headphone(it.address, it.name ?: it.address, -1)) }
        }
        // The spinner is stopped whether or not the scan ran.
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * The chooser opens on the headphone's current model id.
     */
    override fun onHeadphoneClick(headphone: Headphone) =
        PermissionStepFragment(getHeadphoneSettings(), ChooserCallback(1, headphone), headphone.modelId).show(parentFragmentManager, "chooser")

    override fun onStateClick(headphone: Headphone) =
        PodsScreenFragment(1, CompatResult(HeadphoneHolder.connectionState(headphone))).show(parentFragmentManager, "state")
}
