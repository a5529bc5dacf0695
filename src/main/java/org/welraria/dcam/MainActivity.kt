package org.welraria.dcam

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.welraria.dcam.databinding.ActivityMainBinding

/**
 * Hosts the navigation graph under the top app bar, which is the action bar.
 */
@AndroidEntryPoint
class MainActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    private lateinit var navController: NavController

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as DcamApplication).viewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.topAppBar)

        navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        setupActionBarWithNavController(navController)
    }

    /**
     * The part of the activity's Hilt component that hiltViewModel() asks for. No view model is
     * keyed for Hilt's own factory, so each one comes from the screen's default factory, the app's,
     * and the component builder is never used.
     */
    override fun generatedComponent(): Any =
        object : HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, GeneratedComponent {
            override fun getViewModelKeys(): Map<Class<*>, Boolean> = emptyMap()
            override fun getViewModelComponentBuilder(): ViewModelComponentBuilder? = null
        }

    override fun onSupportNavigateUp(): Boolean =
        navController.navigateUp() || super.onSupportNavigateUp()
}
