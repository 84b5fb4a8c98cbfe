// Stands in for the vendor SDK: how the member card code is drawn.
package jp.tallevel.membership.domain.model

enum class LayoutType { QR, BARCODE }
