/*
 * Renders one message row in the messaging list. Titles and bodies of known message types come
 * from a template that fireStoreProvider.getString returns for a string resource, and
 * fillPlaceholders then swaps in the month, year period, medal word and vehicle name. OTHER
 * messages show their own title and body unchanged. The date line comes from formatRelativeDate.
 * The viewed flag switches the unread dot and the card colour, and the delete button reports the
 * message id through the callback.
 */
package com.melriro.telematics.messaging.ui.adapter

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.R
import com.melriro.telematics.databinding.ItemMessageBinding
import com.melriro.telematics.messaging.repository.Message
import com.melriro.telematics.messaging.repository.MessageType
import com.melriro.telematics.network.api.badges.model.BadgeLevel
import com.melriro.telematics.preferences.FireStoreProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.setHtmlText

class MessageViewHolder(
    private val binding: ItemMessageBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Yields the German full month name, e.g. month 3 gives "März", and is used only for the
     * {month} placeholder.
     */
    private val dateFormat = SimpleDateFormat("MMMM", Locale.GERMANY)

    fun bind(
        itemData: MessageListItem,
        vehicleName: String,
        fireStoreProvider: FireStoreProvider,
        onDelete: (Int) -> Unit
    ) {
        val context = binding.root.context

        binding.title.setHtmlText(resolveTitle(context, itemData.message, vehicleName, fireStoreProvider))
        binding.body.setHtmlText(resolveBody(context, itemData.message, vehicleName, fireStoreProvider))
        binding.date.text = formatRelativeDate(itemData.message.timestamp, context)
        // The listener is replaced on every bind, so a recycled holder always deletes the message
        // it currently shows.
        binding.delete.setOnClickListener { notifyDelete(onDelete, itemData, it) }

        // Both the dot and the background are set in each branch, so a recycled row never keeps
        // the read state of an earlier message.
        binding.redDot.visibility = if (itemData.message.viewed) View.GONE else View.VISIBLE
        binding.container.setCardBackgroundColor(context.getColor(if (itemData.message.viewed) R.color.messages_viewed_bg else R.color.white))
    }

    private fun notifyDelete(onDelete: (Int) -> Unit, itemData: MessageListItem, it: View) {
        onDelete(itemData.message.id)
    }

    /**
     * The when has no else branch, so the compiler requires every MessageType to be covered here
     * and in resolveBody.
     */
    private fun resolveTitle(context: Context, msg: Message, vehicle: String, fireStoreProvider: FireStoreProvider): String = when (msg.type) {
        MessageType.EARNED_MONTHLY_MEDAL -> buildText(context, msg, vehicle, fireStoreProvider, R.string.messaging_center_monthly_title)
        MessageType.EARNED_YEARLY_MEDAL -> buildText(context, msg, vehicle, fireStoreProvider, R.string.messaging_center_yearly_title)
        MessageType.WELCOME -> buildText(context, msg, vehicle, fireStoreProvider, R.string.messaging_center_welcome_title)
        MessageType.RECORDED_100KM -> buildText(context, msg, vehicle, fireStoreProvider, R.string.messaging_center_100km_title)
        MessageType.OTHER -> msg.title
    }

    private fun resolveBody(context: Context, msg: Message, vehicle: String, fireStoreProvider: FireStoreProvider): String = when (msg.type) {
        MessageType.EARNED_MONTHLY_MEDAL -> monthlyMedalDescription(context, msg, vehicle, fireStoreProvider)
        MessageType.EARNED_YEARLY_MEDAL -> yearlyMedalDescription(context, msg, vehicle, fireStoreProvider)
        MessageType.WELCOME -> buildText(context, msg, vehicle, fireStoreProvider, R.string.messaging_center_welcome_body)
        MessageType.RECORDED_100KM -> buildText(context, msg, vehicle, fireStoreProvider, R.string.messaging_center_100km_body)
        MessageType.OTHER -> msg.body
    }

    /**
     * Any level other than GOLD, SILVER or BRONZE, including null, falls back to the blue text.
     */
    private fun monthlyMedalDescription(context: Context, msg: Message, vehicle: String, fireStoreProvider: FireStoreProvider): String = when (msg.badgeLevel) {
        BadgeLevel.GOLD -> buildText(context, msg, vehicle, fireStoreProvider, R.string.mc_monthly_gold_descr)
        BadgeLevel.SILVER -> buildText(context, msg, vehicle, fireStoreProvider, R.string.mc_monthly_silver_descr)
        BadgeLevel.BRONZE -> buildText(context, msg, vehicle, fireStoreProvider, R.string.mc_monthly_bronze_descr)
        else -> buildText(context, msg, vehicle, fireStoreProvider, R.string.mc_monthly_blue_descr)
    }

    private fun yearlyMedalDescription(context: Context, msg: Message, vehicle: String, fireStoreProvider: FireStoreProvider): String = when (msg.badgeLevel) {
        BadgeLevel.GOLD -> buildText(context, msg, vehicle, fireStoreProvider, R.string.mc_yearly_gold_descr)
        BadgeLevel.SILVER -> buildText(context, msg, vehicle, fireStoreProvider, R.string.mc_yearly_silver_descr)
        BadgeLevel.BRONZE -> buildText(context, msg, vehicle, fireStoreProvider, R.string.mc_yearly_bronze_descr)
        else -> buildText(context, msg, vehicle, fireStoreProvider, R.string.mc_yearly_blue_descr)
    }

    /**
     * The resource id goes to fireStoreProvider.getString, and whatever string it returns is used
     * as the template.
     */
    private fun buildText(context: Context, msg: Message, vehicle: String, fireStoreProvider: FireStoreProvider, @StringRes defaultValue: Int): String {
        val template = fireStoreProvider.getString(defaultValue)
        return fillPlaceholders(context, template, msg, vehicle)
    }

    /**
     * Each placeholder is replaced at every place it occurs. A template that lacks a placeholder
     * is simply left as it is. Only the month of the calendar is read, and the current year plays
     * no part in the name.
     */
    private fun fillPlaceholders(context: Context, text: String, msg: Message, vehicle: String): String {
        // Day 1 first, so a short month does not roll over into the next one
        val cal = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.MONTH, msg.month - 1)
        }
        // msg.month counts from 1, while Calendar.MONTH counts from 0, so month 12 becomes 11,
        // which is December. The calendar is lenient, so month 13 rolls over to January.
        val monthName = dateFormat.format(cal.time)
        val period = periodLabel(msg)
        val medal = when (msg.badgeLevel) {
            BadgeLevel.GOLD -> context.getString(R.string.gold)
            BadgeLevel.SILVER -> context.getString(R.string.silver)
            BadgeLevel.BRONZE -> context.getString(R.string.bronze)
            // NEUTRAL and NEGATIVE both show the blue word, while a null level removes {medal}
            // entirely.
            BadgeLevel.NEUTRAL, BadgeLevel.NEGATIVE -> context.getString(R.string.blue)
            null -> ""
        }

        // The vehicle name is replaced last, so a "{month}" inside a vehicle name stays as literal
        // text.
        return text.replace("{month}", monthName)
            .replace("{year}", period)
            .replace("{medal}", medal)
            .replace("{vehicle}", vehicle)
    }

    // Yearly medals starting after January span two calendar years
    private fun periodLabel(msg: Message): String {
        // For example, a yearly medal with month 4 and year 2023 gives "2023/2024", while month 1
        // gives just "2023".
        if (msg.type == MessageType.EARNED_YEARLY_MEDAL && msg.month > 1) {
            return if (msg.year > 0) {
                "${msg.year}/${msg.year + 1}"
            } else {
                ""
            }
        }
        // A year of 0 or below yields an empty string, so {year} disappears from the text.
        return if (msg.year > 0) msg.year.toString() else ""
    }
}
