/*
 * Maps data-binding layout resource ids to the binding classes for three layouts. getDataBinder
 * turns a layout id into a small internal index through INTERNAL_LAYOUT_ID_LOOKUP, checks the root
 * view's tag against the expected "layout/<name>_0" string, and builds the matching binding.
 * getLayoutId does the reverse lookup, from that tag string to the resource id, through
 * LayoutIdMap. convertBrIdToString turns a bindable-property id into its name through BrIdNames.
 * collectDependencies returns the base adapters library's mapper as this mapper's only dependency.
 */
package com.melriro.telematics;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melriro.telematics.databinding.ActivityPermissionsNewUiBindingImpl;
import com.melriro.telematics.databinding.ItemDeviceBindingImpl;
import com.melriro.telematics.databinding.ItemPermissionsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYPERMISSIONSNEWUI = 1;

  private static final int LAYOUT_ITEMDEVICE = 2;

  private static final int LAYOUT_ITEMPERMISSIONS = 3;

  /**
   * Capacity 3 matches the three put calls below; adding a layout means adding a constant, an
   * entry here and a switch case.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permissions_new_ui, LAYOUT_ACTIVITYPERMISSIONSNEWUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device, LAYOUT_ITEMDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_permissions, LAYOUT_ITEMPERMISSIONS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_device maps to 2 and reaches the item_device case; any other layout
    // id maps to 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is treated as an error, not a miss, so this
      // throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPERMISSIONSNEWUI: {
          // equals is called on the constant, so a tag of another type or value simply fails the
          // check and falls to the throw below, which reports what was received.
          if("layout/activity_permissions_new_ui_0".equals(tag)) {
            return new ActivityPermissionsNewUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_permissions_new_ui is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICE: {
          if("layout/item_device_0".equals(tag)) {
            return new ItemDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPERMISSIONS: {
          if("layout/item_permissions_0".equals(tag)) {
            return new ItemPermissionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_permissions is invalid. Received: " + tag);
        }
      }
    }
    // Only reached for layout ids not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. None of the three layouts is handled here, so this
      // method returns null in every case that does not throw.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The list holds exactly one mapper, and this method adds nothing else.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for ids not registered, e.g. 7 gives "deviceName" and 18 gives
    // null.
    String tmpBrId = BrIdNames.brIdNames.get(localId);
    return tmpBrId;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag yield 0, the same "no layout" value used by the
    // SparseIntArray lookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holding the map in a nested class means it is filled only when getLayoutId first touches
   * LayoutIdMap.
   */
  private static class LayoutIdMap {
    final static HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(3);

    static {
      layoutIds.put("layout/activity_permissions_new_ui_0", R.layout.activity_permissions_new_ui);
      layoutIds.put("layout/item_device_0", R.layout.item_device);
      layoutIds.put("layout/item_permissions_0", R.layout.item_permissions);
    }
  }

  private static class BrIdNames {
    /**
     * Ids run from 0 to 17 with no gaps, matching the capacity of 18. Id 0 is "_all"; each other
     * id is the name of one bindable property.
     */
    final static SparseArray<String> brIdNames = new SparseArray<String>(18);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "activityRecognitionPermissionGranted");
      brIdNames.put(2, "allPermissionsGranted");
      brIdNames.put(3, "backgroundAutostartGranted");
      brIdNames.put(4, "backgroundLocationGranted");
      brIdNames.put(5, "backgroundOperationGranted");
      brIdNames.put(6, "bluetoothEnabled");
      brIdNames.put(7, "deviceName");
      brIdNames.put(8, "externalDevice");
      brIdNames.put(9, "locationEnabled");
      brIdNames.put(10, "locationPermissionGranted");
      brIdNames.put(11, "notificationsGranted");
      brIdNames.put(12, "permissionModel");
      brIdNames.put(13, "permissionViewModel");
      brIdNames.put(14, "readPhoneStateGranted");
      brIdNames.put(15, "subAccidentAssistantGranted");
      brIdNames.put(16, "vehicleName");
      brIdNames.put(17, "viewmodel");
    }
  }
}
