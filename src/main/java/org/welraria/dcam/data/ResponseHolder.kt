/*
 * Tags a result as loading, error or data, and each outcome can carry an optional string resource
 * message.
 */
package org.welraria.dcam.data

import androidx.annotation.StringRes

sealed class ResponseHolder<T> {
    class Loading<T> : ResponseHolder<T>()
    data class Error<T>(@StringRes val negativeMessage: Int? = null) : ResponseHolder<T>()
    data class Data<T>(val value: T, @StringRes val positiveMessage: Int? = null) : ResponseHolder<T>()
}
