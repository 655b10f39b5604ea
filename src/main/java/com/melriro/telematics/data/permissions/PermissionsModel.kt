/*
 * Models one entry in a permissions list: its type, display text, enabled and checked flags, an
 * optional ImsDevices value and an optional list of nested child entries. Every field is mutable,
 * so an entry can be updated in place.
 */
package com.melriro.telematics.data.permissions

import com.norsatia.mobile.devices.ImsDevices

data class PermissionsModel(
    var modelType: ModelType,
    var permissionHelperString: PermissionHelperString = PermissionHelperString(),
    var isEnabled: Boolean = false,
    var externalDevices: ImsDevices? = null,
    var isChecked: Boolean = false,
    var subPermissionsList: ArrayList<PermissionsModel>? = null
) {

    enum class ModelType {
        LOCATION_PERMISSIONS,
        PHYSICAL_ACTIVITY,
        LOCATION_SERVICES,
        BLUETOOTH,
        PHONE_BATTERY,
        DEVICE,
        OPTIMIZE_BATTERY,
        SUB_LOCATION_SERVICE,
        SUB_LOCATION_PERMISSION,
        SUB_BACKGROUND_LOCATION,
        ACCIDENT_ASSISTANT,
        NOTIFICATIONS,
        READ_PHONE_STATE,
        BACKGROUND_AUTOSTART
    }
}
