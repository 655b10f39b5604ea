/*
 * Builds the about screen's list of labelled details from GeneralInfoRepository, reading every
 * value anew on each access of generalInfoList.
 */
package com.melriro.telematics.about.domain

import com.melriro.telematics.R

/**
 * @property generalInfoRepository source of the device and application details.
 */
class AboutUseCase (
        private val generalInfoRepository: GeneralInfoRepository
) {
    /**
     * @return list of details of the application whose value is not empty.
     */
    val generalInfoList: List<AboutItem>
        get() {
            // The order of the adds is the order of the returned list.
            val infoList = mutableListOf<AboutItem>()

            // name is a fixed key kept apart from the localised title resource.
            infoList.add(AboutItem(R.string.app_version, generalInfoRepository.appVersion, "app_version"))
            infoList.add(AboutItem(R.string.model_code, generalInfoRepository.deviceModel, "device_type"))
            infoList.add(AboutItem(R.string.softversion, generalInfoRepository.androidVersion, "os_version"))
            infoList.add(AboutItem(R.string.user, generalInfoRepository.userId, "user_id"))
            infoList.add(AboutItem(R.string.device_id, generalInfoRepository.deviceId, "device_id"))
            infoList.add(AboutItem(R.string.tmx_id, generalInfoRepository.TMX_ID, "tmx_id"))

            // Filtering after building keeps the order; e.g. with no vehicle account ids the
            // tmx_id entry is dropped and five items remain.
            infoList.removeAll { it.value.isEmpty() }
            return infoList
        }

    companion object
}
