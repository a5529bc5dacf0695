package org.welraria.dcam.data.model

/**
 * Persisted by ordinal through Converters, so add new values only at the end.
 */
enum class ConnectedState {
    CONNECTED_TO_WORKSTATION, // When connection to workstation is established.
    CONNECTED_TO_CMS, // when connection to the CMS is established.
    TRANSFERRING_FILE, // When connection to Workstation is established and file is transferring.
    NOT_CONNECTED, // When it is not connected to the workstation.
}
