/*
 * Looks up ChallengesViewModel through Koin each time it is invoked, binding it to the
 * ViewModelStore of the owner returned by storeOwner and to the fragment's Koin scope; the owner
 * is fetched at call time, so it can be an object other than the fragment.
 */
package com.melriro.telematics.dashboard.screen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.melriro.telematics.labs.challenges.ChallengesViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

class ResolveChallengesViewModel(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?,
) : Function0<ChallengesViewModel> {
    override fun invoke(): ChallengesViewModel {
        val viewModelStore = storeOwner().viewModelStore
        // A null from extrasProvider counts the same as having no provider.
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // Passing null as the key leaves the choice of store key to resolveViewModel.
        return resolveViewModel(
            ChallengesViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters,
        )
    }
}
