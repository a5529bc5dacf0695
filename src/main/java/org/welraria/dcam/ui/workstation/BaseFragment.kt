package org.welraria.dcam.ui.workstation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import org.welraria.dcam.DcamApplication
import org.welraria.dcam.ui.theme.AppTheme

/**
 * A fragment whose whole view is ComposeScreen in AppTheme. The fragment is the screen's view model
 * owner and its default factory is the app's, so hiltViewModel() gets the app's view models with
 * this fragment's arguments as saved state.
 */
abstract class BaseFragment : Fragment() {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity().application as DcamApplication).viewModelFactory

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides this@BaseFragment) {
                AppTheme { ComposeScreen() }
            }
        }
    }

    @Composable
    abstract fun ComposeScreen()
}
