package com.norsatia.mobile.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.devices.ImsDevice;
import com.norsatia.mobile.devices.ImsDeviceManager;
import com.norsatia.mobile.devices.ImsDevices;
import com.norsatia.mobile.sdk.wedge.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for devices and lists them. detectedDevices holds each accepted device once.
 * displayDevices is rebuilt from it through the listener on every change.
 */
public class ImsDeviceScanView extends FrameLayout {

    public interface DeviceScanListener {

        /**
         * Creates the adapter that backs the list of scanned devices.
         * @param context
         * @param detectedDevices
         * @param displayDevices
         * @param formatterCallback
         * @return the adapter for the device list
         */
        @NonNull
        DeviceScanAdapter createDeviceScanAdapter(@NonNull Context context, @NonNull ImsDevices detectedDevices, @NonNull List<ImsDevice> displayDevices, @NonNull DeviceScanListener formatterCallback);

        /**
         * Called after the detected devices have been added to the display list, so that
         * further devices can be added to it.
         * @param displayDevices
         */
        void onAddAdditionalDevices(@NonNull List<ImsDevice> displayDevices);

        /**
         * Business logic to determine whether a detected device should show in the choice list.
         * @param detectedDevice
         * @return the device to display in the list of available choices, or null to discard it.
         */
        @Nullable
        ImsDevice onAddDisplayDevice(@NonNull ImsDevice detectedDevice);

        /**
         * Called when a device row in the list has been clicked.
         * @param context
         * @param selectedDevice
         * @param isChecked
         */
        void onDeviceClick(@NonNull Context context, @NonNull ImsDevice selectedDevice, boolean isChecked);

        /**
         * Called when a device has been detected and will be added to the detected devices list.
         * If the implementation of this method returns null, the device will be ignored.
         * @param detectedDevice
         */
        @Nullable ImsDevice onDeviceDetected(@NonNull ImsDevice detectedDevice);

        /**
         * Formats a single device row in the device scan adapter output.
         * @param convertView The row view
         * @param checkedTextView The single or multiple selection text view, depending on the selection mode
         * @param viewGroup The extended view group of the row
         * @param detectedDevice
         * @param isChecked Whether the device is among the detected devices
         * @return the view to show for the row
         */
        @NonNull
        View onFormatDetectedDeviceRow(
                @NonNull View convertView,
                @NonNull CheckedTextView checkedTextView,
                @Nullable ViewGroup viewGroup,
                @Nullable ImsDevice detectedDevice,
                boolean isChecked
        );

        /**
         * Called when the device scan has completed.
         */
        void onScanComplete();

    }

    public static class DeviceScanAdapter extends ArrayAdapter<ImsDevice> {

        protected final ImsDevices detectedDevices;
        protected final DeviceScanListener formatter;
        protected boolean isSingleSelect;

        /**
         * Constructor
         *
         * @param context         The current context.
         */
        public DeviceScanAdapter(@NonNull Context context, @NonNull ImsDevices detectedDevices, @NonNull List<ImsDevice> devices, @NonNull DeviceScanListener formatter) {
            super(context, R.layout.device_scan_row, devices);
            this.detectedDevices = detectedDevices;
            this.formatter = formatter;
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // The RowHolder is stored in the row's tag, so recycled rows skip the findViewById
            // lookups.
            RowHolder rowHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_scan_row, parent, false);
                convertView.setTag(rowHolder = new RowHolder(convertView));
            } else
                rowHolder = (RowHolder) convertView.getTag();

            // Each row contains both check views. Only the one for the current selection mode is
            // visible and passed to the formatter.
            RowHolder.getSingleCheckText(rowHolder).setVisibility(isSingleSelect ? View.VISIBLE : View.GONE);
            RowHolder.getMultiCheckText(rowHolder).setVisibility(isSingleSelect ? View.GONE : View.VISIBLE);

            // The formatter's return value is used as the row, even if it is not the recycled
            // view.
            return formatter.onFormatDetectedDeviceRow(
                    convertView,
                    isSingleSelect ? RowHolder.getSingleCheckText(rowHolder) : RowHolder.getMultiCheckText(rowHolder),
                    RowHolder.getExtendedView(rowHolder),
                    getItem(position),
                    detectedDevices.contains(getItem(position))
            );
        }

        public void setSingleSelect(boolean singleSelect) {
            isSingleSelect = singleSelect;
        }

        private static class RowHolder {
            private final CheckedTextView singleCheckText;
            private final CheckedTextView multiCheckText;
            private final ViewGroup extendedView;

            private RowHolder(@NonNull View rowView) {
                this.singleCheckText = rowView.findViewById(R.id.device_row_singlechecktext);
                this.multiCheckText = rowView.findViewById(R.id.device_row_multichecktext);
                this.extendedView = rowView.findViewById(R.id.device_row_extended);
            }

            static ViewGroup getExtendedView(RowHolder holder) {return holder.extendedView;}
            static CheckedTextView getMultiCheckText(RowHolder holder) {return holder.multiCheckText;}
            static CheckedTextView getSingleCheckText(RowHolder holder) {return holder.singleCheckText;}
        }
    }

    protected final ImsDevices detectedDevices = new ImsDevices();
    protected final List<ImsDevice> displayDevices = new ArrayList<>();
    private DeviceScanListener listener;
    private DeviceScanAdapter adapter;
    private ListView listView;
    private TextView emptyView;

    public ImsDeviceScanView(Context context) {
        this(context, null);
    }

    public ImsDeviceScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImsDeviceScanView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.device_scan_view, this, true);
        this.listView = findViewById(R.id.device_scan_list_view);
        // The constructor's context is captured here and passed to every onDeviceClick.
        this.listView.setOnItemClickListener((adapterView, view, position, id) -> onItemClicked(context, adapterView, view, position, id));
        this.emptyView = findViewById(R.id.device_scan_list_empty);
        this.listView.setEmptyView(emptyView);
    }

    private void onItemClicked(Context context, AdapterView adapterView, View view, int position, long id) {
        // position indexes displayDevices directly, so the adapter rows must follow that list's
        // order. listener is set only by startScan.
        listener.onDeviceClick(context, displayDevices.get(position), listView.isItemChecked(position));
    }

    private void handleDetectedDevice(DeviceScanListener listener, ImsDevice detectedDevice) {
        // Null and unnamed devices are dropped before the listener sees them. The listener may
        // veto a device or substitute another. The duplicate check uses the device the listener
        // returned.
        if (detectedDevice != null && detectedDevice.getName() != null && (detectedDevice = listener.onDeviceDetected(detectedDevice)) != null && !detectedDevices.contains(detectedDevice)) {
            detectedDevices.add(detectedDevice);
            // The whole display list is rebuilt for each newly accepted device.
            updateDeviceList();
        }
    }

    private void showNoDevicesMessage() {
        emptyView.setText(R.string.device_scan_no_devices);
    }

    private void finishScan(DeviceScanListener listener) {
        // The text change is posted to the UI thread. onScanComplete runs directly on whatever
        // thread calls finishScan.
        emptyView.post(this::showNoDevicesMessage);
        listener.onScanComplete();
    }

    /**
     * Does nothing before startScan, because adapter is null until then.
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            updateDeviceList();
        }
    }

    public void startScan(@NonNull Context context, boolean singleSelection, long wait, @NonNull DeviceScanListener listener) {
        this.listener = listener;

        // The view's own lists are handed to the adapter. Later changes appear after
        // notifyDataSetChanged.
        adapter = listener.createDeviceScanAdapter(context, detectedDevices, displayDevices, listener);
        adapter.setSingleSelect(singleSelection);

        listView.setAdapter(adapter);
        // The empty view shows only while the list has no rows. finishScan replaces this text with
        // the no-devices message.
        emptyView.setText(R.string.device_scan_searching);

        // Order matters: updateDeviceList needs listener and adapter, which are assigned above.
        // Clearing removes results from an earlier scan.
        detectedDevices.clear();
        updateDeviceList();
        ImsDeviceManager.getInstance().startDeviceScan(context, wait, device -> handleDetectedDevice(listener, device), () -> finishScan(listener));
    }

    /**
     * Sends onScanComplete only if startScan has set a listener. The empty-view text is left as it
     * is.
     */
    public void stopScan(@NonNull Context context) {
        ImsDeviceManager.getInstance().stopDeviceScan(context);
        if (listener != null) {
            listener.onScanComplete();
        }
    }

    /**
     * Call only after startScan. listener is used unguarded in the loop, and adapter is
     * dereferenced at the end.
     */
    protected void updateDeviceList() {
        displayDevices.clear();
        for (ImsDevice selectedDevice : detectedDevices) {
            // The listener may return a different device to display, or null to leave this one
            // out.
            selectedDevice = listener.onAddDisplayDevice(selectedDevice);
            if (selectedDevice != null)
                displayDevices.add(selectedDevice);
        }

        if (listener != null)
            listener.onAddAdditionalDevices(displayDevices);
        adapter.notifyDataSetChanged();
    }
}
