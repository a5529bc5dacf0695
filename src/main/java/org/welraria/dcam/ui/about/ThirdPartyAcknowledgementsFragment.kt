package org.welraria.dcam.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.welraria.dcam.R
import org.welraria.dcam.composeLink
import org.welraria.dcam.databinding.FragmentThirdPartyAcknowledgementsBinding
import org.welraria.dcam.setupLink

class ThirdPartyAcknowledgementsFragment : Fragment() {
    private var binding: FragmentThirdPartyAcknowledgementsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentThirdPartyAcknowledgementsBinding.inflate(inflater,
            container, false)

        val apacheExplanationText = binding?.apacheExplanationText
        apacheExplanationText?.let {
            setupLink(it, getString(R.string.apache_explanation))
        }

        val mitExplanationText = binding?.mitExplanationText
        mitExplanationText?.let {
            setupLink(it, getString(R.string.mit_explanation))
        }

        val retrofitText = binding?.retrofitText
        retrofitText?.let {
            composeLink(
                it,
                getString(R.string.retrofit_url), getString(R.string.retrofit_name),
                getString(R.string.retrofit_copyright)
            )
        }
        val liveeventText = binding?.liveeventText
        liveeventText?.let {
            composeLink(
                it,
                getString(R.string.liveevent_url), getString(R.string.liveevent_name),
                getString(R.string.liveevent_copyright)
            )
        }
        val circularText = binding?.circularText
        circularText?.let {
            composeLink(
                it,
                getString(R.string.circular_url), getString(R.string.circular_name),
                getString(R.string.circular_copyright)
            )
        }
        val groupieText = binding?.groupieText
        groupieText?.let {
            composeLink(
                it,
                getString(R.string.groupie_url), getString(R.string.groupie_name),
                getString(R.string.groupie_copyright)
            )
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing drops the references to the destroyed view hierarchy while the fragment
        // instance itself may stay on the back stack.
        binding = null
    }
}
