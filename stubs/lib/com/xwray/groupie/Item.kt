// Stand-in for the Groupie library's Item (com.xwray.groupie), which no registry here serves;
// written from this app's callers, with only the members they use.
package com.xwray.groupie

import android.view.View

/**
 * One row of a [GroupAdapter]: its layout, its view holder and how it binds and diffs.
 */
abstract class Item<VH : GroupieViewHolder> {
    /** The layout inflated for this row; also its view type. */
    abstract fun getLayout(): Int

    /** Wraps a freshly inflated [getLayout] view. */
    abstract fun createViewHolder(itemView: View): VH

    abstract fun bind(viewHolder: VH, position: Int)

    /** Whether [other] is the same row (possibly with changed content). */
    abstract fun isSameAs(other: Item<*>): Boolean

    /** Whether [other] shows the same content, so the row needs no rebind. */
    abstract fun hasSameContentAs(other: Item<*>): Boolean
}
