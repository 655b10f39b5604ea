/*
 * Data binding mapper for this module that holds no layouts of its own. Both getDataBinder
 * overloads return null and getLayoutId finds no tag. collectDependencies returns the base
 * adapters mapper and the com.melriro.telematics mapper for the library to consult. Its one filled
 * table turns the property ids from BR back into their names.
 */
package com.melriro.telematics.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, and SparseIntArray.get returns 0 for an absent key, so the tag checks in both
   * getDataBinder overloads never throw as things stand.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if (tagRequiredIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }

    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Guards the views[0] access below; a null or empty array yields null without any tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    if (tagRequiredIds.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }

    return null;
  }
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.melriro.telematics.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the value used for no layout, which is also what any tag gets from the
    // empty lookup map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 17 are absent from the table and return null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(18);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activityRecognitionPermissionGranted");
      sKeys.put(2, "allPermissionsGranted");
      sKeys.put(3, "backgroundAutostartGranted");
      sKeys.put(4, "backgroundLocationGranted");
      sKeys.put(5, "backgroundOperationGranted");
      sKeys.put(6, "bluetoothEnabled");
      sKeys.put(7, "deviceName");
      sKeys.put(8, "externalDevice");
      sKeys.put(9, "locationEnabled");
      sKeys.put(10, "locationPermissionGranted");
      sKeys.put(11, "notificationsGranted");
      sKeys.put(12, "permissionModel");
      sKeys.put(13, "permissionViewModel");
      sKeys.put(14, "readPhoneStateGranted");
      sKeys.put(15, "subAccidentAssistantGranted");
      sKeys.put(16, "vehicleName");
      sKeys.put(17, "viewmodel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
