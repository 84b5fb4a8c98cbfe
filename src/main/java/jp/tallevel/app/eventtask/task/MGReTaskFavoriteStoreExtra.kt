package jp.tallevel.app.eventtask.task

/**
 * Handed to the tasks of the favorite-store post case.
 */
class MGReTaskFavoriteStoreExtra(val storeFavorite: StoreFavorite?) : MGReEventTask.Extra {
    /**
     * The result of the favorite-store post; originalResponse is the tenant part of the server's
     * answer, as parsed JSON (a Map).
     */
    class StoreFavorite(val originalResponse: Any?)
}
