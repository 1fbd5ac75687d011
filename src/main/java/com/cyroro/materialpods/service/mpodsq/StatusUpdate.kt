package com.cyroro.materialpods.service.mpodsq

import com.cyroro.materialpods.model.settings.PopupSettings
import kotlin.jvm.internal.Ref

/** Shows the popup on connection when it may be shown and the popup mode asks for it (not 0 or 2). */
class StatusUpdate(
    val canShow: Boolean,
    val settings: PopupSettings,
    val service: MaterialPodsService,
    val freshStatus: Ref.BooleanRef,
) : Runnable {
    override fun run() {
        // Modes 0 and 2 keep the popup off here; any other mode value shows it.
        if (canShow && settings.showPopupMode != 0 && settings.showPopupMode != 2) service.showPopup()
    }
}
