/*
 * Carries the four nullable workstation fields passed to the add/edit workstation screen and
 * converts them to and from a Bundle or a SavedStateHandle under fixed string keys. Both
 * to-methods write all four keys, even when a value is null. Both from-methods require every key
 * to be present but accept a null value under it. So a Bundle made by toBundle always parses back
 * with fromBundle, while one that omits any key throws instead.
 */
package org.welraria.dcam.ui.workstation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * All four properties are nullable, so a null here means the key was present with no value, not
 * that it was left out.
 */
data class AddEditWorkstationFragmentArgs(
  val workstationName: String?,
  val workstationIp: String?,
  val workstationDcamId: String?,
  val ssid: String?
) : NavArgs {
  /**
   * These keys must match the ones read in fromBundle exactly, because renaming one on either side
   * makes parsing throw for the missing key.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("workstationName", this.workstationName)
    result.putString("workstationIp", this.workstationIp)
    result.putString("workstationDcamId", this.workstationDcamId)
    result.putString("ssid", this.ssid)
    return result
  }

  /**
   * Mirrors toBundle for a SavedStateHandle; nulls are stored as entries, so contains() is still
   * true for each key on the way back.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("workstationName", this.workstationName)
    result.set("workstationIp", this.workstationIp)
    result.set("workstationDcamId", this.workstationDcamId)
    result.set("ssid", this.ssid)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddEditWorkstationFragmentArgs {
      bundle.setClassLoader(AddEditWorkstationFragmentArgs::class.java.getClassLoader())
      // Keys are checked in declaration order, so the exception names the first missing one. For
      // example, a bundle holding only workstationName and workstationIp fails on
      // workstationDcamId.
      val __workstationName : String?
      if (bundle.containsKey("workstationName")) {
        __workstationName = bundle.getString("workstationName")
      } else {
        throw IllegalArgumentException("Required argument \"workstationName\" is missing and does not have an android:defaultValue")
      }
      val __workstationIp : String?
      if (bundle.containsKey("workstationIp")) {
        __workstationIp = bundle.getString("workstationIp")
      } else {
        throw IllegalArgumentException("Required argument \"workstationIp\" is missing and does not have an android:defaultValue")
      }
      val __workstationDcamId : String?
      if (bundle.containsKey("workstationDcamId")) {
        __workstationDcamId = bundle.getString("workstationDcamId")
      } else {
        throw IllegalArgumentException("Required argument \"workstationDcamId\" is missing and does not have an android:defaultValue")
      }
      val __ssid : String?
      if (bundle.containsKey("ssid")) {
        __ssid = bundle.getString("ssid")
      } else {
        throw IllegalArgumentException("Required argument \"ssid\" is missing and does not have an android:defaultValue")
      }
      return AddEditWorkstationFragmentArgs(__workstationName, __workstationIp, __workstationDcamId,
          __ssid)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddEditWorkstationFragmentArgs {
      // Follows the same contract as fromBundle: contains() decides whether a key is present, and
      // a stored null passes through as a null property.
      val __workstationName : String?
      if (savedStateHandle.contains("workstationName")) {
        __workstationName = savedStateHandle["workstationName"]
      } else {
        throw IllegalArgumentException("Required argument \"workstationName\" is missing and does not have an android:defaultValue")
      }
      val __workstationIp : String?
      if (savedStateHandle.contains("workstationIp")) {
        __workstationIp = savedStateHandle["workstationIp"]
      } else {
        throw IllegalArgumentException("Required argument \"workstationIp\" is missing and does not have an android:defaultValue")
      }
      val __workstationDcamId : String?
      if (savedStateHandle.contains("workstationDcamId")) {
        __workstationDcamId = savedStateHandle["workstationDcamId"]
      } else {
        throw IllegalArgumentException("Required argument \"workstationDcamId\" is missing and does not have an android:defaultValue")
      }
      val __ssid : String?
      if (savedStateHandle.contains("ssid")) {
        __ssid = savedStateHandle["ssid"]
      } else {
        throw IllegalArgumentException("Required argument \"ssid\" is missing and does not have an android:defaultValue")
      }
      return AddEditWorkstationFragmentArgs(__workstationName, __workstationIp, __workstationDcamId,
          __ssid)
    }
  }
}
