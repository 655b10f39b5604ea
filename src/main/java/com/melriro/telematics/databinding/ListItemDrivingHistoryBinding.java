/*
 * Wraps the list_item_driving_history layout, a LinearLayout root, in one object with typed
 * fields. Besides a title TextView and a plain spacer View, the layout holds four rows of the
 * ListItemRightDetail kind and a chart section, and each is exposed as its own nested binding
 * rather than as a raw view. bind finds each included root by id and at once calls the nested
 * binding's bind on it. A child id missing in this layout or in any included layout therefore ends
 * the whole bind with a NullPointerException. The inflate overloads only inflate the layout and
 * pass its root to bind.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ListItemDrivingHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four ListItemRightDetailBinding fields, avgSpeed, distance, time and trips, are separate
   * instances, each bound to a different included view.
   */
  @NonNull
  public final ListItemRightDetailBinding avgSpeed;

  @NonNull
  public final ChartCarBinding carCharts;

  /**
   * Held as a plain View, so any view class under car_profile_extra_space is accepted.
   */
  @NonNull
  public final View carProfileExtraSpace;

  @NonNull
  public final ListItemRightDetailBinding distance;

  @NonNull
  public final ListItemRightDetailBinding time;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ListItemRightDetailBinding trips;

  /**
   * Private: only bind calls it, passing the nested bindings it built rather than the included
   * views.
   */
  private ListItemDrivingHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ListItemRightDetailBinding avgSpeed, @NonNull ChartCarBinding carCharts,
      @NonNull View carProfileExtraSpace, @NonNull ListItemRightDetailBinding distance,
      @NonNull ListItemRightDetailBinding time, @NonNull TextView titleTv,
      @NonNull ListItemRightDetailBinding trips) {
    this.rootView = rootView;
    this.avgSpeed = avgSpeed;
    this.carCharts = carCharts;
    this.carProfileExtraSpace = carProfileExtraSpace;
    this.distance = distance;
    this.time = time;
    this.titleTv = titleTv;
    this.trips = trips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDrivingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater keeps the root unattached while parent supplies layout
   * parameters; the root is added by hand when attachToParent is true, which needs a non-null
   * parent.
   */
  @NonNull
  public static ListItemDrivingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_driving_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDrivingHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order avg_speed, car_charts, car_profile_extra_space, distance, time,
    // title_tv, trips, and a break stops at the first null, with id left on that view.
    missingId: {
      id = R.id.avg_speed;
      View avgSpeed = ViewBindings.findChildViewById(rootView, id);
      if (avgSpeed == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found, so a child missing inside the
      // avg_speed row throws from ListItemRightDetailBinding.bind, naming that child's id, before
      // car_charts is checked.
      ListItemRightDetailBinding binding_avgSpeed = ListItemRightDetailBinding.bind(avgSpeed);

      id = R.id.car_charts;
      View carCharts = ViewBindings.findChildViewById(rootView, id);
      if (carCharts == null) {
        break missingId;
      }
      // A failure inside the chart section is reported by ChartCarBinding.bind with its own id,
      // not through this method's missingId block.
      ChartCarBinding binding_carCharts = ChartCarBinding.bind(carCharts);

      id = R.id.car_profile_extra_space;
      View carProfileExtraSpace = ViewBindings.findChildViewById(rootView, id);
      if (carProfileExtraSpace == null) {
        break missingId;
      }

      id = R.id.distance;
      View distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }
      ListItemRightDetailBinding binding_distance = ListItemRightDetailBinding.bind(distance);

      id = R.id.time;
      View time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }
      ListItemRightDetailBinding binding_time = ListItemRightDetailBinding.bind(time);

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.trips;
      View trips = ViewBindings.findChildViewById(rootView, id);
      if (trips == null) {
        break missingId;
      }
      // trips is the last lookup, so when this nested bind returns, every included layout has been
      // bound.
      ListItemRightDetailBinding binding_trips = ListItemRightDetailBinding.bind(trips);

      // The root cast fails with ClassCastException if the layout's top element is not a
      // LinearLayout.
      return new ListItemDrivingHistoryBinding((LinearLayout) rootView, binding_avgSpeed,
          binding_carCharts, carProfileExtraSpace, binding_distance, binding_time, titleTv,
          binding_trips);
    }
    // Only failures of this layout's own lookups arrive here; nested binds throw from inside their
    // own bind methods.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
