/*
 * Builds the text bundles for three pairing screens: the start screen, the delivery screen and the
 * connect-car screen. Each string comes from fireStoreProvider.getString, looked up by string
 * resource id. Each property is a getter, so every read asks the provider again and returns a new
 * content object. Callers therefore get whatever the provider returns at the moment of the read,
 * rather than a cached copy.
 */
package com.melriro.telematics.pairing

import com.melriro.telematics.R
import com.melriro.telematics.pairing.connectcar.ConnectCarView
import com.melriro.telematics.pairing.delivery.DeliveryView
import com.melriro.telematics.pairing.start.PairingView
import com.melriro.telematics.preferences.FireStoreProvider

class ScreenContentProvider(
    private val fireStoreProvider: FireStoreProvider
) {
    /**
     * Groups three sets of texts for the start screen: connecting the car, the more-options card,
     * and connecting the drive dot.
     */
    val pairingContent: PairingView.PairingContent
        get() = PairingView.PairingContent(
            connectCarCardTitle = fireStoreProvider.getString(R.string.connect_car_card_title),
            connectCarCardDescription = fireStoreProvider.getString(R.string.connect_car_card_description),
            connectCarButtonTitle = fireStoreProvider.getString(R.string.connect_car_button_title),

            connectCarCardMoreOptionsTitle = fireStoreProvider.getString(R.string.connect_car_card_more_options_title),
            connectCarCardMoreOptionsButtonTitle = fireStoreProvider.getString(R.string.connect_car_card_more_options_button_title),

            connectDriveDotCardTitle = fireStoreProvider.getString(R.string.connect_drive_dot_card_title),
            connectDriveDotCardDescription = fireStoreProvider.getString(R.string.connect_drive_dot_card_description),
            connectDriveDotButtonTitle = fireStoreProvider.getString(R.string.connect_drive_dot_button_title)
        )

    /**
     * Texts for the delivery screen, built from three lookups.
     */
    val aboutDriveDotContent: DeliveryView.AboutDriveDotContent
        get() = DeliveryView.AboutDriveDotContent(
                    aboutDriveDotTitle = fireStoreProvider.getString(R.string.about_drive_dot_title),
                    aboutDriveDotDescription = fireStoreProvider.getString(R.string.about_drive_dot_description),
                    aboutDriveDotButtonTitle = fireStoreProvider.getString(R.string.about_drive_dot_button_title)
        )


    /**
     * Texts for the connect-car screen about MMI pairing, built from three lookups on each read.
     */
    val connectCarContent: ConnectCarView.ConnectCarContent
        get() = ConnectCarView.ConnectCarContent(
                    aboutMmiPairingTitle = fireStoreProvider.getString(R.string.about_mmi_pairing_title),
                    aboutMmiPairingDescription = fireStoreProvider.getString(R.string.about_mmi_pairing_description),
                    aboutMmiPairingButtonTitle = fireStoreProvider.getString(R.string.about_mmi_pairing_button_title)
        )
}
