/*
 * Hands the common-functionality locator SynchronizeApiManager as its synchronize API manager; the
 * getter returns that same object on every read.
 */
package jp.tallevel.app.delegate

import jp.tallevel.app.manager.SynchronizeApiManager
import jp.tallevel.core.manager.synchronize.SynchronizeApiManagerInterface
import jp.tallevel.servicelocator.CommonFunctionalityServiceLocator

object CommonFunctionalityServiceLocatorDelegate : CommonFunctionalityServiceLocator {
    override val synchronizeApiManager: SynchronizeApiManagerInterface
        get() = SynchronizeApiManager
}
