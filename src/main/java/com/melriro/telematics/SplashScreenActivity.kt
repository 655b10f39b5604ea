/*
 * Launch screen that records install and version markers in preferences, then sets up
 * configuration and decides where the user goes next. When Firestore fetching is enabled, the
 * fetch callback starts a Firebase Remote Config fetch and the root check; otherwise the stored
 * Firestore map is removed and the root check runs directly. A passing root check posts a delayed
 * call to routeToNextScreen, which opens login, profile onboarding or the telematics home. Remote
 * Config activation separately may preload surveys and carousel data in lifecycleScope when labs
 * are enabled both locally and remotely.
 */
package com.melriro.telematics

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.norsatia.mobile.log.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melriro.telematics.authentication.LoginHelper
import com.melriro.telematics.authentication.LogonActivity
import com.melriro.telematics.authentication.onboarding.OnBoardActivity
import com.melriro.telematics.authentication.onboarding.OnBoardingListener
import com.melriro.telematics.base.SafeTransactionActivity
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.labs.carousel.CarouselRepository
import com.melriro.telematics.labs.survey.repo.SurveyRepository
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.profile.ProfileConfig
import com.melriro.telematics.utils.RootUtils
import com.melriro.utility.android.ImsPreferences
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.apache.commons.lang3.StringUtils
import org.koin.android.ext.android.inject

class SplashScreenActivity : SafeTransactionActivity() {
    private val fireStoreProviderLazy = inject<FireStoreProvider>()
    private val fireStoreProvider: FireStoreProvider by fireStoreProviderLazy
    private val surveyRepositoryLazy = inject<SurveyRepository>()
    private val surveyRepository: SurveyRepository by surveyRepositoryLazy
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    private val carouselRepositoryLazy = inject<CarouselRepository>()
    private val carouselRepository: CarouselRepository by carouselRepositoryLazy
    /**
     * Holds the bundle from onCreate so the companion callbacks, which receive only the activity,
     * can tell a fresh launch (null) from a recreated one.
     */
    var savedInstanceState: Bundle? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setDecorFitsSystemWindows(false)
        this.savedInstanceState = savedInstanceState
        setContentView(R.layout.splash_screen_fragment)

        var isFirstTime = false
        val config = AppConfig.getInstance(this)

        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // Read before the new version is written below, so null means the key was never
            // stored; IS_NEW_INSTALLATION is then set to true and is never cleared here.
            val previousAppVersion: String? = ImsPreferences.getString(this, APP_VERSION)
            Log.d(TAG, "appVersion:$previousAppVersion")
            if (previousAppVersion == null) {
                ImsPreferences.putBoolean(this,"IS_NEW_INSTALLATION", true)
            }
            // Example: versionName "2.3" and versionCode 45 are stored as "2.3.45".
            val appVersion = String.format("%1\$s.%2\$s", packageInfo.versionName, packageInfo.versionCode)
            ImsPreferences.putString(this, APP_VERSION, appVersion)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "Unable to get app version $e")
        }

        // IS_FIRST_RUN ends up true for exactly one launch. On the first launch the flag is absent
        // (false) and APP_NAME is still empty, so true is stored. On the next launch the stored
        // true skips this block and false is written. After that, APP_NAME is set, so it stays
        // false.
        if (!ImsPreferences.getBoolean(this, IS_FIRST_RUN, false)) {
            isFirstTime = !ImsPreferences.getString(this, APP_NAME, "").isNotEmpty()
        }
        ImsPreferences.putBoolean(this, IS_FIRST_RUN, isFirstTime)

        // Must come after the first-run check above, because that check reads APP_NAME to see
        // whether it was ever written.
        ImsPreferences.putString(this, APP_NAME, getString(R.string.app_name))
        ImsPreferences.putString(this, CUSTOMER_ID, getString(R.string.afnol_customer_id))
        ImsPreferences.putString(this, TENANT_NAME, getString(R.string.afnol_tenant_name))
        // The safe call skips this step when the layout has no view with this id.
        findViewById<ProgressBar>(R.id.progress_bar)?.apply {
            isVisible = AppConfig.getInstance(this@SplashScreenActivity).isFeatureEnabled(R.bool.show_splash_progress_bar)
        }
        if (config.shouldFetchFireStore()) {
            val key = resources.getString(R.string.collection_key)
            // On this branch the root check, and so all routing, starts only from this fetch
            // callback.
            fireStoreProvider.fetchFromFirestore(key) { onRemoteConfigFetched(config, this) }
            fireStoreProvider.listenForConfigUpdates(key)
        } else {
            // Removes any previously stored FirestoreMap, then goes straight to the root check
            // with no remote fetch.
            ImsPreferences.removeString(this, "FirestoreMap")
            checkRoot(config)
        }
    }

    /**
     * The check_for_root resource flag is passed through, and the result goes to onRootCheckResult
     * with this activity.
     */
    fun checkRoot(appConfig: AppConfig) {
        RootUtils.checkForRoot(
            this, appConfig,
            resources.getBoolean(R.bool.check_for_root)
        ) { isRooted -> onRootCheckResult(this@SplashScreenActivity, isRooted) }
    }

    /**
     * The checks run in order: an expired session and then a missing user both open LogonActivity
     * with request code 101. Next, a stored profile lacking a first name, last name or email opens
     * onboarding in edit-profile mode, but only when names are mandatory. Otherwise the telematics
     * home opens.
     */
    protected fun routeToNextScreen() {
        val userProfile = Session.getInstance().getUserProfile(this)
        if (LoginHelper.isSessionExpired(this)) {
            Log.e(TAG, "Session is expired and redirecting to login")
            startActivityForResult(Intent(this, LogonActivity::class.java), 101)
        } else if (!LoginHelper.hasExistingUser(
                this
            )
        ) {
            Log.d(TAG, "hasExistingUser is: false")
            Log.d(TAG, "hasExistingUser is: false and redirecting to login")
            startActivityForResult(Intent(this, LogonActivity::class.java), 101)
        } else if (ProfileConfig.getInstance().isFirstAndLastNameMandatory(this) && userProfile != null && (StringUtils.isEmpty(
                userProfile.firstName
            ) || StringUtils.isEmpty(userProfile.lastName) || StringUtils.isEmpty(userProfile.email))
        ) {
            val onBoardIntent = Intent(this, OnBoardActivity::class.java)

            onBoardIntent.putExtra(
                "com.melriro.telematics.authentication.onboarding.PARAM_REAUTHENTICATE",
                OnBoardingListener.OnBoardingPageType.EDIT_PROFILE.ordinal
            )
            startActivity(onBoardIntent)
        } else {
            openTelematicsHome()
        }
    }

    /**
     * finishAffinity closes this activity along with those below it in the same task, so Back
     * cannot return to the splash.
     */
    private fun openTelematicsHome() {
        TelematicsActivity.newActivity(this)
        finishAffinity()
    }

    /**
     * Any result opens the home screen, whatever the requestCode or resultCode, including a
     * cancelled login.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        openTelematicsHome()
    }

    companion object {
        const val APP_NAME: String = "appName"
        const val APP_VERSION: String = "appVersion"
        const val CUSTOMER_ID: String = "afnolCustomerId"
        const val IS_FIRST_RUN:String = "IS_FIRST_RUN"
        const val PREVIOUS_APP_VERSION:String = "previousAppVersion"
        const val TENANT_NAME: String = "tenantName"
        private const val TAG: String = "SplashScreenActivity"

        /**
         * A rooted device finishes the activity without routing. Both delayed branches wait the
         * same duration and both end in routeToNextScreen. Example: with 1500 ms on a fresh
         * launch, routeAfterSplashDelay runs after 1.5 s. On recreation, or with 0 ms, the default
         * variant runs instead, immediately after the current message.
         */
        private fun onRootCheckResult(activity: SplashScreenActivity, isRooted: Boolean) {
            if (isRooted) {
                activity.finish()
            } else {
                val showSplashDuration =
                    AppConfig.getInstance(activity).getFeatureLong(R.integer.show_splash_duration_millis)
                if (activity.savedInstanceState == null && showSplashDuration > 0) {
                    Handler().postDelayed({ routeAfterSplashDelay(activity) }, showSplashDuration)
                } else {
                    Handler().postDelayed({ routeAfterSplashDelayDefault(activity) }, showSplashDuration)
                }
            }
        }

        private fun routeAfterSplashDelay(activity: SplashScreenActivity) {
            activity.routeToNextScreen()
        }

        private fun routeAfterSplashDelayDefault(activity: SplashScreenActivity) {
            activity.routeToNextScreen()
        }

        /**
         * showLabs comes from local config before the asynchronous Remote Config fetch. checkRoot
         * runs at once, so routing never waits for Remote Config to complete.
         */
        private fun onRemoteConfigFetched(config: AppConfig, activity: SplashScreenActivity) {
            val showLabs = config.showLabs()

            // Let's fetch remote config after fetching firestore
            activity.remoteConfig.fetchAndActivate().addOnCompleteListener { onRemoteConfigActivated(activity, showLabs, it) }
            activity.checkRoot(config)
        }

        private fun onRemoteConfigActivated(activity: SplashScreenActivity, showLabs: Boolean, task: Task<Boolean>) {
            // Read whether or not the fetch task succeeded, so a failed fetch uses the last
            // activated value or the default.
            val labsEnabled = activity.remoteConfig.getBoolean("labs_enabled")

            Log.d(
                TAG,
                "currentUserId:" + Session.getUserId() + " showLabs:" + showLabs + " labsEnabled:" + labsEnabled,
            )
            if (showLabs && labsEnabled) {
                // lifecycleScope cancels this work when the activity is destroyed, so routing to
                // home with finishAffinity may cut the preload short.
                activity.lifecycleScope.launch {
                    // 1. Surveys
                    try {
                        Log.d(TAG, "Starting survey images preload...")
                        // The success branch only logs the survey count, a failure result only
                        // logs its exception, and thrown exceptions are caught below, so the
                        // carousel step always runs next.
                        val surveysResult = activity.surveyRepository.fetchActiveSurveysResult(null)
                        if (surveysResult.isSuccess) {
                            surveysResult.getOrNull()?.takeIf { it.isNotEmpty() }?.let { surveys ->
                                Log.d(TAG, "Loaded ${surveys.size} surveys")
                            }
                        }
                        surveysResult.exceptionOrNull()?.let { Log.e(TAG, "Failed to load surveys $it") }
                    } catch (e: Exception) {
                        Log.e(TAG, "Failed to preload survey images $e")
                    }

                    // 2. Carousel (Just trigger the call)
                    try {
                        // Wrap in a Timeout so we never get stuck!
                        withTimeout(3000L) {
                            Log.d(TAG, "Starting carousel prefetch...")

                            // first() suspends until the flow emits once, and the value is
                            // discarded. After 3000 ms withTimeout throws a
                            // TimeoutCancellationException, which the Exception catch absorbs, and
                            // the coroutine then ends normally.
                            activity.carouselRepository.carouselItems.first()

                            Log.d(TAG, "Carousel prefetch triggered successfully!")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Prefetch timeout or error. Moving on.", e)
                    }
                }
            }
        }
    }
}
