/*
 * An Android screen that runs the pairing flow through a view model. Button clicks become
 * PairingView.Event values sent to the view model. The view model answers with State values, which
 * are rendered into the binding, and one-shot Effect values, which start other screens. Both
 * streams are collected only while the Activity is at least started. onCreate must inflate the
 * binding before the toolbar, insets, collectors and click actions are set up, because all of them
 * read viewBinding.
 */
package com.melriro.telematics.pairing.start

import android.content.Intent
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
import com.melriro.telematics.base.applyNavBarInsetToBottomPadding
import com.melriro.telematics.databinding.PairingActivityBinding
import com.melriro.telematics.pairing.connectcar.ConnectCarActivity
import com.melriro.telematics.pairing.delivery.DeliveryActivity
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.PermissionsActivityNewUi
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PairingActivity : SafeTransactionActivity() {

    private val viewModel: PairingViewModel by viewModel()

    private val fireStoreProvider: FireStoreProvider by inject()

    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: PairingActivityBinding

    private fun applyStatusBarPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        // Only the top edge gets the status bar height, for example a 24 px status bar gives 24 px
        // top padding. Left, right and bottom padding are reset to 0, replacing any padding set in
        // the layout.
        v.setPadding(0, systemBars.top, 0, 0)
        // The insets are returned as received rather than consumed.
        return insets
    }

    /** Renders the pairing screen state. */
    private fun handleViewState(state: PairingView.State) {
        viewBinding.bind(
            state = state
        )
    }

    /** Handles one-time pairing effects. */
    private fun handleEffects(effect: PairingView.Effect) {
        // The view model decides when to navigate and this method only decides where, with one
        // target screen per effect.
        when (effect) {
            PairingView.Effect.ConnectToCar -> {
                openConnectCarScreen()
            }
            PairingView.Effect.MoreOptions -> {
                openDeliveryScreen()
            }
            PairingView.Effect.ConnectToDriveDot -> {
                openBluetoothTutorial()
            }
            PairingView.Effect.OpenPermissions -> {
                openPermissionsScreen()
            }
        }
    }

    /** Binds the static click actions for the pairing buttons. */
    private fun bindActions() {
        viewBinding.init(
            fireStoreProvider = fireStoreProvider,
            onConnectToCarClick = { onConnectToCarClick() },
            onMoreOptionsClick = { onMoreOptionsClick() },
            onConnectToDriveDotClick = { onConnectToDriveDotClick() },
            openPermissionsClick = { onOpenPermissionsClick() }
        )
    }

    /** Forwards the connect-to-car click event to the view model. */
    private fun onConnectToCarClick() {
        viewModel.onEvent(PairingView.Event.ConnectToCar)
    }

    /** Forwards the more-options click event to the view model. */
    private fun onMoreOptionsClick() {
        viewModel.onEvent(PairingView.Event.MoreOptions)
    }

    /** Forwards the DriveDot click event to the view model. */
    private fun onConnectToDriveDotClick() {
        viewModel.onEvent(PairingView.Event.ConnectToDriveDot)
    }

    /** Forwards the permissions click event to the view model. */
    private fun onOpenPermissionsClick() {
        viewModel.onEvent(PairingView.Event.OpenPermissions)
    }

    /** Opens the Bluetooth tutorial screen. */
    private fun openBluetoothTutorial() {
        // Unlike the other targets, this screen is opened through AppConfig by screen id, passing
        // this Activity's own launch extras, which may be null.
        AppConfig.getInstance(this).startActivity(
            this,
            R.id.screen_bt_tutorial,
            intent.extras
        )
    }

    /** Observes view state changes while the Activity is started. */
    private fun launchStateCollection() {
        lifecycleScope.launch {
            // repeatOnLifecycle cancels the inner collection when the Activity falls below STARTED
            // and restarts it on the next start, so nothing is rendered while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState
                    .onEach(::handleViewState)
                    .launchIn(this)
            }
        }
    }

    /** Observes one-time effects while the Activity is started. */
    private fun launchEffectCollection() {
        lifecycleScope.launch {
            // Effects emitted while the Activity is stopped are not handled here; whether they are
            // kept until the next start depends on the view model's flow.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect
                    .onEach(::handleEffects)
                    .launchIn(this)
            }
        }
    }

    private fun configureToolbarAndInsets() {
        val toolbar = getToolbar()
        // The toolbar may be absent from the layout, in which case none of the toolbar setup runs.
        // setSupportActionBar must run before supportActionBar is read below.
        toolbar?.let {
            setSupportActionBar(it)
        }
        supportActionBar?.let { actionBar ->
            setupActionBar(actionBar)
        }
        toolbar?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                applyStatusBarPadding(view, insets)
            }
        }
        // After edge-to-edge is enabled, the navigation bar inset is applied as a bottom margin on
        // the content and as bottom padding on the permission screen, with no extra offset.
        applyNavBarInsetToBottomMargin(
            this,
            viewBinding.contentContainer,
            0
        )
        applyNavBarInsetToBottomPadding(
            this,
            viewBinding.permissionScreen,
            0
        )
    }

    /** Opens the delivery screen. */
    private fun openDeliveryScreen() {
        startActivity(
            Intent(this, DeliveryActivity::class.java).apply {
                // Inside apply, intent still means this Activity's launch intent, because Intent
                // has no such property, so the incoming extras are forwarded; null extras are
                // skipped.
                intent.extras?.let { extras: Bundle ->
                    putExtras(extras)
                }
            }
        )
    }

    /** Opens the connect-car screen. */
    private fun openConnectCarScreen() {
        startActivity(
            Intent(this, ConnectCarActivity::class.java).apply {
                intent.extras?.let { extras: Bundle ->
                    putExtras(extras)
                }
            }
        )
    }

    private fun openPermissionsScreen() {
        startActivity(
            Intent(this, PermissionsActivityNewUi::class.java).apply {
                // Unlike the other targets, no incoming extras are forwarded; only this boolean
                // flag is set.
                putExtra("KEY_SHOW_BACK_WITH_NEXT", true)
            }
        )
    }

    /** Resolves the toolbar view used by the pairing screen. */
    private fun getToolbar(): MaterialToolbar? = findViewById(R.id.toolbar)

    /** Enables the up button and sets the screen title. */
    private fun setupActionBar(actionBar: ActionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true)
        // Passing null uses the theme's default up indicator.
        actionBar.setHomeAsUpIndicator(null)
        actionBar.title = getString(R.string.bluetooth_association_screen_title)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one after onCreate and each return from
        // the permissions screen.
        viewModel.onEvent(PairingView.Event.CheckPermissions)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // The home button is treated as back, yet the method still returns the result of super
            // rather than true.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = PairingActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // This makes the content draw behind the system bars, which is why the toolbar and bottom
        // views apply the insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        configureToolbarAndInsets()
        launchStateCollection()
        launchEffectCollection()
        bindActions()
    }

    companion object

}
