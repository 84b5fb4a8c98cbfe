// Stands in for the vendor SDK: a list adapter of data models with an empty cell.
package jp.tallevel.core.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import jp.tallevel.core.data.DataModel

/** Shows one empty cell while the list is empty, else one data cell per item. */
abstract class DataModelListAdapter<T : DataModel, DB : ViewDataBinding, EB : ViewDataBinding>(protected val context: Context) :
    RecyclerView.Adapter<DataModelListAdapter<T, DB, EB>.ViewHolder>() {

    private val items = mutableListOf<T>()

    abstract fun getDataLayoutResourceId(): Int

    abstract fun getEmptyLayoutResourceId(): Int

    abstract fun createDataViewHolder(binding: DB): ViewHolder

    abstract fun createEmptyViewHolder(binding: EB): ViewHolder

    open fun getListener(): OnClickListener<T>? = null

    fun append(list: List<T>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (items.isEmpty()) 1 else items.size

    override fun getItemViewType(position: Int): Int = if (items.isEmpty()) TYPE_EMPTY else TYPE_DATA

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == TYPE_EMPTY) {
            createEmptyViewHolder(DataBindingUtil.inflate(inflater, getEmptyLayoutResourceId(), parent, false))
        } else {
            createDataViewHolder(DataBindingUtil.inflate(inflater, getDataLayoutResourceId(), parent, false))
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (items.isNotEmpty()) holder.bind(items[position], position)
    }

    abstract inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(item: T, position: Int) {}
    }

    abstract inner class DataViewHolder(val binding: DB) : ViewHolder(binding.root) {
        abstract override fun bind(item: T, position: Int)
    }

    open inner class EmptyViewHolder(val binding: EB) : ViewHolder(binding.root)

    interface OnClickListener<T> {
        fun onDataClick(data: T, position: Int)
    }

    private companion object {
        const val TYPE_EMPTY = 0
        const val TYPE_DATA = 1
    }
}
