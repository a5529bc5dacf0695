/*
 * Builds the About dialog as an AlertDialog whose custom view holds labelled environment details
 * from EnvironmentInfo and several link rows, with a way on to the third-party acknowledgements
 * screen. The view binding is created in onCreateDialog and released in onDestroyView, so it is
 * only valid between those two calls.
 */
package org.welraria.dcam.ui.about

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import org.welraria.dcam.R
import org.welraria.dcam.composeLink
import org.welraria.dcam.databinding.AboutDialogBinding

class AboutDialog : DialogFragment() {
    /**
     * Nullable so it can be dropped in onDestroyView, which is why every access below goes through
     * ?.
     */
    private var binding: AboutDialogBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = AboutDialogBinding.inflate(LayoutInflater.from(context))
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(binding?.root)

        // Each labelled getter returns null when activity is null, so the text view then receives
        // null instead of a formatted line.
        binding
            ?.versionText?.setText(EnvironmentInfo.getVersionStringLabeled(activity))
        binding
            ?.osVersionText?.setText(EnvironmentInfo.getOsVersionStringLabeled(activity))
        binding
            ?.deviceText?.setText(EnvironmentInfo.getDeviceStringLabeled(activity))
        binding
            ?.displayText?.setText(EnvironmentInfo.getDisplayStringLabeled(activity))
        binding
            ?.networkText?.setText(EnvironmentInfo.getNetworkStringLabeled(activity))
        binding
            ?.diskText?.setText(EnvironmentInfo.getDiskStringLabeled(activity))

        val rightsLinkText = binding?.rightsLinkText
        rightsLinkText?.let {
            // The rights and privacy rows pass a date string as a fourth argument; the church row
            // below passes only URL and label.
            composeLink(
                it,
                getString(R.string.rights_link_url), getString(R.string.about_rights_info),
                getString(R.string.about_rights_and_use_date)
            )
        }
        val privacyLinkText = binding?.privacyLinkText
        privacyLinkText?.let {
            composeLink(
                it,
                getString(R.string.privacy_link_url), getString(R.string.about_privacy_policy),
                getString(R.string.about_privacy_policy_date)
            )
        }
        val aboutChurchText = binding?.aboutChurchText
        aboutChurchText?.let {
            composeLink(
                it,
                getString(R.string.church_link_url), getString(R.string.about_church)
            )
        }
        val aboutThirdPartyAck = binding?.aboutThirdPartyAck
        aboutThirdPartyAck?.setOnClickListener {
            // The action carries no arguments and is navigated on this fragment's NavController.
            val directions = AboutDialogDirections.actionAboutDialogToThirdPartyAcknowledgementsFragment()
            findNavController().navigate(directions)
        }

        // The listener is empty; closing the dialog is left to AlertDialog's own handling of the
        // button click.
        builder.setPositiveButton(R.string.ok
        ) { dialog: DialogInterface?, which: Int -> }

        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no reference to the views of the closed dialog.
        binding = null
    }
}
