package app.ui.base

import com.cyroro.materialpods.MainActivity
import app.scan.AppComponent

/**
 * Supplies the value selected by [type] for a lazily initialised property of [fragment].
 */
class DependencyProvider(
    val fragment: BaseFragment,
    val type: Int
) : () -> Any? {

    override fun invoke(): Any? {
        // 0 casts the activity to MainActivity, 1 builds a new AppComponent, and any other value
        // gives the context.
        return when (type) {
            0 -> fragment.activity as MainActivity
            1 -> AppComponent(fragment.baseActivity)
            else -> fragment.context
        }
    }
}
