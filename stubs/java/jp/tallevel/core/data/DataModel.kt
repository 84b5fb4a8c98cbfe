// Stands in for the vendor SDK: marks a data model a list adapter can show.
package jp.tallevel.core.data

interface DataModel
