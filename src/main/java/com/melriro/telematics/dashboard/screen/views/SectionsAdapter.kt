/*
 * Shows one vehicle's medals as a list of up to three cards: updateBadges rebuilds the section
 * list as monthly, then yearly, then an optional previous-year section, and redraws everything.
 * Each view type gets its own card view, created once per holder in onCreateViewHolder.
 * onBindViewHolder hands that card the section's medal and click callbacks. While the matching
 * updating flag is set, it blurs the card on API S and later, or dims it to 30% alpha on earlier
 * versions. Overview taps on yearly cards reach onOverviewYearlyClicked only when both dashboard
 * data and a vehicle id exist.
 */
package com.melriro.telematics.dashboard.screen.views

import android.annotation.SuppressLint
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.norsatia.mobile.log.Log
import com.melriro.telematics.R
import com.melriro.telematics.data.DashboardData
import com.melriro.telematics.data.MonthlyMedal
import com.melriro.telematics.data.YearlyMedal
import com.melriro.telematics.databinding.HorizontalSectionItemBinding
import com.melriro.telematics.preferences.FireStoreProvider

/**
 * The suppression covers updateBadges, which calls notifyDataSetChanged rather than item-level
 * notifications.
 */
@SuppressLint("NotifyDataSetChanged")
class SectionsAdapter(private val fireStoreProvider: FireStoreProvider,
                      private val onLearnMoreYearlyClicked: () -> Unit,
                      private val onLearnMoreMonthlyClicked: () -> Unit,
                      private val onOverviewYearlyClicked: (vehicleId: String, dashboardData: DashboardData, isPreviousYear: Boolean) -> Unit,
                      private val openMonthlyMedalsScreen: () -> Unit,
)
    : RecyclerView.Adapter<SectionsAdapter.SectionViewHolder>() {

    companion object {}

    /**
     * These ints are what getItemViewType returns and what onCreateViewHolder compares against, so
     * each must stay distinct to map to exactly one card class.
     */
    enum class SectionType(val type: Int) {
        YEARLY_SECTION(1),
        MONTHLY_SECTION(2),
        PREVIOUS_YEAR_SECTION(3)
    }

    /**
     * viewType tags each subclass with its SectionType, and onBindViewHolder casts the item by
     * that tag, so a tag must match its subclass.
     */
    sealed class Section(val viewType: SectionType) {
        data class MonthlySection(val monthlyMedal: MonthlyMedal?, val vehicleId: String?): Section(SectionType.MONTHLY_SECTION)
        data class YearlySection(val yearlyMedal: YearlyMedal?, val vehicleId: String?): Section(SectionType.YEARLY_SECTION)
        data class PreviousYearSection(val yearlyMedal: YearlyMedal?, val vehicleId: String?): Section(SectionType.PREVIOUS_YEAR_SECTION)
    }

    /**
     * Replaced as a whole by updateBadges and never changed in place, so getItemViewType and
     * onBindViewHolder see the same positions.
     */
    private var sections: List<Section> = emptyList()
    /**
     * Read only while binding, so changing a flag redraws nothing until the next bind, for example
     * after updateBadges. The yearly flag governs both the yearly and the previous-year cards.
     */
    var updatingYearly: Boolean = false
    var updatingMonthly: Boolean = false

    class SectionViewHolder(val binding: HorizontalSectionItemBinding, val customView: View) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Removing first is needed because customView stays attached to the container between
         * binds, and adding a view that already has a parent throws IllegalStateException.
         */
        fun bind(item: Section, position: Int, size: Int) {
            // Remove any previous views from the container
            binding.sectionItemContainer.removeAllViews()

            // Add the dynamic custom view to the container
            binding.sectionItemContainer.addView(customView)
        }
    }

    /**
     * Created once and shared by every card; it is null below API S, where RenderEffect is
     * unavailable, and is only used under the same version check.
     */
    private val blurEffect: RenderEffect? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        RenderEffect.createBlurEffect(20f, 20f, Shader.TileMode.CLAMP)
    } else null

    /**
     * The cast means only yearly sections may be passed. Nothing happens when the medal, its
     * dashboard data or the vehicle id is null; otherwise the callback gets isPreviousYear =
     * false.
     */
    private fun yearlyOverviewClicked(section: Section, adapter: SectionsAdapter) {
        val data = section as Section.YearlySection
        data.yearlyMedal?.dashboardData?.let { vehicleDashboard ->
            if (data.vehicleId != null) {
                adapter.onOverviewYearlyClicked(data.vehicleId, vehicleDashboard, false)
            }
        }
    }

    /**
     * Same null rules as yearlyOverviewClicked, but it expects a previous-year section and passes
     * isPreviousYear = true.
     */
    private fun previousYearOverviewClicked(section: Section, adapter: SectionsAdapter) {
        val data = section as Section.PreviousYearSection
        data.yearlyMedal?.dashboardData?.let { vehicleDashboard ->
            if (data.vehicleId != null) {
                adapter.onOverviewYearlyClicked(data.vehicleId, vehicleDashboard, true)
            }
        }
    }

    /**
     * RecyclerView pools holders per view type, so the card created here is the type that
     * onBindViewHolder later casts customView to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val binding = HorizontalSectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        if (viewType == SectionType.MONTHLY_SECTION.type) {
            val activatePinView = NewMonthlyMedalCardView(binding.root.context)
            return SectionViewHolder(binding, activatePinView)
        } else if (viewType == SectionType.YEARLY_SECTION.type) {
            val ownerDetailsView = YearlyMedalCardView(binding.root.context)
            return SectionViewHolder(binding, ownerDetailsView)
        } else if (viewType == SectionType.PREVIOUS_YEAR_SECTION.type) {
            val previousYearMedalCardView = PreviousYearMedalCardView(binding.root.context)
            return SectionViewHolder(binding, previousYearMedalCardView)
        }

        // Reached only for ints that match none of the three SectionType values.
        throw IllegalArgumentException("Unknown view type $viewType")
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val item = sections[position]
        holder.bind(item, position, sections.size)
        // The branch follows the item's tag; with a previous-year medal present, position 2 takes
        // the PREVIOUS_YEAR_SECTION branch.
        when (item.viewType) {
            SectionType.YEARLY_SECTION -> {
                val view = holder.customView as YearlyMedalCardView
                val details = item as Section.YearlySection
                // The overview lambda captures this item, so each rebind points it at the current
                // section's data.
                view.drawBadge(fireStoreProvider, details.yearlyMedal, onOverviewClicked = { yearlyOverviewClicked(item, this@SectionsAdapter) }, onLearnMoreClicked = onLearnMoreYearlyClicked)

                // The blur goes on the layout's blurWrapper frame, while the pre-S fallback
                // changes the card's own alpha.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    holder.itemView.findViewById<FrameLayout>(R.id.blurWrapper).setRenderEffect(
                        if (updatingYearly) blurEffect else null
                    )
                } else {
                    view.alpha = if (updatingYearly) 0.3f else 1f
                }
            }
            SectionType.MONTHLY_SECTION -> {
                val view = holder.customView as NewMonthlyMedalCardView
                val details = item as Section.MonthlySection
                // The monthly overview opens the monthly medals screen directly, with no vehicle
                // id or data check.
                view.drawBadge(fireStoreProvider, details.monthlyMedal, onOverviewClicked = openMonthlyMedalsScreen, onLearnMoreClicked = onLearnMoreMonthlyClicked)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    holder.itemView.findViewById<FrameLayout>(R.id.blurWrapper).setRenderEffect(
                        if (updatingMonthly) blurEffect else null
                    )
                } else {
                    view.alpha = if (updatingMonthly) 0.3f else 1f
                }
            }

            SectionType.PREVIOUS_YEAR_SECTION -> {
                val view = holder.customView as PreviousYearMedalCardView
                val details = item as Section.PreviousYearSection
                // The previous-year card reuses the yearly learn-more callback.
                view.drawBadge(fireStoreProvider, details.yearlyMedal, onOverviewClicked = { previousYearOverviewClicked(item, this@SectionsAdapter) }, onLearnMoreClicked = onLearnMoreYearlyClicked)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    holder.itemView.findViewById<FrameLayout>(R.id.blurWrapper).setRenderEffect(
                        if (updatingYearly) blurEffect else null
                    )
                } else {
                    // For devices below S, use a simple transparency hack for loading effect
                    view.alpha = if (updatingYearly) 0.3f else 1f
                }
            }
        }
    }

    override fun getItemCount(): Int = sections.size

    override fun getItemViewType(position: Int): Int {
        return sections[position].viewType.type
    }

    /**
     * Every section gets the same vehicleId. Monthly and yearly sections are created even when
     * their medals are null. For example, a null previousYearMedal gives [monthly, yearly] and two
     * items, while a non-null one gives three.
     */
    fun updateBadges(vehicleId: String?, yearlyMedal: YearlyMedal?, monthlyMedal: MonthlyMedal?, previousYearMedal: YearlyMedal?) {
        Log.d("SectionsAdapter", "updateBadges $vehicleId yearly:$yearlyMedal monthly:$monthlyMedal previous year:$previousYearMedal")
        val sections = mutableListOf(
            Section.MonthlySection(monthlyMedal, vehicleId = vehicleId),
            Section.YearlySection(yearlyMedal, vehicleId = vehicleId)
        )
        if (previousYearMedal != null) {
            sections.add(Section.PreviousYearSection(previousYearMedal, vehicleId = vehicleId))
        }
        // Stores a read-only copy, so later edits to the local list cannot change the adapter's
        // data.
        this.sections = sections.toList()
        notifyDataSetChanged()
    }
}
