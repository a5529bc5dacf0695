/*
 * Login request body; grantType is sent as grant_type and defaults to password.
 */
package org.welraria.dcam.data.model

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    val username: String,
    val password: String,
    @SerializedName("grant_type") val grantType: String = "password"
)
