// Stands in for the vendor SDK: the envelope of every API answer.
package jp.tallevel.api.response.kotlin

/** `{"content": ..., "error": null | {"id": ..., "message": ...}}` */
class ApiResponse<T>(val content: T?, val error: Error?) {
    class Error(val id: String, val message: String)
}
