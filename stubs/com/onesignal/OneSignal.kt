// Stand-in for the OneSignal push SDK, which no registry here serves. init() keeps the settings
// and contacts no server.
package com.onesignal

import android.content.Context

object OneSignal {
    enum class OSInFocusDisplayOption { None, InAppAlert, Notification }

    /** The settings of the last init(), or null before it. */
    var settings: Builder? = null
        private set

    @JvmStatic fun startInit(context: Context) = Builder()

    class Builder {
        var displayOption = OSInFocusDisplayOption.InAppAlert
            private set
        var unsubscribeWhenDisabled = false
            private set

        fun inFocusDisplaying(displayOption: OSInFocusDisplayOption) = apply { this.displayOption = displayOption }

        fun unsubscribeWhenNotificationsAreDisabled(unsubscribe: Boolean) =
            apply { unsubscribeWhenDisabled = unsubscribe }

        fun init() {
            settings = this
        }
    }
}
