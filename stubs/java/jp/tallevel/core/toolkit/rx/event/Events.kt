// Stands in for the vendor SDK: its own bus events.
package jp.tallevel.core.toolkit.rx.event

class ApplicationLifecycleEvent(val transition: Transition) {
    enum class Transition { RETURNED_TO_FOREGROUND }
}

/** Asks the screens showing the unread information count to reload it. */
class RequestRefreshUnreadCountEvent
