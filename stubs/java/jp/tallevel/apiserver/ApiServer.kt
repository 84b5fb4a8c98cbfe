// Stands in for the vendor's API server: the app's API over HTTP on 127.0.0.1, answered from ServerState.
package jp.tallevel.apiserver

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** Every answer is the envelope {"content": ..., "error": null | {"id", "message"}}. */
@Suppress("UNCHECKED_CAST")
class ApiServer private constructor(val state: ServerState) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    fun stop() = http.stop(0)

    private class ApiError(val status: Int, val id: String, message: String) : Exception(message)

    private fun handle(ex: HttpExchange) {
        val (status, body) = try {
            200 to mapOf("content" to synchronized(state) { answer(ex) }, "error" to null)
        } catch (e: Exception) {
            val error = e as? ApiError ?: ApiError(400, "invalid_parameter", e.toString())
            error.status to mapOf("content" to null, "error" to mapOf("id" to error.id, "message" to error.message))
        }
        val bytes = json.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun answer(ex: HttpExchange): Any? {
        if (state.maintenance) throw ApiError(503, "maintenance", "The server is under maintenance")
        val text = ex.requestBody.readBytes().decodeToString()
        val query = ex.requestURI.rawQuery?.split('&')?.associate { it.substringBefore('=').dec() to it.substringAfter('=', "").dec() }
        val p = (query ?: emptyMap()) + (if (text.isBlank()) emptyMap() else norm(json.fromJson(text)) as Map<String, Any?>)
        fun req(name: String) = p[name]?.toString()?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "invalid_parameter", "$name is missing")
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        fun known() = state.tokens[token]?.let(state::account) ?: throw ApiError(401, "invalid_bearer_token", "The access token is invalid")
        fun me(regular: Boolean = false) = known().also {
            if (it.suspended) throw invalidAccount()
            if (it.token != token) throw ApiError(409, "different_account", "The account is in use on another device")
            if (regular && it.status != "regular") throw ApiError(403, "incorrect_account_status", "The account is not a regular member")
        }
        fun customer() = state.customers[p["code"]] ?: throw ApiError(400, "invalid_code", "The code is invalid")
        fun byUserCode() = state.accounts.find { it.userCode == req("user_code") && it.pin == req("pin") && !it.suspended }
            ?: throw invalidAccount()
        val empty = emptyMap<String, Any?>()
        return when (ex.requestMethod + " " + ex.requestURI.path.removePrefix("/")) {
            "POST v1/login" -> customer().let { c ->
                val a = state.accounts.find { it.customerCode == c["customer_code"] }
                login(a ?: state.addAccount(c["customer_code"] as String, c["status"] as String), a == null)
            }
            "POST v1/re_create_session" -> me().let {
                if (customer()["customer_code"] != it.customerCode) throw ApiError(409, "different_account", "The code is of another account")
                empty
            }
            "POST v1/grant_point" -> me(true).let { a ->
                val type = req("action_type").takeIf { it in state.points } ?: throw ApiError(400, "invalid_parameter", "Unknown action_type")
                val store = state.stores.find { it["id"].toString() == req("store_id") } ?: throw notFound()
                content(type, grant(a, type, store["id"]))
            }
            "POST v1/synchronize" -> mapOf("original_response" to content("boot_app", grant(me(true), "boot_app", null)))
            "GET v1/stores/convert_code" -> me().let {
                mapOf("store_id" to (state.stores.find { it["store_code"] == req("store_code") } ?: throw notFound())["id"])
            }
            "GET v1/stores/detect" -> {
                val (lat, lng) = req("latitude").toDouble() to req("longitude").toDouble()
                val s = state.stores.map { it to meters(lat, lng, it) }.filter { (s, d) -> d <= (s["radius"] as Number).toDouble() }
                    .minByOrNull { it.second }?.first
                mapOf("store" to s, "stamp_card_check_in_info" to s?.get("stamp_card_id")
                    ?.let { mapOf("stamp_card_id" to it, "message" to "Checked in at ${s["name"]}") })
            }
            "GET v1/profile" -> me().profile
            "PUT v1/profile" -> me().profile.apply { putAll(p.filterKeys { it in keys }) }
            "GET v1/app_configurations" -> state.appConfigurations
            "POST v1/devices" -> empty.also { state.devices[req("device_id")] = p + ("account_id" to runCatching { me().id }.getOrNull()) }
            "GET v1/force_update" -> if (older(req("version"), state.minVersion)) mapOf("update_message" to state.updateMessage,
                "android_store_url" to state.storeUrl, "min_version" to state.minVersion) else null
            "GET v1/popups/news" -> state.news.firstOrNull { state.shownPopups.add("${p["device_id"]}/news/${it["id"]}") }
            "GET v1/popups/information" -> state.informations.firstOrNull { state.shownPopups.add("${p["device_id"]}/information/${it["id"]}") }
            "GET v1/informations/unread_count" -> (p["last_updated_at"]?.toString()?.toLong() ?: Long.MIN_VALUE).let { since ->
                mapOf("count" to state.informations.count { (it["published_at"] as Number).toLong() > since })
            }
            "POST v1/logout" -> empty.also { known().let { if (it.token == token) it.token = null }; state.tokens.remove(token) }
            "GET v1/cart" -> (state.carts[runCatching { me().customerCode }.getOrNull()] ?: 0)
                .let { mapOf("item_count" to it, "has_item" to (it > 0)) }
            "POST v1/face/attach" -> req("token").let { face ->
                val known = runCatching { me() }.getOrNull() ?: state.faceTokens[face]?.let(state::account)
                val a = known ?: state.addAccount(null, "regular")
                state.faceTokens[face] = a.id
                login(a, known == null, face)
            }
            "POST v1/restore" -> session(byUserCode())
            "POST v1/point_merge" -> me().let { a ->
                val other = byUserCode()
                val moved = other.point
                other.point = 0
                a.point += moved
                mapOf("id" to a.id, "user_code" to a.userCode, "status" to a.status, "point" to a.point)
            }
            else -> throw notFound()
        }
    }

    /** Issues a fresh token, which supersedes the account's older ones: the Restore shape. */
    private fun session(a: ServerState.Account): Map<String, Any?> {
        if (a.suspended) throw invalidAccount()
        val token = UUID.randomUUID().toString()
        state.tokens[token] = a.id
        a.token = token
        return mapOf("authorization" to mapOf("access_token" to token, "token_type" to "Bearer"),
            "account" to mapOf("id" to a.id, "user_code" to a.userCode, "status" to a.status, "pin" to a.pin),
            "app_configurations" to state.appConfigurations)
    }

    /** A session plus the boot_app points of the day for a regular account: the Login shape. */
    private fun login(a: ServerState.Account, newUser: Boolean, face: String? = null) = session(a) + mapOf(
        "new_user" to newUser, "sso" to emptyList<Any>(),
        "original_response" to (if (a.status == "regular") grant(a, "boot_app", null) else null)?.let { content("boot_app", it) },
        "face_response" to face?.let { mapOf("token" to it) })

    /** Adds the action's points once per key (check-in: store and day; follow: store; boot: day); null when already granted. */
    private fun grant(a: ServerState.Account, type: String, storeId: Any?): Int? {
        val day = LocalDate.now()
        val key = when (type) { "check_in_store" -> "$storeId/$day"; "follow_store" -> "$storeId"; else -> "$day" }
        if (!state.granted.add("${a.id}/$type/$key")) return null
        return state.points.getValue(type).also { a.point += it }
    }

    private fun content(type: String, point: Int?) = mapOf("grant_point" to mapOf("action_type" to type, "point" to point))

    private fun invalidAccount() = ApiError(403, "invalid_account", "The account is not available")

    private fun notFound() = ApiError(404, "not_found", "Not found")

    companion object {
        private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()

        /** Binds a free loopback port, points `api.base.url` at it and returns the running server. */
        @JvmStatic
        fun start(): ApiServer {
            val seed = ApiServer::class.java.getResourceAsStream("/apiserver/seed.json")!!.reader().readText()
            return ApiServer(ServerState(norm(json.fromJson(seed)) as Map<String, Any?>)).apply {
                http.createContext("/", ::handle)
                http.start()
                System.setProperty("api.base.url", "http://127.0.0.1:${http.address.port}/")
            }
        }

        private fun String.dec() = URLDecoder.decode(this, "UTF-8")

        /** Whole JSON numbers become Longs, and maps mutable. */
        private fun norm(v: Any?): Any? = when (v) {
            is Map<*, *> -> v.entries.associateTo(LinkedHashMap()) { it.key to norm(it.value) }
            is List<*> -> v.map(::norm)
            is Double -> if (v % 1 == 0.0) v.toLong() else v
            else -> v
        }

        private fun meters(lat: Double, lng: Double, s: Map<String, Any?>): Double {
            val (f1, f2) = Math.toRadians(lat) to Math.toRadians((s["latitude"] as Number).toDouble())
            val dl = Math.toRadians((s["longitude"] as Number).toDouble() - lng)
            return 2 * 6_371_000 * asin(sqrt(sin((f2 - f1) / 2).pow(2) + cos(f1) * cos(f2) * sin(dl / 2).pow(2)))
        }

        /** Compares dotted versions numerically, part by part ("3.0.1" < "3.0.10"). */
        private fun older(version: String, min: String): Boolean {
            val (a, b) = listOf(version, min).map { v -> v.split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 } }
            val diff = (0 until maxOf(a.size, b.size)).map { a.getOrElse(it) { 0 }.compareTo(b.getOrElse(it) { 0 }) }
            return (diff.firstOrNull { it != 0 } ?: 0) < 0
        }
    }
}
