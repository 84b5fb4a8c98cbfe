// Stands in for the vendor SDK: a failed request, with the message to show.
package jp.tallevel.core.error

open class MGReError(message: String, cause: Throwable? = null) : Exception(message, cause)

object MGReErrorUtil {
    fun getErrorMessage(error: MGReError): String = error.message.orEmpty()
}
