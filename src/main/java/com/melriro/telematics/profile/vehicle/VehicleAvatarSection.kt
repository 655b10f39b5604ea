/*
 * Shows nine car avatars and reports the one the user taps as a File built from its drawable
 * resource. Each constructor inflates the layout into this view and pairs the nine bound image
 * views with their drawables. drawSection, called after construction, paints every image and wires
 * its click to the caller's callback.
 */
package com.melriro.telematics.profile.vehicle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.melriro.telematics.R
import com.melriro.telematics.databinding.VehicleAvatarSectionBinding
import com.melriro.telematics.utils.getCompressedDrawableToJPEGFileFromResources
import com.melriro.telematics.views.AvatarImageView
import java.io.File

class VehicleAvatarSection : ConstraintLayout {
    /**
     * Ties one image view to the drawable resource it shows and converts on click.
     */
    data class CarPreset(
        val imageView: AvatarImageView,
        @DrawableRes val resource: Int,
    )

    private val binding: VehicleAvatarSectionBinding
    /**
     * The order follows car1 to car9 in the binding and is fixed once a constructor finishes.
     */
    private val presets: List<CarPreset>

    /**
     * Neither val has an initializer and there is no primary constructor, so each constructor must
     * assign binding and presets itself. The three bodies match so every creation path yields the
     * same nine presets.
     */
    constructor(context: Context) : super(context) {
        // Passing this with attachToParent true adds the inflated children straight to this layout
        // instead of returning a detached view.
        binding = VehicleAvatarSectionBinding.inflate(LayoutInflater.from(context), this, true)
        presets = listOf(
            CarPreset(binding.car1, R.drawable.car_blue_avatar),
            CarPreset(binding.car2, R.drawable.car_red_avatar),
            CarPreset(binding.car3, R.drawable.car_black_avatar),
            CarPreset(binding.car4, R.drawable.car_white_avatar),
            CarPreset(binding.car5, R.drawable.car_yellow_avatar),
            CarPreset(binding.car6, R.drawable.car_purple_avatar),
            CarPreset(binding.car7, R.drawable.car_cyan_avatar),
            CarPreset(binding.car8, R.drawable.car_orange_avatar),
            CarPreset(binding.car9, R.drawable.car_green_avatar),
        )
    }

    /**
     * Used when the view is created from an XML layout with its attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = VehicleAvatarSectionBinding.inflate(LayoutInflater.from(context), this, true)
        presets = listOf(
            CarPreset(binding.car1, R.drawable.car_blue_avatar),
            CarPreset(binding.car2, R.drawable.car_red_avatar),
            CarPreset(binding.car3, R.drawable.car_black_avatar),
            CarPreset(binding.car4, R.drawable.car_white_avatar),
            CarPreset(binding.car5, R.drawable.car_yellow_avatar),
            CarPreset(binding.car6, R.drawable.car_purple_avatar),
            CarPreset(binding.car7, R.drawable.car_cyan_avatar),
            CarPreset(binding.car8, R.drawable.car_orange_avatar),
            CarPreset(binding.car9, R.drawable.car_green_avatar),
        )
    }

    /**
     * Also takes a default style attribute besides the XML attributes.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        binding = VehicleAvatarSectionBinding.inflate(LayoutInflater.from(context), this, true)
        presets = listOf(
            CarPreset(binding.car1, R.drawable.car_blue_avatar),
            CarPreset(binding.car2, R.drawable.car_red_avatar),
            CarPreset(binding.car3, R.drawable.car_black_avatar),
            CarPreset(binding.car4, R.drawable.car_white_avatar),
            CarPreset(binding.car5, R.drawable.car_yellow_avatar),
            CarPreset(binding.car6, R.drawable.car_purple_avatar),
            CarPreset(binding.car7, R.drawable.car_cyan_avatar),
            CarPreset(binding.car8, R.drawable.car_orange_avatar),
            CarPreset(binding.car9, R.drawable.car_green_avatar),
        )
    }

    /**
     * Calling this again sets each drawable once more and replaces the earlier listeners, because
     * a view holds a single click listener.
     */
    fun drawSection(onVehicleAvatarClick: (File) -> Unit) {
        presets.map { preset ->
            preset.imageView.setAvatarFromDrawable(
                ContextCompat.getDrawable(context, preset.resource)
            )

            preset.imageView.setOnClickListener {
                // The file is built anew on every click, on the main thread.
                onVehicleAvatarClick(
                    context.getCompressedDrawableToJPEGFileFromResources(
                        preset.resource
                    )
                )
            }
        }
    }
}
