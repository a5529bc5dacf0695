/*
 * Manages login against the DCAM backend. It keeps username, password, session id and an
 * environment reference number in a Preferences DataStore, and makes backend calls through a
 * Retrofit client whose base URL comes from that number. login() first asks the backend whether
 * the saved session is still valid. Only if that yields nothing does it send the stored
 * credentials and save the returned access token. An IOException while reading DataStore is
 * treated as empty preferences, so reads fall back to null or the www URL.
 */
package org.welraria.dcam.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.IOException
import java.net.HttpURLConnection
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.welraria.dcam.data.model.LoginRequest
import retrofit2.Retrofit

class LoginRepository @Inject constructor(
  private val dataStore: DataStore<Preferences>,
  private val retrofit: Retrofit,
) {

  /**
   * Only non-null arguments are written, so a null keeps the previously stored value. The normal
   * flow then runs, and it may return a still-valid existing session without ever sending the new
   * credentials.
   */
  suspend fun login(username: String?, password: String?): String? {
    save(username = username, password = password)
    return login()
  }

  suspend fun login(): String? {
    val existingSessionId = getValidSession()
    if (existingSessionId != null) {
      return existingSessionId
    }

    // Get credentials from datastore
    val credentials = dataStore.data
      .catch { exception ->
        if (exception is IOException) {
          emit(emptyPreferences())
        } else {
          throw exception
        }
      }.map { preferences ->
        val username = preferences[USERNAME_KEY]
        // A missing password becomes an empty string, but a missing username maps to null, so the
        // method returns null without making a network call.
        val password = preferences[PASSWORD_KEY] ?: ""
        username?.let { LoginRequest(username = username, password= password) }
      }.first() ?: return null

    // The client is rebuilt on each call, so a reference changed through setReference applies to
    // the next login.
    val client = retrofit.newBuilder().baseUrl(getBaseUrl()).build().create(DcamClient::class.java)
    try {
      val response = client.loginUser(credentials)

      if (response.isSuccessful) {
        val sessionData = response.body() ?: return null

        val sessionId = sessionData.accessToken
        save(session = sessionId)

        return sessionId
      } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED || response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
        // Stored credentials were rejected, so drop them
        logout()
      }
    } catch (e: Exception) {
      // Any failure of the login call yields no session
    }

    // Reached on an empty body, a non-401/403 error code or a thrown exception. In these cases the
    // stored credentials and session are left as they were.
    return null
  }

  // Returns the locally saved session id, which may be stale.
  suspend fun getSession(): String? {
    val session = dataStore.data
      .catch { exception ->
        if (exception is IOException) {
          emit(emptyPreferences())
        } else {
          throw exception
        }
      }.map { preferences ->
        preferences[SESSION_KEY]
      }.first()
    return session
  }

  // Returns a validated session ID (by the DCAM backend)
  // Return null if there is no valid session ID returned by the DCAM backend
  suspend fun getValidSession(): String? {
    val sessionId = getSession()
    if (sessionId == null) {
      return null
    }

    try {
      val client = retrofit.newBuilder().baseUrl(getBaseUrl()).build().create(DcamClient::class.java)
      val response = client.isSessionValid(sessionId)
      if (response.isSuccessful) {
        // The id returned comes from the response body rather than the stored value; a successful
        // response with no body gives null.
        return response.body()?.sessionId
        ?: return null
      }
    } catch (e: Exception) {
      // Any failure of the validation call means no valid session
    }

    return null
  }

  /**
   * Clears credentials and session but keeps the base URL reference, so a later login targets the
   * same environment.
   */
  suspend fun logout() {
    dataStore.edit { preferences ->
      preferences.remove(USERNAME_KEY)
      preferences.remove(PASSWORD_KEY)
      preferences.remove(SESSION_KEY)
    }
  }

  /**
   * Keys are only ever set here, never removed, so clearing a value requires logout.
   */
  private suspend fun save(username: String? = null, password: String? = null, session: String? = null) {
    dataStore.edit { preferences ->
      username?.let { preferences[USERNAME_KEY] = it }
      password?.let { preferences[PASSWORD_KEY] = it }
      session?.let { preferences[SESSION_KEY] = it }
    }
  }

  /**
   * Any Int is stored as given; getBaseUrl maps values other than 0, 1 and 2 to the www URL.
   */
  suspend fun setReference(refNumber: Int) {
    dataStore.edit { preferences ->
      preferences[BASE_URL_KEY] = refNumber
    }
  }

  // Takes the reference number stored in datastore and returns a corresponding base url
  // Defaults to returning www if number is invalid
  suspend fun getBaseUrl(): String {
    val refNumber = dataStore.data
      .catch { exception ->
        if (exception is IOException) {
          emit(emptyPreferences())
        } else {
          throw exception
        }
      }.map { preferences ->
        preferences[BASE_URL_KEY]
      }.first() ?: return "https://www.service.example"

    // For example, a stored 1 gives the beta URL, while a stored 7 falls into else and gives the
    // same URL as production.
    val url = when (refNumber) {
      INTEGRATION_REFERENCE -> "https://integration.service.example"
      BETA_REFERENCE -> "https://beta.service.example"
      PRODUCTION_REFERENCE -> "https://www.service.example"
      else -> "https://www.service.example"
    }

    return url
  }


  companion object {
    const val INTEGRATION_REFERENCE = 0
    const val BETA_REFERENCE = 1
    const val PRODUCTION_REFERENCE = 2
    val USERNAME_KEY: Preferences.Key<String> = stringPreferencesKey("username")
    val PASSWORD_KEY: Preferences.Key<String> = stringPreferencesKey("password")
    val SESSION_KEY: Preferences.Key<String> = stringPreferencesKey("session")
    /**
     * Despite its name, this key holds the reference number, not a URL string.
     */
    val BASE_URL_KEY: Preferences.Key<Int> = intPreferencesKey("base_url")
  }
}
