/*
 * A base fragment that looks up its activity, app component and context lazily, each once, through
 * DependencyProvider with its own index, and creates a ServiceManager on first use.
 */
package app.ui.base

import android.content.Context
import androidx.fragment.app.Fragment
import app.scan.AppComponent
import com.cyroro.materialpods.MainActivity

abstract class BaseFragment : Fragment() {

    val baseActivity: MainActivity by lazy { DependencyProvider(this, 0)() as MainActivity }

    val appComponent: AppComponent by lazy { DependencyProvider(this, 1)() as AppComponent }

    val appContext: Context? by lazy { DependencyProvider(this, 2)() as Context? }

    val settings: AppComponent get() = appComponent

    /**
     * requireContext throws if the fragment is not attached when this is first read.
     */
    val serviceManager: ServiceManager by lazy { ServiceManager(requireContext()) }

    open fun prepareFragment() {}
}
