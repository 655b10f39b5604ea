/*
 * Shows a connection-problem panel and passes its events to the caller. setListeners creates a
 * ConnectionStatusTracker tied to the given lifecycle owner, which forwards each
 * ConnectivityStatus to the callback. It also wires the refresh button.
 */
package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.melriro.telematics.databinding.InternetIssueBinding
import com.melriro.telematics.network.connection.ConnectionStatusTracker
import com.melriro.telematics.network.connection.ConnectivityStatus

class NetworkIssueView : ConstraintLayout {

    private val binding: InternetIssueBinding

    constructor(context: Context) : super(context) {
        binding = InternetIssueBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = InternetIssueBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = InternetIssueBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Each call constructs a new tracker and keeps no reference to it in this view; any later
     * setOnRefreshListener call replaces the refresh handler set here.
     */
    fun setListeners(
        lifecycleOwner: LifecycleOwner,
        updateConnectionListener: (status: ConnectivityStatus) -> Unit,
        refreshConnectionClick: () -> Unit
    ) {
        ConnectionStatusTracker(context,lifecycleOwner) {
            updateConnectionListener.invoke(it)
        }
        binding.refreshConnectionButton.setOnClickListener {
            refreshConnectionClick.invoke()
        }
    }

    /**
     * Sets only the refresh click without creating a tracker, replacing any handler set by
     * setListeners.
     */
    fun setOnRefreshListener(refreshConnectionClick: () -> Unit) {
        binding.refreshConnectionButton.setOnClickListener {
            refreshConnectionClick.invoke()
        }
    }
}
