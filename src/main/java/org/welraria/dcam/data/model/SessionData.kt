/*
 * Models a session as immutable data classes, where most fields are nullable strings but the
 * assurance details and session values are required nested objects.
 */
package org.welraria.dcam.data.model

// This class holds an entire session information block.
data class SessionData(
    val assuranceData: AssuranceData,
    val ipAddress: String?,
    val developerKey: String?,
    val accountType: String?,
    val userName: String?,
    val userId: String?,
    val proxyId: String?,
    val proxyType: String?,
    val sessionId: String?,
    val lastUsed: String?,
    val createdTime: String?,
    val sessionValues: SessionValues
) {
    /**
     * All three fields are non-null strings, unlike most session fields.
     */
    data class AssuranceData(
        val level: String,
        val protocol: String,
        val provider: String
    )

    data class SessionValues(
        val restrictedValues: RestrictedValues?,
        val transientValues: TransientValues?
    ) {
        /**
         * Plain classes with no properties, so they hold no data.
         */
        class RestrictedValues
        class TransientValues
    }
}
