/*
 * Shows a guest driver's profile, read from a UserProfileLocal parcelable argument: the avatar,
 * the name and the vehicles that list the driver as an operator. It also links to vehicle details
 * and to guest removal. onViewCreated sets up the toolbar and the avatar shrink animation tied to
 * the app bar. The profile content is rebuilt in onResume, so it refreshes each time the screen
 * resumes. Whether the collapsing toolbar may scroll is decided only after the vehicle list has
 * been laid out.
 */
package com.melriro.telematics.profile

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.R
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.databinding.FragmentGuestDriverProfileBinding
import com.melriro.telematics.getDp
import com.melriro.telematics.network.api.userprofile.model.UserProfileLocal
import com.melriro.telematics.profile.model.VehiclesAdapter
import com.melriro.telematics.screens.binding.FragmentBinding
import unnamed.addViewHeightChangeAnimation
import unnamed.checkScrollPossibility
import unnamed.getPx

class GuestDriverProfileFragment : Fragment(R.layout.fragment_guest_driver_profile) {

  private val vb by FragmentBinding(FragmentGuestDriverProfileBinding::bind)

  /**
   * True when the toolbar plus the scroll content is taller than the main container. For example,
   * 300 + 800 > 1000 means there is content to scroll.
   */
  private fun isContentScrollable() =
    (vb.collapsingToolbar.height + vb.scrollContainer.height) > vb.mainContainer.height

  private fun showProfile() {
    // The avatar view receives the argument even when it is null. Name, vehicles and the delete
    // button are set up only for a non-null profile.
    val profile = arguments?.getParcelable<UserProfileLocal?>(UserProfile.EXTRA_PROFILE)
    vb.avatar.setAvatarInformationNew(
      context,
      profile
    )
    if (profile != null) {
      vb.name.text = profile.fullName
      populateVehicles(profile)
      // The removal action passes the same profile under the same key, so the next screen can read
      // it the same way this one does.
      vb.btnDelete.setOnClickListener {
        val navProfileDetailsDirection =
          R.id.action_removeGuestFragment
        findNavController().navigate(
          navProfileDetailsDirection, Bundle().apply {
            putParcelable(UserProfile.EXTRA_PROFILE, profile)
          }
        )
      }
    }
  }

  private fun populateVehicles(userProfile: UserProfileLocal) {
    // Keeps vehicles whose operator list contains this profile's userId; a null or empty operator
    // list counts as no match. The result is null when Automobiles has no instance or no vehicle
    // list.
    val vehicles = Automobiles.getInstance()?.vehicles?.filter { vehicle ->
      vehicle.operatorUserList
        ?.takeIf{it.isNotEmpty()}
        ?.any{it.userId == userProfile.userId}
        ?: false
    }?.toTypedArray()

    // When no vehicle list is available, the list view's visibility is left as it was.
    if (vehicles != null) {
      if (vehicles.isNotEmpty()) {
        val layoutManager = LinearLayoutManager(context)
        vb.vehicleListView.layoutManager = layoutManager
        vb.vehicleListView.adapter = VehiclesAdapter(data = vehicles) { vehicle ->
          navigateToVehicleProfile(vehicle)
        }
        // populateVehicles runs on every onResume, so earlier decorations are cleared to keep the
        // 12 dp spacing from stacking.
        vb.vehicleListView.removeItemDecorations()
        vb.vehicleListView.addItemDecoration(
          VerticalSpaceItemDecoration(
            12.getDp()
          )
        )
      }
      // An empty match hides the list, and the adapter setup above is skipped.
      vb.vehicleListView.isVisible = vehicles.isNotEmpty()
    }

    // Posted so that the heights are measured after the list has laid out its new content.
    vb.vehicleListView.post {
      vb.collapsingToolbar.checkScrollPossibility(isContentScrollable())
    }
  }

  private fun RecyclerView.removeItemDecorations() {
    val itemDecorationCount = itemDecorationCount
    // Removes index 0 once for each existing decoration, which empties the list at any count. With
    // 2 decorations, index 0 is removed twice.
    for (i in itemDecorationCount downTo 1) {
      removeItemDecorationAt(0)
    }
  }

  private fun navigateToVehicleProfile(vehicle: Automobiles.Vehicle) {
    // Navigation is skipped when the fragment currently has no view.
    view?.findNavController()?.let { navController ->
      val vehicleProfileAction =
        R.id.action_vehicleProfileFragment
      navController.navigate(
        vehicleProfileAction, Bundle().apply {
          putParcelable(Automobiles.Vehicle.EXTRA_VEHICLE, vehicle)
        }
      )
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    trackPage(getString(R.string.guest_driver_profile_page_id))
  }

  override fun onResume() {
    super.onResume()
    showProfile()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    if (activity is AppCompatActivity){
      (activity as AppCompatActivity).apply {
        vb.toolBarLayout.title = " "
        setSupportActionBar(vb.toolBarLayout)
        vb.toolBarLayout.setNavigationOnClickListener {
          findNavController().navigateUp()
        }
        // The avatar's layout height is the expanded size. The animation shrinks the avatar toward
        // the value of 90.getPx() as the app bar collapses.
        val fromHeight = (vb.avatar.layoutParams as CollapsingToolbarLayout.LayoutParams).height
        val toHeight: Int = 90.getPx()
        vb.appBarLayout.addViewHeightChangeAnimation(
          maxHeight = fromHeight,
          minHeight = toHeight,
          currentView = vb.avatar
        )
      }
    }
    applyNavBarInsetToBottomMargin(vb.mainContainer, 0)
  }
}
