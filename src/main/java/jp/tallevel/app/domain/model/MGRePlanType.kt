package jp.tallevel.app.domain.model

import jp.tallevel.app.R
import jp.tallevel.core.toolkit.str.ResourceUtils

/**
 * The contract plan of this app. Entry plans show the shop list tab instead of membership.
 */
enum class MGRePlanType(val isEntry: Boolean) {
    ENTRY(true),
    STANDARD(false);

    companion object {
        /**
         * Read on every call from the bool resource plan_type_entry; the system property
         * "mgre.plan.entry" ("true" / "false"), when set, takes its place.
         */
        fun getPlanType(): MGRePlanType {
            val isEntry = System.getProperty("mgre.plan.entry")?.toBoolean()
                ?: ResourceUtils.getBoolean(R.bool.plan_type_entry)
            return if (isEntry) ENTRY else STANDARD
        }
    }
}
