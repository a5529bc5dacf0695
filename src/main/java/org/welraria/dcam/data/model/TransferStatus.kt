/*
 * Lists the three outcomes a workstation transfer can have.
 */
package org.welraria.dcam.data.model

enum class TransferStatus {
    NONE,
    COMPLETED,
    ERROR
}
