// Stands in for the vendor SDK: the account synchronization hooks.
package jp.tallevel.core.manager.synchronize

import jp.tallevel.core.error.MGReError

/** The tenant app's synchronization, started by the SDK screens. */
interface SynchronizeApiManagerInterface {
    fun synchronize()
    fun isAllowed(): Boolean
}

/** Holds the outcome of the last synchronization. */
class SynchronizeHelper private constructor() {
    /** True once a synchronization finished or was found not to be needed. */
    var finished = false
        private set
    var error: MGReError? = null
        private set

    fun notRequired() {
        finished = true
        error = null
    }

    fun completed(error: MGReError? = null) {
        finished = true
        this.error = error
    }

    companion object {
        private val instance = SynchronizeHelper()

        fun get(): SynchronizeHelper = instance
    }
}
