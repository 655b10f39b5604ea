/*
 * Wraps an optional Spinner that lists vehicles and reports selections to an optional listener.
 * setVehicles swaps in a new adapter and hides the spinner when there are fewer than two vehicles.
 * It keeps the previous selection when that vehicle's id is still present, matched without regard
 * to case, and then notifies the listener. Selection events from the spinner also reach the
 * listener through the callback installed in the constructor. With a null spinner, no method calls
 * the listener and getSelectedVehicle returns null.
 */
package com.melriro.telematics.vehicle.location;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.view.utilities.ImsSpinnerAdapter;
import com.melriro.utility.ImsText;

import java.util.Arrays;
import java.util.List;

public class VehicleSelector {
    @Nullable
    private final Spinner spinner;
    @Nullable
    private VehicleSelectorListener listener;

    public VehicleSelector(@Nullable Spinner spinner, @Nullable VehicleSelectorListener listener) {
        this.spinner = spinner;
        this.listener = listener;
        if (this.spinner != null) {
            // This callback reads the field, so setListener changes which listener receives
            // spinner selections.
            this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (VehicleSelector.this.listener != null) {
                        VehicleSelector.this.listener.onVehicleSelected((Automobiles.Vehicle)spinner.getItemAtPosition(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    if (VehicleSelector.this.listener != null) {
                        VehicleSelector.this.listener.onVehicleSelected(null);
                    }
                }
            });
        }
    }

    public void setListener(@Nullable VehicleSelectorListener listener) {
        this.listener = listener;
    }

    public void setVehicles(@Nullable Automobiles.Vehicle[] vehicles) {
        setVehicles(vehicles != null ? Arrays.asList(vehicles) : null);
    }

    /**
     * defaultIndex is applied after the list is set, so it overrides the restored previous
     * selection.
     */
    public void setVehicles(@Nullable Automobiles.Vehicle[] vehicles, int defaultIndex) {
        setVehicles(vehicles != null ? Arrays.asList(vehicles) : null);
        if (spinner != null) {
            spinner.setSelection(defaultIndex);
        }
    }

    public void setVehicles(@Nullable List<Automobiles.Vehicle> vehicles) {
        Spinner spinner = this.spinner;
        if (spinner != null) {
            if (vehicles != null && vehicles.size() > 0) {
                // Read before setAdapter, because the new adapter replaces the items
                // getSelectedVehicle reads from.
                Automobiles.Vehicle priorVehicle = getSelectedVehicle();
                ArrayAdapter<Automobiles.Vehicle> adapter = new ImsSpinnerAdapter<Automobiles.Vehicle>(spinner.getContext(), vehicles);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                // With exactly one vehicle, the spinner is hidden and that vehicle is selected;
                // this branch does not call the listener itself.
                if (vehicles.size() <= 1) {
                    spinner.setVisibility(View.GONE);
                    spinner.setSelection(0);
                } else {
                    spinner.setEnabled(true);
                    spinner.setVisibility(View.VISIBLE);
                    // For example, a previous vehicle with id "AB12" and a new list holding "ab12"
                    // at index 2 selects 2; if the id is absent, the first vehicle is selected.
                    int position = findVehiclePosition(priorVehicle);
                    if (position >= 0) {
                        spinner.setSelection(position);
                    } else {
                        spinner.setSelection(0);
                    }
                    if (listener != null) {
                        listener.onVehicleSelected(getSelectedVehicle());
                    }
                }
            } else {
                // A null or empty list reports no vehicle before the spinner is hidden.
                if (listener != null) {
                    listener.onVehicleSelected(null);
                }
                spinner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scans the adapter's items in order and returns the first index whose vehicle id matches
     * without regard to case, or -1 for a null vehicle or no match.
     */
    private int findVehiclePosition(@Nullable Automobiles.Vehicle vehicle) {
        if (spinner != null && vehicle != null) {
            for (int i = 0; i < spinner.getCount(); i++) {
                Automobiles.Vehicle item = (Automobiles.Vehicle)spinner.getItemAtPosition(i);
                if (ImsText.matchNoCase(vehicle.getVehicleId(), item.getVehicleId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Nullable
    public Automobiles.Vehicle getSelectedVehicle() {
        Automobiles.Vehicle vehicle = null;
        if (spinner != null) {
            // The selected item is cast directly, so the adapter must hold only
            // Automobiles.Vehicle items.
            vehicle = (Automobiles.Vehicle)spinner.getSelectedItem();
        }
        return vehicle;
    }

    public interface VehicleSelectorListener {
        void onVehicleSelected(@Nullable Automobiles.Vehicle vehicle);
    }
}
