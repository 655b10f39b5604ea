/*
 * Shows the device types parsed from an XML resource, keeping only those whose key is a provider
 * type reported by the device manager. The constructor parses the preferences and then installs an
 * adapter. The adapter's onAddItems does the filtering, and getView hands each row to
 * onFormatDeviceTypeRow. The same parsed preferences also supply each device's icon through
 * getDeviceTypeIcon.
 */
package com.norsatia.mobile.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;

import com.norsatia.mobile.devices.ImsDevice;
import com.norsatia.mobile.devices.ImsDeviceManager;
import com.norsatia.mobile.sdk.wedge.R;
import com.norsatia.mobile.utility.ImsParsedPreference;
import com.norsatia.mobile.utility.ImsParsedPreferenceArrayAdapter;
import com.norsatia.mobile.utility.ImsParsedPreferences;

import java.util.List;
import java.util.Set;

public class ImsDeviceTypeListView extends ListView {

    private class PreferenceAdapter extends ImsParsedPreferenceArrayAdapter {

        private PreferenceAdapter(@NonNull Context context, @NonNull ImsParsedPreferences preferences) {
            super(context, 0, preferences);
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View view, @NonNull ViewGroup viewGroup) {
            if (view == null)
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.device_description_row, null);
            return onFormatDeviceTypeRow(view, getItem(position));
        }

        @Override
        protected void onAddItems(@NonNull List<ImsParsedPreference> items, @NonNull List<ImsParsedPreference> all) {
            // Entries keep the order of the full list. Entries with a null key, or a key that is
            // not a provider type, are left out.
            Set<String> deviceTypes = ImsDeviceManager.getInstance().getProviderTypes();
            for (ImsParsedPreference item : all) {
                if (item.key != null && deviceTypes.contains(item.key))
                    items.add(item);
            }
        }
    }

    private ImsParsedPreferences preferences;
    private PreferenceAdapter adapter;

    public ImsDeviceTypeListView(Context context) {
        this(context, null);
    }

    public ImsDeviceTypeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImsDeviceTypeListView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Load device type information from the device information XML resource
        preferences = ImsParsedPreference.parsePreferences(context, getDeviceInformationResource());

        adapter = new PreferenceAdapter(context, preferences);
        setAdapter(adapter);
    }

    @XmlRes
    protected int getDeviceInformationResource() {
        // Subclasses override this to list their device types from a different XML resource.
        return R.xml.device_information;
    }

    @DrawableRes
    public int getDeviceTypeIcon(@NonNull ImsDevice device) {
        // The lookup is by the device's type string; with no matching entry, the Bluetooth icon is
        // returned.
        ImsParsedPreference deviceTypePreference = preferences.getValue(device.getType());
        return deviceTypePreference != null ? deviceTypePreference.iconRes : R.drawable.ic_bluetooth_black_24dp;
    }

    public void notifyDataSetChanged() {
        adapter.refresh();
    }

    @NonNull
    protected View onFormatDeviceTypeRow(@NonNull View convertView, @Nullable ImsParsedPreference item) {
        // A null item leaves the row view untouched, so a recycled row keeps its earlier icon and
        // text.
        if (item != null) {
            ImageView icon = convertView.findViewById(R.id.device_row_image);
            icon.setImageResource(item.iconRes);
            ImsHtmlTextView description = convertView.findViewById(R.id.device_row_text);
            description.setHtml(item.summary);
        }
        return convertView;
    }
}
