// Stand-in for the Groupie library's OnItemClickListener (com.xwray.groupie), which no registry
// here serves; written from this app's callers.
package com.xwray.groupie

import android.view.View

/** Called by [GroupAdapter] when a row's view is clicked. */
fun interface OnItemClickListener {
    fun onItemClick(item: Item<*>, view: View)
}
