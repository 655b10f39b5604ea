/*
 * Shows a pairing information screen whose button hands off to a Bluetooth connect screen.
 * onCreate inflates the binding and lets content draw behind the system bars. It then sets up the
 * toolbar and insets and starts two collectors on the view model: state emissions rebind the
 * views, and effects trigger navigation. The button sends ConnectToCar, and the resulting effect
 * opens the next screen and closes this task's activities.
 */
package com.melriro.telematics.pairing.connectcar

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.compose.runtime.internal.StabilityInferred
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
import com.melriro.telematics.databinding.ConnectCarActivityBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

@StabilityInferred(parameters = 0)
class ConnectCarActivity : SafeTransactionActivity() {

    private val viewModel: ConnectCarViewModel by viewModel()

    private lateinit var viewBinding: ConnectCarActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ConnectCarActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Because content now draws under the status and navigation bars, the toolbar padding and
        // bottom margin set up next are needed to keep views clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // These steps run after viewBinding is assigned, since the inset setup and the state
        // binding both read it.
        configureToolbarAndInsets()
        observeViewState()
        observeEffects()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up is routed to back handling, and the return value is still left to the superclass.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only on first creation, so coming back to the screen sends the
        // event again.
        viewModel.onEvent(ConnectCarView.Event.ShowScreen)
    }

    private fun handleViewState(state: ConnectCarView.State) {
        viewBinding.bind(
            state = state,
            onConnectToCarClick = { viewModel.onEvent(ConnectCarView.Event.ConnectToCar) }
        )
    }

    private fun observeEffects() {
        lifecycleScope.launch {
            // The block is cancelled when the activity drops below STARTED and relaunched on each
            // restart, so effects are only handled while the screen is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect
                    .onEach { effect -> handleEffects(effect) }
                    .launchIn(this)
            }
        }
    }

    private fun handleEffects(effect: ConnectCarView.Effect) {
        when (effect) {
            is ConnectCarView.Effect.ConnectToCar -> openBluetoothScreen()
        }
    }

    private fun observeViewState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState
                    .onEach { state -> handleViewState(state) }
                    .launchIn(this)
            }
        }
    }

    private fun openBluetoothScreen() {
        // The next screen receives this activity's intent extras unchanged. finishAffinity then
        // closes this activity and those below it in the task, so Back cannot return here.
        AppConfig.getInstance(this).startActivity(this, R.id.screen_bt_connect, intent.extras)
        finishAffinity()
    }

    private fun configureToolbarAndInsets() {
        val toolbar = getToolbar()
        toolbar?.let(::setSupportActionBar)
        supportActionBar?.let { actionBar ->
            setupActionBar(actionBar)
        }
        toolbar?.let {
            // Pad the toolbar below the status bar
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                val sys = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                // Only top padding is set; left, right and bottom are forced to zero.
                v.setPadding(0, sys.top, 0, 0)
                // The insets are returned unconsumed so that other views still receive them.
                insets
            }
        }

        applyNavBarInsetToBottomMargin(viewBinding.contentContainer, 16)
    }

    private fun getToolbar(): MaterialToolbar? = findViewById(R.id.toolbar)

    private fun setupActionBar(actionBar: ActionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true)
        // A null indicator makes AppCompat fall back to the theme's default up arrow.
        actionBar.setHomeAsUpIndicator(null)
        actionBar.title = getString(R.string.bluetooth_association_screen_title)
    }

    companion object
}
