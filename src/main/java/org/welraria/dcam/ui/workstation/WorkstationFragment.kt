/*
 * Shows the saved workstations, starts their sync with each DCAM and, when reachable, the CMS, and
 * sends the user to the add, edit, history, login and about screens. Two activity-scoped view
 * models drive it: WorkstationViewModel publishes the list, the busy flag and sync errors as
 * LiveData, while LoginViewModel supplies the session token (jws) through loginResult. The
 * observers on loginResult read the shared canSyncWithCms flag, so oneTimeSetup or reSync must set
 * that flag before a token arrives. The toolbar menu switches between sign-in and sign-out from
 * the current session state.
 */
package org.welraria.dcam.ui.workstation

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.pandulapeter.beagle.Beagle
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import dagger.hilt.android.AndroidEntryPoint
import org.welraria.dcam.NavGraphDirections
import org.welraria.dcam.R
import org.welraria.dcam.data.model.WorkStation
import org.welraria.dcam.databinding.FragmentWorkstationBinding
import org.welraria.dcam.ui.login.LoginViewModel

/**
 * Hilt needs this annotation to inject the view models that activityViewModels supplies.
 */
@AndroidEntryPoint
class WorkstationFragment : Fragment(), WorkstationItem.WorkstationActions, MenuProvider {

    /**
     * This is only non-null between onCreateView and onDestroyView. Reading binding outside that
     * window, for example from a late coroutine, throws a NullPointerException.
     */
    private var _binding: FragmentWorkstationBinding? = null
    private val binding get() = _binding!!

    /**
     * The view model is shared with other fragments of the same activity and keeps its data when
     * this view is recreated.
     */
    private val viewModel: WorkstationViewModel by activityViewModels()

    private val loginViewModel: LoginViewModel by activityViewModels()

    /**
     * The adapter is created once for each fragment instance and keeps its items across views. It
     * is attached again in onViewCreated.
     */
    private val groupAdapter = GroupAdapter<GroupieViewHolder>()

    /**
     * Set by oneTimeSetup and reSync, and read by the loginResult observer and syncWorkstation.
     * While it is still false, a token that arrives leads to a DCAM-only sync.
     */
    private var canSyncWithCms = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWorkstationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MenuHost)?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // If there is no external files directory, the space counts as 0, so the low-space warning
        // is shown. Each new view checks the space again.
        val usableSpace = activity?.application?.getExternalFilesDir(null)?.usableSpace ?: 0L
        // For example, 40 MB free is below the 52,428,800-byte limit, so the warning shows.
        binding.lowSpaceWarning.visibility =
            if (usableSpace < FIFTY_MEG) View.VISIBLE else View.GONE

        // The view model is scoped to the activity, so it outlives this view. Once the workstation
        // list has been loaded, recreating the view skips the startup sync.
        if (viewModel.allWorkstations.value == null) {
            oneTimeSetup()
        }
        setupObservers()

        // Each new view has a new RecyclerView, so the layout manager and adapter must be set
        // again.
        binding.workstationList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = groupAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views so they can be garbage-collected after the view is destroyed.
        _binding = null
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.settings_menu, menu)
    }

    override fun onPrepareMenu(menu: Menu) {
        // The session check runs in a coroutine, so the item visibility changes after this method
        // has returned, once the fragment is started.
        lifecycleScope.launchWhenStarted {
            val hasSession = loginViewModel.hasSession()
            menu.findItem(R.id.signout_menu)?.isVisible = hasSession
            menu.findItem(R.id.signin_menu)?.isVisible = !hasSession
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returns true for handled items. Returning false lets the host or other providers handle
        // the item.
        return when (menuItem.itemId) {
            R.id.about_menu -> {
                val action =
                    WorkstationFragmentDirections.actionWorkstationFragmentToAboutDialog()
                findNavController().navigate(action)
                true
            }
            R.id.signin_menu -> {
                val action = NavGraphDirections.actionGlobalToLoginFragment()
                findNavController().navigate(action)
                true
            }
            R.id.signout_menu -> {
                // The outcome arrives through the logoutResult observer, which rebuilds the menu
                // and shows a snackbar.
                loginViewModel.logout()
                true
            }
            R.id.add_workstation_menu -> {
                addWorkstation()
                true
            }
            R.id.dev_menu -> {
                Beagle.show()
                true
            }
            else -> false
        }
    }

    /**
     * Does nothing when no workstations are stored. When the CMS can be reached, the sync itself
     * starts later in the loginResult observer, after the session check gives a token; without a
     * token, that observer navigates to login.
     */
    private fun oneTimeSetup() {
        Log.d(LOG_TAG, "entering oneTimeSetup")

        lifecycleScope.launchWhenStarted {
            if (viewModel.hasWorkstations()) {
                canSyncWithCms = viewModel.canSyncWithCms()
                if (canSyncWithCms) {
                    loginViewModel.validateSessionOrLogin()
                } else {
                    // Sync with DCAMs only
                    viewModel.syncWorkstations(canSyncWithCms, null)
                }
            }
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so each new view registers them again and
     * they stop when the view is destroyed.
     */
    private fun setupObservers() {
        Log.d(LOG_TAG, "entering setupObservers")

        viewModel.isBusy.observe(viewLifecycleOwner) { busy ->
            binding.progressSpinner.visibility = if (busy) View.VISIBLE else View.GONE
        }

        viewModel.allWorkstations.observe(viewLifecycleOwner) { workstations ->
            Log.d(
                LOG_TAG,
                "allWorkstationStatus observe block workstations.size=${workstations.size}"
            )
            // An empty list hides the RecyclerView but leaves the old items in the adapter.
            if (workstations.isNotEmpty()) {
                binding.addWorkstationBtn.visibility = View.GONE
                binding.addWorkstationTxt.visibility = View.GONE
                binding.workstationList.visibility = View.VISIBLE
                // Each row gets this fragment as its action handler. updateAsync works out the
                // difference from the current items before it updates the rows.
                val items = workstations.map { ws -> WorkstationItem(ws, this) }
                groupAdapter.updateAsync(items)
            } else {
                binding.addWorkstationBtn.visibility = View.VISIBLE
                binding.addWorkstationTxt.visibility = View.VISIBLE
                binding.workstationList.visibility = View.GONE
            }
        }

        // A null status code shows only the generic message. A code such as 500 adds the HTTP text
        // with that number.
        viewModel.workstationSyncError.observe(viewLifecycleOwner) { statusCode ->
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(R.string.sync_error)
            val errorMsg = getString(R.string.sync_error_msg) +
                    if (statusCode != null) getString(
                        R.string.http_error_msg,
                        statusCode
                    ) else ""
            builder.setMessage(errorMsg)
            builder.setPositiveButton(R.string.ok) { _, _ -> }
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }

        // A token triggers a sync of all workstations, using the CMS flag as it currently stands.
        // A null result sends the user to login.
        loginViewModel.loginResult.observe(viewLifecycleOwner) { jws ->
            if (jws != null) {
                viewModel.syncWorkstations(canSyncWithCms, jws)
            } else {
                val action = NavGraphDirections.actionGlobalToLoginFragment()
                findNavController().navigate(action)
            }
        }

        loginViewModel.logoutResult.observe(viewLifecycleOwner) {
            // The menu is prepared again, so Sign in replaces Sign out.
            activity?.invalidateMenu()
            Snackbar.make(
                binding.root,
                R.string.sign_out_sucess,
                Snackbar.LENGTH_LONG
            )
                .setAction(R.string.action_sign_in_short) {
                    val action = NavGraphDirections.actionGlobalToLoginFragment()
                    findNavController().navigate(action)
                }
                .show()
        }

        binding.addWorkstationBtn.setOnClickListener {
            addWorkstation()
        }

        // Tapping a row opens its history. Items that are not WorkstationItem are ignored.
        groupAdapter.setOnItemClickListener { item, _ ->
            (item as? WorkstationItem)?.let { viewWorkstationHistory(it.workstation) }
        }
    }

    private suspend fun syncWorkstation(workStation: WorkStation)
    {
        // The workstation sync runs whether or not the CMS can be reached, so a DCAM-only setup
        // still syncs. It ends before the CMS sync starts, as both change the workstation and its files.
        if (viewModel.canSyncWithWorkstation(workStation))
        {
            // join suspends until the DCAM sync job finishes.
            viewModel.syncWithWorkstation(workStation).join()
        }

        if (!canSyncWithCms)
        {
            return
        }

        // If no valid session exists, only the session check runs here. Its token then reaches the
        // loginResult observer, which syncs all workstations, not just this one.
        val jws = loginViewModel.getValidSession()
        if (jws != null) {
            viewModel.syncWithCms(workStation, jws)
        } else {
            loginViewModel.validateSessionOrLogin()
        }
    }

    private fun addWorkstation() {
        val action =
            WorkstationFragmentDirections.actionWorkstationFragmentToScanQRCodeFragment()
        findNavController().navigate(action)
    }

    /**
     * The fourth navigation argument is passed as null.
     */
    override fun editWorkstation(name: String, ip: String, dcamId: String) {
        val action =
            WorkstationFragmentDirections.actionWorkstationFragmentToAddEditWorkstationFragment(
                name,
                ip,
                dcamId,
                null
            )
        findNavController().navigate(action)
    }

    override fun deleteWorkstation(workStation: WorkStation) {
        activity?.let {
            showDeleteDialog(it, workStation)
        }
    }

    override fun viewWorkstationHistory(workStation: WorkStation) {
        val action =
            WorkstationFragmentDirections.actionWorkstationFragmentToWorkstationHistoryFragment(
                workStation.id
            )
        findNavController().navigate(action)
    }

    override fun reSync(workStation: WorkStation) {
        // The CMS flag is read again on every re-sync. launchWhenStarted keeps the coroutine
        // suspended while the fragment is stopped.
        lifecycleScope.launchWhenStarted {
            canSyncWithCms = viewModel.canSyncWithCms()
            syncWorkstation(workStation)
        }
    }

    /**
     * Shows a confirmation dialog for deleting the given work station.
     *
     * @param context The context of the calling activity.
     * @param workStation The work station to delete if the dialog is confirmed.
     */
    private fun showDeleteDialog(
        context: Context,
        workStation: WorkStation
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.delete_workstation)
        builder.setMessage(R.string.confirm_delete_workstation)
        builder.setPositiveButton(R.string.delete) { _, _ ->
            viewModel.deleteWorkstation(workStation)
        }
        builder.setNegativeButton(R.string.cancel) { _, _ -> }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    companion object {

        private val LOG_TAG: String = WorkstationFragment::class.java.simpleName
        /**
         * 50 × 1024 × 1024 = 52,428,800, which fits in an Int before it is widened to Long.
         */
        const val FIFTY_MEG : Long = 50 * 1024 * 1024
    }
}
