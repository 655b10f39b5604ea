/*
 * Binds one permission row. A PermissionsModel supplies the switch state, the permission name and
 * the warning and info texts. A PermissionsViewModel supplies the shared instruction texts,
 * decides whether the switch is clickable and receives switch clicks. Setters record which
 * variable changed in mDirtyFlags and request a rebind; executeBindings then snapshots and clears
 * those flags and updates only the views tied to the changed inputs. Help, warning and info
 * sections are shown or hidden by whether their strings are empty and whether the model is
 * enabled. Edits in the switch and text views flow back into the model through inverse listeners,
 * which are attached only on a full invalidation.
 */
package com.melriro.telematics.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.melriro.telematics.BR;
import com.melriro.telematics.R;
import com.melriro.telematics.data.permissions.PermissionHelperString;
import com.melriro.telematics.data.permissions.PermissionsModel;
import com.melriro.telematics.data.permissions.PermissionsViewModel;
import com.melriro.telematics.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so the switch's click callback can come back into
 * _internalCallbackOnClick. The view fields and mPermissionModel and mPermissionViewModel are
 * declared in ItemPermissionsBinding, not here.
 */
public class ItemPermissionsBindingImpl extends ItemPermissionsBinding implements com.melriro.telematics.generated.callback.OnClickListener.Listener {

    /**
     * This layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that carry no binding expression to fixed slots of the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 13 to 20 are filled by id lookup. The constructor casts each slot to a specific
        // view type, so an index changed here must change there too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_divider, 13);
        sViewsWithIds.put(R.id.item_permissions_iv_icon, 14);
        sViewsWithIds.put(R.id.txt_battery_percent, 15);
        sViewsWithIds.put(R.id.iv_info, 16);
        sViewsWithIds.put(R.id.recycler_view_devices, 17);
        sViewsWithIds.put(R.id.linear_layout_info, 18);
        sViewsWithIds.put(R.id.bottom_divider, 19);
        sViewsWithIds.put(R.id.linear_layout_instructions, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private InverseBindingListener permissionCheckedListener = new InverseBindingListener() {
        // Two-way binding for the switch: on a checked-state change it copies the new state into
        // the current model. With no model set, the change is dropped.
        @Override
        public void onChange() {
            // Inverse of permissionModel.checked
            //         is permissionModel.setChecked((boolean) callbackArg_0)
            androidx.appcompat.widget.SwitchCompat permissionsSwitch = itemPermissionsSwitch;
            boolean permissionModelChecked = permissionsSwitch.isChecked();
            PermissionsModel permissionModel = mPermissionModel;
            if (permissionModel != null) {
                permissionModel.setChecked(permissionModelChecked);
            }
        }
    };
    /**
     * Copies the name text view's current text back into the model's helper-string. If the model
     * or its helper-string is null, nothing is stored.
     */
    private InverseBindingListener permissionNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of permissionModel.permissionHelperString.permissionName
            //         is permissionModel.permissionHelperString.setPermissionName((java.lang.String) callbackArg_0)
            java.lang.String permissionsTextViewPermissionNameGetTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(itemTvPermissionName);
            PermissionsModel permissionModel = mPermissionModel;
            if (permissionModel != null) {
                com.melriro.telematics.data.permissions.PermissionHelperString permissionModelPermissionHelperString = permissionModel.getPermissionHelperString();
                if (permissionModelPermissionHelperString != null) {
                    permissionModelPermissionHelperString.setPermissionName(permissionsTextViewPermissionNameGetTextString);
                }
            }
        }
    };
    /**
     * Same write-back pattern: txtHelpHeader feeds the helper-string's warningHeader.
     */
    private InverseBindingListener warningHeaderListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of permissionModel.permissionHelperString.warningHeader
            //         is permissionModel.permissionHelperString.setWarningHeader((java.lang.String) callbackArg_0)
            java.lang.String txtHelpHeaderGetTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(txtHelpHeader);
            PermissionsModel permissionModel = mPermissionModel;
            if (permissionModel != null) {
                com.melriro.telematics.data.permissions.PermissionHelperString permissionModelPermissionHelperString = permissionModel.getPermissionHelperString();
                if (permissionModelPermissionHelperString != null) {
                    permissionModelPermissionHelperString.setWarningHeader(txtHelpHeaderGetTextString);
                }
            }
        }
    };
    /**
     * txtInfo feeds the helper-string's infoDescription, with the same null checks.
     */
    private InverseBindingListener infoDescriptionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of permissionModel.permissionHelperString.infoDescription
            //         is permissionModel.permissionHelperString.setInfoDescription((java.lang.String) callbackArg_0)
            java.lang.String txtInfoGetTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(txtInfo);
            PermissionsModel permissionModel = mPermissionModel;
            if (permissionModel != null) {
                com.melriro.telematics.data.permissions.PermissionHelperString permissionModelPermissionHelperString = permissionModel.getPermissionHelperString();
                if (permissionModelPermissionHelperString != null) {
                    permissionModelPermissionHelperString.setInfoDescription(txtInfoGetTextString);
                }
            }
        }
    };
    /**
     * txtInfoHeader feeds the helper-string's infoHeader.
     */
    private InverseBindingListener infoHeaderListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of permissionModel.permissionHelperString.infoHeader
            //         is permissionModel.permissionHelperString.setInfoHeader((java.lang.String) callbackArg_0)
            java.lang.String txtHelpTextHeaderGetTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(txtInfoHeader);
            PermissionsModel permissionModel = mPermissionModel;
            if (permissionModel != null) {
                com.melriro.telematics.data.permissions.PermissionHelperString permissionModelPermissionHelperString = permissionModel.getPermissionHelperString();
                if (permissionModelPermissionHelperString != null) {
                    permissionModelPermissionHelperString.setInfoHeader(txtHelpTextHeaderGetTextString);
                }
            }
        }
    };
    /**
     * txtWarning feeds the helper-string's warningMessage.
     */
    private InverseBindingListener warningMessageListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of permissionModel.permissionHelperString.warningMessage
            //         is permissionModel.permissionHelperString.setWarningMessage((java.lang.String) callbackArg_0)
            java.lang.String txtHelpTextGetTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(txtWarning);
            PermissionsModel permissionModel = mPermissionModel;
            if (permissionModel != null) {
                com.melriro.telematics.data.permissions.PermissionHelperString permissionModelPermissionHelperString = permissionModel.getPermissionHelperString();
                if (permissionModelPermissionHelperString != null) {
                    permissionModelPermissionHelperString.setWarningMessage(txtHelpTextGetTextString);
                }
            }
        }
    };

    /**
     * Finds all 21 views under root in one pass. Slot 0 is the root, slots 1 to 12 are the views
     * that carry binding expressions, and slots 13 to 20 come from sViewsWithIds.
     */
    public ItemPermissionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ItemPermissionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields. It matches the single registration slot 0, which
        // setPermissionViewModel uses for the view model.
        super(bindingComponent, root, 1,
                (View) bindings[19],
                (Button) bindings[12],
                (ImageView) bindings[14],
                (SwitchCompat) bindings[2],
                (TextView) bindings[1],
                (ImageButton) bindings[16],
                (LinearLayout) bindings[6],
                (LinearLayout) bindings[18],
                (LinearLayout) bindings[20],
                (RecyclerView) bindings[17],
                (View) bindings[5],
                (View) bindings[13],
                (TextView) bindings[15],
                (TextView) bindings[7],
                (TextView) bindings[4],
                (TextView) bindings[3],
                (TextView) bindings[9],
                (TextView) bindings[10],
                (TextView) bindings[11],
                (TextView) bindings[8]);
        // Clears the tags that only served to locate the bound views during mapping, so no binding
        // tag stays on them.
        this.btnGoToSettings.setTag(null);
        this.itemPermissionsSwitch.setTag(null);
        this.itemTvPermissionName.setTag(null);
        this.linearLayoutHelp.setTag(null);
        // The root LinearLayout comes from slot 0 and is held here rather than in the base class.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.spaceView.setTag(null);
        this.txtHelpHeader.setTag(null);
        this.txtInfo.setTag(null);
        this.txtInfoHeader.setTag(null);
        this.txtInstructionStep1.setTag(null);
        this.txtInstructionStep2.setTag(null);
        this.txtInstructionStep3.setTag(null);
        this.txtWarning.setTag(null);
        // Tags the root with this binding so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Forces a first full bind. That path, flag 0x4, is also the only one that attaches the
        // inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Every input mask in executeBindings includes 0x4, so
                // this one bit rebinds every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports true from any setter call or invalidation until the next executeBindings clears the
     * flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a value by its BR id. It returns false for ids this layout doesn't declare, so
     * the caller can tell the value was ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.permissionModel == variableId) {
            setPermissionModel((com.melriro.telematics.data.permissions.PermissionsModel) variable);
        }
        else if (BR.permissionViewModel == variableId) {
            setPermissionViewModel((com.melriro.telematics.data.permissions.PermissionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model and marks bit 0x2. The model is not registered for change notifications, so
     * changes inside it reach the views only when it is set again or everything is invalidated.
     */
    @Override
    public void setPermissionModel(@Nullable com.melriro.telematics.data.permissions.PermissionsModel PermissionModel) {
        this.mPermissionModel = PermissionModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Informs observers of this binding itself that the permissionModel variable was replaced.
        notifyPropertyChanged(BR.permissionModel);
        super.requestRebind();
    }
    @Override
    public void setPermissionViewModel(@Nullable com.melriro.telematics.data.permissions.PermissionsViewModel PermissionViewModel) {
        // Observes the view model in slot 0, replacing any earlier registration, so its
        // notifications arrive in onFieldChange.
        updateRegistration(0, PermissionViewModel);
        this.mPermissionViewModel = PermissionViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.permissionViewModel);
        super.requestRebind();
    }

    /**
     * Routes a notification by local field id. Slot 0 is the only one in use, so any other id is
     * reported as unhandled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPermissionViewModelChanged((com.melriro.telematics.data.permissions.PermissionsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) marks the view model dirty and returns true, which
     * leads to a rebind. A notification for a single property returns false and changes nothing on
     * screen.
     */
    private boolean onPermissionViewModelChanged(com.melriro.telematics.data.permissions.PermissionsViewModel PermissionViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flag bits: 0x1 is the view model, 0x2 is the model and 0x4 is a full invalidation. So mask
     * 0x6 covers model views, 0x5 covers view-model texts and 0x7 covers any change. Bits from 0x8
     * upward are set only on the local copy, to record which way a condition went during this
     * pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the same lock the setters use. A setter that runs
        // during the bind therefore sets fresh bits for a later pass instead of having them wiped
        // here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads each variable once, so the whole pass works on one model and one view model.
        com.melriro.telematics.data.permissions.PermissionsModel permissionModel = mPermissionModel;
        com.melriro.telematics.data.permissions.PermissionsViewModel permissionViewModel = mPermissionViewModel;
        // Defaults for a missing model or helper-string: null strings and false booleans. The
        // result is an unchecked switch and blank texts.
        com.melriro.telematics.data.permissions.PermissionHelperString permissionModelPermissionHelperString = null;
        boolean permissionModelChecked = false;
        boolean permissionModelEnabled = false;
        java.lang.String permissionModelPermissionHelperStringWarningMessage = null;
        java.lang.String permissionModelPermissionHelperStringPermissionName = null;
        java.lang.String permissionModelPermissionHelperStringInfoDescription = null;
        java.lang.String permissionModelPermissionHelperStringInfoHeader = null;
        java.lang.String permissionModelPermissionHelperStringWarningHeader = null;
        boolean permissionModelPermissionHelperStringWarningMessageIsEmpty = false;
        boolean permissionModelPermissionHelperStringInfoDescriptionIsEmpty = false;
        boolean permissionModelPermissionHelperStringInfoHeaderIsEmpty = false;
        boolean permissionModelPermissionHelperStringWarningHeaderIsEmpty = false;
        int permissionModelPermissionHelperStringWarningMessageIsEmptyViewVISIBLEViewGONE = 0;
        int permissionModelPermissionHelperStringInfoDescriptionIsEmptyViewVISIBLEViewGONE = 0;
        int permissionModelPermissionHelperStringInfoHeaderIsEmptyViewVISIBLEViewGONE = 0;
        int permissionModelPermissionHelperStringWarningHeaderIsEmptyViewVISIBLEViewGONE = 0;
        java.lang.String permissionViewModelDisableOptimiseBattery = null;
        java.lang.String permissionViewModelGoToSettings = null;
        java.lang.String permissionViewModelTapBatteryUsage = null;
        boolean permissionViewModelIsPermissionClickablePermissionModel = false;
        // 0 equals View.VISIBLE, so any view whose branch below doesn't run is made visible.
        int linearLayoutHelpVisibility = 0;
        int spaceViewVisibility = 0;

        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x6L) != 0) {

                    // A null model leaves the helper-string null and both checked and enabled
                    // false.
                    if (permissionModel != null) {
                        // read permissionModel.permissionHelperString
                        permissionModelPermissionHelperString = permissionModel.getPermissionHelperString();
                        // read permissionModel.checked
                        permissionModelChecked = permissionModel.isChecked();
                        // read permissionModel.enabled
                        permissionModelEnabled = permissionModel.isEnabled();
                    }
                    // Bit 0x800 marks a disabled model. It is tested later to decide whether empty
                    // warnings may hide the help section.
                    if(permissionModelEnabled) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }

                    if (permissionModelPermissionHelperString != null) {
                        permissionModelPermissionHelperStringWarningMessage = permissionModelPermissionHelperString.getWarningMessage();
                        permissionModelPermissionHelperStringPermissionName = permissionModelPermissionHelperString.getPermissionName();
                        permissionModelPermissionHelperStringInfoDescription = permissionModelPermissionHelperString.getInfoDescription();
                        permissionModelPermissionHelperStringInfoHeader = permissionModelPermissionHelperString.getInfoHeader();
                        permissionModelPermissionHelperStringWarningHeader = permissionModelPermissionHelperString.getWarningHeader();
                    }

                    // A null string keeps isEmpty false, so a missing text counts as present: its
                    // view becomes VISIBLE and shows nothing.
                    if (permissionModelPermissionHelperStringWarningMessage != null) {
                        permissionModelPermissionHelperStringWarningMessageIsEmpty = permissionModelPermissionHelperStringWarningMessage.isEmpty();
                    }
                    dirtyFlags |= permissionModelPermissionHelperStringWarningMessageIsEmpty ? 0x4000L : 0x2000L;

                    if (permissionModelPermissionHelperStringInfoDescription != null) {
                        permissionModelPermissionHelperStringInfoDescriptionIsEmpty = permissionModelPermissionHelperStringInfoDescription.isEmpty();
                    }
                    dirtyFlags |= permissionModelPermissionHelperStringInfoDescriptionIsEmpty ? 0x40000L : 0x20000L;

                    if (permissionModelPermissionHelperStringInfoHeader != null) {
                        permissionModelPermissionHelperStringInfoHeaderIsEmpty = permissionModelPermissionHelperStringInfoHeader.isEmpty();
                    }
                    dirtyFlags |= permissionModelPermissionHelperStringInfoHeaderIsEmpty ? 0x100L : 0x80L;

                    if (permissionModelPermissionHelperStringWarningHeader != null) {
                        permissionModelPermissionHelperStringWarningHeaderIsEmpty = permissionModelPermissionHelperStringWarningHeader.isEmpty();
                    }
                    // Header emptiness matters to the help section only for a disabled model. In
                    // that case bit 0x10 sends the pass through the warning-message read below.
                    if ((dirtyFlags & 0x800L) != 0) {
                        if (permissionModelPermissionHelperStringWarningHeaderIsEmpty) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }
                    dirtyFlags |= permissionModelPermissionHelperStringWarningHeaderIsEmpty ? 0x40L : 0x20L;

                    // read ... isEmpty() ? View.GONE : View.VISIBLE
                    permissionModelPermissionHelperStringWarningMessageIsEmptyViewVISIBLEViewGONE = ((permissionModelPermissionHelperStringWarningMessageIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    permissionModelPermissionHelperStringInfoDescriptionIsEmptyViewVISIBLEViewGONE = ((permissionModelPermissionHelperStringInfoDescriptionIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    permissionModelPermissionHelperStringInfoHeaderIsEmptyViewVISIBLEViewGONE = ((permissionModelPermissionHelperStringInfoHeaderIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    permissionModelPermissionHelperStringWarningHeaderIsEmptyViewVISIBLEViewGONE = ((permissionModelPermissionHelperStringWarningHeaderIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // View-model texts are read only when the view model changed or everything did. With
            // no view model they stay null and the four text views are blanked.
            if ((dirtyFlags & 0x5L) != 0 && permissionViewModel != null) {
                    // read permissionViewModel.disableOptimiseBattery
                    permissionViewModelDisableOptimiseBattery = permissionViewModel.getDisableOptimiseBattery();
                    // read permissionViewModel.goToSettings
                    permissionViewModelGoToSettings = permissionViewModel.getGoToSettings();
                    // read permissionViewModel.tapBatteryUsage
                    permissionViewModelTapBatteryUsage = permissionViewModel.getTapBatteryUsage();
            }
            // Clickability depends on both variables, so it is recomputed on any change. With no
            // view model it stays false and the switch is made non-clickable.
            if (permissionViewModel != null) {
                    // read permissionViewModel.isPermissionClickable(permissionModel)
                    permissionViewModelIsPermissionClickablePermissionModel = permissionViewModel.isPermissionClickable(permissionModel);
            }
        }
        // Reached for a disabled model with an empty warning header. It reads the warning message
        // that feeds the combined test below.
        if ((dirtyFlags & 0x10L) != 0) {

                    if (permissionModel != null) {
                        permissionModelPermissionHelperString = permissionModel.getPermissionHelperString();
                    }
                    if (permissionModelPermissionHelperString != null) {
                        permissionModelPermissionHelperStringWarningMessage = permissionModelPermissionHelperString.getWarningMessage();
                    }
                    if (permissionModelPermissionHelperStringWarningMessage != null) {
                        permissionModelPermissionHelperStringWarningMessageIsEmpty = permissionModelPermissionHelperStringWarningMessage.isEmpty();
                    }
                    if ((dirtyFlags & 0x6L) != 0) {
                        dirtyFlags |= permissionModelPermissionHelperStringWarningMessageIsEmpty ? 0x4000L : 0x2000L;
                    }
        }

        // Hides help when the model is enabled, or when it is disabled and both warning header and
        // warning message are empty; the space view always takes the opposite visibility. Example:
        // enabled false, header "" and message "" give true, so help is GONE and space is VISIBLE.
        // With a null model, enabled is false and the header is null, not empty, so the result is
        // false and help shows.
        if ((dirtyFlags & 0x6L) != 0) {

                // help is hidden when enabled, or when both warning header and warning message are empty
                boolean permissionModelEnabledOrWarningEmpty = permissionModelEnabled
                        || ((dirtyFlags & 0x800L) != 0 && permissionModelPermissionHelperStringWarningHeaderIsEmpty && permissionModelPermissionHelperStringWarningMessageIsEmpty);
                dirtyFlags |= permissionModelEnabledOrWarningEmpty ? 0x10400L : 0x8200L;
                linearLayoutHelpVisibility = ((permissionModelEnabledOrWarningEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                spaceViewVisibility = ((permissionModelEnabledOrWarningEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // The go-to-settings text serves twice: as the button label and as instruction step 1.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnGoToSettings, permissionViewModelGoToSettings);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtInstructionStep1, permissionViewModelGoToSettings);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtInstructionStep2, permissionViewModelTapBatteryUsage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtInstructionStep3, permissionViewModelDisableOptimiseBattery);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Pushes model state into the switch and the name view whenever the model changed or
            // everything did.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.itemPermissionsSwitch, permissionModelChecked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTvPermissionName, permissionModelPermissionHelperStringPermissionName);
            // The help section and the spacer get opposite visibilities, so exactly one of them
            // shows.
            this.linearLayoutHelp.setVisibility(linearLayoutHelpVisibility);
            this.spaceView.setVisibility(spaceViewVisibility);
            // Each help or info view gets both its text and its visibility, so an emptied string
            // also hides its view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtHelpHeader, permissionModelPermissionHelperStringWarningHeader);
            this.txtHelpHeader.setVisibility(permissionModelPermissionHelperStringWarningHeaderIsEmptyViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtInfo, permissionModelPermissionHelperStringInfoDescription);
            this.txtInfo.setVisibility(permissionModelPermissionHelperStringInfoDescriptionIsEmptyViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtInfoHeader, permissionModelPermissionHelperStringInfoHeader);
            this.txtInfoHeader.setVisibility(permissionModelPermissionHelperStringInfoHeaderIsEmptyViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtWarning, permissionModelPermissionHelperStringWarningMessage);
            this.txtWarning.setVisibility(permissionModelPermissionHelperStringWarningMessageIsEmptyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Installs mCallback1 as the switch's click listener and sets the switch's clickable
            // flag from isPermissionClickable.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.itemPermissionsSwitch, mCallback1, permissionViewModelIsPermissionClickablePermissionModel);
        }
        // Runs only on a full invalidation. These listeners depend on neither variable, so they
        // are attached after construction or invalidateAll, not on each setter call.
        if ((dirtyFlags & 0x4L) != 0) {
            // The switch gets no checked-change callback of its own, only the inverse listener
            // that copies its state into the model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.itemPermissionsSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, permissionCheckedListener);
            // The before, on and after text callbacks stay null; only the inverse listener reacts
            // to text changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.itemTvPermissionName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, permissionNameListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.txtHelpHeader, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, warningHeaderListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.txtInfo, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, infoDescriptionListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.txtInfoHeader, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, infoHeaderListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.txtWarning, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, warningMessageListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the variables at click time, so a click after a new setPermissionModel reaches the
        // new model even before rebinding. sourceId isn't checked because mCallback1 is the only
        // callback. With no view model the click is ignored, and a null model is passed on as is.
        PermissionsModel permissionModel = mPermissionModel;
        PermissionsViewModel permissionViewModel = mPermissionViewModel;
        if ((permissionViewModel) != (null)) {
            permissionViewModel.onSwitchClicked(permissionModel);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;/* flag mapping
        flag 0 (0x1L): permissionViewModel
        flag 1 (0x2L): permissionModel
        flag 2 (0x4L): null
    flag mapping end*/
}
