/*
 * Logs the device's current audio output flags (speakerphone, Bluetooth SCO, microphone mute,
 * Bluetooth A2DP) whenever a headset-plug, becoming-noisy, SCO-state, A2DP-connection or car-media
 * status broadcast arrives. register subscribes this receiver to those actions and unregister
 * removes it, so each unregister should follow a register on the same context.
 */
package com.melriro.distracteddriverrecognition.audio;

import android.bluetooth.BluetoothA2dp;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

public class AudioChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each flag is read fresh from AudioManager rather than from the intent extras, so the log
        // shows the state at delivery time for every action alike.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean speakerphoneOn = audioManager.isSpeakerphoneOn();
        Log.d("audio", "Audio receiver speaker phone " + speakerphoneOn);
        boolean scoOn = audioManager.isBluetoothScoOn();
        Log.d("audio", "Audio receiver sco " + scoOn);
        boolean micMuted = audioManager.isMicrophoneMute();
        Log.d("audio", "Audio receiver speaker mute " + micMuted);
        boolean a2dpOn = audioManager.isBluetoothA2dpOn();
        Log.d("audio", "Audio receiver A2DP " + a2dpOn);

        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            // no action is taken when audio becomes noisy
        }
    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction("com.google.android.gms.car.media.STATUS");
        // From API 33 a runtime receiver must declare whether it is exported; RECEIVER_EXPORTED
        // lets broadcasts sent from outside the app, such as the car-media status action, reach
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, intentFilter);
        }
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}
