package org.welraria.dcam

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * Shows linkText as a link to url, followed by suffix (such as a date) when there is one.
 */
fun composeLink(textView: TextView, url: String, linkText: String, suffix: String? = null) {
    setupLink(textView, "<a href=\"$url\">$linkText</a>" + (suffix?.let { " $it" } ?: ""))
}

/**
 * Shows html in textView with its links opening on click.
 */
fun setupLink(textView: TextView, html: String) {
    textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    textView.movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Shows text, or hides the view when there is none.
 */
fun TextView.fillOrHide(text: CharSequence?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

fun hideKeyboard(activity: Activity, view: View) {
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun setVisibility(views: List<View>, visible: Boolean) {
    views.forEach { it.visibility = if (visible) View.VISIBLE else View.GONE }
}
