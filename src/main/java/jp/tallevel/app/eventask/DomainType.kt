/*
 * Pairs each site kind with its host string, read from string resources.
 */
package jp.tallevel.app.eventask

import jp.tallevel.app.R
import jp.tallevel.core.toolkit.str.ResourceUtils

enum class DomainType(val domain: String) {
    EC(ResourceUtils.getString(R.string.ec_site_domain)),
    CUSTOMER(ResourceUtils.getString(R.string.customer_base_domain)),
}
