/*
 * Pairs a workstation identifier with a file name, both required.
 */
package org.welraria.dcam.data.model

data class WorkstationData(
    var workstationId: String,
    var filename: String
)
