/*
 * A debug fragment that shows the Firebase messaging token, the default cookie handler's cookies
 * and the battery level of each loaded device. It also lets a tester type a monthly medal count
 * and yearly and monthly scores. The score fields are prefilled from the medals repository for the
 * selected vehicle. Each of the three navigation buttons first writes the form to the injected
 * preferences manager and then starts its activity. Both Koin dependencies are lazy delegates, so
 * they are first resolved during onCreateView.
 */
package com.melriro.telematics.preferences

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norsatia.mobile.devices.ImsDeviceManager
import com.google.firebase.messaging.FirebaseMessaging
import com.melriro.telematics.R
import com.melriro.telematics.awards.MedalsMonthlyActivity
import com.melriro.telematics.awards.MedalsYearlyActivity
import com.melriro.telematics.dashboard.screen.MedalsRepository
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.mainscreen.TelematicsActivity
import org.koin.android.ext.android.inject
import java.net.CookieHandler
import java.net.CookieManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Looks up ClipboardManager through ContextCompat, and the safe call does nothing when the service
 * is unavailable. The clip label is empty, so only the text is meaningful.
 */
fun Context.copyToClipboard(text: CharSequence) {
  ContextCompat.getSystemService(this, ClipboardManager::class.java)
    ?.setPrimaryClip(ClipData.newPlainText("", text))
}

class MockYearlyMonthlyPreferencesFragment : Fragment() {

  /**
   * Fills the score fields from the stored medals for the selected vehicle id. A missing medal
   * leaves its field as the layout defines it.
   */
  private fun populateScores(view: View) {
    val vvin = Automobiles.getInstance().selectedVehicleId
    val yearly = medalsRepository.getYearlyMedal(vvin)
    val monthly = medalsRepository.getMonthlyMedal(vvin)
    if (yearly != null)
      view.findViewById<EditText>(R.id.yearlyScore).setText(yearly.score.toString())
    if (monthly != null)
      view.findViewById<EditText>(R.id.monthlyScore).setText(monthly.score.toString())
  }

  /**
   * Joins every cookie in the JVM-wide default handler as "name=value; name=value". If the default
   * handler is not a CookieManager, or it holds no cookies, the view shows an empty string.
   */
  private fun showCookies(view: View) {
    val cookieHandler = CookieHandler.getDefault()
    val sb = StringBuilder()
    if (cookieHandler is CookieManager)
    {
      val cookies = cookieHandler.cookieStore.cookies
      cookies.forEach { cookie -> sb.append("${cookie.name}=${cookie.value}; ") }
      if (sb.isNotEmpty()) {
        // Removes the trailing "; " left by the last append, so "a=1; b=2; " becomes "a=1; b=2".
        sb.setLength(sb.length - 2)

      }
    }
    view.findViewById<TextView>(R.id.debug_jsession).run {
      text = sb.toString()
      // Tapping the text copies the same joined string to the clipboard.
      setOnClickListener { v ->
        view.context.copyToClipboard(sb.toString())
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)

    val view = inflater.inflate(R.layout.fragment_mock_yearly_monthly, null)

    view.findViewById<TextView>(R.id.debug_token).run {
      FirebaseMessaging.getInstance().apply {
        // The token arrives asynchronously. The view is filled in only when the task succeeds, so
        // a failed fetch leaves the field unchanged.
        token.addOnCompleteListener { firebaseTask ->
          if (firebaseTask.isSuccessful) {
            view.findViewById<TextView>(R.id.debug_token).run {
              text = firebaseTask.result
              setOnClickListener { v ->
                view.context.copyToClipboard(firebaseTask.result)
              }
            }
          }
        }
      }
    }
    showCookies(view)

    var batteryText = ""
    val ims = ImsDeviceManager.getInstance().loadDevices(requireContext())
    val devices = ims.getAll()
    for (device in devices) {
      val deviceName = device.name
      val batteryLevel = device.batteryLevel;
      // Each device adds a line that begins with a newline. Devices "A" at 80 and "B" at 55 give
      // "\nA = 80%\nB = 55%", so the text starts with an empty line.
      batteryText += "\n$deviceName = $batteryLevel%"
    }
    view.findViewById<TextView>(R.id.debug_battery).run {
      text = batteryText
    }

    // Every button saves the form before navigating, so typed values are stored before the target
    // activity starts.
    view.findViewById<Button>(R.id.dashboard).setOnClickListener { v ->
      saveFormValues(view)
      val intent = Intent(context, TelematicsActivity::class.java)
      // These flags start the dashboard in a new task and clear any activities already in that
      // task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
      context?.startActivity(intent)
    }

    view.findViewById<Button>(R.id.yearlyDetails).setOnClickListener { v ->
      saveFormValues(view)
      val intent = Intent(context, MedalsYearlyActivity::class.java)
      intent.putExtra("current date", Calendar.getInstance().time)
      val selectedVehicle = Automobiles.getInstance().selectedVehicle
      intent.putExtra("parameter Vehicle", selectedVehicle as Parcelable?)
      val pattern = "yyyy"
      val sdf = SimpleDateFormat(pattern, Locale.getDefault())
      val today = Calendar.getInstance().time

      // Formatting today with "yyyy" and parsing the result gives the calendar year as an Int.
      val currentPolicyYear = sdf.format(today).toInt()

      intent.putExtra("current starting policy year", currentPolicyYear)
      startActivity(intent)
    }

    view.findViewById<Button>(R.id.monthlyDetails).setOnClickListener { v ->
      saveFormValues(view)
      val intent = Intent(requireContext(), MedalsMonthlyActivity::class.java)
      intent.putExtra("parameter Vehicle", Automobiles.getInstance().selectedVehicle as Parcelable?)
      // Passes the current Calendar instance itself as a Serializable extra under this key.
      intent.putExtra("parameter Dashboard Data", Calendar.getInstance())
      startActivity(intent)
    }

    populateScores(view)

    setupToolbar(view)

    return view
  }

  private fun setupToolbar(view: View) {
    (activity as? AppCompatActivity)?.let {
      val toolbar: Toolbar = view.findViewById(R.id.toolbar)
      toolbar.setTitle("Mock medals")
      it.setSupportActionBar(toolbar)
    }
  }

  /**
   * Each field is saved only when it is not blank, after converting it to an Int. Blank fields
   * leave the previously stored value in place.
   */
  private fun saveFormValues(view: View) {
    val countOfMonthlyMedals =
      view.findViewById<EditText>(R.id.countOfMonthlyMedals).text.toString()
    val scoreYearly =
      view.findViewById<EditText>(R.id.yearlyScore).text.toString()
    val scoreMonthly =
      view.findViewById<EditText>(R.id.monthlyScore).text.toString()

    if (countOfMonthlyMedals.isNotBlank()) {
      defaultSharedPreferencesManager.saveMedalsCount(countOfMonthlyMedals.toInt())
    }

    if (scoreYearly.isNotBlank()) {
      defaultSharedPreferencesManager.saveYearlyProgress(scoreYearly.toInt())
    }

    if (scoreMonthly.isNotBlank()) {
      defaultSharedPreferencesManager.saveMonthlyProgress(scoreMonthly.toInt())
    }
  }

  /**
   * Resolved lazily through Koin on first access.
   */
  private val defaultSharedPreferencesManager by inject<DefaultSharedPreferencesManager>()

  private val medalsRepository by inject<MedalsRepository>()

  companion object {
    private const val LOG_TAG = "MockYearlyMonthlyPreferencesFragment"
  }
}
