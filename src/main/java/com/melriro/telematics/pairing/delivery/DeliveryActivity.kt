/*
 * Shows a screen whose content and actions come from DeliveryViewModel. onCreate builds the view
 * binding, lets the window draw under the system bars, sets up the toolbar and insets, and then
 * starts two collectors. While the activity is at least STARTED, states are rendered through the
 * binding's bind extension, and the ConnectToDriveDot effect opens the bluetooth tutorial screen.
 * The button click goes back to the view model as an event, and every onResume sends ShowScreen.
 */
package com.melriro.telematics.pairing.delivery

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.appbar.MaterialToolbar
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.base.SafeTransactionActivity
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.databinding.DeliveryActivityBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class DeliveryActivity : SafeTransactionActivity() {

    private lateinit var viewBinding: DeliveryActivityBinding
    private val viewModel: DeliveryViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DeliveryActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // With decor fitting off, the window no longer pads content for the status and navigation
        // bars, so the toolbar and content container get their own inset handling below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        configureToolbarAndInsets()
        // Both collectors must start after viewBinding is assigned, because handleViewState reads
        // the lateinit binding and would throw if it were still unset.
        collectViewState()
        collectEffects()
    }

    private fun collectViewState() {
        lifecycleScope.launch {
            // repeatOnLifecycle cancels the inner collection when the activity drops below STARTED
            // and restarts it on the next start, so nothing is bound while the activity is
            // stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState
                    .onEach(::handleViewState)
                    .launchIn(this)
            }
        }
    }

    private fun handleViewState(state: DeliveryView.State) {
        // The click callback does not act directly; it sends an event that the view model may
        // answer with a ConnectToDriveDot effect.
        viewBinding.bind(state) { viewModel.onEvent(DeliveryView.Event.ConnectToDriveDot) }
    }

    private fun collectEffects() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect
                    .onEach(::handleEffects)
                    .launchIn(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on each resume, not only the first, so returning from the tutorial screen
        // sends ShowScreen again.
        viewModel.onEvent(DeliveryView.Event.ShowScreen)
    }

    private fun handleEffects(effect: DeliveryView.Effect) {
        when (effect) {
            is DeliveryView.Effect.ConnectToDriveDot -> openBluetoothTutorial()
        }
    }

    private fun openBluetoothTutorial() {
        // The activity's own intent extras are passed on unchanged to the tutorial screen.
        AppConfig.getInstance(this)
            .startActivity(
                this,
                R.id.screen_bt_tutorial,
                intent.extras
            )
    }

    private fun configureToolbarAndInsets() {
        val toolbar = getToolbar()
        // If no view has the toolbar id, no toolbar is installed here, and the insets listener
        // below is also skipped.
        toolbar?.let(::setSupportActionBar)

        supportActionBar?.let { actionBar ->
            setupActionBar(actionBar)
        }

        toolbar?.let { toolbarView ->
            ViewCompat.setOnApplyWindowInsetsListener(toolbarView, ::applyStatusBarPadding)
        }

        applyNavBarInsetToBottomMargin(
            this,
            viewBinding.contentContainer,
            0,
        )
    }

    private fun getToolbar(): MaterialToolbar? = findViewById(R.id.toolbar)

    private fun applyStatusBarPadding(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        // Only the top padding is set. Left, right and bottom are reset to 0, which overwrites any
        // padding from the layout. The insets are returned unchanged.
        view.setPadding(0, statusBarInsets.top, 0, 0)
        return insets
    }

    private fun setupActionBar(actionBar: ActionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true)
        // A null indicator makes the action bar use the theme's default up arrow.
        actionBar.setHomeAsUpIndicator(null)
        actionBar.title = getString(R.string.bluetooth_association_screen_title)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button is treated as a back press.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object
}
