/*
 * Holds shared string keys in a companion object. One group holds Firebase event names, parameter
 * keys and their values. The other holds the SharedPreferences file name and the keys stored
 * inside it.
 */
package biz.zenrivan.shimamura.util

class Constants {

    companion object {

        val WEB_BASIC_AUTH_USERNAME = ""
        val WEB_BASIC_AUTH_PASSWORD = ""
        /**
         * The parameter keys ending in ITEM_ID, ITEM_NAME, CONTENT_TYPE, CATAGORY and LABEl are
         * each followed by the values used with them.
         */
        val FIREBASE_EVENT_CLICK = "click"
        val FIREBASE_ITEM_ID = "ItemID"
        val FIREBASE_ITEM_ID_NEWS = "News"
        val FIREBASE_ITEM_ID_SHOP_SEARCH = "ShopSearch"
        val FIREBASE_ITEM_ID_SHIMA_COLLE = "ShimaColle"
        val FIREBASE_ITEM_ID_ONLINE_STORE = "OnlineStore"
        val FIREBASE_ITEM_NAME = "ItemName"
        /**
         * Japanese display names, paired by suffix with the item IDs above.
         */
        val FIREBASE_ITEM_NAME_NEWS = "お店のお知らせ"
        val FIREBASE_ITEM_NAME_SHOP_SEARCH = "お店を探す"
        val FIREBASE_ITEM_NAME_SHIMA_COLLE = "しまコレ"
        val FIREBASE_ITEM_NAME_ONLINE_STORE = "オンラインストア"
        val FIREBASE_CONTENT_TYPE = "ContentType"
        val FIREBASE_CONTENT_TYPE_TAB_BAR = "TabBar"
        val FIREBASE_CATAGORY = "Catagory"
        val FIREBASE_CATAGORY_BUTTON = "Btn"
        val FIREBASE_LABEl = "Label"
        val FIREBASE_LABEl_TERMS_START_BUTTON = "Terms_Start_Btn"
        val FIREBASE_LABEl_LATEST_VERSION_UPDATE_BUTTON = "LatestVersion_Update_Btn"
        val FIREBASE_LABEl_LATEST_VERSION_NOT_NOW_BUTTON = "LatestVersion_NotNow_Btn"
        val FIREBASE_LABEl_MAINTENANCE_QUIT_BUTTON = "Maintenance_Quit_Btn"



        /**
         * Util.sharedPrefAppInfo opens this file name in private mode. The keys below are entries
         * within that file.
         */
        val SHARED_PREF_APP_INFO = "app_info"
        val SHARED_PREF_APP_UUID = "app_uuid"
        val SHARED_PREF_APP_FCM_TOKEN = "app_fcm_token"
        val SHARED_PREF_APP_TERMS_SHOWN = "app_terms_shown"
        val SHARED_PREF_APP_VERSION_NAME = "app_version_name"
        val SHARED_PREF_APP_UPADTE_SHOWN = "app_update_shown"

    }

}
