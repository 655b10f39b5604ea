/*
 * Declares the Koin dependency graph for the dashboard screens: content repositories, preference
 * managers, use cases and view models. A `single` is built once per Koin container and then
 * shared, while a `factory` is rebuilt on every request. View models, use cases and most
 * preference managers are therefore fresh per request, and repositories, providers and the network
 * monitor are shared. Every get() resolves by the expected parameter type, and no definition runs
 * until it is first requested.
 */
package com.melriro.telematics.dashboard

import com.norsatia.mobile.devices.ImsDeviceManager
import com.melriro.telematics.authentication.onboarding.activation.deleteUser.DeleteUserRepository
import com.melriro.telematics.dashboard.fnol.FnolPreferencesManager
import com.melriro.telematics.dashboard.fnol.data.ITermsAndConditionsRepository
import com.melriro.telematics.dashboard.fnol.data.TermsAndConditionsRepository
import com.melriro.telematics.dashboard.fnol.domain.TermsAndConditionsUseCase
import com.melriro.telematics.dashboard.fnol.presenter.TermsAndConditionsViewModel
import com.melriro.telematics.dashboard.invitations.InviteActionUseCase
import com.melriro.telematics.dashboard.learnmore.data.LearnMoreContentRepository
import com.melriro.telematics.dashboard.learnmore.data.LearnMoreItemsHolder
import com.melriro.telematics.dashboard.osCheck.OsCheckPreferencesManager
import com.melriro.telematics.dashboard.promotion.data.PromotionalContentRepository
import com.melriro.telematics.dashboard.promotion.domain.PromotionContentUseCase
import com.melriro.telematics.dashboard.screen.AllianzDashboardViewModel
import com.melriro.telematics.dashboard.screen.MedalsRepository
import com.melriro.telematics.dashboard.statistics.MonthlyStatisticsViewModel
import com.melriro.telematics.dashboard.updateCheck.UpdateCheckPreferencesManager
import com.melriro.telematics.dashboard.wedgeBattery.WedgeBatteryCheckPreferencesManager
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.permissions.PermissionsViewModel
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.data.users.provider.ServiceAddonsProvider
import com.melriro.telematics.guests.InvitesProvider
import com.melriro.telematics.logbook.provider.LogbookProvider
import com.melriro.telematics.medals.MedalsPreferenceManager
import com.melriro.telematics.network.NetworkingHelper
import com.melriro.telematics.newdrivedotprocess.DriveDotDeliveryManager
import com.melriro.telematics.news.WhatsNewPreferenceManager
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.preferences.DefaultSharedPreferencesManager
import com.melriro.telematics.uploadservice.NetworkServiceManager
import com.melriro.telematics.utils.AppVersionNameComparator
import com.melriro.telematics.utils.AppVersionNameComparatorImpl
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The module must be loaded into a Koin container started with an Android context, because the
 * dashboard view model calls androidContext() and the network monitor calls androidApplication(),
 * and Koin throws at creation time if none was registered.
 */
val dashboardModule =
    module {
        // Shared, so every consumer of PromotionalContentRepository, including each use case built
        // below, gets the same instance.
        single<PromotionalContentRepository> {
            PromotionalContentRepository(fireStore = get())
        }

        // A new use case is built on each request, with its repository argument resolved by the
        // parameter's type.
        factory<PromotionContentUseCase> {
            PromotionContentUseCase(contentRepository = get())
        }

        // Any get() expecting a String in this container resolves here. Because this is a factory,
        // the user id is read again on each resolution, so it follows the current session, and a
        // null id yields an empty string rather than a failed resolution.
        factory<String> { Session.getUserId(get()) ?: "" }

        // Receives two different preference stores, a custom one and the default one. Both are
        // looked up through DefaultPreferenceManager on each construction.
        factory<FnolPreferencesManager> {
            FnolPreferencesManager(
                preferences = DefaultPreferenceManager.getCustomSharedPreferences(get(), get()),
                sharedPreferences = DefaultPreferenceManager.getDefaultSharedPreferences(get()),
                appConfig = get(),
                dateProvider = get(),
            )
        }

        // This manager and the two below share one shape: a Firestore handle, the custom
        // preference store, app config and a date provider. A new manager is built per request.
        factory<OsCheckPreferencesManager> {
            OsCheckPreferencesManager(
                fireStore = get(),
                preferences = DefaultPreferenceManager.getCustomSharedPreferences(get(), get()),
                appConfig = get(),
                dateProvider = get(),
            )
        }

        factory<WedgeBatteryCheckPreferencesManager> {
            WedgeBatteryCheckPreferencesManager(
                fireStore = get(),
                preferences = DefaultPreferenceManager.getCustomSharedPreferences(get(), get()),
                appConfig = get(),
                dateProvider = get(),
            )
        }

        // Its versionComparator resolves to the AppVersionNameComparatorImpl bound below, freshly
        // created for each manager.
        factory<UpdateCheckPreferencesManager> {
            UpdateCheckPreferencesManager(
                fireStore = get(),
                preferences = DefaultPreferenceManager.getCustomSharedPreferences(get(), get()),
                appConfig = get(),
                dateProvider = get(),
                versionComparator = get(),
            )
        }

        // Unlike the three managers above, it takes its Firestore dependency through a provider.
        factory<WhatsNewPreferenceManager> {
            WhatsNewPreferenceManager(
                sharedPreferences = DefaultPreferenceManager.getCustomSharedPreferences(get(), get()),
                fireStoreProvider = get(),
                appConfig = get(),
                versionComparator = get(),
            )
        }

        factory<MedalsPreferenceManager> {
            MedalsPreferenceManager(
                preferences = DefaultPreferenceManager.getCustomSharedPreferences(get(), get()),
                globalPreferences = DefaultPreferenceManager.getDefaultSharedPreferences(get()),
                fireStoreProvider = get(),
            )
        }

        // The interface binding lets consumers request AppVersionNameComparator while receiving
        // this implementation. It is a factory, so no comparator instance is shared.
        factory<AppVersionNameComparator> {
            AppVersionNameComparatorImpl()
        }

        // Built once, so the singleton keeps the single LearnMoreItemsHolder it received even
        // though its binding below makes that holder a factory.
        single<LearnMoreContentRepository> {
            LearnMoreContentRepository(
                fireStore = get(),
                learnMoreItemsHolder = get(),
            )
        }

        single<DeleteUserRepository> {
            DeleteUserRepository(
                networkClient = get(),
            )
        }

        single<LogbookProvider> {
            LogbookProvider(get())
        }

        single<InvitesProvider> {
            InvitesProvider(get())
        }

        // Uses the application context, so this single, container-wide monitor is not tied to any
        // activity's lifetime.
        single<NetworkMonitor> {
            NetworkMonitor(appContext = androidApplication())
        }

        single<ServiceAddonsProvider> {
            ServiceAddonsProvider(context = get())
        }

        // Both are factories, so each resolution creates a new instance from the resolved context.
        factory<InviteActionUseCase> { InviteActionUseCase(mContext = get()) }
        factory<LearnMoreItemsHolder> { LearnMoreItemsHolder(context = get()) }
        single<DefaultSharedPreferencesManager> {
            DefaultSharedPreferencesManager(
                preferences = DefaultPreferenceManager.getDefaultSharedPreferences(get()),
            )
        }
        single<MedalsRepository> {
            MedalsRepository(appConfig = get())
        }
        factory<NetworkServiceManager> {
            NetworkServiceManager(get())
        }
        // A new view model is built on every request. It shares the singleton repositories and
        // providers, gets fresh preference managers, and takes ImsDeviceManager, Automobiles and
        // Session from their own getInstance() singletons rather than from Koin. If any of its
        // get() calls finds no matching binding in the loaded modules, Koin throws when it is
        // constructed.
        factory<AllianzDashboardViewModel> {
            AllianzDashboardViewModel(
                promotionContentUseCase = get(),
                invitesProvider = get(),
                serviceAddonsProvider = get(),
                learnMoreContentRepository = get(),
                defaultSharedPreferencesManager = get(),
                fnolPreferencesManager = get(),
                osCheckPreferencesManager = get(),
                updateCheckPreferencesManager = get(),
                wedgeBatteryCheckPreferencesManager = get(),
                whatsNewPreferenceManager = get(),
                driveDotDeliveryManager = get(),
                getStartPreferenceManager = get(),
                medalsPreferenceManager = get(),
                messagesRepository = get(),
                startBonusManager = get(),
                wedgesRepository = get(),
                sessionProvider = get(),
                vehiclesRepository = get(),
                badgesRepository = get(),
                medalsRepository = get(),
                logbookRepository = get(),
                context = androidContext(),
                imsDeviceManager = ImsDeviceManager.getInstance(),
                automobiles = Automobiles.getInstance(),
                session = Session.getInstance(),
                appConfigProvider = get(),
                vehicleProvider = get(),
                networkMonitor = get(),
                monthlyStatisticsUseCase = get(),
            )
        }
        // Binding the implementation under the interface type lets the use case below request
        // ITermsAndConditionsRepository explicitly.
        factory<ITermsAndConditionsRepository> {
            TermsAndConditionsRepository(
                context = get(),
            )
        }
        // The terms and privacy URLs are computed when the use case is constructed. Each request
        // therefore recomputes them from the session at that moment, but an already built use case
        // keeps the URLs it was given.
        factory<TermsAndConditionsUseCase> {
            TermsAndConditionsUseCase(
                repository = get<ITermsAndConditionsRepository>(),
                context = get(),
                termUrl = NetworkingHelper.getEULAUrl(get(), Session.getUserId(get())),
                privacyUrl = NetworkingHelper.getPrivatePolicyUrl(get()),
            )
        }
        // Passes Dispatchers.IO as the coroutine context, so the work the view model runs in that
        // context happens on the IO pool instead of the main thread.
        factory<TermsAndConditionsViewModel> {
            TermsAndConditionsViewModel(
                useCase = get<TermsAndConditionsUseCase>(),
                coroutineContext = Dispatchers.IO,
                fnolPreferences = get(),
            )
        }
        factory<MonthlyStatisticsViewModel> {
            MonthlyStatisticsViewModel(
                monthlyStatisticsUseCase = get(),
            )
        }
        factory<PermissionsViewModel> {
            PermissionsViewModel(
                fireStoreProvider = get(),
            )
        }
        // A single, so every get() of DriveDotDeliveryManager, including the dashboard view
        // model's, returns this one instance and its preference-backed state.
        single<DriveDotDeliveryManager> {
            DriveDotDeliveryManager(
                preferences = DefaultPreferenceManager.getCustomSharedPreferences(get(), get()),
                fireStoreProvider = get(),
            )
        }
    }
