/*
 * Connects the incident_insurance_section_item layout to typed Java references, so callers can
 * reach its form fields, labels, images, spinner and button without their own findViewById calls.
 * Callers get an instance from one of the inflate methods, which build the view tree from that
 * layout and hand its root to bind, or they call bind directly on a tree that already exists. bind
 * resolves each child by its R.id constant, in the same order as the fields. It either returns a
 * fully populated binding or throws, naming the first id it could not find. The resulting object
 * never changes: every reference is a public final field fixed at construction, and getRoot
 * exposes the LinearLayout under which all of them were found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.R;
import com.melriro.telematics.view.utilities.ImsSpinner;
import com.melriro.telematics.views.EditAvatarImageView;

/**
 * Implements ViewBinding so generic code can ask for the root through getRoot. An instance keeps
 * references to every bound view for as long as the instance itself is reachable.
 */
public final class IncidentInsuranceSectionItemBinding implements ViewBinding {
  /**
   * The top-level view of the bound tree. bind casts its argument to LinearLayout before storing
   * it here, so a tree whose root is some other type fails with ClassCastException instead of
   * reaching this field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountNumber;

  /**
   * Fields ending in Container are TextInputLayout views matched by name to an EditText field
   * without the suffix, for example address1 with address1Container. Both members of a pair are
   * found separately by their own ids; neither is derived from the other.
   */
  @NonNull
  public final EditText address1;

  @NonNull
  public final TextInputLayout address1Container;

  @NonNull
  public final EditText address2;

  @NonNull
  public final TextInputLayout address2Container;

  @NonNull
  public final EditText city;

  @NonNull
  public final TextInputLayout cityContainer;

  @NonNull
  public final EditText country;

  @NonNull
  public final TextInputLayout countryContainer;

  @NonNull
  public final EditText dateOfBirth;

  @NonNull
  public final TextInputLayout dateOfBirthContainer;

  /**
   * Typed as TextView, not EditText like most neighbouring fields, so only TextView methods are
   * available through this reference without a cast.
   */
  @NonNull
  public final TextView driverNumber;

  /**
   * EditAvatarImageView is a project view type, also used for insuranceCardImage. This class only
   * stores the reference found at drivers_licence_image and adds no behaviour to it.
   */
  @NonNull
  public final EditAvatarImageView driversLicenceImage;

  @NonNull
  public final EditText effectiveDate;

  @NonNull
  public final TextInputLayout effectiveDateContainer;

  /**
   * A plain Button reference. Nothing in this class registers listeners, so any click handling
   * must be attached by the caller.
   */
  @NonNull
  public final Button enterManuallyButton;

  @NonNull
  public final EditText expiryDate;

  @NonNull
  public final TextInputLayout expiryDateContainer;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final TextInputLayout firstNameContainer;

  /**
   * Bound with the project type ImsSpinner. The view found at incident_gender_spinner must be of
   * that type, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final ImsSpinner incidentGenderSpinner;

  @NonNull
  public final EditText insuranceAddress1;

  @NonNull
  public final TextInputLayout insuranceAddress1Container;

  @NonNull
  public final EditText insuranceAddress2;

  @NonNull
  public final TextInputLayout insuranceAddress2Container;

  @NonNull
  public final EditAvatarImageView insuranceCardImage;

  @NonNull
  public final EditText insuranceCity;

  @NonNull
  public final TextInputLayout insuranceCityContainer;

  @NonNull
  public final EditText insuranceCountry;

  @NonNull
  public final TextInputLayout insuranceCountryContainer;

  /**
   * insuranceDetailsSection and insuranceImageLayout are LinearLayout groups held alongside the
   * individual widgets. This gives callers one reference for a whole block as well as references
   * to views such as the insurance fields.
   */
  @NonNull
  public final LinearLayout insuranceDetailsSection;

  @NonNull
  public final TextView insuranceDetailsText;

  @NonNull
  public final EditText insuranceExpiryDate;

  @NonNull
  public final TextInputLayout insuranceExpiryDateContainer;

  @NonNull
  public final LinearLayout insuranceImageLayout;

  @NonNull
  public final EditText insuranceProvinceState;

  @NonNull
  public final TextInputLayout insuranceProvinceStateContainer;

  @NonNull
  public final EditText insuranceZipPostalCode;

  @NonNull
  public final TextInputLayout insuranceZipPostalCodeContainer;

  @NonNull
  public final EditText insurerName;

  @NonNull
  public final TextInputLayout insurerNameContainer;

  @NonNull
  public final EditText issueDate;

  @NonNull
  public final TextInputLayout issueDateContainer;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final TextInputLayout lastNameContainer;

  /**
   * Held without a matching licenseNumber EditText field, unlike the other Container fields.
   * Anything inside this layout is reachable only through it.
   */
  @NonNull
  public final TextInputLayout licenseNumberContainer;

  @NonNull
  public final EditText licensePlate;

  @NonNull
  public final TextInputLayout licensePlateContainer;

  @NonNull
  public final EditText make;

  @NonNull
  public final TextInputLayout makeContainer;

  @NonNull
  public final EditText middleNames;

  @NonNull
  public final TextInputLayout middleNamesContainer;

  @NonNull
  public final EditText model;

  @NonNull
  public final TextInputLayout modelContainer;

  @NonNull
  public final EditText policyNumber;

  @NonNull
  public final TextInputLayout policyNumberContainer;

  @NonNull
  public final EditText provinceState;

  @NonNull
  public final TextInputLayout provinceStateContainer;

  @NonNull
  public final EditText vehicleIdentificationNumber;

  @NonNull
  public final TextInputLayout vehicleIdentificationNumberContainer;

  @NonNull
  public final EditText year;

  @NonNull
  public final TextInputLayout yearContainer;

  @NonNull
  public final EditText zipPostalCode;

  @NonNull
  public final TextInputLayout zipPostalCodeContainer;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after every
   * lookup has succeeded. Arguments arrive in the same order as the field declarations. Adding a
   * view therefore means updating the fields, this parameter list, the assignments and the call in
   * bind together.
   */
  private IncidentInsuranceSectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountNumber, @NonNull EditText address1,
      @NonNull TextInputLayout address1Container, @NonNull EditText address2,
      @NonNull TextInputLayout address2Container, @NonNull EditText city,
      @NonNull TextInputLayout cityContainer, @NonNull EditText country,
      @NonNull TextInputLayout countryContainer, @NonNull EditText dateOfBirth,
      @NonNull TextInputLayout dateOfBirthContainer, @NonNull TextView driverNumber,
      @NonNull EditAvatarImageView driversLicenceImage, @NonNull EditText effectiveDate,
      @NonNull TextInputLayout effectiveDateContainer, @NonNull Button enterManuallyButton,
      @NonNull EditText expiryDate, @NonNull TextInputLayout expiryDateContainer,
      @NonNull EditText firstName, @NonNull TextInputLayout firstNameContainer,
      @NonNull ImsSpinner incidentGenderSpinner, @NonNull EditText insuranceAddress1,
      @NonNull TextInputLayout insuranceAddress1Container, @NonNull EditText insuranceAddress2,
      @NonNull TextInputLayout insuranceAddress2Container,
      @NonNull EditAvatarImageView insuranceCardImage, @NonNull EditText insuranceCity,
      @NonNull TextInputLayout insuranceCityContainer, @NonNull EditText insuranceCountry,
      @NonNull TextInputLayout insuranceCountryContainer,
      @NonNull LinearLayout insuranceDetailsSection, @NonNull TextView insuranceDetailsText,
      @NonNull EditText insuranceExpiryDate,
      @NonNull TextInputLayout insuranceExpiryDateContainer,
      @NonNull LinearLayout insuranceImageLayout, @NonNull EditText insuranceProvinceState,
      @NonNull TextInputLayout insuranceProvinceStateContainer,
      @NonNull EditText insuranceZipPostalCode,
      @NonNull TextInputLayout insuranceZipPostalCodeContainer, @NonNull EditText insurerName,
      @NonNull TextInputLayout insurerNameContainer, @NonNull EditText issueDate,
      @NonNull TextInputLayout issueDateContainer, @NonNull EditText lastName,
      @NonNull TextInputLayout lastNameContainer,
      @NonNull TextInputLayout licenseNumberContainer, @NonNull EditText licensePlate,
      @NonNull TextInputLayout licensePlateContainer, @NonNull EditText make,
      @NonNull TextInputLayout makeContainer, @NonNull EditText middleNames,
      @NonNull TextInputLayout middleNamesContainer, @NonNull EditText model,
      @NonNull TextInputLayout modelContainer, @NonNull EditText policyNumber,
      @NonNull TextInputLayout policyNumberContainer, @NonNull EditText provinceState,
      @NonNull TextInputLayout provinceStateContainer,
      @NonNull EditText vehicleIdentificationNumber,
      @NonNull TextInputLayout vehicleIdentificationNumberContainer, @NonNull EditText year,
      @NonNull TextInputLayout yearContainer, @NonNull EditText zipPostalCode,
      @NonNull TextInputLayout zipPostalCodeContainer) {
    // One-to-one assignments. The constructor does no null checks of its own and relies on bind
    // having already rejected null lookups.
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.address1 = address1;
    this.address1Container = address1Container;
    this.address2 = address2;
    this.address2Container = address2Container;
    this.city = city;
    this.cityContainer = cityContainer;
    this.country = country;
    this.countryContainer = countryContainer;
    this.dateOfBirth = dateOfBirth;
    this.dateOfBirthContainer = dateOfBirthContainer;
    this.driverNumber = driverNumber;
    this.driversLicenceImage = driversLicenceImage;
    this.effectiveDate = effectiveDate;
    this.effectiveDateContainer = effectiveDateContainer;
    this.enterManuallyButton = enterManuallyButton;
    this.expiryDate = expiryDate;
    this.expiryDateContainer = expiryDateContainer;
    this.firstName = firstName;
    this.firstNameContainer = firstNameContainer;
    this.incidentGenderSpinner = incidentGenderSpinner;
    this.insuranceAddress1 = insuranceAddress1;
    this.insuranceAddress1Container = insuranceAddress1Container;
    this.insuranceAddress2 = insuranceAddress2;
    this.insuranceAddress2Container = insuranceAddress2Container;
    this.insuranceCardImage = insuranceCardImage;
    this.insuranceCity = insuranceCity;
    this.insuranceCityContainer = insuranceCityContainer;
    this.insuranceCountry = insuranceCountry;
    this.insuranceCountryContainer = insuranceCountryContainer;
    this.insuranceDetailsSection = insuranceDetailsSection;
    this.insuranceDetailsText = insuranceDetailsText;
    this.insuranceExpiryDate = insuranceExpiryDate;
    this.insuranceExpiryDateContainer = insuranceExpiryDateContainer;
    this.insuranceImageLayout = insuranceImageLayout;
    this.insuranceProvinceState = insuranceProvinceState;
    this.insuranceProvinceStateContainer = insuranceProvinceStateContainer;
    this.insuranceZipPostalCode = insuranceZipPostalCode;
    this.insuranceZipPostalCodeContainer = insuranceZipPostalCodeContainer;
    this.insurerName = insurerName;
    this.insurerNameContainer = insurerNameContainer;
    this.issueDate = issueDate;
    this.issueDateContainer = issueDateContainer;
    this.lastName = lastName;
    this.lastNameContainer = lastNameContainer;
    this.licenseNumberContainer = licenseNumberContainer;
    this.licensePlate = licensePlate;
    this.licensePlateContainer = licensePlateContainer;
    this.make = make;
    this.makeContainer = makeContainer;
    this.middleNames = middleNames;
    this.middleNamesContainer = middleNamesContainer;
    this.model = model;
    this.modelContainer = modelContainer;
    this.policyNumber = policyNumber;
    this.policyNumberContainer = policyNumberContainer;
    this.provinceState = provinceState;
    this.provinceStateContainer = provinceStateContainer;
    this.vehicleIdentificationNumber = vehicleIdentificationNumber;
    this.vehicleIdentificationNumberContainer = vehicleIdentificationNumberContainer;
    this.year = year;
    this.yearContainer = yearContainer;
    this.zipPostalCode = zipPostalCode;
    this.zipPostalCodeContainer = zipPostalCodeContainer;
  }

  /**
   * Returns the same LinearLayout that was passed to the constructor, as ViewBinding requires. It
   * is the view to add to a hierarchy; the other fields all refer to views under it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates with no parent and no attachment. With no parent, the inflater
   * cannot generate layout params for the root, so the root's XML layout attributes are not
   * applied. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static IncidentInsuranceSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With attachToParent true, the method
   * calls parent.addView, which throws NullPointerException on a null parent.
   */
  @NonNull
  public static IncidentInsuranceSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Passing parent
    // still lets it build layout params that suit that parent. Attaching explicitly below means
    // the root handed to bind is the inflated item, not the parent that an attaching inflate would
    // return.
    View root = inflater.inflate(R.layout.incident_insurance_section_item, parent, false);
    if (attachToParent) {
      // The one-argument addView appends the item after the parent's existing children. For
      // example, a parent already holding two items receives this one at index 2.
      parent.addView(root);
    }
    // Every inflate path ends in bind, so freshly inflated trees get the same missing-view check
    // as trees passed to bind directly.
    return bind(root);
  }

  /**
   * rootView must be the root of a tree with the ids and view types this method expects, and that
   * root must be a LinearLayout. Each call builds a new binding; nothing is cached on the view.
   */
  @NonNull
  public static IncidentInsuranceSectionItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view in turn; the first missing one ends the search.
    int id;
    // The labelled block is the only route to the error path. Each break skips the construction at
    // the end and lands after the block, with id still holding the constant that failed. The label
    // shares the name missingId with the String declared after the block; Java keeps labels and
    // variables in separate namespaces, so both coexist.
    missingId: {
      // id is reassigned before every lookup, not after. Whichever lookup breaks therefore leaves
      // its own id in the variable for the error message.
      id = R.id.account_number;
      // ViewBindings.findChildViewById searches beneath rootView, not rootView itself. Its generic
      // result is cast to the declared local type, so a view with the right id but the wrong class
      // throws ClassCastException here instead of counting as missing.
      EditText accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.address_1;
      EditText address1 = ViewBindings.findChildViewById(rootView, id);
      if (address1 == null) {
        break missingId;
      }

      id = R.id.address_1_container;
      TextInputLayout address1Container = ViewBindings.findChildViewById(rootView, id);
      if (address1Container == null) {
        break missingId;
      }

      id = R.id.address_2;
      EditText address2 = ViewBindings.findChildViewById(rootView, id);
      if (address2 == null) {
        break missingId;
      }

      id = R.id.address_2_container;
      TextInputLayout address2Container = ViewBindings.findChildViewById(rootView, id);
      if (address2Container == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.city_container;
      TextInputLayout cityContainer = ViewBindings.findChildViewById(rootView, id);
      if (cityContainer == null) {
        break missingId;
      }

      id = R.id.country;
      EditText country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.country_container;
      TextInputLayout countryContainer = ViewBindings.findChildViewById(rootView, id);
      if (countryContainer == null) {
        break missingId;
      }

      id = R.id.date_of_birth;
      EditText dateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (dateOfBirth == null) {
        break missingId;
      }

      id = R.id.date_of_birth_container;
      TextInputLayout dateOfBirthContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateOfBirthContainer == null) {
        break missingId;
      }

      id = R.id.driver_number;
      TextView driverNumber = ViewBindings.findChildViewById(rootView, id);
      if (driverNumber == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order of the id names, and that order decides which id is
      // reported. If both drivers_licence_image and year are absent, the search stops here, only
      // drivers_licence_image appears in the exception, and year is never looked up.
      id = R.id.drivers_licence_image;
      EditAvatarImageView driversLicenceImage = ViewBindings.findChildViewById(rootView, id);
      if (driversLicenceImage == null) {
        break missingId;
      }

      id = R.id.effective_date;
      EditText effectiveDate = ViewBindings.findChildViewById(rootView, id);
      if (effectiveDate == null) {
        break missingId;
      }

      id = R.id.effective_date_container;
      TextInputLayout effectiveDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (effectiveDateContainer == null) {
        break missingId;
      }

      id = R.id.enter_manually_button;
      Button enterManuallyButton = ViewBindings.findChildViewById(rootView, id);
      if (enterManuallyButton == null) {
        break missingId;
      }

      id = R.id.expiry_date;
      EditText expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.expiry_date_container;
      TextInputLayout expiryDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateContainer == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_container;
      TextInputLayout firstNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstNameContainer == null) {
        break missingId;
      }

      // Same pattern for the spinner. Because the local is typed ImsSpinner, a view of another
      // class at this id fails the cast rather than being treated as missing.
      id = R.id.incident_gender_spinner;
      ImsSpinner incidentGenderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (incidentGenderSpinner == null) {
        break missingId;
      }

      id = R.id.insurance_address_1;
      EditText insuranceAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (insuranceAddress1 == null) {
        break missingId;
      }

      id = R.id.insurance_address_1_container;
      TextInputLayout insuranceAddress1Container = ViewBindings.findChildViewById(rootView, id);
      if (insuranceAddress1Container == null) {
        break missingId;
      }

      id = R.id.insurance_address_2;
      EditText insuranceAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (insuranceAddress2 == null) {
        break missingId;
      }

      id = R.id.insurance_address_2_container;
      TextInputLayout insuranceAddress2Container = ViewBindings.findChildViewById(rootView, id);
      if (insuranceAddress2Container == null) {
        break missingId;
      }

      id = R.id.insurance_card_image;
      EditAvatarImageView insuranceCardImage = ViewBindings.findChildViewById(rootView, id);
      if (insuranceCardImage == null) {
        break missingId;
      }

      id = R.id.insurance_city;
      EditText insuranceCity = ViewBindings.findChildViewById(rootView, id);
      if (insuranceCity == null) {
        break missingId;
      }

      id = R.id.insurance_city_container;
      TextInputLayout insuranceCityContainer = ViewBindings.findChildViewById(rootView, id);
      if (insuranceCityContainer == null) {
        break missingId;
      }

      id = R.id.insurance_country;
      EditText insuranceCountry = ViewBindings.findChildViewById(rootView, id);
      if (insuranceCountry == null) {
        break missingId;
      }

      id = R.id.insurance_country_container;
      TextInputLayout insuranceCountryContainer = ViewBindings.findChildViewById(rootView, id);
      if (insuranceCountryContainer == null) {
        break missingId;
      }

      id = R.id.insurance_details_section;
      LinearLayout insuranceDetailsSection = ViewBindings.findChildViewById(rootView, id);
      if (insuranceDetailsSection == null) {
        break missingId;
      }

      id = R.id.insurance_details_text;
      TextView insuranceDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (insuranceDetailsText == null) {
        break missingId;
      }

      id = R.id.insurance_expiry_date;
      EditText insuranceExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (insuranceExpiryDate == null) {
        break missingId;
      }

      id = R.id.insurance_expiry_date_container;
      TextInputLayout insuranceExpiryDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (insuranceExpiryDateContainer == null) {
        break missingId;
      }

      id = R.id.insurance_image_layout;
      LinearLayout insuranceImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (insuranceImageLayout == null) {
        break missingId;
      }

      id = R.id.insurance_province_state;
      EditText insuranceProvinceState = ViewBindings.findChildViewById(rootView, id);
      if (insuranceProvinceState == null) {
        break missingId;
      }

      id = R.id.insurance_province_state_container;
      TextInputLayout insuranceProvinceStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (insuranceProvinceStateContainer == null) {
        break missingId;
      }

      id = R.id.insurance_zip_postal_code;
      EditText insuranceZipPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (insuranceZipPostalCode == null) {
        break missingId;
      }

      id = R.id.insurance_zip_postal_code_container;
      TextInputLayout insuranceZipPostalCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (insuranceZipPostalCodeContainer == null) {
        break missingId;
      }

      id = R.id.insurer_name;
      EditText insurerName = ViewBindings.findChildViewById(rootView, id);
      if (insurerName == null) {
        break missingId;
      }

      id = R.id.insurer_name_container;
      TextInputLayout insurerNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (insurerNameContainer == null) {
        break missingId;
      }

      id = R.id.issue_date;
      EditText issueDate = ViewBindings.findChildViewById(rootView, id);
      if (issueDate == null) {
        break missingId;
      }

      id = R.id.issue_date_container;
      TextInputLayout issueDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (issueDateContainer == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.last_name_container;
      TextInputLayout lastNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (lastNameContainer == null) {
        break missingId;
      }

      // Only the container is looked up for the licence number. A tree lacking
      // license_number_container fails here even if every other view is present.
      id = R.id.license_number_container;
      TextInputLayout licenseNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (licenseNumberContainer == null) {
        break missingId;
      }

      id = R.id.license_plate;
      EditText licensePlate = ViewBindings.findChildViewById(rootView, id);
      if (licensePlate == null) {
        break missingId;
      }

      id = R.id.license_plate_container;
      TextInputLayout licensePlateContainer = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateContainer == null) {
        break missingId;
      }

      id = R.id.make;
      EditText make = ViewBindings.findChildViewById(rootView, id);
      if (make == null) {
        break missingId;
      }

      id = R.id.make_container;
      TextInputLayout makeContainer = ViewBindings.findChildViewById(rootView, id);
      if (makeContainer == null) {
        break missingId;
      }

      id = R.id.middle_names;
      EditText middleNames = ViewBindings.findChildViewById(rootView, id);
      if (middleNames == null) {
        break missingId;
      }

      id = R.id.middle_names_container;
      TextInputLayout middleNamesContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleNamesContainer == null) {
        break missingId;
      }

      id = R.id.model;
      EditText model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      id = R.id.model_container;
      TextInputLayout modelContainer = ViewBindings.findChildViewById(rootView, id);
      if (modelContainer == null) {
        break missingId;
      }

      id = R.id.policy_number;
      EditText policyNumber = ViewBindings.findChildViewById(rootView, id);
      if (policyNumber == null) {
        break missingId;
      }

      id = R.id.policy_number_container;
      TextInputLayout policyNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (policyNumberContainer == null) {
        break missingId;
      }

      id = R.id.province_state;
      EditText provinceState = ViewBindings.findChildViewById(rootView, id);
      if (provinceState == null) {
        break missingId;
      }

      id = R.id.province_state_container;
      TextInputLayout provinceStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (provinceStateContainer == null) {
        break missingId;
      }

      id = R.id.vehicle_identification_number;
      EditText vehicleIdentificationNumber = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIdentificationNumber == null) {
        break missingId;
      }

      id = R.id.vehicle_identification_number_container;
      TextInputLayout vehicleIdentificationNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIdentificationNumberContainer == null) {
        break missingId;
      }

      id = R.id.year;
      EditText year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      id = R.id.year_container;
      TextInputLayout yearContainer = ViewBindings.findChildViewById(rootView, id);
      if (yearContainer == null) {
        break missingId;
      }

      id = R.id.zip_postal_code;
      EditText zipPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (zipPostalCode == null) {
        break missingId;
      }

      // The last check. Reaching the return below means every local is non-null, which is what the
      // constructor's @NonNull parameters assume.
      id = R.id.zip_postal_code_container;
      TextInputLayout zipPostalCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (zipPostalCodeContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all children are found. A tree with a missing
      // child therefore reports the missing id even if its root is also the wrong type, while a
      // complete tree with a non-LinearLayout root throws ClassCastException here.
      return new IncidentInsuranceSectionItemBinding((LinearLayout) rootView, accountNumber,
          address1, address1Container, address2, address2Container, city, cityContainer, country,
          countryContainer, dateOfBirth, dateOfBirthContainer, driverNumber, driversLicenceImage,
          effectiveDate, effectiveDateContainer, enterManuallyButton, expiryDate,
          expiryDateContainer, firstName, firstNameContainer, incidentGenderSpinner,
          insuranceAddress1, insuranceAddress1Container, insuranceAddress2,
          insuranceAddress2Container, insuranceCardImage, insuranceCity, insuranceCityContainer,
          insuranceCountry, insuranceCountryContainer, insuranceDetailsSection, insuranceDetailsText,
          insuranceExpiryDate, insuranceExpiryDateContainer, insuranceImageLayout,
          insuranceProvinceState, insuranceProvinceStateContainer, insuranceZipPostalCode,
          insuranceZipPostalCodeContainer, insurerName, insurerNameContainer, issueDate,
          issueDateContainer, lastName, lastNameContainer, licenseNumberContainer, licensePlate,
          licensePlateContainer, make, makeContainer, middleNames, middleNamesContainer, model,
          modelContainer, policyNumber, policyNumberContainer, provinceState,
          provinceStateContainer, vehicleIdentificationNumber, vehicleIdentificationNumberContainer,
          year, yearContainer, zipPostalCode, zipPostalCodeContainer);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, in package:type/entry form, so the message identifies the view by name rather than by
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers never receive a partly bound object.
    // A caller that wants to recover must catch the exception around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
