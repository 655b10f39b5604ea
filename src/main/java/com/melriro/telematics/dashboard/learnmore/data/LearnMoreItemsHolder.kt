/*
 * Builds fixed lists of LearnMoreItem rows from Android resources, one list per category: yearly,
 * daily and monthly medal tiers and the ride rating criteria. Every list is filled once when the
 * holder is constructed. Each row reads its name and description through the given Context and
 * pairs them with a drawable id. Callers read the lists as plain read-only properties. No method
 * needs to be called first.
 */
package com.melriro.telematics.dashboard.learnmore.data

import android.content.Context
import com.melriro.telematics.R

/**
 * The Context is used only during construction. Strings are resolved in the configuration the
 * Context has at that moment. A later locale change is therefore not reflected until a new holder
 * is created.
 */
class LearnMoreItemsHolder (private val context: Context) {

     /**
      * run makes the Context the receiver, so resources means context.resources. The four rows go
      * from gold to silver, bronze and blue medals. Despite the constant-style name, this is an
      * instance property: each holder builds its own copy.
      */
     val YEARLY_ITEMS = context.run{
        listOf(LearnMoreItem(
            R.drawable.icon_gold_medal_small,
            resources.getString(R.string.learn_more_gold),
            resources.getString(R.string.learn_more_gold_description)
            ),
            LearnMoreItem(
                R.drawable.icon_silver_medal_small,
                resources.getString(R.string.learn_more_silver),
                resources.getString(R.string.learn_more_silver_description)
            ),
            LearnMoreItem(
                R.drawable.icon_bronze_medal_small,
                resources.getString(R.string.learn_more_bronze),
                resources.getString(R.string.learn_more_bronze_description)
            ),
            LearnMoreItem(
                R.drawable.icon_blue_medal_small,
                resources.getString(R.string.learn_more_keine),
                resources.getString(R.string.learn_more_neutral_description)
            ))
    }

    /**
     * Five rows instead of four: a red medal row comes after blue. Every name and description
     * comes from day-specific string keys rather than the shared medal titles.
     */
    val DAYLY_ITEMS = context.run { listOf(
        LearnMoreItem(
            R.drawable.icon_gold_medal_small,
            resources.getString(R.string.learn_more_day_gold),
            resources.getString(R.string.learn_more_day_gold_description)
        ),
        LearnMoreItem(
            R.drawable.icon_silver_medal_small,
            resources.getString(R.string.learn_more_day_silver),
            resources.getString(R.string.learn_more_day_silver_description)
        ),
        LearnMoreItem(
            R.drawable.icon_bronze_medal_small,
            resources.getString(R.string.learn_more_day_bronze),
            resources.getString(R.string.learn_more_day_bronze_description)
        ),
        LearnMoreItem(
            R.drawable.icon_blue_medal_small,
            resources.getString(R.string.learn_more_day_blue),
            resources.getString(R.string.learn_more_day_blue_description)
        ),
        LearnMoreItem(
            R.drawable.icon_red_medal_small,
            resources.getString(R.string.learn_more_day_red),
            resources.getString(R.string.learn_more_day_red_description)
        ))
    }
    /**
     * Uses the same gold, silver and bronze title strings as YEARLY_ITEMS, but different
     * description keys. The blue title comes from learn_more_blue, not the key the yearly list
     * uses.
     */
    val MONTHLY_ITEMS = context.run { listOf(
        LearnMoreItem(
            R.drawable.icon_gold_medal_small,
            resources.getString(R.string.learn_more_gold),
            resources.getString(R.string.learn_more_gold_points)
        ),
        LearnMoreItem(
            R.drawable.icon_silver_medal_small,
            resources.getString(R.string.learn_more_silver),
            resources.getString(R.string.learn_more_silver_points)
        ),
        LearnMoreItem(
            R.drawable.icon_bronze_medal_small,
            resources.getString(R.string.learn_more_bronze),
            resources.getString(R.string.learn_more_bronze_points)
        ),
        LearnMoreItem(
            R.drawable.icon_blue_medal_small,
            resources.getString(R.string.learn_more_blue),
            resources.getString(R.string.learn_more_blue_points)
        ))
    }
    /**
     * Every row passes false for isItemNameBold, so these names render without the bold default.
     * The trailing comma after the last element is valid Kotlin.
     */
    val RIDE_RATING_CRITERIAS = context.run { listOf(
        LearnMoreItem(
            R.drawable.icon_braking_blue,
            resources.getString(R.string.learn_more_braking),
            resources.getString(R.string.learn_more_braking_rating),
            false
        ),
        LearnMoreItem(
            R.drawable.icon_acceleration_blue,
            resources.getString(R.string.learn_more_acceleration),
            resources.getString(R.string.learn_more_acceleration_rating),
            false
        ),
        LearnMoreItem(
            R.drawable.icon_cornering_blue,
            resources.getString(R.string.learn_more_cornering),
            resources.getString(R.string.learn_more_cornering_rating),
            false
        ),
        LearnMoreItem(
            R.drawable.icon_time_og_day_blue,
            resources.getString(R.string.learn_more_time_og_day),
            resources.getString(R.string.learn_more_time_og_day_rating),
            false
        ),
        LearnMoreItem(
            R.drawable.icon_speed_blue,
            resources.getString(R.string.learn_more_speed),
            resources.getString(R.string.learn_more_speed_rating),
            false
        ),
        )
    }

}
