// Stand-in for the Groupie library's GroupieViewHolder (com.xwray.groupie), which no registry here
// serves; written from this app's callers.
package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The view holder a [GroupAdapter] creates through [Item.createViewHolder].
 */
open class GroupieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
