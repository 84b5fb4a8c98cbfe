package jp.tallevel.app.eventtask.task

import android.content.Context

/**
 * A task queued in MGReEventTaskManager under an event case, run when that case fires.
 */
interface MGReEventTask {
    /**
     * True keeps the task queued after it has run, so it runs again on each firing of its case.
     */
    fun isPersistent(): Boolean = false

    /**
     * False drops the task from the queue when the account status changes.
     */
    fun isLiveOnAccountStatusChanged(): Boolean

    /**
     * @param context the current screen
     * @param extra what the firing hands over, if anything
     */
    fun execute(context: Context, extra: Extra?): Boolean

    /**
     * Data handed to the tasks by the firing of a case.
     */
    interface Extra
}
