/*
 * Shows the point-award animation on the store detail screen when a store-follow result carries a
 * positive point value. The favorite extra's raw response map is turned into a JSON string, parsed
 * by Moshi into WakuwakuContent, and its point is checked before the animation generator is
 * called. The animation appears only when the current activity is a StoreDetailActivity. execute
 * returns false on every return path, whether or not the animation is shown.
 */
package jp.tallevel.app.eventask

import android.content.Context
import jp.tallevel.app.MyApplication
import jp.tallevel.app.datamodel.WakuwakuContent
import jp.tallevel.app.eventtask.task.MGReEventTask
import jp.tallevel.app.eventtask.task.MGReTaskFavoriteStoreExtra
import jp.tallevel.app.wakuwakupoint.WakuwakuAnimationViewGenerator
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.datamodel.MoshiHolder
import jp.tallevel.store.ui.detail.kotlin.StoreDetailActivity
import org.json.JSONObject

class AfterFollowStoreTask : MGReEventTask {

    /**
     * Both flags are true here, while AfterLoginSucceedTask returns false for the account-status
     * flag.
     */
    override fun isPersistent(): Boolean = true
    override fun isLiveOnAccountStatusChanged(): Boolean = true

    // アニメーションを表示させる
    override fun execute(context: Context, extra: MGReEventTask.Extra?): Boolean {
        // ワクワクポイント付与レスポンス（アニメーション）
        (extra as? MGReTaskFavoriteStoreExtra)?.storeFavorite?.originalResponse?.let {
            // Only a Map response is parsed; a null extra, another extra type or a non-map
            // response skips straight to returning false.
            if (it is Map<*, *>) {
                // Conversion and parsing errors, and any exception from showing the animation, are
                // caught and only logged as a warning.
                try {
                    // 一度JSON文字列に変換してからdeserializeする
                    val mapToDeserialize = JSONObject(it).toString()
                    // ワクワクポイントを取得
                    MoshiHolder.moshi.adapter(WakuwakuContent::class.java).fromJson(mapToDeserialize)?.let { wakuwakuContent ->
                        wakuwakuContent.wakuwakuPoint.point?.takeIf { point -> point > 0 }?.let {
                            // 店舗詳細画面にアニメーションを表示
                            (MyApplication.instance.currentActivity as? StoreDetailActivity)?.let { activity ->
                                WakuwakuAnimationViewGenerator.instance.showAnimationAtStoreDetailActivity(activity)
                            } ?: return false
                        }
                    }
                } catch (e: Exception) {
                    MGReLogger.w("failed showing animation")
                }
            }
        }
        return false
    }
}
