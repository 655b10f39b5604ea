/*
 * Implements the permissions screen binding by recording which inputs changed in a bit mask and
 * refreshing only the views that depend on them. Setting the model, or a notice that its
 * allPermissionsGranted property changed, sets bits under a lock and leads to a rebind.
 * executeBindings later takes and clears the mask, reads the model, and updates the header
 * background, header icon and toolbar title. A missing model is shown as not granted, with no
 * title.
 */
package com.melriro.telematics.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.BR;
import com.melriro.telematics.R;
import com.melriro.telematics.data.permissions.PermissionsViewModel;

public class ActivityPermissionsNewUiBindingImpl extends ActivityPermissionsNewUiBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions, mapped to their slots in the bindings
        // array: header_txt to slot 4 and the recycler view to slot 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_txt, 4);
        sViewsWithIds.put(R.id.permissions_recycler_view, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * mapBindings walks root and fills six slots. Slots 0 to 3 hold the views with binding
     * expressions (root, toolbar, header background, header image), and slots 4 and 5 come from
     * sViewsWithIds.
     */
    public ActivityPermissionsNewUiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityPermissionsNewUiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because the model is the only observable, registered as local field
        // 0.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (RecyclerView) bindings[5]
            , (MaterialToolbar) bindings[1]
            );
        // mapBindings found these views through their tags; the tags are cleared now that the
        // views are held in fields.
        this.headerBg.setTag(null);
        this.headerImg.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Schedules a full refresh, so every view gets a value even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: flag 0x4 alone passes both the header check (mask 0x7)
                // and the title check (mask 0x5).
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work. The field starts with every bit
            // set, so this returns true until the first pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewmodel variable is known here; any other id changes nothing and returns
        // false.
        if (BR.viewmodel == variableId) {
            setViewmodel((PermissionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable PermissionsViewModel Viewmodel) {
        // Registers this binding as a listener on the new model under local field 0, replacing the
        // registration on any earlier model, so that model's property changes reach onFieldChange.
        updateRegistration(0, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // 0x1 marks the model itself as changed, which passes both the header and the title
            // checks in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodel((PermissionsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodel(PermissionsViewModel Viewmodel, int fieldId) {
        // A change to all properties sets the model bit, so everything is refreshed. A change to
        // allPermissionsGranted sets only 0x2. Any other property id sets no bit and returns
        // false, so it causes no refresh here.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.allPermissionsGranted) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the mask under the same lock the setters use. A change that arrives
            // during this pass therefore sets new bits and is handled by a later pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewmodelTitle = null;
        PermissionsViewModel viewmodel = mViewmodel;
        boolean viewmodelAllPermissionsGranted = false;
        Drawable viewmodelAllPermissionsGrantedIconColor = null;
        int viewmodelAllPermissionsGrantedIconColorViewColorViewmodelGetContextColorTextViewBgGreenTextViewBgRed = 0;

        // Worked case: a mask of 0x2 passes 0x7, so the background and icon are refreshed, but it
        // fails 0x5, so the toolbar title keeps its old text.
        if ((dirtyFlags & 0x7L) != 0) {



                // With no model, granted stays false, so the red colour and the incorrect icon are
                // used.
                if (viewmodel != null) {
                    // read viewmodel.allPermissionsGranted
                    viewmodelAllPermissionsGranted = viewmodel.getAllPermissionsGranted();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewmodelAllPermissionsGranted) {
                        dirtyFlags |= 0x50L;
                }
                else {
                        dirtyFlags |= 0x28L;
                }
            }


                // read viewmodel.allPermissionsGranted ? @color/text_view_bg_green : @color/text_view_bg_red
                viewmodelAllPermissionsGrantedIconColorViewColorViewmodelGetContextColorTextViewBgGreenTextViewBgRed = ViewDataBinding.getColorFromResource(headerBg, viewmodelAllPermissionsGranted ? R.color.text_view_bg_green : R.color.text_view_bg_red);

                // read viewmodel.allPermissionsGranted ? @drawable/ic_permissions_check : @drawable/ic_permissions_incorrect
                viewmodelAllPermissionsGrantedIconColor = viewmodelAllPermissionsGranted ? AppCompatResources.getDrawable(headerImg.getContext(), R.drawable.ic_permissions_check) : AppCompatResources.getDrawable(headerImg.getContext(), R.drawable.ic_permissions_incorrect);
            if ((dirtyFlags & 0x5L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.title
                        viewmodelTitle = viewmodel.getTitle();
                    }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The resolved colour int is wrapped in a drawable because setBackground takes a
            // Drawable.
            ViewBindingAdapter.setBackground(this.headerBg, Converters.convertColorToDrawable(viewmodelAllPermissionsGrantedIconColorViewColorViewmodelGetContextColorTextViewBgGreenTextViewBgRed));
            ImageViewBindingAdapter.setImageDrawable(this.headerImg, viewmodelAllPermissionsGrantedIconColor);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // With no model the title is null, and that null is passed to setTitle as is.
            this.toolbar.setTitle(viewmodelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): viewmodel.allPermissionsGranted
        flag 2 (0x4L): null
    flag mapping end*/
}
