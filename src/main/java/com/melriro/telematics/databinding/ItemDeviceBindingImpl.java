/*
 * Keeps a device row in step with four variables. Each setter stores its value, ORs a bit into
 * mDirtyFlags and requests a rebind; executeBindings later takes and clears those bits under the
 * lock and rewrites only the views whose inputs changed. Bits 0x1, 0x2, 0x4 and 0x8 stand for the
 * permission view model, vehicle name, device name and external device, and 0x10 for a full
 * refresh. Higher bits are set only on a local copy while branches are chosen. The permission view
 * model is also observed, so a whole-object change notice from it sets its bit too.
 */
package com.melriro.telematics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norsatia.mobile.devices.ImsDevice;
import com.melriro.telematics.BR;
import com.melriro.telematics.R;
import com.melriro.telematics.data.permissions.PermissionsViewModel;

public class ItemDeviceBindingImpl extends ItemDeviceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only txt_device_status is mapped by ID, into slot 6 of the seven-slot array; it is also
        // the one view whose tag the constructor does not clear.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_device_status, 6);
    }
    // Dirty flag
    private long mDirtyFlags = -1L;

    public ItemDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed variables and matches local field 0, which is used for
        // the permission view model. Slot order differs from field order: slot 1 is
        // txtDeviceBattery and slot 4 is txtBatteryStatus.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Tags that marked these views for mapping are cleared once the views are held in fields.
        this.container.setTag(null);
        this.txtBatteryStatus.setTag(null);
        this.txtDeviceBattery.setTag(null);
        this.txtDeviceName.setTag(null);
        this.txtFirmwareVersion.setTag(null);
        this.txtVehicleName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of ORing is enough here because 0x10 falls inside every mask
                // executeBindings tests, so every view is rewritten on the next pass.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including 0x10 from invalidateAll, so a newly built binding
            // reports pending work until its first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown variable id leaves every field alone and returns false. A known id given a
        // value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.vehicleName == variableId) {
            setVehicleName((String) variable);
        }
        else if (BR.permissionViewModel == variableId) {
            setPermissionViewModel((PermissionsViewModel) variable);
        }
        else if (BR.deviceName == variableId) {
            setDeviceName((String) variable);
        }
        else if (BR.externalDevice == variableId) {
            setExternalDevice((ImsDevice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVehicleName(@Nullable String VehicleName) {
        this.mVehicleName = VehicleName;
        synchronized(this) {
            // Bit 0x2 is only in mask 0x12, so a vehicle name change rewrites txtVehicleName and
            // nothing else.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vehicleName);
        super.requestRebind();
    }
    @Override
    public void setPermissionViewModel(@Nullable PermissionsViewModel PermissionViewModel) {
        // Registers the new model under local field 0 before storing it, so its change notices
        // arrive through onFieldChange; this replaces the registration of any earlier model.
        updateRegistration(0, PermissionViewModel);
        this.mPermissionViewModel = PermissionViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.permissionViewModel);
        super.requestRebind();
    }
    @Override
    public void setDeviceName(@Nullable String DeviceName) {
        this.mDeviceName = DeviceName;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.deviceName);
        super.requestRebind();
    }
    @Override
    public void setExternalDevice(@Nullable ImsDevice ExternalDevice) {
        this.mExternalDevice = ExternalDevice;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.externalDevice);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePermissionViewModel((PermissionsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePermissionViewModel(PermissionsViewModel PermissionViewModel, int fieldId) {
        // Only a BR._all notice marks the model dirty. A change reported for a single property
        // returns false and leaves the views as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setter that runs during this pass
            // sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String vehicleName = mVehicleName;
        PermissionsViewModel permissionViewModel = mPermissionViewModel;
        String deviceName = mDeviceName;
        ImsDevice externalDevice = mExternalDevice;
        int txtFirmwareVersionVisibility = View.GONE;
        String externalDeviceFirmwareVersion = null;
        String firmwareVersionText;
        String permissionViewModelDriveDotBatteryStatus;
        boolean externalDeviceIsType;
        int externalDeviceIsTypeViewVISIBLEViewGONE;
        String deviceBatteryText;

        // 0x19 covers the permission view model, the external device and a full refresh, which are
        // the inputs to the firmware text and to the branches nested below.
        if ((dirtyFlags & 0x19L) != 0) {
            String permissionViewModelDriveDotFirmware = null;
            if (permissionViewModel != null) {
                // read permissionViewModel.driveDotFirmware
                permissionViewModelDriveDotFirmware = permissionViewModel.getDriveDotFirmware();
            }
            // With a null device the version stays null, and string concatenation writes it as the
            // word null at the end of the text. With FW from the model and 1.2 from the device,
            // the text reads FW 1.2.
            if (externalDevice != null) {
                // read externalDevice.firmwareVersion
                externalDeviceFirmwareVersion = externalDevice.getFirmwareVersion();
            }

            // read permissionViewModel.driveDotFirmware + " " + externalDevice.firmwareVersion
            firmwareVersionText = permissionViewModelDriveDotFirmware + " " + externalDeviceFirmwareVersion;

            permissionViewModelDriveDotBatteryStatus = null;
            // The battery status text depends only on the permission view model, so it is read
            // only when 0x1 or 0x10 is set.
            if ((dirtyFlags & 0x11L) != 0 && permissionViewModel != null) {
                // read permissionViewModel.driveDotBatteryStatus
                permissionViewModelDriveDotBatteryStatus = permissionViewModel.getDriveDotBatteryStatus();
            }

            if ((dirtyFlags & 0x18L) != 0) {
                int externalDeviceBatteryLevel = 0;
                externalDeviceIsType = false;
                if (externalDevice != null) {
                    // read externalDevice.batteryLevel
                    externalDeviceBatteryLevel = externalDevice.getBatteryLevel();
                    // read externalDevice.isType("WedgeDevice")
                    externalDeviceIsType = externalDevice.isType("WedgeDevice");
                }
                // Bits 0x100/0x400 or 0x80/0x200 record which side of the wedge test was taken;
                // 0x100 is the bit read later to gate the firmware check.
                if((dirtyFlags & 0x18L) != 0) {
                    if(externalDeviceIsType) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }

                // read (externalDevice.batteryLevel) == (-1)
                boolean externalDeviceBatteryLevelPending = externalDeviceBatteryLevel == -1;
                // read externalDevice.isType("WedgeDevice") ? View.VISIBLE : View.GONE
                externalDeviceIsTypeViewVISIBLEViewGONE = externalDeviceIsType ? View.VISIBLE : View.GONE;
                if((dirtyFlags & 0x18L) != 0) {
                    if(externalDeviceBatteryLevelPending) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                // A battery level of exactly -1 shows the fixed pending label. Any other level
                // shows empty text, including 0 and a null device, which leaves the level at 0.
                deviceBatteryText = externalDeviceBatteryLevelPending ? "Ausstehend" : "";
            }
            else {
                // Reached when the permission view model changed but the device did not. These
                // defaults are never written to views, because every use of them sits under mask
                // 0x18.
                deviceBatteryText = null;
                externalDeviceIsType = false;
                externalDeviceIsTypeViewVISIBLEViewGONE = View.VISIBLE;
            }
        }
        else {
            deviceBatteryText = null;
            firmwareVersionText = null;
            permissionViewModelDriveDotBatteryStatus = null;
            externalDeviceIsType = false;
            externalDeviceIsTypeViewVISIBLEViewGONE = View.VISIBLE;
        }

        // The firmware version is shown only for a wedge device that reports a non-empty one.
        boolean hasExternalDeviceFirmwareVersion = (dirtyFlags & 0x100L) != 0 && externalDeviceFirmwareVersion != null;
        // Example: a wedge device reporting 2.0 sets 0x100 and then 0x1000, so showFirmwareVersion
        // becomes true and the view is VISIBLE. The same device reporting an empty string, or any
        // non-wedge device, ends with View.GONE.
        if ((dirtyFlags & 0x18L) != 0) {
            if (!externalDeviceIsType) {
                hasExternalDeviceFirmwareVersion = false;
            }
            if((dirtyFlags & 0x18L) != 0) {
                if(hasExternalDeviceFirmwareVersion) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        else {
            hasExternalDeviceFirmwareVersion = false;
        }
        boolean showFirmwareVersion = false;
        if ((dirtyFlags & 0x1000L) != 0) {
            showFirmwareVersion = !(externalDeviceFirmwareVersion != null ? externalDeviceFirmwareVersion.isEmpty() : false);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            if (!hasExternalDeviceFirmwareVersion) {
                showFirmwareVersion = false;
            }
            if((dirtyFlags & 0x18L) != 0) {
                if(showFirmwareVersion) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if (showFirmwareVersion) {
                txtFirmwareVersionVisibility = View.VISIBLE;
            }
        }
        else {
            // This VISIBLE is only a default: setVisibility on txtFirmwareVersion runs under 0x18,
            // the mask this else branch excludes.
            txtFirmwareVersionVisibility = View.VISIBLE;
        }

        // Each block below writes only the views whose inputs are in its mask, so a device name
        // change, for example, leaves txtVehicleName untouched.
        if ((dirtyFlags & 0x11L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtBatteryStatus, permissionViewModelDriveDotBatteryStatus);
        }
        // Both battery views share one visibility, VISIBLE only for a wedge device; a null device
        // counts as not wedge and hides them.
        if ((dirtyFlags & 0x18L) != 0) {
            this.txtBatteryStatus.setVisibility(externalDeviceIsTypeViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDeviceBattery, deviceBatteryText);
            this.txtDeviceBattery.setVisibility(externalDeviceIsTypeViewVISIBLEViewGONE);
            this.txtFirmwareVersion.setVisibility(txtFirmwareVersionVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDeviceName, deviceName);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtFirmwareVersion, firmwareVersionText);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVehicleName, vehicleName);
        }
    }
}
