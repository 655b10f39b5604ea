/*
 * Renders one month's medal card from a nullable Badge. drawBadge picks a path by the badge's
 * level: the medal path goes through setMedalImage and the neutral path through bindNeutralBadge.
 * Both paths call setMonthLabel and setProgressBar to fill the label, the progress bar and the
 * medal count. drawDetailsBadge and drawEmptyBadge first restyle the same views for a details
 * layout, then reuse those helpers. Every method writes to the one binding, so the order of calls
 * decides which visibility and text are left on screen.
 */
package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.melriro.telematics.R
import com.melriro.telematics.data.badges.Badge
import com.melriro.telematics.databinding.MonthlyMedalCardBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utility.fromHtml
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import unnamed.gone
import unnamed.getPx
import unnamed.visible


/**
 * Wraps the imported String extension so the methods below can pass Firestore text as an argument;
 * each result becomes monthlyDescription's text.
 */
private fun fromHtml(text: String) = text.fromHtml()

/**
 * All three constructors inflate the same layout with attach set to true, so the inflated views
 * become children of this ConstraintLayout.
 */
class MonthlyMedalCardView : ConstraintLayout {

    private val binding: MonthlyMedalCardBinding

    constructor(context: Context) : super(context) {
        binding = MonthlyMedalCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = MonthlyMedalCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = MonthlyMedalCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    // A null badge shows an empty card with the details button hidden. A badge at any of the four
    // medal levels or at the neutral level shows the button. A level matching none of them leaves
    // the medal views untouched but still shows the button. The first-month message is used only
    // for a non-null badge whose isFirstMonth is true, so a null badge gets the unfinished-month
    // message.
    fun drawBadge(
        fireStoreProvider: FireStoreProvider,
        badge: Badge?,
        listener: () -> Unit
    ) {

        when (badge) {
            null -> {
                binding.monthlyProgressCheck.gone()
                bindNeutralBadge(null)
                hideDetailsButton()
            }
            else -> {
                when (badge.level) {
                    Badge.LEVEL.GOLD.value, Badge.LEVEL.SILVER.value,
                    Badge.LEVEL.BRONZE.value, Badge.LEVEL.NEGATIVE.value -> {
                        // These visibility changes must come before setMedalImage, because
                        // setProgressBar inside it hides the count, bar and check again for a
                        // first-month badge; swapping the order would leave them shown.
                        binding.progressBar.visible()
                        binding.medalsCount.visible()
                        binding.viewDetailsButton.isEnabled = true
                        binding.space.gone()
                        binding.monthlyProgressCheck.visible()
                        setMedalImage(badge)
                    }
                    Badge.LEVEL.NEUTRAL.value -> {
                        binding.monthlyProgressCheck.gone()
                        bindNeutralBadge(badge)
                    }
                }
                showDetailsButton()
            }
        }

        val description = if (badge?.isFirstMonth == true) {
            fromHtml(
                fireStoreProvider.getString(
                    R.string.first_month_gold_message
                )
            )
        } else {
            fromHtml(fireStoreProvider.getString(R.string.unfinished_month_message))
        }

        binding.monthlyDescription.text = description
        // The listener is attached on every call, even when the button is hidden, and each call
        // replaces the earlier click handler.
        binding.viewDetailsButton.setOnClickListener {
            listener.invoke()
        }
    }

    // Always ends on the blank medal image, and the label uses today's date rather than the
    // badge's. For a badge, score drives both the bar and the count: score 47 gives progress 47
    // and a count argument of 47 / 10 = 4 by integer division. A first-month badge instead hides
    // the bar, count and check and shows topSpace. A null medal gives progress 0, a count of 0 and
    // a disabled details button.
    private fun bindNeutralBadge(medal: Badge?) {
        binding.apply {
            setMonthLabel(medal, date = GregorianCalendar().time)
            setProgressBar(medal)
            progressBar.visible()
            medalsCount.visible()
            if (medal != null) {
                progressBar.progress = medal.score
                if (medal.isFirstMonth) {
                    binding.medalsCount.gone()
                    topSpace.visible()
                    progressBar.gone()
                    monthlyProgressCheck.gone()
                    viewDetailsButton.isEnabled = true
                } else {
                    binding.medalsCount.visible()
                    topSpace.gone()
                    binding.medalsCount.text =
                        resources.getString(R.string.day_medals_count, medal.score / 10)
                    viewDetailsButton.isEnabled = true
                }
            } else {
                medalsCount.text =
                    resources.getString(R.string.day_medals_count, 0)
                viewDetailsButton.isEnabled = false
                progressBar.progress = 0
            }
            dashboardImgMonth.setImageResource(R.drawable.ic_blank_medal)
        }
    }

    // Sets the label and progress, then picks the drawable by level, with negative using the blue
    // medal image; drawBadge calls this only for the four medal levels.
    private fun setMedalImage(medal: Badge) {
        binding.apply {
            setMonthLabel(medal, date = GregorianCalendar().time)
            setProgressBar(medal)
            when (medal.level) {
                Badge.LEVEL.GOLD.value -> {
                    dashboardImgMonth.setImageResource(R.drawable.ic_gold_medal)
                }
                Badge.LEVEL.SILVER.value -> {
                    dashboardImgMonth.setImageResource(R.drawable.ic_silver_medal)
                }
                Badge.LEVEL.BRONZE.value -> {
                    dashboardImgMonth.setImageResource(R.drawable.ic_bronze_medal)
                }
                Badge.LEVEL.NEGATIVE.value -> {
                    dashboardImgMonth.setImageResource(R.drawable.ic_blue_medal)
                }
                Badge.LEVEL.NEUTRAL.value -> {
                    bindNeutralBadge(medal)
                }
            }
        }
    }

    private fun hideDetailsButton() {
        binding.viewDetailsButton.gone()
    }

    // Puts the full month name of date, in the default locale, into the month_medal string. Levels
    // 1 to 3 append " - " and the badge's nameId string, and level 5 appends the blue string. Any
    // other level, or a null medal, leaves only the month. For example, a March date under an
    // English locale formats as "March". capitalize upper-cases only the first character, which
    // matters where month names are formatted in lower case.
    private fun setMonthLabel(medal: Badge?, date: Date) {
        val simpleDateFormat: SimpleDateFormat?
        val dateStr: StringBuilder
        simpleDateFormat =
            SimpleDateFormat("MMMM", Locale.getDefault())
        val monthStr = simpleDateFormat.format(date)
        dateStr = StringBuilder(context.getString(R.string.month_medal, monthStr))
        medal?.let {
            var levelStr = ""
            if (it.level in 1..3) {
                levelStr = context.getString(it.nameId)
                dateStr.append(" - $levelStr")
            }
            if (it.level == 5) {
                levelStr = context.getString(R.string.blue)
                dateStr.append(" - $levelStr")
            }
        }
        binding.dashboardLabelMonth.text = dateStr.toString().capitalize(Locale.getDefault())
    }

    private fun showDetailsButton() {
        binding.viewDetailsButton.visible()
    }

    // A null medal returns without touching any view, so callers must handle the null state
    // themselves, as bindNeutralBadge does. The four medal levels fill the bar to
    // MAX_PROGRESS_PERCENT_VALUE and pass 10 to the count string, unless the medal is first-month,
    // which hides the count, bar and check. Neutral uses score directly: score 83 gives progress
    // 83 and a count of 8. Other levels change nothing.
    private fun setProgressBar(medal: Badge?) {
        if (medal == null) {
            return
        }
        when (medal.level) {
            Badge.LEVEL.GOLD.value, Badge.LEVEL.SILVER.value,
            Badge.LEVEL.BRONZE.value, Badge.LEVEL.NEGATIVE.value -> {
                binding.progressBar.progress = MAX_PROGRESS_PERCENT_VALUE
                if (medal.isFirstMonth) {
                    binding.medalsCount.gone()
                    binding.topSpace.visible()
                    binding.progressBar.gone()
                    binding.monthlyProgressCheck.gone()
                } else {
                    binding.topSpace.gone()
                    binding.medalsCount.visible()
                    binding.medalsCount.text = resources.getString(
                        R.string.day_medals_count,
                        10
                    )
                }
            }
            Badge.LEVEL.NEUTRAL.value -> {
                binding.progressBar.progress = medal.score
                binding.medalsCount.text = resources.getString(
                    R.string.day_medals_count,
                    medal.score / 10
                )
            }
        }
    }

    // Restyles the image, bar and text, then reuses drawBadge with an empty listener. It then
    // overwrites the label with the badge's own date and hides the details button that drawBadge
    // showed. With isInPast set, the bar, check and count are hidden and the description becomes a
    // finished-month message chosen by level.
    fun drawDetailsBadge(
        fireStoreProvider: FireStoreProvider,
        badge: Badge,
        isInPast: Boolean = false,
    ) {
        binding.dashboardImgMonth.layoutParams.height = 60.getPx()
        binding.dashboardImgMonth.layoutParams.width = 60.getPx()
        // The size is changed by mutating the existing layout params in place, which does not
        // start a layout pass by itself, so requestLayout is needed.
        binding.dashboardImgMonth.requestLayout()
        binding.progressBar.progressDrawable =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.month_details_score_progress,
                null
            )
        binding.monthlyDescription.setTextColor(resources.getColor(R.color.menu_text_color, null))
        binding.monthlyDescription.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, 12f
        )
        binding.dashboardLabelMonth.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, 12f
        )
        binding.medalsCount.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, 10f
        )
        // Must run before the lines below, which overwrite the current-date label and the shown
        // details button that this call sets.
        drawBadge(fireStoreProvider, badge) {}
        binding.monthlyDescription.text = if (badge.isFirstMonth) {
            fromHtml(
                fireStoreProvider.getString(R.string.first_month_gold_message)
            )
        } else {
            fromHtml(fireStoreProvider.getString(R.string.unfinished_month_message))
        }

        setMonthLabel(badge, date = Date(badge.date))
        if (isInPast) {
            binding.progressBar.gone()
            binding.monthlyProgressCheck.gone()
            binding.medalsCount.gone()
            // Neutral and negative past badges share the blue medal image, replacing whatever
            // drawBadge set, and each gets a different finished-month string.
            if (badge.level == Badge.LEVEL.NEUTRAL.value || badge.level == Badge.LEVEL.NEGATIVE.value) {
                if (badge.level == Badge.LEVEL.NEGATIVE.value) {
                    binding.monthlyDescription.text = fromHtml(
                        fireStoreProvider.getString(
                            R.string.finished_month_message_for_neutral_medal
                        )
                    )
                } else {
                    binding.monthlyDescription.text =
                        fromHtml(
                            fireStoreProvider.getString(
                                R.string.finished_month_message_not_enough_medals
                            )
                        )
                }
                binding.dashboardImgMonth.setImageResource(R.drawable.ic_blue_medal)
            } else {
                when (badge.level) {
                    Badge.LEVEL.GOLD.value -> {
                        binding.monthlyDescription.text = fromHtml(
                            fireStoreProvider.getString(
                                R.string.finished_month_message_for_gold_medal
                            )
                        )
                    }
                    Badge.LEVEL.SILVER.value -> {
                        binding.monthlyDescription.text = fromHtml(
                            fireStoreProvider.getString(
                                R.string.finished_month_message_for_silver_medal
                            )
                        )
                    }
                    Badge.LEVEL.BRONZE.value -> {
                        binding.monthlyDescription.text = fromHtml(
                            fireStoreProvider.getString(
                                R.string.finished_month_message_for_bronze_medal
                            )
                        )
                    }
                    Badge.LEVEL.NEGATIVE.value -> {
                        binding.monthlyDescription.text = fromHtml(
                            fireStoreProvider.getString(
                                R.string.finished_month_message_for_blank_medal
                            )
                        )
                    }
                    Badge.LEVEL.NEUTRAL.value -> {
                        binding.monthlyDescription.text = fromHtml(
                            fireStoreProvider.getString(
                                R.string.finished_month_message_for_neutral_medal
                            )
                        )
                    }
                }
            }
        }
        hideDetailsButton()
    }

    // Shows the badge with the blank medal image in the details styling. The bar and count follow
    // setProgressBar, the label uses the badge's date and the details button is hidden. The
    // description text is left as it was.
    fun drawEmptyBadge(badge: Badge) {
        binding.dashboardImgMonth.layoutParams.height = 60.getPx()
        binding.dashboardImgMonth.layoutParams.width = 60.getPx()
        binding.dashboardImgMonth.requestLayout()
        binding.progressBar.progressDrawable =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.month_details_score_progress,
                null
            )
        binding.monthlyDescription.setTextColor(resources.getColor(R.color.menu_text_color, null))
        binding.monthlyDescription.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, 12f
        )
        binding.dashboardLabelMonth.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, 12f
        )
        binding.medalsCount.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, 10f
        )
        setProgressBar(badge)
        // Forced visible after setProgressBar, so even a first-month medal badge, which that call
        // hides, still shows the bar and count here.
        binding.progressBar.visible()
        binding.medalsCount.visible()
        binding.dashboardImgMonth.setImageResource(R.drawable.ic_blank_medal)
        setMonthLabel(badge, date = Date(badge.date))
        hideDetailsButton()
    }
}
