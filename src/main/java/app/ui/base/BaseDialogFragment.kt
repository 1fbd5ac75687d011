package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/** A dialog over a view binding; a blocking dialog cannot be cancelled, only dismissed by its own code. */
abstract class BaseDialogFragment<B : ViewBinding>(blocking: Boolean) : DialogFragment() {

    @JvmField
    var binding: B? = null

    init {
        isCancelable = !blocking
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = createBinding(inflater, container) as B
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun dismissDialog() {
        dismissAllowingStateLoss()
    }
}
