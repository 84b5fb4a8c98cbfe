/*
 * Supplies the membership screen with its list of view classes and a settable login click
 * listener, both held as process-wide state in a singleton object.
 */
package jp.tallevel.app.delegate

import jp.tallevel.app.ui.membership.MembershipLoginView
import jp.tallevel.app.ui.membership.additional.MembershipAdditionalView
import jp.tallevel.membership.ui.kotlin.customviews.MembershipBannersView
import jp.tallevel.membership.ui.kotlin.customviews.MembershipCardContainerView
import jp.tallevel.membership.ui.kotlin.customviews.MembershipCouponNotificationView
import jp.tallevel.membership.ui.kotlin.customviews.MembershipInformationView
import jp.tallevel.membership.ui.kotlin.customviews.MembershipLoginViewClickListener
import jp.tallevel.membership.ui.kotlin.customviews.MembershipPointView
import jp.tallevel.membership.ui.kotlin.customviews.MembershipViewInterface
import jp.tallevel.servicelocator.MembershipServiceLocator

object MembershipServiceLocatorDelegate : MembershipServiceLocator {

    /**
     * The classes stay in the order listed, and the type bound requires each one to implement
     * MembershipViewInterface.ItemListener.
     */
    override val membershipLayouts = listOf<Class<out MembershipViewInterface.ItemListener>>(
            MembershipCardContainerView::class.java,
            MembershipCouponNotificationView::class.java,
            MembershipPointView::class.java,
            MembershipBannersView::class.java,
            MembershipLoginView::class.java,
            MembershipAdditionalView::class.java,
            MembershipInformationView::class.java)

    /**
     * Starts as null. Because the object is a singleton, whatever component sets it keeps it in
     * place until it is replaced.
     */
    override var membershipLoginClickListener: MembershipLoginViewClickListener? = null
}
