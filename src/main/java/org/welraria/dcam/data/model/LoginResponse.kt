/*
 * Login reply: the access token, read from the access_token key, and an optional nested user
 * profile; every field may be null.
 */
package org.welraria.dcam.data.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("access_token") val accessToken: String?,
    var user: User? = null,
) {
    data class User(
        var id: String?,
        var contactName: String?,
        var givenName: String?,
        var familyName: String?,
        var displayName: String?,
        var personId: String?,
        var gender: String?
    )
}
