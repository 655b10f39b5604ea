/*
 * Binds a Spinner inside an anchor view to the vehicle list from the Automobiles singleton and
 * reports selections to an optional listener. The constructor chooses the initial selection. It
 * takes the vehicle matching the given id, or the singleton's default vehicle when the id is null
 * or matches nothing. When the anchor view has no view with the given id, the adapter stays unset
 * and every accessor returns 0 or null or does nothing. Callers can therefore use the selector
 * without checking for the view.
 */
package com.melriro.telematics.screens.widgets;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.telematics.R;
import com.melriro.telematics.data.Automobiles;

public class VehicleSelector
{

    private ArrayAdapter<Automobiles.Vehicle> adapter;

    private Spinner spinner;

    public VehicleSelector(@NonNull final Context context,
                           @NonNull final View anchorView,
                           @IdRes final int spinnerId,
                           @Nullable final String vehicleId,
                           @Nullable final VehicleSelectedListener vehicleListener)
    {
        spinner = anchorView.findViewById(spinnerId);
        // Everything below needs the view, so a missing spinner leaves adapter null and the
        // listener unregistered.
        if (spinner != null)
        {
            Automobiles.Vehicle selectedVehicle = null;
            if (vehicleId != null)
            {
                selectedVehicle = Automobiles.getInstance().getVehicle(vehicleId);
            }
            // Covers both a null id and an id that getVehicle(String) did not resolve.
            if (selectedVehicle == null)
            {
                selectedVehicle = Automobiles.getInstance().getVehicle();
            }
            adapter = new ArrayAdapter<>(context,
                    R.layout.spinner_item_action,
                    Automobiles.getInstance().getVehicles() != null ? Automobiles.getInstance().getVehicles() : new Automobiles.Vehicle[0]);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // ArrayAdapter.getPosition returns -1 when the chosen vehicle is not in the list.
            spinner.setSelection(adapter.getPosition(selectedVehicle));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(final AdapterView<?> parent,
                                           final View view,
                                           final int position,
                                           final long id)
                {
                    if (vehicleListener != null)
                    {
                        final Automobiles.Vehicle vehicle;
                        // Guards the adapter lookup, so a position outside 0..count-1 reports null
                        // instead of reading past the list.
                        if (position >= 0 && position < parent.getCount())
                        {
                            vehicle = adapter.getItem(position);
                        }
                        else
                        {
                            vehicle = null;
                        }
                        vehicleListener.onVehicleSelected(vehicle);
                    }
                }

                @Override
                public void onNothingSelected(final AdapterView<?> parent)
                {
                }
            });
        }
    }

    /**
     * Number of vehicles in the spinner, or 0 when there is no spinner.
     */
    public int getCount()
    {
        if (spinner != null) {return spinner.getCount();}

        return 0;
    }

    /**
     * The spinner's selected item cast back to a vehicle; null when there is no spinner or nothing
     * is selected.
     */
    @Nullable
    public Automobiles.Vehicle getCurrentVehicle()
    {
        if (spinner != null)
        {
            return (Automobiles.Vehicle) spinner.getSelectedItem();
        }
        return null;
    }

    /**
     * Null when no vehicle is current; otherwise that vehicle's id.
     */
    @Nullable
    public String getCurrentVehicleId()
    {
        if (getCurrentVehicle() != null)
        {
            return getCurrentVehicle().getVehicleId();
        }
        return null;
    }

    public void setVisibility(final int visibility)
    {
        if (spinner != null)
        {
            spinner.setVisibility(visibility);
        }
    }

    /**
     * Receives the vehicle at the selected position, or null when the position is out of range.
     */
    public interface VehicleSelectedListener
    {
        void onVehicleSelected(@Nullable Automobiles.Vehicle vehicle);
    }

}
