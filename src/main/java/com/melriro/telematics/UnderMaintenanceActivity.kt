/*
 * Shows a maintenance screen whose retry button reloads the user's vehicles and, once they load,
 * replaces itself with the main telematics screen. A click disables the button and shows the
 * progress bar. The load then runs in lifecycleScope, and each outcome either leaves the screen or
 * calls resetLoadingState to restore the button. An auth failure starts a ticket login whose
 * success clicks the button again, so the retry flow repeats with the new session. The companion
 * flag screenStarted lets showScreen launch only one instance until onDestroy clears it.
 */
package com.melriro.telematics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.lifecycleScope
import com.norsatia.mobile.log.Log
import com.melriro.telematics.authentication.LoginWithTicketTask
import com.melriro.telematics.authentication.LogonActivity
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.network.TelematicsRequestsManager
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.telematics.network.api.vehicles.VehiclesRepositoryError
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utils.NetworkException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import unnamed.setHtmlText

class UnderMaintenanceActivity : ToolbarAppCompatActivity() {
    private val vehiclesRepository: VehiclesRepository by inject()
    private val fireStoreProvider: FireStoreProvider by inject()

    private lateinit var retryButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(
            TAG,
            "UnderMaintenanceActivity started"
        )
        setContentView(R.layout.activity_under_maintenance)
        retryButton = findViewById<Button>(R.id.retryButton)
        applyNavBarInsetToBottomMargin(retryButton, 40)

        // The texts come from fireStoreProvider rather than the layout, so they can only be set
        // after setContentView has inflated the views.
        bindTexts()

        retryButton.setOnClickListener {
            // Disabling the button keeps a second load from starting while this one runs;
            // resetLoadingState turns it back on.
            it.isEnabled = false
            findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE

            lifecycleScope.launch {
                val userId = Session.getUserId(applicationContext)
                // Without a user id no vehicles can be requested, so the screen closes instead of
                // showing an error.
                if (userId.isNullOrEmpty()) {
                    Log.e(
                        TAG,
                        "User id is empty $userId"
                    )
                    finish()
                    return@launch
                }

                vehiclesRepository.getVehicles(userId, true)
                    .onSuccess {
                        Log.d(
                            TAG,
                            "Vehicles loaded"
                        )
                        // The loading state is restored before leaving; openTelematicsScreen then
                        // starts the main screen and finishes this one.
                        resetLoadingState()
                        openTelematicsScreen()
                    }.onFailure { exception ->
                        Log.e(
                            TAG,
                            "Unable to load vehicles $exception"
                        )
                        handleError(exception)
                    }
            }
        }

        onBackPressedDispatcher.addCallback(
            this,
            false
        ) {
            Log.d(
                TAG,
                "onBackPressed"
            )
            this.isEnabled = true
        }
    }

    private fun bindTexts() {
        findViewById<Button?>(R.id.retryButton)?.text =
            fireStoreProvider.getString(R.string.um_try_again)
        findViewById<TextView>(R.id.um_title)?.text =
            fireStoreProvider.getString(R.string.um_title)
        findViewById<TextView>(R.id.um_body)?.setHtmlText(fireStoreProvider.getString(R.string.um_body))
    }

    /**
     * Chooses the recovery from the failure. AuthError is matched by equality and leads to
     * reLogin, which handles the loading state itself. Any NetworkError subtype shows the network
     * toast, and every other failure, including null, shows the generic toast.
     */
    private fun handleError(error: Throwable?) {
        Log.e(
            TAG,
            "handleError: $error"
        )
        when (error) {
            VehiclesRepositoryError.AuthError -> {
                reLogin()
            }

            is VehiclesRepositoryError.NetworkError -> {
                showErrorToast(R.string.error_network)
                resetLoadingState()
            }

            else -> {
                showErrorToast(R.string.generic_error)
                resetLoadingState()
            }
        }
    }

    /**
     * Undoes the loading state set by a click; used on every path that keeps the user on this
     * screen.
     */
    private fun resetLoadingState() {
        retryButton.isEnabled = true
        findViewById<View>(R.id.progressBar)?.visibility = View.GONE
    }

    /**
     * Sends the user to the logon screen in reauthentication mode, passing the LOGIN_AUTH_FAIL
     * ordinal as the error code, and closes this screen.
     */
    private fun openLoginScreen() {
        Log.e(
            TAG,
            "openLoginActivity"
        )
        LogonActivity.startLoginReauthenticationActivity(
            this,
            NetworkException.ErrorCode.LOGIN_AUTH_FAIL.ordinal,
            null
        )
        finish()
    }

    private fun reLogin() {
        Log.d(
            TAG,
            "reLogin ${TelematicsRequestsManager.isAuthCallMade()}"
        )
        // If an auth call has already been made, no second login starts. The loading state is
        // reset before returning.
        if (TelematicsRequestsManager.isAuthCallMade()) {
            resetLoadingState()
            return
        }
        // Runs a ticket login whose callback receives the resulting error code, where NA means
        // success.
        LoginWithTicketTask { _, errorCodeLogin ->
            if (errorCodeLogin == NetworkException.ErrorCode.NA) {
                Log.d(
                    TAG,
                    "Re-authentication succeeded"
                )
                // Posting queues the click until after this callback returns, so resetLoadingState
                // below has already re-enabled the button, and the retry listener then loads the
                // vehicles again with the new session.
                retryButton.post { retryButton.performClick() }
            } else {
                Log.e(
                    TAG,
                    "Re-authentication failed. $errorCodeLogin"
                )
                // Server-side codes map to the generic toast, connection codes to the network
                // toast, and credential codes send the user back to login.
                when (errorCodeLogin) {
                    NetworkException.ErrorCode.INTERNAL_SERVER_ERROR,
                    NetworkException.ErrorCode.SERVER_MAINTENANCE_IN_PROGRESS,
                    NetworkException.ErrorCode.BAD_GATEWAY,
                    NetworkException.ErrorCode.GATEWAY_TIMEOUT -> {
                        showErrorToast(com.melriro.telematics.R.string.generic_error)
                    }

                    NetworkException.ErrorCode.NO_INTERNET_CONNECTION,
                    NetworkException.ErrorCode.SOCKET_TIME_OUT_EXCEPTION -> {
                        showErrorToast(com.melriro.telematics.R.string.error_network)
                    }

                    NetworkException.ErrorCode.SERVICE_TICKET_EXPIRED,
                    NetworkException.ErrorCode.BAD_CREDENTIALS,
                    NetworkException.ErrorCode.LOGIN_AUTH_FAIL,
                    NetworkException.ErrorCode.FORBIDDEN -> {
                        // Force back to login
                        openLoginScreen()
                    }

                    else -> {
                        showErrorToast(com.melriro.telematics.R.string.generic_error)
                    }
                }
            }
            // Runs for every outcome, including success and the path to the login screen.
            resetLoadingState()
        }.execute()
    }

    private fun showErrorToast(@StringRes textRes: Int) {
        Toast.makeText(
            applicationContext,
            getText(textRes),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Hides the up button, its indicator and the title, so the toolbar offers no way back from
     * this screen.
     */
    override fun setupActionBar(actionBar: ActionBar) {
        actionBar.setDisplayHomeAsUpEnabled(false)
        actionBar.setHomeAsUpIndicator(null)
        actionBar.setTitle(null)
    }

    private fun openTelematicsScreen() {
        val intent = Intent(applicationContext, TelematicsActivity::class.java).apply {
            // NEW_TASK is needed because the start goes through the application context rather
            // than an activity; CLEAR_TOP removes any activities above an existing
            // TelematicsActivity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        applicationContext.startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        // Clearing the flag lets showScreen open this screen again once it is gone.
        screenStarted.set(false)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "UnderMaintenanceActivity"

        /**
         * Shared by all instances; it is true from a showScreen call that starts the screen until
         * that screen's onDestroy.
         */
        private val screenStarted: AtomicBoolean = AtomicBoolean(false)

        @JvmStatic
        fun showScreen(context: Context) {
            try {
                // getAndSet checks and sets in one atomic step, so two calls made before the
                // screen closes start it once and log the second.
                if (!screenStarted.getAndSet(true)) {
                    val intent = Intent(
                        context,
                        UnderMaintenanceActivity::class.java
                    ).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    context.startActivity(intent)
                } else {
                    Log.d(
                        TAG,
                        "Already started, ignore"
                    )
                }
            } catch (e: Exception) {
                // Failures to start are logged, not rethrown.
                Log.e(
                    TAG,
                    "Unable to start $e"
                )
            }
        }
    }
}
