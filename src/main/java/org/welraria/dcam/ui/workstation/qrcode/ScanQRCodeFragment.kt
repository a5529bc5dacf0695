/*
 * Scans QR codes with the back camera. On the first barcode in a frame whose raw value parses as
 * JSON into QrPayload, it navigates to the add/edit workstation screen, passing the IP address and
 * SSID. The activity-scoped view model supplies a ProcessCameraProvider; when it arrives, the
 * fragment either sets up the camera or asks for the camera permission, and a grant leads to the
 * same setup. Setup binds a Preview to the preview view, then an ImageAnalysis whose analyzer runs
 * on a single-thread executor and hands frames to an ML Kit scanner limited to QR format. The
 * current use cases, scanner and executor are kept in fields so that a repeated setup can unbind
 * or release the previous ones.
 */
package org.welraria.dcam.ui.workstation.qrcode

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import org.welraria.dcam.R
import org.welraria.dcam.databinding.FragmentScanQrCodeBinding

@AndroidEntryPoint
class ScanQRCodeFragment : Hilt_ScanQRCodeFragment() {
    private var _binding: FragmentScanQrCodeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so the provider it exposes outlives this fragment's view.
     */
    private val cameraXViewModel: CameraXViewModel by activityViewModels()

    private var cameraProvider: ProcessCameraProvider? = null
    private var cameraSelector: CameraSelector? = null
    private var previewUseCase: Preview? = null
    private var analysisUseCase: ImageAnalysis? = null
    /**
     * The scanner and executor that belong to the analyzer currently set; bindAnalyseUseCase
     * replaces them and releases the old pair, and onDestroy releases the last pair.
     */
    private var analysisScanner: BarcodeScanner? = null
    private var analysisExecutor: ExecutorService? = null

    /**
     * A denial only shows the toast; the permission is requested again only when the provider
     * observer runs again.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            setupCamera()
        } else {
            Toast.makeText(requireContext(), R.string.need_camera_permission, Toast.LENGTH_LONG)
                .show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentScanQrCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState == null) {
            setDefaultState()
        }

        binding.manualEntryButton.setOnClickListener {
            val action = ScanQRCodeFragmentDirections.actionScanQRCodeFragmentToAddEditWorkstationFragment()
            findNavController().navigate(action)
        }

        // Built before setupObservers so that the non-null assertions in setupCamera and
        // bindAnalyseUseCase find it set.
        cameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()


        setupObservers()
    }

    private fun setupObservers() {
        // Observed with the view lifecycle, so the latest provider is delivered again each time a
        // new view starts, and setup can run more than once.
        cameraXViewModel.processCameraProvider.observe(viewLifecycleOwner) { provider ->
            cameraProvider = provider
            if (isCameraPermissionGranted()) {
                setupCamera()
            } else {
                // On a grant the launcher callback calls setupCamera, which uses the provider
                // stored just above.
                requestPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }

    private fun isCameraPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * CameraX unbinds the use cases before this runs, so the analyzer's scanner and thread are done.
     */
    override fun onDestroy() {
        super.onDestroy()
        analysisScanner?.close()
        analysisExecutor?.shutdown()
    }

    private fun setDefaultState() {
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun setupCamera() {
        // Unbinding the previous preview first keeps repeated setups from leaving an extra Preview
        // bound.
        previewUseCase?.let {
            cameraProvider?.unbind(it)
        }

        // The overlay uses the preview view's local visible rectangle as measured at this moment.
        drawViewfinderOverlay()

        previewUseCase = Preview.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            // Set initial target rotation
            .setTargetRotation(binding.previewView.display?.rotation ?: 0)
            .build()
        previewUseCase?.setSurfaceProvider(binding.previewView.surfaceProvider)

        try {
            // Bound to the fragment's lifecycle rather than the view's. If the provider is null
            // the bind is skipped without error. Any exception here, including from the non-null
            // assertion, is logged and also skips binding the analysis use case.
            cameraProvider?.bindToLifecycle(
                this,
                cameraSelector!!,
                previewUseCase
            )

            bindAnalyseUseCase()
        } catch (illegalStateExc: Exception) {
            Log.e(LOG_TAG, illegalStateExc.toString())
        }
    }

    private fun drawViewfinderOverlay() {
        val overlay = binding.rectOverlay
        val rect = Rect()
        binding.previewView.getLocalVisibleRect(rect)
        overlay.setOverlay(rect)
    }

    private val screenAspectRatio: Int
        get() {
            val rect = Rect()
            binding.previewView.getLocalVisibleRect(rect)
            return aspectRatio(rect.width(), rect.height())
        }

    @SuppressLint("UnsafeOptInUsageError")
    private fun bindAnalyseUseCase() {
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build()
        val barcodeScanner = BarcodeScanning.getClient(options)

        // The new scanner is created before the old use case is unbound and its scanner closed,
        // and the field then points at the new one.
        analysisUseCase?.let {
            cameraProvider?.unbind(it)
        }
        // The unbound use case's scanner and thread go with it.
        analysisScanner?.close()
        analysisExecutor?.shutdown()
        analysisScanner = barcodeScanner

        analysisUseCase = ImageAnalysis.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            // Set initial target rotation
            .setTargetRotation(binding.previewView.display?.rotation ?: 0)
            .build()

        // Initialize our background executor
        val cameraExecutor = Executors.newSingleThreadExecutor()
        // Stored so that the next bind, or onDestroy, can shut this thread down.
        analysisExecutor = cameraExecutor

        // The lambda captures this bind's scanner, not the field, so frames from this analyzer
        // keep using the scanner that was created with it.
        analysisUseCase?.setAnalyzer(
            cameraExecutor,
            ImageAnalysis.Analyzer { imageProxy: ImageProxy ->
                processImageProxy(barcodeScanner, imageProxy)
            })

        try {
            cameraProvider?.bindToLifecycle(
                this,
                cameraSelector!!,
                analysisUseCase
            )
        } catch (illegalStateExc: Exception) {
            Log.e(LOG_TAG, illegalStateExc.toString())
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun processImageProxy(
        barcodeScanner: BarcodeScanner,
        imageProxy: ImageProxy,
    ) {
        val image = imageProxy.image ?: return
        // Passing the frame's rotation lets ML Kit read the image upright whatever the sensor
        // orientation.
        val inputImage =
            InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)

        barcodeScanner.process(inputImage)
            .addOnSuccessListener { barcodes: List<Barcode> ->
                val barcode = barcodes.firstOrNull()
                barcode?.let {
                    try {
                        val rawJSONValue = it.rawValue
                        // Malformed JSON throws here and lands in the catch, so the frame is only
                        // logged and later frames are still scanned.
                        val parsedQRCodePayload = Gson().fromJson(rawJSONValue, QrPayload::class.java)

                        val action = ScanQRCodeFragmentDirections.actionScanQRCodeFragmentToAddEditWorkstationFragment(
                            workstationIp = parsedQRCodePayload.ipAddress,
                            ssid = parsedQRCodePayload.ssid
                        )
                        findNavController().navigate(action)
                        // Stopping the reader right after navigating keeps later frames from
                        // firing another navigation.
                        shutdownQrReader()
                    } catch (e: Exception) {
                        Log.d(
                            LOG_TAG,
                            "Most likely scanned some invalid QR rawValue=" + it.rawValue
                        )
                    }
                }
            }
            .addOnFailureListener { e ->
                Log.e(LOG_TAG, e.message ?: e.toString())
            }
            .addOnCompleteListener {
                // When the image is from CameraX analysis use case, must call image.close() on received
                // images when finished using them. Otherwise, new images may not be received or the camera
                // may stall.
                imageProxy.close()
            }
    }

    private fun shutdownQrReader() {
        // Clearing the analyzer stops frames reaching processImageProxy; unbindAll also stops the
        // preview.
        analysisUseCase?.clearAnalyzer()
        cameraProvider?.unbindAll()
    }

    /**
     * [androidx.camera.core.ImageAnalysis.Builder] requires enum value of
     * [androidx.camera.core.AspectRatio]. Currently it has values of 4:3 & 16:9.
     *
     * Detecting the most suitable ratio for dimensions provided in @params by counting absolute
     * of preview ratio to one of the provided values.
     *
     * @param width - preview width
     * @param height - preview height
     * @return suitable aspect ratio
     */
    private fun aspectRatio(width: Int, height: Int): Int {
        // Using max over min makes the ratio the same in portrait and landscape. Example:
        // 1080x2400 gives 2400/1080 ≈ 2.222, about 0.889 from 4:3 and 0.444 from 16:9, so 16:9 is
        // chosen. Ties go to 4:3. If one side is 0 the ratio is infinite and the tie picks 4:3. If
        // both sides are 0 the ratio is NaN, the comparison fails and 16:9 is returned.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    companion object {
        const val LOG_TAG = "ScanQRCodeFragment"
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
    }
}
