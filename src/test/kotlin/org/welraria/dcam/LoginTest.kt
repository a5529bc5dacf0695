/*
 * Drives the sign-in form and the sign-out menu through the launched activity, and checks the
 * session the LoginViewModel reports. loginViewModel comes from the activity's provider, so it is
 * the same instance LoginFragment uses. waitForText walks the window's view tree for a visible
 * TextView with exactly the given text. Each round it advances the looper clock by 50 ms, so
 * snackbars can appear and time out.
 */
package org.welraria.dcam

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.welraria.dcam.di.AppModule
import org.welraria.dcam.stubs.DcamServiceStandIn
import org.welraria.dcam.ui.login.LoginViewModel

@RunWith(AndroidJUnit4::class)
class LoginTest : AppTest() {

    /**
     * A getter, read fresh on each use, because activity is only set by launch.
     */
    private val loginViewModel get() = ViewModelProvider(activity)[LoginViewModel::class.java]

    private fun hasSession() = runBlocking { loginViewModel.hasSession() }

    private fun openLogin() {
        shadowOf(activity).clickMenuItem(R.id.signin_menu)
        idle()
        assertEquals(R.id.loginFragment, destination)
    }

    private fun signIn(username: String, password: String) {
        (view(R.id.username) as EditText).setText(username)
        (view(R.id.password) as EditText).setText(password)
        click(R.id.login)
    }

    /** Waits, letting the clock run so snackbars animate, until a view shows [text]. */
    private fun waitForText(text: String) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!shows(activity.window.decorView, text)) {
            // On timeout the message lists every visible text, to show what was on screen instead.
            check(System.currentTimeMillis() < deadline) { "\"$text\" not shown in time, shown: ${shown(activity.window.decorView)}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * Collects visible TextView texts depth-first, and other leaf views add nothing.
     */
    private fun shown(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.isShown && view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun signInStoresTheSessionAndReturnsToTheList() {
        launch()
        openLogin()
        signIn(USERNAME, PASSWORD)
        // waitUntil keeps running the looper until the network result is posted and the navigation
        // happens.
        waitUntil { destination == R.id.workstationFragment }
        assertTrue(hasSession())
    }

    @Test
    fun signOutClearsTheAccountAndOffersSignIn() {
        launch()
        // Signs in through the view model without the form, and join waits for the sign-in to
        // finish.
        runBlocking { loginViewModel.login(USERNAME, PASSWORD).join() }
        assertTrue(hasSession())

        shadowOf(activity).clickMenuItem(R.id.signout_menu)
        // The sign-out message is a snackbar, so the clock must advance before it appears.
        waitForText(app.getString(R.string.sign_out_sucess))
        assertFalse(hasSession())

        // The options menu updates after sign-out, so the test waits until the sign-in item
        // becomes visible.
        waitUntil { shadowOf(activity).optionsMenu.findItem(R.id.signin_menu).isVisible }
        assertFalse(shadowOf(activity).optionsMenu.findItem(R.id.signout_menu).isVisible)

        // The snackbar's action offers sign-in, and clicking it leads to the login screen.
        val action = view(com.google.android.material.R.id.snackbar_action) as TextView
        assertEquals(app.getString(R.string.action_sign_in_short), action.text.toString())
        action.performClick()
        idle()
        assertEquals(R.id.loginFragment, destination)

        // With the credentials gone, signing in again from storage gets no session.
        runBlocking { loginViewModel.validateSessionOrLogin().join() }
        assertFalse(hasSession())
    }

    @Test
    fun failedSignInsTellTheUserAndStoreNoSession() {
        launch()
        openLogin()

        // Empty fields are marked and nothing is sent.
        val requests = service.requestHosts.size
        click(R.id.login)
        assertEquals(app.getString(R.string.invalid_username), (view(R.id.ly_username) as TextInputLayout).error)
        assertEquals(app.getString(R.string.invalid_password), (view(R.id.ly_password) as TextInputLayout).error)
        // The service's request count is unchanged, which shows the empty form sent nothing.
        assertEquals(requests, service.requestHosts.size)

        signIn(USERNAME, "wrong")
        waitForText(app.getString(R.string.login_failed))
        assertEquals(R.id.loginFragment, destination)
        assertFalse(hasSession())
        // A filled field loses its earlier error.
        assertNull((view(R.id.ly_username) as TextInputLayout).error)
        // Let that message time out, so the next one isn't queued behind it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        // An account the service refuses at /authorized.
        val refusing = DcamServiceStandIn(USERNAME, PASSWORD, authorized = false)
        refusing.start()
        try {
            // Points the route at the refusing server for this sign-in. The interceptor reads the
            // property on each request, and AppTest's @After clears it afterwards.
            System.setProperty(AppModule.ROUTE_PROPERTY, refusing.url)
            signIn(USERNAME, PASSWORD)
            // This message comes from unauthorizedEvent, not from loginResult.
            waitForText(app.getString(R.string.not_authorized))
            assertEquals(R.id.loginFragment, destination)
            assertFalse(hasSession())
        } finally {
            // Shut down in finally, so a failed wait does not leave the second server running.
            refusing.shutdown()
        }
    }
}
