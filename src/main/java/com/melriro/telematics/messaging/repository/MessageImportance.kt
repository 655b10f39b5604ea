/*
 * Priority levels for a message; entities default to DEFAULT.
 */
package com.melriro.telematics.messaging.repository

enum class MessageImportance {
    HIGH, DEFAULT, LOW
}
