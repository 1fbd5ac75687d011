/*
 * Gives fragments a view-binding base. Subclasses supply the binding and a title resource, and
 * onCreateView inflates and keeps the binding. onViewCreated then sets the title, adds the
 * computed top inset to the header and bottom padding to the list, all looked up by fixed ids.
 * onCreate runs prepareFragment before the superclass call, and onAttach reads the stored language
 * preference.
 */
package app.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.donation.InsetsCalculator
import app.donation.createLocaleContext
import app.donation.dpToPxInt
import app.scan.AppComponent
import com.cyroro.materialpods.R

abstract class BindingFragment<L : ViewBinding> : BaseFragment() {

    lateinit var binding: L

    @StringRes
    abstract fun getTitleRes(): Int

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): L

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The calculator is passed to lazy as the initializer and read at once, so it runs
            // exactly once for each view creation.
            val calculator = InsetsCalculator(baseActivity, 4)
            val offsetPx   = lazy(calculator).value

            // Only the title lookup is declared nullable. Any exception in the steps below goes to
            // the catch, and the steps after it are skipped.
            val titleLabel = view.findViewById<TextView?>(R.id.titleLabel)
            val headerBox  = view.findViewById<LinearLayout>(R.id.titleLabel2)
            val listView   = view.findViewById<RecyclerView>(R.id.recyclerView)

            titleLabel?.setText(getTitleRes())

            // Push the header below the top inset and grow it by the same amount
            headerBox.setPadding(0, offsetPx, 0, 0)
            (headerBox.layoutParams as LinearLayout.LayoutParams).height += offsetPx
            // 100 dp is converted to pixels for the list's bottom padding.
            listView.setPadding(0, 0, 0, 100.dpToPxInt())

        } catch (e: Exception) { }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        // prepareFragment runs before super.onCreate, and any exception it throws is swallowed.
        try { prepareFragment() } catch (e: Exception) { }
        super.onCreate(savedInstanceState)
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // A new AppComponent is built on every attach to read the language preference.
        createLocaleContext(context, AppComponent(context).languagePreference.get())
    }
}
