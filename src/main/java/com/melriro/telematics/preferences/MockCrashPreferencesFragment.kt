/*
 * Shows a list of named mock crashes and, on a tap, builds a crash from a JSON asset chosen by
 * list position. onViewCreated sets up the toolbar and then the adapter, which reads names from a
 * string array resource. onListItemClick turns the position into an asset file name, parses that
 * file with Gson and a custom WedgeMockData deserializer, and hands the result to
 * DataEnrichment.createMockCrash. The nth name in the array must match the nth asset file for a
 * tap to load the intended crash.
 */
package com.melriro.telematics.preferences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.ListFragment
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melriro.mobile.android.imsbledevices.wedge.DataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.data.mock.WedgeMockData
import com.melriro.mobile.android.imsbledevices.wedge.data.mock.WedgeMockDataDeserializer
import com.melriro.telematics.R
import com.melriro.telematics.utils.FileUtils
import unnamed.gone

/**
 * Settings list for creating mock crashes from bundled JSON assets.
 */
class MockCrashPreferencesFragment : ListFragment() {

    private fun setUpToolbar(view: View) {
        val fragmentActivity = activity
        // Any other host keeps the layout's toolbar untitled and not set as the action bar.
        if (fragmentActivity is AppCompatActivity) {
            val toolbar: Toolbar = view.findViewById(R.id.toolbar)
            toolbar.title = "Mock crash"
            fragmentActivity.setSupportActionBar(toolbar)
        }
    }

    private fun loadMockCrash(filename: String) {
        // Does nothing when the fragment is detached or when the asset yields no JSON.
        context?.let { context ->
            FileUtils.getJsonDataFromAsset(context, filename)?.let { json ->
                val wedgeMockDataGson: Gson = GsonBuilder()
                    .registerTypeAdapter(WedgeMockData::class.java, WedgeMockDataDeserializer())
                    .create()
                // A new Gson with the deserializer is built on every tap.
                val mockData = wedgeMockDataGson.fromJson(json, WedgeMockData::class.java)
                DataEnrichment.createMockCrash(context, mockData)
            }
        }
    }

    private fun setUpListAdapter() {
        val names = resources.getStringArray(R.array.settings_mock_names)
        // simple_list_item_2 has two text views; the base adapter fills text1, and getView hides
        // text2.
        listAdapter = object : ArrayAdapter<String>(
            requireActivity(),
            android.R.layout.simple_list_item_2,
            android.R.id.text1,
            names
        ) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                val title = view.findViewById<TextView>(android.R.id.text1)
                val description = view.findViewById<TextView>(android.R.id.text2)
                title.text = names[position]
                description.gone()
                return view
            }
        }
        // Uses listView, which exists only after onCreateView, so this must run from onViewCreated
        // or later.
        listView.setSelector(R.drawable.sidenav_listitem_bg)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ListFragment expects this layout to hold a ListView with id android.R.id.list; inflating
        // with a null parent ignores the container's layout params.
        return inflater.inflate(R.layout.crashlytics_layout, null)
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // The position is appended after a fixed prefix with no padding: position 0 gives
        // MockCrash0000.json and position 12 gives MockCrash00012.json.
        loadMockCrash("MockCrash000$position.json")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setUpToolbar(view)
        setUpListAdapter()
    }
}
