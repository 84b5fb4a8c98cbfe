package jp.tallevel.app.eventtask.event

/**
 * The key event tasks are queued under. The cases are extensions of the companion.
 */
data class MGReEventCase(val name: String) {
    companion object
}

/**
 * お気に入り店舗の登録
 */
fun MGReEventCase.Companion.getFavoriteStorePostEvent(): MGReEventCase = MGReEventCase("favorite_store_post")

/**
 * ログイン後、最初のメイン画面の起動
 */
val MGReEventCase.Companion.firstMainScreenStartup: MGReEventCase
    get() = MGReEventCase("first_main_screen_startup")
