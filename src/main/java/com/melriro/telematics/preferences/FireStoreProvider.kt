/*
 * Keeps one local copy of selected Firestore documents and serves strings, string lists and
 * structured items from it, falling back to Android string resources. fetchFromFirestore reads an
 * update date from remote config and compares it with the date saved with the stored row. Only
 * when the two differ does it download the collection, keep the documents whose ids are in
 * REQUIRED_IDS, merge their fields into one map and save that map as a single JSON row. Saving
 * clears the in-memory outputMap, which lives in the companion object and so is shared by every
 * instance; the next reader then re-parses the row under lock. listenForConfigUpdates starts this
 * fetch again whenever the update-date key changes, and the synchronous readers may query the
 * database on the calling thread the first time they run.
 */
package com.melriro.telematics.preferences

import android.content.Context
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.norsatia.mobile.log.Log
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.gson.Gson
import com.melriro.telematics.configuration.RemoteConfigRepository
import com.melriro.telematics.firestore.FirestoreDao
import com.melriro.telematics.firestore.FirestoreEntity
import com.melriro.utility.android.ImsPreferences
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

class FireStoreProvider (private val context: Context, private val firestoreDao: FirestoreDao, private val remoteConfigRepository: RemoteConfigRepository){
    /**
     * Logs failures from coroutines launched in coroutineScope instead of letting them reach the
     * thread's default handler; only listenForConfigUpdates launches there.
     */
    private val managerExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(LOG_TAG, "caught exception: ${exception.message}")
        }
    }
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later collectors can
     * still be launched in it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob() + managerExceptionHandler)

    /**
     * Turns every brace pair with at least one character inside into %s, so "Hi {name}, {n} trips"
     * becomes "Hi %s, %s trips"; an empty "{}" is left as it is because [^}]+ needs one character.
     */
    private fun replacePlaceholders(input: String): String {
        return try {
            val regex = "\\{[^}]+\\}".toRegex()
            regex.replace(input, "%s")
        } catch (e:Exception) {
            input
        }
    }

    /**
     * Runs in its own IO scope rather than coroutineScope. It writes the whole map as one row
     * under ALL_FIRESTORE_DATA, together with the date that launchFetch later compares against.
     */
    internal fun saveFireStoreData(inputMap: Map<String, Any?>, firestoreUpdateDate: String, onComplete: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Background: build the JSON string and store it
                val jsonObject = JSONObject(inputMap)
                val jsonString = jsonObject.toString()
                val entity = FirestoreEntity(ALL_FIRESTORE_DATA, jsonString, firestoreUpdateDate)
                firestoreDao.insertAll(listOf(entity))
                try {
                    Log.d(LOG_TAG, "clear outputMap")
                    // Clearing under the same lock as loadFireStoreData means a reload cannot
                    // interleave with the clear. The next read then repopulates the map from the
                    // row just written.
                    synchronized(lock) {
                        outputMap.clear()
                    }
                } catch (e:Exception) {
                    Log.e(LOG_TAG, "Unable to store firestore data $e")
                }
            } catch (e: Exception) {
                Log.e(LOG_TAG, "Unable to store firestore data $e")
            }

            // UI thread: drop the old preferences entry and notify
            withContext(Dispatchers.Main) {
                ImsPreferences.removeString(context, "FirestoreMap")
                onComplete()
            }
        }
    }

    /**
     * Reads the value synchronously and calls back on the same thread before returning.
     */
    private fun fetchRemoteUpdateDate(onComplete: (String) -> Unit) {
        val firestoreUpdateDate = remoteConfigRepository.getString(KEY_FIRESTORE_UPDATE_DATE)
        Log.d(LOG_TAG, "Remote config $KEY_FIRESTORE_UPDATE_DATE: $firestoreUpdateDate")
        onComplete(firestoreUpdateDate)
    }

    fun fetchFromFirestore(collectionKey: String, onComplete: () -> Unit) {
        Log.d(LOG_TAG, "fetchFromFirestore $collectionKey")
        fetchRemoteUpdateDate { firestoreUpdateDate ->
            launchFetch(
                provider = this,
                collectionKey = collectionKey,
                onComplete = onComplete,
                firestoreUpdateDate = firestoreUpdateDate
            )
        }
    }

    companion object {
        private const val LOG_TAG = "FireStoreProvider"
        private const val ALL_FIRESTORE_DATA = "all_firestore"
        /**
         * A missing row counts as "0". For example, remote "5" against saved "5" skips the
         * network, while remote "5" with no saved row gives "0" ≠ "5" and fetches.
         */
        private fun launchFetch(provider: FireStoreProvider, collectionKey: String, onComplete: () -> Unit, firestoreUpdateDate: String) {
            CoroutineScope(Dispatchers.IO).launch {
                val firestoreUpdateDateLastSaved = provider.firestoreDao.getFirestoreUpdateDate(ALL_FIRESTORE_DATA) ?: "0"

                val validCache = firestoreUpdateDate == firestoreUpdateDateLastSaved
                Log.d(LOG_TAG, "fetchFromFirestore $collectionKey firestoreUpdateDateLastSaved:$firestoreUpdateDateLastSaved firestoreUpdateDate:$firestoreUpdateDate")

                if (validCache) {
                    Log.d(LOG_TAG, "Cache is valid. Skipping network.")
                    withContext(Dispatchers.Main) {
                        onComplete()
                    }
                    return@launch
                }

                Log.d(LOG_TAG, "Cache expired. Fetching from Firestore...")
                // The query is started on the main thread. The success, failure and cancel
                // listeners each end by calling onComplete, and on the success path
                // saveFireStoreData calls it.
                withContext(Dispatchers.Main) {
                    val firestore = FirebaseFirestore.getInstance()
                    val collectionRef = firestore.collection(collectionKey)

                    collectionRef.get()
                        .addOnSuccessListener { result ->
                            handleSnapshot(
                                provider = provider,
                                firestoreUpdateDate = firestoreUpdateDate,
                                onComplete = onComplete,
                                result = result
                            )
                        }
                        .addOnFailureListener { exception ->
                            handleFailure(onComplete, exception)
                        }
                        .addOnCanceledListener {
                            handleCancel(onComplete)
                        }
                }
            }
        }

        /**
         * Documents whose id is not in REQUIRED_IDS are dropped. The fields of the kept documents
         * are merged flat with putAll, so if two documents share a field name, the value from the
         * one iterated later wins.
         */
        private fun handleSnapshot(provider: FireStoreProvider, firestoreUpdateDate: String, onComplete: () -> Unit, result: QuerySnapshot) {
            Log.d(
                LOG_TAG, "Successfully got data, documents: " + result.size())

            val requiredKeys = provider.REQUIRED_IDS
            val requestedItems = HashMap<String, Any?>()

            for (document in result) {
                if (requiredKeys.contains(document.id)) {
                    requestedItems.putAll(document.data)
                }
            }
            provider.saveFireStoreData(requestedItems, firestoreUpdateDate, onComplete)
        }

        /**
         * Nothing is saved here, so the previous row and its date stay, and the next fetch
         * compares against them again.
         */
        private fun handleFailure(onComplete: () -> Unit, exception: Exception) {
            Log.e(LOG_TAG, "Failed in fetching fire store : $exception")
            onComplete()
        }

        private fun handleCancel(onComplete: () -> Unit) {
            Log.e(LOG_TAG, "On cancel")
            onComplete()
        }

        const val KEY_FIRESTORE_UPDATE_DATE = "firestore_update_date"
        /**
         * Shared by all instances because it lives in the companion. Population and clearing both
         * synchronize on lock.
         */
        private val outputMap: MutableMap<String, Any?> = ConcurrentHashMap()
        private val lock = Any()
    }
    /**
     * Only "true", in any letter case, gives true. Values such as "yes" or "1", and a resource
     * fallback, give false.
     */
    fun getBoolean(@StringRes stringRes: Int): Boolean {
        return getString(stringRes).equals("true", ignoreCase = true)
    }

    /**
     * Built by getTitleDescriptionList only from array items that have both a title field and a
     * description field.
     */
    @Parcelize
    data class TitleDescription(
        val title: String,
        val description: String
    ): Parcelable

    /**
     * Filled by Gson through reflection, so the JSON field names must match these property names.
     */
    @Keep
    @Parcelize
    data class NotificationMessage(
        val date: Date,
        val platform: String,
        val title: String,
        val text: String
    ) : Parcelable

    /**
     * Declared on the instance, so the companion reaches it through provider.REQUIRED_IDS. Any id
     * missing from this set is discarded during a fetch even when the document exists.
     */
    private val REQUIRED_IDS = setOf(
        "permission_strings",
        "promotional_content",
        "learn_context",
        "info_content",
        "forgotten_password",
        "get_started_items",
        "afnol_set_up",
        "afnol_alert",
        "logbook",
        "deactivation_onboarding_content",
        "app_rating",
        "min_supported_os_version",
        "wedge_low_battery",
        "dongle",
        "new_app_version",
        "new_features_android",
        "drive_dot_delivery_content",
        "medals",
        "yearly_overview",
        "monthly_overview",
        "bluetooth_info",
        "monthly_medal_popup",
        "declarations",
        "welcome_screen",
        "ddr_consent_screen",
        "ddr_settings",
        "ddr_example",
        "trip_details",
        "overall_score_popup",
        "settings_screen",
        "messaging_center",
        "under_maintenance",
        "connect_device",
        "chat",
        "yearly_medal",
        "logbook_filter",
        "notifications",
        "dashboard_medal_section",
        "user_profile_screen",
        "dashboard_invites_section",
        "bonus_popup",
        "bonus_payout_popover",
        "support_button",
        "monthly_statistics",
        "trip_details_edit",
        "account_activation",
        "damage_report",
        "labs",
        "labs_challenges",
    )

    /**
     * Each access asks the DAO for a new flow of the raw row text.
     */
    val jsonFlow: Flow<String>
        get() = firestoreDao.getJsonFlow(ALL_FIRESTORE_DATA)

    /**
     * Works on the stored row text itself rather than on outputMap, so it re-parses the whole blob
     * on every emission. A blank row, a missing key, a non-array value or a parse error each yield
     * an empty list.
     */
    fun getNotificationsFlow(stringKey: String): Flow<List<NotificationMessage>> {
        return jsonFlow.map { jsonString ->
            if (jsonString.isNullOrBlank()) return@map emptyList<NotificationMessage>()

            try {
                val jsonObject = JSONObject(jsonString)
                // Check if the specific stringKey exists in the JSON
                if (jsonObject.has(stringKey)) {
                    val value = jsonObject.get(stringKey)

                    if (value is JSONArray) {
                        val list = mutableListOf<NotificationMessage>()

                        for (i in 0 until value.length()) {
                            // getString turns an object element into its JSON text, which Gson
                            // then reads. An item that fails to parse is logged and skipped.
                            val itemString = value.getString(i)
                            try {
                                val notification = Gson().fromJson(itemString, NotificationMessage::class.java)
                                if (notification != null) list.add(notification)
                            } catch (e: Exception) {
                                Log.e(LOG_TAG, "Unable to parse item $i", e)
                                // Continue parsing other items even if one fails
                            }
                        }
                        return@map list
                    }
                }
            } catch (e: Exception) {
                Log.e(LOG_TAG, "Error parsing main JSON blob", e)
            }
            return@map emptyList()

        }.flowOn(Dispatchers.IO) // Perform heavy JSON parsing on background thread
    }

    /**
     * Same parsing as getNotificationsFlow, but done once and synchronously from outputMap. A key
     * that is present with a non-array value returns an empty list.
     */
    fun getNotificationsList(stringKey: String): List<NotificationMessage> {
        val map = loadFireStoreData()
        if (map.containsKey(stringKey)) {
            val value = map[stringKey]
            val list = mutableListOf<NotificationMessage>()
            if (value is JSONArray) {
                for (i in 0 until value.length()) {
                    val jsonItem = value.getString(i)

                    try {
                        // Use Gson to directly deserialize the JSON string
                        val td = Gson().fromJson(jsonItem, NotificationMessage::class.java)
                        if (td != null) list.add(td)
                    } catch (e: Exception) {
                        Log.e(LOG_TAG, "Unable to parse $jsonItem")
                    }
                }
            }
            return  list
        }
        return emptyList<NotificationMessage>()
    }

    /**
     * The resource's entry name is the lookup key, so R.string.welcome_title looks up
     * "welcome_title". The stored value is used first and the resource text otherwise.
     */
    fun getString(@StringRes stringRes: Int, replaceBraces: Boolean = false, vararg formatArgs: Any): String {
        val outputMap = loadFireStoreData()

        val resourceEntryName = context.resources.getResourceEntryName(stringRes)
        if (outputMap.containsKey(resourceEntryName)) {
            // A key mapped to null becomes the text "null" here, which is not blank.
            var value = outputMap[resourceEntryName].toString()
            if (value.isBlank())
                return ""
            // A literal backslash-n in the stored text becomes a real line break.
            value = value.replace("\\n", "\n")
            if (replaceBraces)
                // Existing % signs are doubled before braces turn into %s, so they survive format.
                // For example, "Save 10% on {item}" becomes "Save 10%% on %s", and formatting it
                // with "fuel" gives "Save 10% on fuel".
                value = replacePlaceholders(value.replace("%", "%%"))

            if (formatArgs.isEmpty()) {
                return value
            }

            // If the arguments do not fit the pattern, the unformatted text is returned.
            return try {
                value.format(*formatArgs)
            } catch (e: Exception) {
                value
            }
        }

        // This path does not double % before replacing braces, so a % in the resource stays a
        // format specifier.
        val defaultString = if (replaceBraces)
            replacePlaceholders(context.getString(stringRes))
        else
            context.getString(stringRes)
        return if (formatArgs.isEmpty()) {
            defaultString
        } else try {
            defaultString.format(*formatArgs)
        } catch (e: Exception) {
            defaultString
        }
    }

    /**
     * Uses the stored array if there is one. Otherwise it parses the resource text as a JSON
     * array, so '["a","b"]' gives [a, b]. A stored value that is not an array also falls back to
     * the resource.
     */
    fun getStringsList(@StringRes stringRes: Int): List<String>{
        val resourceEntryName = context.resources.getResourceEntryName(stringRes)
        var value = loadFireStoreData()[resourceEntryName]
        var valueJsonArray: JSONArray? = null
        if (value is JSONArray) {
            valueJsonArray = value
        }
        if (valueJsonArray != null) {
            val list = mutableListOf<String>()
            (0 until valueJsonArray.length()).mapNotNullTo(list) { valueJsonArray.getString(it) }
            return  list
        }
        try {
            value = context.getString(stringRes)
            val defaultJsonArray = JSONArray(value)
            val list = mutableListOf<String>()
            (0 until defaultJsonArray.length()).mapNotNullTo(list) { defaultJsonArray.getString(it) }
            return  list
        }
        catch (e: Exception) {
            return emptyList()
        }
    }

    /**
     * Items lacking either field are skipped. An element that is not a JSON object makes
     * getJSONObject throw out of this method.
     */
    fun getTitleDescriptionList(stringKey: String): List<TitleDescription> {
        val map = loadFireStoreData()
        if (map.containsKey(stringKey)) {
            val value = map[stringKey]
            Log.d(LOG_TAG, "getTitleDescriptionList $value")
            val list = mutableListOf<TitleDescription>()
            if (value is JSONArray) {
                for (i in 0 until value.length()) {
                    val jsonObject = value.getJSONObject(i)
                    if (jsonObject.has("title") && jsonObject.has("description")) {
                        val title = jsonObject.getString("title")
                        val description = jsonObject.getString("description")
                        list.add(TitleDescription(title, description))
                    }
                }
            }
            return  list
        }
        return emptyList<TitleDescription>()
    }

    /**
     * Each call starts a separate collector in coroutineScope. Only updates that include
     * KEY_FIRESTORE_UPDATE_DATE trigger a fetch, and the fetch goes through the usual date
     * comparison.
     */
    fun listenForConfigUpdates(collectionKey: String) {
        Log.d(LOG_TAG, "listenForConfigUpdates $collectionKey")
        remoteConfigRepository
            .configUpdates
            .onEach { updatedKeys ->
                Log.d(LOG_TAG, "updated $updatedKeys")
                if (updatedKeys.contains(KEY_FIRESTORE_UPDATE_DATE)) {
                    Log.d(LOG_TAG, "Updating all strings!")
                    fetchFromFirestore(collectionKey) {
                        logFetchComplete()
                    }
                }
            }
            .launchIn(coroutineScope)
    }

    private fun logFetchComplete() {
        Log.d(LOG_TAG, "onComplete fetch new strings")
    }

    /**
     * Returns the cached map when it is non-empty, unless force is set. Otherwise it reads the row
     * synchronously and fills the map. With force, the map is not cleared first, so keys absent
     * from the row remain. A missing or unparsable row leaves the map empty, so the next call
     * tries again.
     */
    fun loadFireStoreData(force: Boolean = false): Map<String, Any?> {
        synchronized(lock) {
            if (outputMap.isNotEmpty() && !force)
                // Returns the shared map itself, not a copy; being concurrent, it can be read
                // outside the lock while another thread clears or fills it.
                return outputMap
            val startTime = System.currentTimeMillis()
            Log.d(LOG_TAG, "Populate FireStore map")
            // A blocking database read that runs while the lock is held, on whatever thread calls
            // this.
            val firestoreEntity = firestoreDao.getAllSync().find { it.key == ALL_FIRESTORE_DATA }
            firestoreEntity?.valueJson?.let { json ->
                val cleanedJson = json.replace("\\n", "\n")
                try {
                    val jsonObject = JSONObject(cleanedJson)
                    val keys = jsonObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // Values keep their org.json types, so arrays stay JSONArray for the list
                        // readers.
                        outputMap[key] = jsonObject.get(key)
                    }
                    Log.d(
                        LOG_TAG,
                        "Populated in ${System.currentTimeMillis() - startTime} ms, size: ${outputMap.size}"
                    )
                } catch (e: Exception) {
                    Log.e(LOG_TAG, "Unable to parse FireStore JSON $e")
                }
            }

            return outputMap
        }

    }
}
