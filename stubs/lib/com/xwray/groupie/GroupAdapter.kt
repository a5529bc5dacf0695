// Stand-in for the Groupie library's GroupAdapter (com.xwray.groupie), which no registry here
// serves; written from this app's callers, with only the members they use.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a flat list of [Item]s. Each item's layout id is its view type.
 */
open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>() {
    private val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<Item<*>>() {
        override fun areItemsTheSame(oldItem: Item<*>, newItem: Item<*>): Boolean =
            newItem.isSameAs(oldItem)

        override fun areContentsTheSame(oldItem: Item<*>, newItem: Item<*>): Boolean =
            newItem.hasSameContentAs(oldItem)
    })

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Diffs [items] against the shown list on a background thread, then shows them.
     */
    fun updateAsync(items: List<Item<*>>) {
        differ.submitList(items)
    }

    /**
     * A click on a row's view calls [listener] with the row's current item.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int = differ.currentList[position].getLayout()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val prototype = differ.currentList.first { it.getLayout() == viewType }
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = prototype.createViewHolder(itemView) as VH
        itemView.setOnClickListener { view ->
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClickListener?.onItemClick(differ.currentList[position], view)
            }
        }
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) {
        (differ.currentList[position] as Item<VH>).bind(holder, position)
    }
}
