/*
 * Extends IOException, so handlers that catch IOException also catch it. It carries no message.
 */
package biz.zenrivan.shimamura.util

import java.io.IOException

class NoConnectivityException : IOException() {}
