/*
 * Reacts to two app broadcasts: on a network-connectivity change it may start a ticket-based login
 * and then reports the new state to its listener, and on a login-finished broadcast it passes that
 * on to the listener. The last known connection state is a static field shared by every instance,
 * seeded from the application's connectivity flag when the class loads. Because of that shared
 * field, the login attempt fires only on a transition from disconnected to connected.
 */
package com.melriro.telematics.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.TelematicsApplication;
import com.melriro.telematics.authentication.LoginWithTicketTask;
import com.melriro.telematics.data.GrantingTicketManager;
import com.melriro.telematics.network.TelematicsRequestsManager;

public class TelematicsStatusReceiver extends BroadcastReceiver {

    public interface OnConnectionChangedListener {
        void onConnectionChanged(boolean hasConnection);
        void onLoginFinished();
    }

    /**
     * Static, so every receiver instance compares broadcasts against the same last-seen state.
     */
    private static boolean isConnected = TelematicsApplication.sHasConnectivity;

    private OnConnectionChangedListener listener;

    private static final String tag = TelematicsStatusReceiver.class.getSimpleName();

    public TelematicsStatusReceiver(OnConnectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.melriro.telematics.action.ACTION_NW_CONNECTION_CHANGED")) {
            Log.v(tag, "nw connection state changed");
            boolean hasNwConnection = intent.getBooleanExtra("com.melriro.telematics.PARAM_NETWORK_IS_CONNECTED", false);
            // Login is tried only when the network comes up after being down, no granting-ticket
            // URL is stored and no auth call has been made yet; a repeated "connected" broadcast
            // finds isConnected already true and skips it.
            if(hasNwConnection && !isConnected) {
                if(GrantingTicketManager.getTGTData(context).TGTURL.isEmpty() && !TelematicsRequestsManager.INSTANCE.isAuthCallMade()) {
                    new LoginWithTicketTask(context,null).execute();
                }
            }
            listener.onConnectionChanged(hasNwConnection);
            // Recorded after the listener is told, so the next broadcast is compared with this
            // one.
            isConnected = hasNwConnection;
        }else if(action.equals("ACTION_LOGIN_FINISHED")){
            listener.onLoginFinished();
        }
    }
}
