/*
 * Holds the single workstationId argument for the history screen and converts it to and from a
 * Bundle or a SavedStateHandle. Unlike the add/edit arguments, this value is non-null. Both
 * parsers throw when the key is missing, and also when it is present but null.
 */
package org.welraria.dcam.ui.workstation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WorkstationHistoryFragmentArgs(
  val workstationId: String
) : NavArgs {
  /**
   * Writes the id under the same key that fromBundle and the workstation list's history action
   * both use.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("workstationId", this.workstationId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("workstationId", this.workstationId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WorkstationHistoryFragmentArgs {
      bundle.setClassLoader(WorkstationHistoryFragmentArgs::class.java.classLoader)
      val __workstationId : String?
      if (bundle.containsKey("workstationId")) {
        __workstationId = bundle.getString("workstationId")
        // A bundle with workstationId mapped to null passes the key check but fails here, because
        // the constructor takes a non-null String.
        if (__workstationId == null) {
          throw IllegalArgumentException("Argument \"workstationId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"workstationId\" is missing and does not have an android:defaultValue")
      }
      return WorkstationHistoryFragmentArgs(__workstationId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WorkstationHistoryFragmentArgs {
      val __workstationId : String?
      if (savedStateHandle.contains("workstationId")) {
        __workstationId = savedStateHandle["workstationId"]
        if (__workstationId == null) {
          throw IllegalArgumentException("Argument \"workstationId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"workstationId\" is missing and does not have an android:defaultValue")
      }
      return WorkstationHistoryFragmentArgs(__workstationId)
    }
  }
}
