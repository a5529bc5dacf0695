/*
 * Shows the sign-in form and hands valid input to the LoginViewModel shared with the activity.
 * login() checks both fields, hides the keyboard, shows the spinner and calls the view model. The
 * two observers then hide the spinner and either go to the workstation screen or show a message.
 * Because the view model belongs to the activity, its LiveData can still hold the last result when
 * the view is made again, and a new observer receives that value on attach.
 */
package org.welraria.dcam.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import org.welraria.dcam.NavGraphDirections
import org.welraria.dcam.R
import org.welraria.dcam.databinding.FragmentLoginBinding
import org.welraria.dcam.hideKeyboard

@AndroidEntryPoint
class LoginFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no view after its
     * view is gone.
     */
    private var _binding: FragmentLoginBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * activityViewModels uses the activity's default factory, the app's, so this is the same
     * instance LoginTest reads through ViewModelProvider(activity).
     */
    private val loginViewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.login.setOnClickListener { login() }

        // A session returns to the workstation list; no session means the sign-in failed.
        loginViewModel.loginResult.observe(viewLifecycleOwner) { session ->
            binding.loading.visibility = View.GONE
            if (session != null) {
                // A global action, so this works however the login screen was reached.
                findNavController().navigate(NavGraphDirections.actionGlobalToWorkstationFragment())
            } else {
                Snackbar.make(binding.root, R.string.login_failed, Snackbar.LENGTH_LONG).show()
            }
        }

        // The view model has already signed the account out again.
        loginViewModel.unauthorizedEvent.observe(viewLifecycleOwner) {
            binding.loading.visibility = View.GONE
            Snackbar.make(binding.root, R.string.not_authorized, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * A missing username or password is marked on its field and nothing is sent.
     */
    private fun login() {
        // orEmpty turns a null Editable into an empty string, which the blank checks below treat
        // as missing.
        val username = binding.username.text?.toString().orEmpty()
        val password = binding.password.text?.toString().orEmpty()
        // Both fields are checked before the return, so both errors can show at once, and null
        // clears a now-valid field's old error.
        binding.lyUsername.error = if (username.isBlank()) getString(R.string.invalid_username) else null
        binding.lyPassword.error = if (password.isBlank()) getString(R.string.invalid_password) else null
        if (username.isBlank() || password.isBlank()) {
            return
        }

        // activity is null once the fragment is detached. In that case the keyboard is left as it
        // is, but the request still goes out.
        activity?.let {
            hideKeyboard(it, binding.root)
        }
        binding.loading.visibility = View.VISIBLE
        loginViewModel.login(username, password)
    }
}
