/*
 * Adapter that shows AdditionalItem entries in a DataModelListAdapter, using one layout for data
 * rows and another for the empty state. Each data row binds the item, loads its drawable and sends
 * taps to the optional listener.
 */
package jp.tallevel.app.ui.membership.additional

import android.content.Context

import jp.tallevel.app.R
import jp.tallevel.app.databinding.MembershipAdditionalItemViewBinding
import jp.tallevel.core.databinding.CellItemJustEmptyBinding
import jp.tallevel.core.toolkit.image.MGReImageLoader
import jp.tallevel.core.toolkit.str.ClickEventUtils
import jp.tallevel.core.ui.DataModelListAdapter

class MembershipAdditionalViewAdapter(context: Context, listener: DataModelListAdapter.OnClickListener<AdditionalItem>?)
    : DataModelListAdapter<AdditionalItem, MembershipAdditionalItemViewBinding, CellItemJustEmptyBinding>(context) {
    /**
     * The listener may be null. When it is, tapping a row does nothing.
     */
    private val clickListener = listener

    override fun getDataLayoutResourceId(): Int {
        return R.layout.membership_additional_item_view
    }

    override fun getEmptyLayoutResourceId(): Int {
        return R.layout.cell_item_just_empty
    }

    override fun createDataViewHolder(binding: MembershipAdditionalItemViewBinding): DataModelListAdapter<AdditionalItem, MembershipAdditionalItemViewBinding, CellItemJustEmptyBinding>.ViewHolder {
        return DataModelViewHolder(binding)
    }

    override fun createEmptyViewHolder(binding: CellItemJustEmptyBinding): DataModelListAdapter<AdditionalItem, MembershipAdditionalItemViewBinding, CellItemJustEmptyBinding>.ViewHolder {
        return EmptyDataViewHolder(binding)
    }

    override fun getListener(): DataModelListAdapter.OnClickListener<AdditionalItem>? {
        return clickListener
    }

    inner class DataModelViewHolder(binding: MembershipAdditionalItemViewBinding) : DataViewHolder(binding) {
        override fun bind(item: AdditionalItem, position: Int) {
            // Gives the layout's data binding the item, presumably for its label.
            binding.item = item

            // The image is loaded from the drawable resource id rather than from the URL.
            MGReImageLoader.load(context, item.Image).into(binding.image)

            // The listener is looked up again on every tap, and it receives the item together with
            // the position it was bound at.
            ClickEventUtils.setViewOnClickListener(binding.root) {
                getListener()?.onDataClick(item, position)
            }
        }
    }
    inner class EmptyDataViewHolder(dataBinding: CellItemJustEmptyBinding) : EmptyViewHolder(dataBinding)

    /**
     * Lets callers implement the click callback as an anonymous object of this type.
     */
    interface Listener : DataModelListAdapter.OnClickListener<AdditionalItem>
}
