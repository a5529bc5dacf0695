/*
 * Runs login, logout and session checks through the repository on the IO dispatcher and reports
 * outcomes through one-shot LiveEvents. A credential login publishes the session only after a
 * second server call confirms it is authorized. Otherwise it logs out and posts false to
 * unauthorizedEvent.
 */
package org.welraria.dcam.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hadilq.liveevent.LiveEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.welraria.dcam.data.DcamClient
import org.welraria.dcam.data.LoginRepository
import retrofit2.Retrofit

class LoginViewModel @Inject constructor(
    private val retrofit: Retrofit,
    private val repository: LoginRepository
) : ViewModel() {
    val loginResult = LiveEvent<String?>()
    val unauthorizedEvent = LiveEvent<Boolean>()
    val logoutResult = LiveEvent<Boolean?>()

    /**
     * postValue is required because these coroutines run on IO threads, not the main thread.
     */
    fun validateSessionOrLogin() = viewModelScope.launch(Dispatchers.IO) {
        val result = repository.login()
        loginResult.postValue(result)
    }

    fun login(username: String, password: String) = viewModelScope.launch(Dispatchers.IO) {
        val result = repository.login(username, password)
        // A null result skips the authorization check and is posted unchanged.
        if (result == null) {
            loginResult.postValue(result)
        } else if (!isAuthorization(result)) {
            // Logout finishes before the event is posted, so it is done by the time observers
            // react.
            repository.logout()
            unauthorizedEvent.postValue(false)
        } else {
            loginResult.postValue(result)
        }
    }

    // Asks the server whether the session may use the app; any failure of the call counts as not authorized.
    suspend fun isAuthorization(sessionId: String): Boolean {
        val bearerToken = "Bearer $sessionId"
        // A copy of the injected Retrofit is built on each call, so requests use the repository's
        // current base URL.
        val client = retrofit.newBuilder().baseUrl(repository.getBaseUrl()).build()
            .create(DcamClient::class.java)
        val isAuthorized = try {
            client.isAuthorized(bearerToken)
        } catch (e: Exception) {
            return false
        }
        // A response that arrives with an HTTP error status also yields false.
        return try {
            isAuthorized.isSuccessful
        } catch (e: Exception) {
            false
        }
    }

    fun logout() = viewModelScope.launch(Dispatchers.IO) {
        repository.logout()
        logoutResult.postValue(true)
    }

    suspend fun getValidSession() = repository.getValidSession()

    suspend fun hasSession() = repository.getSession() != null

    fun setReference(refNumber: Int) = viewModelScope.launch(Dispatchers.IO) {
        repository.setReference(refNumber)
    }
}
