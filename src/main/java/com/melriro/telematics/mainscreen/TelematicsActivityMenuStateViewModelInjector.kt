/*
 * Builds the MenuStateViewModel for an activity through Koin. It stores the view model in that
 * activity's ViewModelStore and resolves its dependencies from the activity's Koin scope.
 */
package com.melriro.telematics.mainscreen

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

internal class TelematicsActivityMenuStateViewModelInjector(private val activity : ComponentActivity, private val qualifier : Qualifier?, private val extrasProvider : (Function0<CreationExtras?>)?, private val parameters : ParametersDefinition?) : Function0<MenuStateViewModel> {
  override fun invoke() : MenuStateViewModel {
    val viewModelClass = MenuStateViewModel::class
    val storeOwner = activity
    val viewModelStore = storeOwner.viewModelStore
    // Extras from the caller take priority. The activity's default creation extras are used only
    // when no provider was given or the provider returns null.
    val extras = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
    // Null is passed in the key position, and the activity supplies both the store and the Koin
    // scope.
    return resolveViewModel(viewModelClass, viewModelStore, null, extras, qualifier, activity.getKoinScope(), parameters)
  }
}
