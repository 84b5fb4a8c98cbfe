package jp.tallevel.app.eventtask

import android.content.Context
import jp.tallevel.app.event.AccountStatusChangeEvent
import jp.tallevel.app.eventtask.event.MGReEventCase
import jp.tallevel.app.eventtask.task.MGReEventTask
import jp.tallevel.core.toolkit.rx.RxEventBus

/**
 * Holds the event tasks of this process and runs them when their case fires.
 */
object MGReEventTaskManager {
    private val tasks = mutableListOf<Pair<MGReEventCase, MGReEventTask>>()

    init {
        RxEventBus.toFlowable(AccountStatusChangeEvent::class.java).subscribe {
            synchronized(tasks) { tasks.removeAll { !it.second.isLiveOnAccountStatusChanged() } }
        }
    }

    /**
     * A persistent task is queued once per case and class, since it is enqueued again on every
     * app start.
     */
    fun enqueue(eventCase: MGReEventCase, task: MGReEventTask) {
        synchronized(tasks) {
            if (task.isPersistent() && tasks.any { it.first == eventCase && it.second.javaClass == task.javaClass }) return
            tasks.add(eventCase to task)
        }
    }

    /**
     * Runs the tasks of the case in their queue order with the current screen; only the
     * persistent ones stay queued.
     */
    fun fire(eventCase: MGReEventCase, context: Context, extra: MGReEventTask.Extra? = null) {
        val queued = synchronized(tasks) {
            tasks.filter { it.first == eventCase }.also { tasks.removeAll { it.first == eventCase && !it.second.isPersistent() } }
        }
        queued.forEach { it.second.execute(context, extra) }
    }
}
