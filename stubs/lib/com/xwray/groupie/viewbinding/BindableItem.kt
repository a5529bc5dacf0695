// Stand-in for the Groupie library's viewbinding BindableItem (com.xwray.groupie.viewbinding),
// which no registry here serves; written from this app's callers.
package com.xwray.groupie.viewbinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * An [Item] bound through a [ViewBinding], which is created once per view holder.
 */
abstract class BindableItem<T : ViewBinding> : Item<GroupieViewHolder>() {
    /** Builds the binding for a freshly inflated row. */
    protected abstract fun initializeViewBinding(view: View): T

    abstract fun bind(viewBinding: T, position: Int)

    override fun createViewHolder(itemView: View): GroupieViewHolder =
        ViewHolder(initializeViewBinding(itemView))

    @Suppress("UNCHECKED_CAST")
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        bind((viewHolder as ViewHolder<T>).binding, position)
    }

    /** Keeps the row's binding. */
    class ViewHolder<T : ViewBinding>(val binding: T) : GroupieViewHolder(binding.root)
}
