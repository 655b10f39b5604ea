/*
 * RecyclerView adapter that shows one row per password criterion, with an icon showing whether the
 * current password meets it. Assigning password redraws every row. isFirstInput is only read when
 * a row binds, so set it before assigning password.
 */
package com.melriro.telematics.authentication.onboarding.activation.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import com.melriro.telematics.authentication.onboarding.activation.model.PasswordCriteria
import com.melriro.telematics.databinding.ItemPasswordCriteriaBinding

@StabilityInferred(parameters = 0)
class PasswordCriteriaAdapter(private val criteriaList: ArrayList<PasswordCriteria>) : RecyclerView.Adapter<PasswordCriteriaAdapter.PasswordCriteriaViewHolder>() {

    var password: String = ""
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var isFirstInput = true

    @StabilityInferred(parameters = 0)
    class PasswordCriteriaViewHolder(val view: ItemPasswordCriteriaBinding) : RecyclerView.ViewHolder(view.root) {
        /**
         * Checks run in order. An empty password shows the default icon and a full match shows
         * success. A failing password shows default while isFirstInput is true and error
         * otherwise. For example, "abc" checked against a pattern that needs a digit shows default
         * on first input and error afterwards.
         */
        fun bind(passwordCriteria: PasswordCriteria, password: String, isFirstInput: Boolean) {
            view.description.text = view.root.context.getString(passwordCriteria.description)

            when {
                password.isEmpty() -> view.icon.setImageResource(passwordCriteria.defaultIcon)
                // matches requires the whole password to match, and the pattern is compiled into a
                // Regex on every bind.
                password.matches(passwordCriteria.pattern.toRegex()) -> view.icon.setImageResource(passwordCriteria.successIcon)
                isFirstInput -> view.icon.setImageResource(passwordCriteria.defaultIcon)
                else -> view.icon.setImageResource(passwordCriteria.errorIcon)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PasswordCriteriaViewHolder = PasswordCriteriaViewHolder(ItemPasswordCriteriaBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    ))

    override fun getItemCount(): Int = criteriaList.size

    override fun onBindViewHolder(holder: PasswordCriteriaViewHolder, position: Int) {
        holder.bind(criteriaList[position], password, isFirstInput)
    }
}
