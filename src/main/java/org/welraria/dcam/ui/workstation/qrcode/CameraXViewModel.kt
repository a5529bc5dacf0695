/*
 * Obtains the CameraX ProcessCameraProvider for the camera screen and hands it out as LiveData.
 */
package org.welraria.dcam.ui.workstation.qrcode

import android.app.Application
import android.util.Log
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

class CameraXViewModel @Inject constructor(application: Application) : AndroidViewModel(application) {

    /**
     * Delivers the ProcessCameraProvider once CameraX has it. When CameraX can't start, the
     * failure is logged and nothing is delivered.
     */
    val processCameraProvider: LiveData<ProcessCameraProvider> by lazy {
        // lazy starts the lookup on the first read of processCameraProvider and runs it once per
        // view model.
        val cameraProviderLiveData = MutableLiveData<ProcessCameraProvider>()
        try {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(getApplication())
            // The listener runs on the main executor, where setting value on LiveData is allowed.
            cameraProviderFuture.addListener({
                try {
                    cameraProviderLiveData.value = cameraProviderFuture.get()
                } catch (e: Exception) {
                    // get() throws here if the future failed. The LiveData then stays empty and
                    // its observers never fire.
                    Log.e(LOG_TAG, "CameraX could not start: $e")
                }
            }, ContextCompat.getMainExecutor(getApplication()))
        } catch (e: Exception) {
            Log.e(LOG_TAG, "CameraX could not start: $e")
        }
        cameraProviderLiveData
    }

    companion object {
        private const val LOG_TAG = "CameraXViewModel"
    }
}
