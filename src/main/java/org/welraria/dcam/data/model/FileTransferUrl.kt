/*
 * Holds a nullable URL for a file transfer.
 */
package org.welraria.dcam.data.model

data class FileTransferUrl(var url: String?)
