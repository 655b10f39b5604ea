/*
 * Builds the app's Koin dependency graph: one inline module binds configuration, analytics, crash
 * reporting, preferences, Retrofit services, Room DAOs and repositories, and the list then appends
 * the feature modules. Each get() is resolved by the requested type when the definition is first
 * needed, so a binding here can depend on one declared in any loaded module. Singles are created
 * once, at first request, so any Session value they read (user id, portal URL) stays fixed for
 * that instance; factories read it again on every resolution. The top-level provide functions
 * build the Retrofit services the API factories return.
 */
package com.melriro.telematics.koin

import android.content.Context
import androidx.room.Room
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.GsonBuilder
import com.melriro.analytics.core.AnalyticsEventManagerFactory
import com.melriro.analytics.core.AnalyticsFunctionalManagerFactory
import com.melriro.analytics.core.AnalyticsHandler
import com.melriro.analytics.core.AnalyticsType
import com.melriro.analytics.core.IAnalytics
import com.melriro.mobile.android.imsbledevices.BtConnectionsManager
import com.melriro.mobile.android.imsbledevices.wedge.battery.BatteryLevelRepository
import com.melriro.mobile.android.imsbledevices.wedge.battery.BatteryLevelRepositoryImpl
import com.melriro.mobile.android.imsbledevices.wedge.battery.model.BatteryLevelsDatabase
import com.melriro.telematics.AppConfig
import com.melriro.telematics.OpenTelematicsActivityHelper
import com.melriro.telematics.WedgesFwUpdateListener
import com.melriro.telematics.about.aboutModule
import com.melriro.telematics.analytics.AnalyticsAcceptanceViewModel
import com.melriro.telematics.analytics.AnalyticsPreferencesManager
import com.melriro.telematics.analytics.EnableAnalyticsUseCase
import com.melriro.telematics.authentication.onboarding.activation.FormValidator
import com.melriro.telematics.authentication.onboarding.activation.forgotPassword.forgotPasswordModule
import com.melriro.telematics.authentication.onboarding.activation.resetPassword.resetPasswordModule
import com.melriro.telematics.authentication.onboarding.agreement.di.declarationsModule
import com.melriro.telematics.authentication.onboarding.firstpage.di.onboardingModule
import com.melriro.telematics.bluetooth.BluetoothPreferencesManager
import com.melriro.telematics.configuration.AppConfigProviderImpl
import com.melriro.telematics.configuration.RemoteConfigRepository
import com.melriro.telematics.crashlytics.CrashlyticsAcceptanceViewModel
import com.melriro.telematics.crashlytics.CrashlyticsManager
import com.melriro.telematics.crashlytics.CrashlyticsPreferenceManager
import com.melriro.telematics.dailymedal.dailyMedalModule
import com.melriro.telematics.dashboard.dashboardModule
import com.melriro.telematics.dashboard.fnol.afnolModule
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.ddr.di.ddrModule
import com.melriro.telematics.firestore.FirestoreDatabase
import com.melriro.telematics.getStarted.getStartedModule
import com.melriro.telematics.labs.carousel.carouselModule
import com.melriro.telematics.labs.challenges.challengesModule
import com.melriro.telematics.labs.enrollment.labEnrollmentModule
import com.melriro.telematics.labs.mainscreen.labMainModule
import com.melriro.telematics.labs.onboarding.labOnboardingModule
import com.melriro.telematics.labs.survey.surveyModule
import com.melriro.telematics.logbook.di.logbookModule
import com.melriro.telematics.mainscreen.mainScreenModule
import com.melriro.telematics.messaging.messagingCenterModule
import com.melriro.telematics.network.AppConfigProvider
import com.melriro.telematics.network.NetworkClient
import com.melriro.telematics.network.NetworkRequester
import com.melriro.telematics.network.networkModule
import com.melriro.telematics.network.api.appdetails.AppDetailsApi
import com.melriro.telematics.network.api.appdetails.AppDetailsRepository
import com.melriro.telematics.network.api.appdetails.AppDetailsRepositoryImpl
import com.melriro.telematics.network.api.badges.BadgesApi
import com.melriro.telematics.network.api.badges.BadgesRepository
import com.melriro.telematics.network.api.badges.BadgesRepositoryImpl
import com.melriro.telematics.network.api.challenges.ChallengesApi
import com.melriro.telematics.network.api.challenges.ChallengesApiRepository
import com.melriro.telematics.network.api.challenges.ChallengesApiRepositoryImpl
import com.melriro.telematics.network.api.chat.ChatAvailabilityCheckApi
import com.melriro.telematics.network.api.chat.ChatRepository
import com.melriro.telematics.network.api.chat.ChatRepositoryImpl
import com.melriro.telematics.network.api.ddr.DdrApi
import com.melriro.telematics.network.api.ddr.DdrConsentManager
import com.melriro.telematics.network.api.ddr.DdrConsentRepository
import com.melriro.telematics.network.api.ddr.DdrConsentRepositoryImpl
import com.melriro.telematics.network.api.drivingsummary.DrivingSummaryApi
import com.melriro.telematics.network.api.drivingsummary.DrivingSummaryRepository
import com.melriro.telematics.network.api.drivingsummary.DrivingSummaryRepositoryImpl
import com.melriro.telematics.network.api.fwupdate.FwStateRepository
import com.melriro.telematics.network.api.fwupdate.FwStateRepositoryImpl
import com.melriro.telematics.network.api.fwupdate.model.FwStateDatabase
import com.melriro.telematics.network.api.invitations.InvitationRepository
import com.melriro.telematics.network.api.invitations.InvitationRepositoryImpl
import com.melriro.telematics.network.api.invitations.InvitationsApi
import com.melriro.telematics.network.api.invitations.model.InvitationsDatabase
import com.melriro.telematics.network.api.logbook.LogbookApi
import com.melriro.telematics.network.api.logbook.LogbookDao
import com.melriro.telematics.network.api.logbook.LogbookDatabase
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.network.api.logbook.LogbookRepositoryImpl
import com.melriro.telematics.network.api.scores.ScoresApi
import com.melriro.telematics.network.api.scores.ScoresRepository
import com.melriro.telematics.network.api.scores.ScoresRepositoryImpl
import com.melriro.telematics.network.api.tripdetails.TripDetailsRepository
import com.melriro.telematics.network.api.tripdetails.TripDetailsRepositoryImpl
import com.melriro.telematics.network.api.userprofile.UserProfileApi
import com.melriro.telematics.network.api.userprofile.UsersRepository
import com.melriro.telematics.network.api.userprofile.UsersRepositoryImpl
import com.melriro.telematics.network.api.vehicles.VehiclesApi
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.telematics.network.api.vehicles.VehiclesRepositoryImpl
import com.melriro.telematics.network.api.vehicles.model.VehiclesDatabase
import com.melriro.telematics.network.api.wedge.WedgesApi
import com.melriro.telematics.network.api.wedge.WedgesRepository
import com.melriro.telematics.network.api.wedge.WedgesRepositoryImpl
import com.melriro.telematics.network.api.wedge.model.WedgesDatabase
import com.melriro.telematics.network.usecase.FetchGeneralDataUseCase
import com.melriro.telematics.network.usecase.MonthlyStatisticsUseCase
import com.melriro.telematics.pairing.di.pairingModule
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.preferences.preferencesModule
import com.melriro.telematics.preferences.settingsModule
import com.melriro.telematics.preferences.manager.RemoteSettingsManager
import com.melriro.telematics.profile.profileModule
import com.melriro.telematics.profile.vehicle.vehicleModule
import com.melriro.telematics.setup.setupModule
import com.melriro.telematics.tripdetection.TripFileManager
import com.melriro.telematics.triprecording.tripRecordingModule
import com.melriro.telematics.trips.tripDetailsModule
import com.melriro.telematics.utils.ApplicationVersionCompareHelper
import com.melriro.telematics.utils.DateProvider
import com.melriro.telematics.utils.LowBatteryStatusNotificationManager
import com.melriro.telematics.vehicleselector.VehicleSelectorViewModel
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Koin modules that define how the app's dependencies are bound and created,
 * from Room DAOs to view models.
 */
@JvmField
val telematicsModule = listOf(
    module {
        // AppConfig comes from its own getInstance accessor, given a Context resolved from the
        // graph, and is then held here as a single.
        single {
            AppConfig.getInstance(get())
        }
        // Registers the remote config instance that getInstance returns, so RemoteConfigRepository
        // and others can receive it by type.
        single {
            FirebaseRemoteConfig.getInstance()
        }
        single {
            RemoteConfigRepository(get())
        }
        // Receives the Application directly through androidApplication(); its two other
        // dependencies are resolved by type.
        single {
            WedgesFwUpdateListener(androidApplication(), get(), get())
        }
        single {
            FireStoreProvider(get(), get(), get())
        }
        single {
            TripFileManager(get())
        }
        single {
            DateProvider()
        }
        single {
            AnalyticsPreferencesManager(get(), get())
        }
        // Because this is a factory, the preference file name is read from Session on each
        // resolution, so a manager created after a login uses the new user's file. No fallback
        // name is given here, unlike the Crashlytics preferences below, so whatever getUserId
        // returns is passed on as is.
        factory {
            BluetoothPreferencesManager(
                DefaultPreferenceManager.getCustomSharedPreferences(get(), Session.getUserId(get())),
                get()
            )
        }
        // As a single, the handler gets the user id that Session returns at its first request. A
        // later change of user does not reach this instance unless the handler updates it itself.
        single<IAnalytics> {
            AnalyticsHandler(get(), get(), Session.getUserId(get()))
        }
        single {
            RemoteSettingsManager(get())
        }
        single {
            ApplicationVersionCompareHelper(get())
        }
        single {
            OpenTelematicsActivityHelper()
        }
        // Exposes AppConfig's screenManager as a binding of its own type. The property is read
        // once, when this single is first requested.
        single {
            AppConfig.getInstance(get()).screenManager
        }
        // A factory, so every class that asks for a NetworkClient receives a separate instance.
        factory {
            NetworkClient(get())
        }
        // The acceptance view models are factories, so each screen that resolves one gets fresh
        // state rather than sharing it.
        factory {
            AnalyticsAcceptanceViewModel(get(), get(), get())
        }
        factory {
            EnableAnalyticsUseCase(get(), get(), get(), get())
        }
        factory {
            CrashlyticsAcceptanceViewModel(get())
        }
        factory {
            VehicleSelectorViewModel(get())
        }
        factory {
            LowBatteryStatusNotificationManager(get())
        }
        single {
            FirebaseCrashlytics.getInstance()
        }
        factory {
            // When Session has no user id, the elvis fallback names the file "PENDING_USER_ID".
            // Settings saved before login therefore go into that shared file, and nothing here
            // moves them to the user's own file later.
            CrashlyticsPreferenceManager(
                DefaultPreferenceManager.getCustomSharedPreferences(
                    get(),
                    Session.getUserId(get()) ?: "PENDING_USER_ID"
                ), get()
            )
        }
        factory {
            CrashlyticsManager(get(), get())
        }
        factory {
            FormValidator()
        }
        // The functional manager is rebuilt on each resolution, while the event manager below is a
        // single. Both are asked for the same analytics type.
        factory {
            AnalyticsFunctionalManagerFactory.functionalManagerFactory(AnalyticsType.ADOBE_ANALYTICS)
        }
        single {
            AnalyticsEventManagerFactory.eventManager(AnalyticsType.ADOBE_ANALYTICS)
        }
        //API
        factory {
            // Each API factory resolves a Context and an OkHttpClient by type. No OkHttpClient is
            // declared in this block, so one must be available from another loaded module. Because
            // these are factories, every resolution builds a new Retrofit service and reads the
            // portal URL again.
            provideDdrApi(get(), get())
        }
        factory {
            provideDrivingSummaryApi(get(), get())
        }
        factory {
            provideBadgesApi(get(), get())
        }
        factory {
            provideScoresApi(get(), get())
        }
        factory {
            // This is the only API built from androidContext() alone. Its provider creates its own
            // OkHttpClient instead of taking the injected one.
            provideChatAvailabilityCheckApi(androidContext())
        }
        factory {
            provideLogbookApi(get(), get())
        }
        factory {
            provideVehiclesApi(get(), get())
        }
        factory {
            provideWedgesApi(get(), get())
        }
        factory {
            provideAppDetailsApi(get(), get())
        }
        factory {
            provideUserProfileApi(get(), get())
        }
        factory {
            provideInvitationsApi(get(), get())
        }
        factory {
            // The function's return type is ChallengesApi, so this binding is what
            // ChallengesApiRepositoryImpl receives when it asks for that type.
            provideStatisticsApi(get(), get())
        }
        //Repositories
        single {
            // A single, so the consent manager stays bound to the preference file of whichever
            // user id Session returned at first request.
            DdrConsentManager(
                DefaultPreferenceManager.getCustomSharedPreferences(
                    get(),
                    Session.getUserId(get())
                )
            )
        }
        factory<DdrConsentRepository> {
            DdrConsentRepositoryImpl(get(), get(), get())
        }
        factory<DrivingSummaryRepository> {
            DrivingSummaryRepositoryImpl(get(), get())
        }
        factory<ChallengesApiRepository> {
            ChallengesApiRepositoryImpl(get(), get())
        }
        single {
            BtConnectionsManager()
        }
        // Built with no dependencies and held as a single, so any state it keeps is shared by
        // every consumer.
        single<TripDetailsRepository> {
            TripDetailsRepositoryImpl()
        }
        factory<LogbookRepository> {
            // The explicit types tell each get() which binding to resolve. The constructor takes
            // them in the order dao, api, requester, which differs from the order in which they
            // are fetched.
            val api: LogbookApi = get()
            val requester: NetworkRequester = get()
            val dao: LogbookDao = get()
            LogbookRepositoryImpl(dao, api, requester)
        }
        factory<BadgesRepository> {
            BadgesRepositoryImpl(get(), get())
        }
        factory<ScoresRepository> {
            ScoresRepositoryImpl(get(), get())
        }
        // As a single, the chat repository keeps the ChatAvailabilityCheckApi and other
        // dependencies it was given at first creation, even though those APIs are registered as
        // factories.
        single<ChatRepository> {
            ChatRepositoryImpl(get(), get(), get())
        }
        single {
            // Only the DAO is registered; the database object is reachable only through it. The
            // name string is the database file name, so changing it makes Room open a new, empty
            // file and leaves the old data unused.
            Room.databaseBuilder(
                androidApplication(),
                LogbookDatabase::class.java,
                "logbook_4.1.0"
            )
                .build().logbookDao()
        }
        single {
            Room.databaseBuilder(
                androidApplication(),
                VehiclesDatabase::class.java,
                "vehicles_3.19.0"
            )
                .build().vehiclesDao()
        }
        single {
            // This is the only database here that allows main-thread queries. Room rejects queries
            // on the main thread for the other databases built in this block, since none of them
            // enable this option.
            Room.databaseBuilder(
                androidApplication(),
                FirestoreDatabase::class.java,
                "firestore_texts_5.0.0"
            )
                .allowMainThreadQueries()
                .build()
                .firestoreDao()
        }
        factory<VehiclesRepository> {
            VehiclesRepositoryImpl(get(), get(), get())
        }
        single {
            // Like the other Room singles, this builds the database lazily on the first request
            // for its DAO. The same database instance is then kept for the life of the Koin
            // container.
            Room.databaseBuilder(androidApplication(), WedgesDatabase::class.java, "wedges_list")
                .build()
                .wedgesDao()
        }
        single {
            Room.databaseBuilder(
                androidApplication(), BatteryLevelsDatabase::class.java, "levels"
            ).build().batteryLevelDao()
        }
        single {
            Room.databaseBuilder(
                androidApplication(), InvitationsDatabase::class.java, "invitations"
            ).build().invitationDao()
        }
        single<BatteryLevelRepository> {
            BatteryLevelRepositoryImpl(get())
        }
        single<AppConfigProvider> {
            // AppConfigProvider is bound to its implementation with the Application context, which
            // WedgesRepositoryImpl below receives through get().
            AppConfigProviderImpl(androidApplication())
        }
        factory<WedgesRepository> {
            // Named arguments tie each get() to its constructor parameter, so reordering the
            // arguments does not change which binding each parameter receives.
            WedgesRepositoryImpl(
                dao = get(),
                api = get(),
                networkRequester = get(),
                sessionProvider = get(),
                appConfigProvider = get(),
                appContext = androidApplication()
            )
        }
        factory<AppDetailsRepository> {
            AppDetailsRepositoryImpl(
                api = get(), networkRequester = get()
            )
        }
        factory<UsersRepository> {
            UsersRepositoryImpl(get(), get())
        }
        factory<InvitationRepository> {
            // cryptoHelper is resolved by type, and no binding for it is declared in this block,
            // so one must come from another loaded module.
            InvitationRepositoryImpl(
                api = get(),
                dao = get(),
                networkRequester = get(),
                cryptoHelper = get()
            )
        }
        single {
            Room.databaseBuilder(
                androidApplication(), FwStateDatabase::class.java, "fwstates_local"
            ).build().fwStateDao()
        }
        // The cast gives the lambda the return type FwStateRepository, which registers the binding
        // under the interface, just as the type parameter does elsewhere.
        single { FwStateRepositoryImpl(get(), get()) as FwStateRepository }
        factory<FetchGeneralDataUseCase> {
            FetchGeneralDataUseCase(get(), get())
        }
        factory<MonthlyStatisticsUseCase> {
            // The preference file name here is resolved from the graph by type. The other per-user
            // preference bindings in this block take it from Session instead.
            MonthlyStatisticsUseCase(
                get(),
                get(),
                get(),
                DefaultPreferenceManager.getCustomSharedPreferences(get(), get())
            )
        }
    },
    dashboardModule,
    logbookModule,
    declarationsModule,
    onboardingModule,
    resetPasswordModule,
    aboutModule,
    forgotPasswordModule,
    afnolModule,
    tripDetailsModule,
    profileModule,
    vehicleModule,
    networkModule,
    ddrModule,
    pairingModule,
    settingsModule,
    messagingCenterModule,
    getStartedModule,
    setupModule,
    dailyMedalModule,
    preferencesModule,
    tripRecordingModule,
    surveyModule,
    labOnboardingModule,
    labEnrollmentModule,
    mainScreenModule,
    labMainModule,
    carouselModule,
    challengesModule
)

/**
 * The base URL is the chat availability URL from AppConfig with "/" appended, because Retrofit
 * rejects a base URL whose path does not end in a slash. The private client sets only a 30 second
 * read timeout, so all other timeouts keep OkHttp's defaults.
 */
fun provideChatAvailabilityCheckApi(context: Context): ChatAvailabilityCheckApi {
    val gson = GsonBuilder().create()
    val client = OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    return Retrofit.Builder().baseUrl(AppConfig.getInstance(context).chatAvailabilityCheckURL + "/")
        .addConverterFactory(GsonConverterFactory.create(gson)).client(client).build()
        .create(ChatAvailabilityCheckApi::class.java)
}

internal fun provideDdrApi(
    context: Context,
    okHttpClient: OkHttpClient
): DdrApi {
    // This is the only Gson here with a date pattern. The pattern has no zone field, so date
    // strings map to Date values in the default time zone of the formatter.
    val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
    return Retrofit
        .Builder()
        .baseUrl(Session.getInstance().account.getPortalUrl(context) + "/ipaid/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build()
        .create(DdrApi::class.java)
}

/**
 * Same construction as the DDR service but with a default Gson, so dates use Gson's default
 * handling rather than the pattern above.
 */
internal fun provideDrivingSummaryApi(
    context: Context,
    okHttpClient: OkHttpClient
): DrivingSummaryApi {
    val gson = GsonBuilder().create()
    return Retrofit
        .Builder()
        .baseUrl(Session.getInstance().account.getPortalUrl(context) + "/ipaid/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build()
        .create(DrivingSummaryApi::class.java)
}

/**
 * Each call builds a new Gson and Retrofit but reuses the injected OkHttpClient, so connection
 * pooling and interceptors are shared with the other portal services.
 */
fun provideBadgesApi(
    context: Context,
    okHttpClient: OkHttpClient
): BadgesApi {
    val gson = GsonBuilder().create()
    return Retrofit
        .Builder()
        .baseUrl(Session.getInstance().account.getPortalUrl(context) + "/ipaid/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build()
        .create(BadgesApi::class.java)
}

/**
 * The scores service uses the same "/ipaid/" base path as the other portal APIs, so its endpoint
 * paths are resolved relative to that base.
 */
fun provideScoresApi(
    context: Context,
    okHttpClient: OkHttpClient
): ScoresApi {
    val gson = GsonBuilder().create()
    return Retrofit
        .Builder()
        .baseUrl(Session.getInstance().account.getPortalUrl(context) + "/ipaid/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build()
        .create(ScoresApi::class.java)
}

/**
 * Built the same way as the other portal services. LogbookRepositoryImpl receives it next to the
 * DAO from the logbook Room single.
 */
fun provideLogbookApi(
    context: Context,
    okHttpClient: OkHttpClient
): LogbookApi {
    val gson = GsonBuilder().create()
    return Retrofit
        .Builder()
        .baseUrl(Session.getInstance().account.getPortalUrl(context) + "/ipaid/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build()
        .create(LogbookApi::class.java)
}

/**
 * The user profile service receives the injected client, so any headers or authentication that
 * client adds also apply to its requests.
 */
fun provideUserProfileApi(
    context: Context,
    okHttpClient: OkHttpClient
): UserProfileApi {
    val gson = GsonBuilder().create()
    return Retrofit
        .Builder()
        .baseUrl(Session.getInstance().account.getPortalUrl(context) + "/ipaid/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build()
        .create(UserProfileApi::class.java)
}

/**
 * InvitationRepositoryImpl resolves this service by type, together with the invitations DAO and
 * the crypto helper.
 */
fun provideInvitationsApi(
    context: Context,
    okHttpClient: OkHttpClient
): InvitationsApi {
    val gson = GsonBuilder().create()
    return Retrofit
        .Builder()
        .baseUrl(Session.getInstance().account.getPortalUrl(context) + "/ipaid/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build()
        .create(InvitationsApi::class.java)
}

/**
 * WedgesRepositoryImpl receives this service together with the wedges DAO, the session provider
 * and the app config provider.
 */
fun provideWedgesApi(
    context: Context,
    okHttpClient: OkHttpClient
): WedgesApi {
    val gson = GsonBuilder().create()
    return Retrofit
        .Builder()
        .baseUrl(Session.getInstance().account.getPortalUrl(context) + "/ipaid/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build()
        .create(WedgesApi::class.java)
}

/**
 * The blank line after the Gson creation is the only difference from the other portal builders;
 * the resulting service is configured the same way.
 */
fun provideAppDetailsApi(
    context: Context,
    okHttpClient: OkHttpClient
): AppDetailsApi {
    val gson = GsonBuilder().create()

    return Retrofit
        .Builder()
        .baseUrl(Session.getInstance().account.getPortalUrl(context) + "/ipaid/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build()
        .create(AppDetailsApi::class.java)
}

/**
 * VehiclesRepositoryImpl takes this service as one of its three dependencies, resolved by type in
 * the factory above.
 */
fun provideVehiclesApi(
    context: Context,
    okHttpClient: OkHttpClient
): VehiclesApi {
    val gson = GsonBuilder().create()

    return Retrofit
        .Builder()
        .baseUrl(Session.getInstance().account.getPortalUrl(context) + "/ipaid/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build()
        .create(VehiclesApi::class.java)
}

/**
 * Despite the function's name, the returned service is ChallengesApi, created from the same portal
 * base URL and the injected client.
 */
fun provideStatisticsApi(
    context: Context,
    okHttpClient: OkHttpClient
): ChallengesApi {
    val gson = GsonBuilder().create()

    return Retrofit
        .Builder()
        .baseUrl(Session.getInstance().account.getPortalUrl(context) + "/ipaid/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build()
        .create(ChallengesApi::class.java)
}
