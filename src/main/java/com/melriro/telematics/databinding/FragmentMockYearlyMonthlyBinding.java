/*
 * Binds a LinearLayout root holding three EditText fields, three Buttons, five debug TextViews, a
 * NestedScrollView and a top bar View. The inflate overloads inflate fragment_mock_yearly_monthly
 * and delegate to bind, which finds all thirteen children by ID and stores them in public final
 * fields. No method here reads or writes any widget's content; the class only looks views up and
 * keeps them, and a missing ID makes bind throw.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentMockYearlyMonthlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An EditText; this class does no parsing or validation of what is typed into it or into the
   * other two EditTexts.
   */
  @NonNull
  public final EditText countOfMonthlyMedals;

  @NonNull
  public final Button dashboard;

  @NonNull
  public final TextView debugBattery;

  @NonNull
  public final TextView debugJsession;

  @NonNull
  public final TextView debugJsessionTitle;

  @NonNull
  public final TextView debugToken;

  @NonNull
  public final TextView debugTokenTitle;

  @NonNull
  public final Button monthlyDetails;

  @NonNull
  public final EditText monthlyScore;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final View topBar;

  @NonNull
  public final Button yearlyDetails;

  @NonNull
  public final EditText yearlyScore;

  /**
   * Private, so bind is the only way to construct an instance. bind passes the root plus the
   * thirteen children in alphabetical field order.
   */
  private FragmentMockYearlyMonthlyBinding(@NonNull LinearLayout rootView,
      @NonNull EditText countOfMonthlyMedals, @NonNull Button dashboard,
      @NonNull TextView debugBattery, @NonNull TextView debugJsession,
      @NonNull TextView debugJsessionTitle, @NonNull TextView debugToken,
      @NonNull TextView debugTokenTitle, @NonNull Button monthlyDetails,
      @NonNull EditText monthlyScore, @NonNull NestedScrollView scrollContainer,
      @NonNull View topBar, @NonNull Button yearlyDetails, @NonNull EditText yearlyScore) {
    this.rootView = rootView;
    this.countOfMonthlyMedals = countOfMonthlyMedals;
    this.dashboard = dashboard;
    this.debugBattery = debugBattery;
    this.debugJsession = debugJsession;
    this.debugJsessionTitle = debugJsessionTitle;
    this.debugToken = debugToken;
    this.debugTokenTitle = debugTokenTitle;
    this.monthlyDetails = monthlyDetails;
    this.monthlyScore = monthlyScore;
    this.scrollContainer = scrollContainer;
    this.topBar = topBar;
    this.yearlyDetails = yearlyDetails;
    this.yearlyScore = yearlyScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMockYearlyMonthlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMockYearlyMonthlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params here. When attachToParent is true the view is added
    // afterwards, which fails with NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_mock_yearly_monthly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMockYearlyMonthlyBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup, so the code after the labeled block can name whichever
    // view was missing.
    int id;
    missingId: {
      // Lookups go in the same alphabetical order as the fields. For example, if
      // countOfMonthlyMedals is present but dashboard is not, the block exits at the second lookup
      // and the error names dashboard.
      id = R.id.countOfMonthlyMedals;
      EditText countOfMonthlyMedals = ViewBindings.findChildViewById(rootView, id);
      if (countOfMonthlyMedals == null) {
        break missingId;
      }

      id = R.id.dashboard;
      Button dashboard = ViewBindings.findChildViewById(rootView, id);
      if (dashboard == null) {
        break missingId;
      }

      id = R.id.debug_battery;
      TextView debugBattery = ViewBindings.findChildViewById(rootView, id);
      if (debugBattery == null) {
        break missingId;
      }

      id = R.id.debug_jsession;
      TextView debugJsession = ViewBindings.findChildViewById(rootView, id);
      if (debugJsession == null) {
        break missingId;
      }

      id = R.id.debug_jsession_title;
      TextView debugJsessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (debugJsessionTitle == null) {
        break missingId;
      }

      id = R.id.debug_token;
      TextView debugToken = ViewBindings.findChildViewById(rootView, id);
      if (debugToken == null) {
        break missingId;
      }

      id = R.id.debug_token_title;
      TextView debugTokenTitle = ViewBindings.findChildViewById(rootView, id);
      if (debugTokenTitle == null) {
        break missingId;
      }

      id = R.id.monthlyDetails;
      Button monthlyDetails = ViewBindings.findChildViewById(rootView, id);
      if (monthlyDetails == null) {
        break missingId;
      }

      id = R.id.monthlyScore;
      EditText monthlyScore = ViewBindings.findChildViewById(rootView, id);
      if (monthlyScore == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // topBar is declared as a plain View, so a view of any type with this ID satisfies the
      // lookup.
      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.yearlyDetails;
      Button yearlyDetails = ViewBindings.findChildViewById(rootView, id);
      if (yearlyDetails == null) {
        break missingId;
      }

      id = R.id.yearlyScore;
      EditText yearlyScore = ViewBindings.findChildViewById(rootView, id);
      if (yearlyScore == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups succeeded. The root must be a LinearLayout or this
      // cast throws ClassCastException.
      return new FragmentMockYearlyMonthlyBinding((LinearLayout) rootView, countOfMonthlyMedals,
          dashboard, debugBattery, debugJsession, debugJsessionTitle, debugToken, debugTokenTitle,
          monthlyDetails, monthlyScore, scrollContainer, topBar, yearlyDetails, yearlyScore);
    }
    // Resolves the numeric ID back to its resource name, so the message shows a readable name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
