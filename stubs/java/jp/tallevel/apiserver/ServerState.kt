// Stands in for the vendor's API server: its in-memory data, seeded from /apiserver/seed.json.
package jp.tallevel.apiserver

import kotlin.random.Random

/** What the server knows. Tests may read or change it between requests. */
@Suppress("UNCHECKED_CAST")
class ServerState internal constructor(seed: Map<String, Any?>) {
    class Account(val id: Long, val customerCode: String?, var status: String) {
        val userCode = (10_000_000 + id).toString()
        var pin = "%04d".format(Random.nextInt(10_000))
        var point = 0
        /** Token of the latest session; the account's older tokens answer different_account. */
        var token: String? = null
        /** Removed or suspended: answers invalid_account. */
        var suspended = false
        val profile = mutableMapOf<String, Any?>("nickname" to null, "birth_date" to null, "prefecture_id" to null)
    }

    /** id, store_code, name, latitude, longitude, radius (m), stamp_card_id. */
    val stores = seed["stores"] as List<Map<String, Any?>>
    /** Codes the login page issues -> customer_code and initial status. */
    val customers = seed["customers"] as MutableMap<String, Map<String, Any?>>
    val accounts = mutableListOf<Account>()
    /** Every token issued and not logged out -> account id. */
    val tokens = mutableMapOf<String, Long>()
    val faceTokens = mutableMapOf<String, Long>()
    /** Points per action type. */
    val points = (seed["points"] as Map<String, Number>).mapValuesTo(mutableMapOf()) { it.value.toInt() }
    /** Keys of the grants made ("<account>/<action>/<store>/<day>"): one grant per key. */
    val granted = mutableSetOf<String>()
    var appConfigurations = seed["app_configurations"]
    var minVersion = seed["min_version"] as String
    var updateMessage = seed["update_message"] as String?
    var storeUrl = seed["android_store_url"] as String?
    val news = (seed["news"] as List<Map<String, Any?>>).toMutableList()
    val informations = (seed["informations"] as List<Map<String, Any?>>).toMutableList()
    /** "<device_id>/<news|information>/<id>" of the popups shown. */
    val shownPopups = mutableSetOf<String>()
    /** device_id -> its last registration (device_token, os, account_id). */
    val devices = mutableMapOf<String, Map<String, Any?>>()
    /** EC cart item count per customer_code. */
    val carts = (seed["carts"] as Map<String, Number>).mapValuesTo(mutableMapOf()) { it.value.toInt() }
    /** While true every request answers 503 maintenance. */
    var maintenance = false

    fun account(id: Long) = accounts.first { it.id == id }

    fun addAccount(customerCode: String?, status: String) =
        Account(accounts.size + 1L, customerCode, status).also { accounts += it }
}
