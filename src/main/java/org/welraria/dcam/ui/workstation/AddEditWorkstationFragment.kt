/*
 * Lets the user enter a workstation name and IP address, check that address against the
 * workstation, and then save it. Edits to either text field reset or refresh the button through
 * setButtonState. Validate sends the IP to getWorkstationInfo, and the workstationInfo observer
 * stores the outcome in validationState and dcamId. Once validated, the same button builds a
 * WorkStation and saves it, and a successful workstationUpdate navigates up. When validation
 * fails, the troubleshooting hints compare the phone's Wi-Fi SSID with the SSID passed in the
 * navigation arguments, and both validationState and dcamId survive instance-state saves.
 */
package org.welraria.dcam.ui.workstation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.BulletSpan
import android.util.Log
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import java.util.regex.Pattern
import org.welraria.dcam.R
import org.welraria.dcam.data.ResponseHolder
import org.welraria.dcam.data.model.ConnectedState
import org.welraria.dcam.data.model.TransferStatus
import org.welraria.dcam.data.model.WorkStation
import org.welraria.dcam.databinding.FragmentAddEditWorkstationBinding
import org.welraria.dcam.fillOrHide
import org.welraria.dcam.hideKeyboard
import org.welraria.dcam.setVisibility

@AndroidEntryPoint
class AddEditWorkstationFragment : Hilt_AddEditWorkstationFragment() {

    private var _binding: FragmentAddEditWorkstationBinding? = null
    /**
     * Throws if used outside the span from onCreateView to onDestroyView, so callbacks that can
     * fire after the view is gone must not reach it.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the LiveData keeps its last value across fragment recreation, and
     * a new observer receives that value straight away.
     */
    private val workstationViewModel: WorkstationViewModel by activityViewModels()
    private val args: AddEditWorkstationFragmentArgs by navArgs()
    /**
     * A non-blank value means the current IP was validated (or the workstation is being edited),
     * and setButtonState then offers Save instead of Validate.
     */
    var dcamId: String? = null

    /**
     * Holds the SSID as WifiManager reports it, which puts double quotes around UTF-8 names;
     * workstationWifiName is stored with quotes for the same reason.
     */
    private var mobileWifiName: String? = null
    private var workstationWifiName: String? = null
    /**
     * Set only when an SSID arrives in the arguments; it turns on the Wi-Fi match icon in the help
     * messages.
     */
    private var qrCodeScanned = false

    enum class ValidationState { UNKNOWN, VALIDATED, FAILED }

    var validationState = ValidationState.UNKNOWN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back press leaves with navigateUp, the same exit used after a successful save.
        activity?.onBackPressedDispatcher?.addCallback(this) {
            navigateHome()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddEditWorkstationBinding.inflate(inflater, container, false)
        // Registers a new permission launcher each time the view is inflated; registration has to
        // happen before the fragment starts, and onCreateView meets that.
        requestPermissionsAndSaveWifi()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keys are the companion constants; valueOf throws on a stored string that is not an enum
        // name.
        validationState =
            ValidationState.valueOf(savedInstanceState?.getString(VALIDATE_STATE) ?: ValidationState.UNKNOWN.name)
        dcamId = savedInstanceState?.getString(DCAM_ID)

        // These setText calls run before setupListeners, so they do not trigger the listener that
        // clears validation.
        args.workstationIp?.let { binding.workstationIp.setText(it) }

        // An SSID argument marks a QR-code arrival, and it is quoted to match the format of the
        // phone's SSID before the two are compared.
        args.ssid?.let { ssid ->
            qrCodeScanned = true
            workstationWifiName = "\"$ssid\""
            binding.errorWifiWorkstationSsid.text = workstationWifiName
        }

        // A non-empty name means edit mode: dcamId comes from the arguments, so the button starts
        // as Save.
        if (!args.workstationName.isNullOrEmpty()) {
            binding.workstationName.setText(args.workstationName)
            dcamId = args.workstationDcamId
            (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.edit_workstation)
            setButtonState()
        } else {
            binding.workstationName.requestFocus()
        }

        setupListeners()
        setupObservers()
        setDefaultState()
    }

    override fun onStart() {
        super.onStart()

        // validate an entered IP address whose validation state is still unknown
        val ipAddress = binding.workstationIp.text?.toString()
        if (!ipAddress.isNullOrEmpty() && Patterns.IP_ADDRESS.matcher(ipAddress).matches() &&
            validationState == ValidationState.UNKNOWN) {
            validateIpAddress(ipAddress)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(VALIDATE_STATE, validationState.name)
        outState.putString(DCAM_ID, dcamId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setDefaultState() {
        // A resource ID of 0 removes the end drawable for the UNKNOWN state.
        val drawable = when (validationState) {
            ValidationState.UNKNOWN -> 0
            ValidationState.VALIDATED -> android.R.drawable.checkbox_on_background
            ValidationState.FAILED -> R.drawable.ic_error_thin
        }

        binding.workstationIp.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
        displayHelpMessages(validationState == ValidationState.FAILED)
    }

    private fun requestPermissionsAndSaveWifi() {
        val requestPermissionsLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                getWifiSsid()
            } else {
                // On denial, getWifiSsid is never called, mobileWifiName stays null and the error
                // title asks for location permission.
                binding.errorTitle.fillOrHide(getText(R.string.need_location_permission))
            }
        }

        if (ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getWifiSsid()
        } else {
            requestPermissionsLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    private fun getWifiSsid() {
        val wifiManager =
            context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val connectionInfo = wifiManager?.connectionInfo
        // The SSID is read only when the supplicant reports COMPLETED; otherwise null is stored,
        // which also clears the phone SSID label.
        val ssid =
            if (connectionInfo?.supplicantState == SupplicantState.COMPLETED) connectionInfo.ssid else null
        mobileWifiName = ssid
        binding.errorWifiPhoneSsid.text = ssid
    }

    fun setButtonState() {
        if (dcamId.isNullOrBlank()) {
            binding.saveValidate.text = getText(R.string.action_validate)
            binding.saveValidate.isEnabled = Patterns.IP_ADDRESS.matcher(binding.workstationIp.text.toString()).matches()
            binding.workstationIp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.workstationId.visibility = View.GONE
        } else {
            binding.saveValidate.text = getText(R.string.action_save)
            binding.saveValidate.isEnabled = !binding.workstationName.text.isNullOrBlank()
            binding.workstationId.text = getString(R.string.workstation_id, dcamId)
            binding.workstationId.visibility = View.VISIBLE
        }
    }

    private fun setupObservers() {
        workstationViewModel.workstationInfo.observe(viewLifecycleOwner) { workstationInfo ->
            Log.d(LOG_TAG, "onChanged block for workstationInfo=$workstationInfo")
            // Loading only toggles the spinner; Data and Error also set validationState and
            // dcamId, and setButtonState then re-enables the button that validateIpAddress
            // disabled.
            binding.loading.visibility = if (workstationInfo is ResponseHolder.Loading) View.VISIBLE else View.GONE
            if (workstationInfo is ResponseHolder.Data) {
                validationState = ValidationState.VALIDATED
                dcamId = workstationInfo.value.id
                setButtonState()
                binding.workstationIp.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    android.R.drawable.checkbox_on_background, 0)
                displayHelpMessages(false)
            } else if (workstationInfo is ResponseHolder.Error) {
                validationState = ValidationState.FAILED
                // Clearing dcamId puts the button back into Validate mode so the user can retry.
                dcamId = null
                setButtonState()
                displayHelpMessages(true)
            }
        }

        workstationViewModel.workstationUpdate.observe(viewLifecycleOwner) { response ->
            binding.loading.visibility = if (response is ResponseHolder.Loading) View.VISIBLE else View.GONE
            // Success leaves the screen; on failure the user stays with the entered values intact.
            if (response is ResponseHolder.Data) {
                navigateHome()
            } else if (response is ResponseHolder.Error) {
                Snackbar.make(binding.root, R.string.save_error, Snackbar.LENGTH_LONG)
                    .show()
            }
        }
    }

    private fun navigateHome() {
        findNavController().navigateUp()
    }

    /**
     * The keyboard is hidden on every call, even when the hints end up hidden.
     */
    private fun displayHelpMessages(display: Boolean) {
        activity?.let {
            hideKeyboard(it, binding.root)
        }

        // Hints are shown only for a failure that is still current; a VALIDATED state hides them
        // even when display is true.
        if (display && validationState != ValidationState.VALIDATED) {
            val visibleItems = mutableListOf<View>(binding.errorTitle, binding.errorWifi, binding.errorMobileData)

            with (binding) {
                errorWifi.text = toBulletedList(listOf<Int>(R.string.connection_error_dialog_1))
                errorIp.text = toBulletedList(listOf<Int>(R.string.connection_error_dialog_2))
                errorMobileData.text = toBulletedList(listOf<Int>(R.string.connection_error_dialog_3))

                val ip = binding.workstationIp.text.toString().trim()
                errorTitle.text = getString(R.string.connection_error_dialog, ip)

                // The SSID comparison rows appear when at least one of the two names is known.
                if (mobileWifiName != null || workstationWifiName != null) {
                    visibleItems += listOf(errorWifiWorkstation, errorWifiWorkstationSsid, errorWifiPhone, errorWifiPhoneSsid)
                    errorWifiPhoneSsid.text = mobileWifiName
                }

                if (qrCodeScanned) {
                    visibleItems += errorWifiStatusImage
                    // Both names carry quotes and are compared ignoring case, so "Lab" and "lab"
                    // count as a match.
                    val id = if (mobileWifiName.equals(workstationWifiName, true)) R.drawable.ic_check else
                        R.drawable.ic_error_thin
                    errorWifiStatusImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), id))

                    // After a QR scan, the IP hint appears only if the user changed the scanned
                    // address.
                    if (args.workstationIp != ip) {
                        visibleItems += errorIp
                    }
                } else {
                    visibleItems += errorIp
                }
            }

            setVisibility(visibleItems, true)
        } else {
            // The else branch hides every hint view, including any shown by an earlier failure.
            setVisibility(
                mutableListOf<View>(
                    binding.errorTitle, binding.errorWifi, binding.errorIp, binding.errorMobileData,
                    binding.errorWifiStatusImage, binding.errorWifiWorkstation,
                    binding.errorWifiWorkstationSsid, binding.errorWifiPhone, binding.errorWifiPhoneSsid), false)
        }
    }

    private fun setupListeners() {
        // Captured by the listener below, it keeps the last text that matched PARTIAL_IP_ADDRESS.
        var previousText = ""
        binding.workstationIp.doAfterTextChanged {
            it?.let {
                if (PARTIAL_IP_ADDRESS.matcher(it).matches()) {
                    previousText = it.toString()
                } else {
                    // Rejected input is reverted, which fires this listener again with
                    // previousText. For example, typing "6" after "25" gives "256", which no octet
                    // alternative matches, so the text returns to "25".
                    it.replace(0, it.length, previousText)
                }
                // Any text that differs from the argument IP resets validation; with no IP
                // argument, every edit resets it.
                if (it.toString() != args.workstationIp) {
                    validationState = ValidationState.UNKNOWN
                    dcamId = null
                }
                setButtonState()
            }
        }

        binding.workstationName.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setButtonState()
            }
        })

        // this catches the keyboard submit/done button while typing
        binding.workstationIp.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                // A hardware Enter sends both down and up events, so only ACTION_DOWN, or a null
                // event from the soft keyboard, starts validation.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    validateIpAddress(binding.workstationIp.text.toString())
                }

                // hide the keyboard after any submit/done event
                activity?.let {
                    hideKeyboard(it, binding.root)
                }
            }

            // Returning false lets the default editor action handling continue.
            false
        }

        binding.saveValidate.setOnClickListener {
            // The one button does both jobs: until a validation succeeds it validates, and
            // afterwards it saves.
            if (validationState != ValidationState.VALIDATED) {
                validateIpAddress(binding.workstationIp.text.toString())
            } else {
                // The local copy allows the smart cast, because dcamId is a mutable property.
                val id = dcamId
                if (id != null) {
                    // a newly saved workstation starts out as not connected
                    val workstation = WorkStation(
                        id,
                        binding.workstationName.text.toString(),
                        binding.workstationIp.text.toString(),
                        ConnectedState.NOT_CONNECTED,
                        0F,
                        TransferStatus.NONE,
                        null)
                    Log.d(LOG_TAG, "Saving workstation name=${workstation.name} ip=${workstation.ip} dcamId=$id")
                    // The outcome arrives through the workstationUpdate observer, not here.
                    workstationViewModel.saveWorkstation(workstation)
                    activity?.let {
                        hideKeyboard(it, binding.root)
                    }
                }
            }
        }
    }

    /**
     * The button stays disabled with the "validating" text until the workstationInfo observer
     * calls setButtonState.
     */
    private fun validateIpAddress(ipAddress: String?) {
        if (ipAddress != null) {
            binding.saveValidate.text = getText(R.string.state_validating)
            binding.saveValidate.isEnabled = false
            workstationViewModel.getWorkstationInfo(ipAddress)
        }
    }

    /**
     * Each string is joined on its own line and gets its own bullet span. The fold's running value
     * is the start offset, and each span includes its trailing newline except the last:
     * ["ab","cde"] gives "ab\ncde" with spans 0..3 and 3..6.
     */
    private fun toBulletedList(list: List<Int>): CharSequence {
        val strs = list.map { getString(it) }
        val blist = SpannableString(strs.joinToString(separator = "\n"))

        strs.foldIndexed(0) { position, index, it ->
            val next = index + it.length + if (position == strs.size - 1) 0 else 1
            blist.setSpan(BulletSpan(20), index, next, 0) // gap between bullet and text
            next
        }

        return blist
    }

    companion object {
        const val LOG_TAG = "AddEditWorkstationFrag"

        /**
         * The stored key text differs from the constant's name, and changing it stops earlier
         * saved states from being restored.
         */
        const val VALIDATE_STATE = "VALIDATE_FAILED_STATE"
        const val DCAM_ID = "DCAM_ID"

        // intermediate states needs to be reflected on TextChangedListener when an IP address is typed
        val PARTIAL_IP_ADDRESS: Pattern = Pattern.compile(
                "^((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])\\.){0,3}" +
                "(25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])?$")
    }
}
