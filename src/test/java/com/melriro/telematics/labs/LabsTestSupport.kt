package com.melriro.telematics.labs

import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import androidx.room.Room
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.GsonBuilder
import com.melriro.telematics.configuration.RemoteConfigRepository
import com.melriro.telematics.firestore.FirestoreDatabase
import com.melriro.telematics.labs.carousel.carouselModule
import com.melriro.telematics.labs.challenges.challengesModule
import com.melriro.telematics.labs.enrollment.labEnrollmentModule
import com.melriro.telematics.labs.mainscreen.labMainModule
import com.melriro.telematics.labs.onboarding.labOnboardingModule
import com.melriro.telematics.labs.survey.surveyModule
import com.melriro.telematics.network.api.challenges.ChallengesApi
import com.melriro.telematics.network.api.challenges.ChallengesApiRepository
import com.melriro.telematics.network.api.challenges.ChallengesApiRepositoryImpl
import com.melriro.telematics.network.networkModule
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.preferences.preferencesModule
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.Assert.assertTrue
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Brings up what the Labs screens stand on, as the app's Koin graph builds it: the app's own
 * network, preferences and Labs modules, plus the shared definitions of the app module
 * (Remote Config, FireStoreProvider and its Room DAO, ChallengesApi on the portal URL). Firebase
 * gets a test app, Remote Config the given defaults with Labs switched on, and the stored user id
 * is [USER] (the stand-in server's seed user).
 */
object LabsTestSupport {
    const val USER = "1001"

    /** Labs and both of its sections switched on, as the Remote Config defaults would. */
    private val labsOn = mapOf<String, Any>(
        RemoteConfigRepository.LABS_ENABLED to true,
        RemoteConfigRepository.LABS_CHALLENGES_ENABLED to true,
        "labs_questionaries_enabled" to true,
    )

    val app: Application get() = RuntimeEnvironment.getApplication()

    fun start(remoteDefaults: Map<String, Any> = emptyMap(), portalUrl: String = "http://127.0.0.1:9") {
        TestAndroidKeyStore.install()
        reopenFirestore()
        FirebaseApp.getApps(app).toList().forEach { it.delete() }
        // An exception on a background thread is printed and ends that thread (the JVM's way).
        // Without a default handler Crashlytics ends the whole test process (System.exit(1));
        // Firebase Sessions throws one under Robolectric, which has no lifecycle service to bind.
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("Exception in thread \"${thread.name}\" $e")
        }
        FirebaseApp.initializeApp(
            app,
            FirebaseOptions.Builder()
                .setApplicationId("1:100000000000:android:0000000000000000")
                .setApiKey("AIzaLabsTest")
                .setProjectId("labs-test")
                .build()
        )
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(labsOn + remoteDefaults)
        waitFor { defaults.isComplete }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("userId", USER).commit()

        val shared = module {
            single { FirebaseRemoteConfig.getInstance() }
            single { RemoteConfigRepository(get()) }
            single { FireStoreProvider(get(), get(), get()) }
            single {
                Room.databaseBuilder(androidApplication(), FirestoreDatabase::class.java, "firestore_texts_5.0.0")
                    .allowMainThreadQueries()
                    .build()
                    .firestoreDao()
            }
            single<ChallengesApi> {
                Retrofit.Builder()
                    .baseUrl("$portalUrl/ipaid/")
                    .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
                    .client(get())
                    .build()
                    .create(ChallengesApi::class.java)
            }
            factory<ChallengesApiRepository> { ChallengesApiRepositoryImpl(get(), get()) }
        }
        startKoin {
            androidContext(app)
            modules(
                networkModule, preferencesModule, shared, labEnrollmentModule, labOnboardingModule,
                labMainModule, carouselModule, challengesModule, surveyModule
            )
        }
    }

    fun stop() {
        stopKoin()
    }

    /**
     * The Firestore stand-in is a process-wide singleton: dropping it makes the next use open the
     * store again from this test's files folder (as a new app process would).
     */
    fun reopenFirestore() {
        FirebaseFirestore::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper (view model coroutines) until the condition holds, at most 10 s. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("condition not met within 10 s", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /**
     * Ticket log-in at the stand-in portal as the seed driver. The session cookie lands in the
     * default CookieManager, which the app's OkHttp client (DynamicCookieInterceptor) sends.
     */
    fun logIn(baseUrl: String) {
        CookieHandler.setDefault(CookieManager(null, CookiePolicy.ACCEPT_ALL))
        val tgt = post("$baseUrl/cas/rest/v1/rbtickets", "username=driver%40example.com&password=Drive2024%21")
        val st = post("$baseUrl/cas/rest/v1/rbtickets/$tgt", "service=" + URLEncoder.encode("$baseUrl/ipaid/", "UTF-8"))
        post("$baseUrl/ipaid", "ticket=$st")
    }

    private fun post(url: String, form: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(form.toByteArray()) }
        assertTrue("$url answered ${connection.responseCode}", connection.responseCode in 200..299)
        return connection.inputStream.bufferedReader().use { it.readText() }.trim()
    }
}
