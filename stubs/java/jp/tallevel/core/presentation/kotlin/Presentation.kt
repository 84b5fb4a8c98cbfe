// Stands in for the vendor SDK: the view / presenter pair of a screen.
package jp.tallevel.core.presentation.kotlin

interface ViewInterface<V, P> {
    val presenter: P
}

interface PresenterInterface<V, P> {
    val view: V

    fun onDestroy() {}
}
