/*
 * Resolves AllianzDashboardViewModel through Koin when invoked: it takes the ViewModelStore from
 * the supplied owner, picks creation extras and looks the model up in the fragment's Koin scope,
 * so repeated calls against the same store get back the instance already held there.
 */
package com.melriro.telematics.dashboard.screen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

class ResolveAllianzDashboardViewModel(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?,
) : Function0<AllianzDashboardViewModel> {
    override fun invoke(): AllianzDashboardViewModel {
        val viewModelStore = storeOwner().viewModelStore
        // Falls back to the fragment's default extras when no provider is given or the provider
        // returns null.
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(
            AllianzDashboardViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters,
        )
    }
}
