package biz.zenrivan.shimamura.util

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import jp.tallevel.app.MyApplication as App

class Util {



    companion object {

        /**
         * Disables clicks for waitTime ms (default 800), then re-enables them through the view's
         * message queue.
         */
        fun preventTwoClick(view: View, waitTime : Long = 800) {
            view.isClickable = false
            view.postDelayed({
                view.isClickable = true
            }, waitTime)
        }

        /**
         * apply() updates memory at once and writes to disk asynchronously.
         */
        fun sharePrefAppInfoPutBoolean(key: String, value: Boolean){
            val editor: SharedPreferences.Editor = sharedPrefAppInfo.edit()
            editor.putBoolean(key, value)
            editor.apply()
        }

        fun sharePrefAppInfoPutInt(key: String, value: Int){
            val editor: SharedPreferences.Editor = sharedPrefAppInfo.edit()
            editor.putInt(key, value)
            editor.apply()
        }

        fun sharePrefAppInfoPutString(key: String, value: String){
            val editor: SharedPreferences.Editor = sharedPrefAppInfo.edit()
            editor.putString(key, value)
            editor.apply()
        }

        /**
         * Created when the companion first loads, so App.instance must already be set before any
         * Util call.
         */
        val sharedPrefAppInfo: SharedPreferences =
            App.instance.getSharedPreferences(Constants.SHARED_PREF_APP_INFO, Context.MODE_PRIVATE)

        /**
         * Returns true only if newVersion is higher. Each part is padded to three digits, so "1.9"
         * vs "1.10" becomes "001009" vs "001010", and "1.2" vs "1.3.1" becomes "001002000" vs
         * "001003001", so both true. Empty input returns false.
         */
        fun compareVersionNames(existingVersion: String, newVersion: String): Boolean {
            if(existingVersion.isEmpty() || newVersion.isEmpty()) return false

            var modifiedExistingVersion = existingVersion.split(".").joinToString("") { it.padStart(3, '0') }
            var modifiedNewVersion = newVersion.split(".").joinToString("") { it.padStart(3, '0') }

            val len1 = modifiedExistingVersion.length
            val len2 = modifiedNewVersion.length

            val sb = StringBuilder()

            // Pad the shorter digit string with trailing zeros so both have the same length
            if (len2 > len1){
                sb.append(modifiedExistingVersion)
                var i = len1
                while (i < len2) {
                    sb.append("0")
                    i++
                }
                modifiedExistingVersion = sb.toString()
            } else if (len1 > len2){
                sb.append(modifiedNewVersion)
                var i = len2
                while (i < len1) {
                    sb.append("0")
                    i++
                }
                modifiedNewVersion = sb.toString()
            }

            // Throws NumberFormatException on non-digit characters or on digit strings exceeding
            // the Long range.
            return modifiedNewVersion.toLong() > modifiedExistingVersion.toLong()
        }

    }


}
