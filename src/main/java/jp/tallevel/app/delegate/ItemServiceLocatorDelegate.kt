/*
 * Adds no members, which leaves ItemServiceLocator's own definitions in force.
 */
package jp.tallevel.app.delegate

import jp.tallevel.servicelocator.ItemServiceLocator

object ItemServiceLocatorDelegate : ItemServiceLocator
