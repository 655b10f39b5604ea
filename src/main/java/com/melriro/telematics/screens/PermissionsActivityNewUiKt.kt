package com.melriro.telematics.screens

/**
 * Request codes for the permission prompts; the values are distinct so each result can be matched
 * to its request.
 */
const val REQUEST_CODE_LOCATION = 102

const val REQUEST_CODE_BLUETOOTH_SCAN = 104

const val REQUEST_CODE_BLUETOOTH_CONNECT = 105

const val REQUEST_CODE_READ_PHONE_STATE = 106
