/*
 * Declares an empty class with no fields, constructor parameters or behavior.
 */
package jp.tallevel.app.event

class ResearchItemInventoryEvent
