/*
 * Kinds of message, stored in each entity's type column.
 */
package com.melriro.telematics.messaging.repository

enum class MessageType {
    RECORDED_100KM, EARNED_MONTHLY_MEDAL, EARNED_YEARLY_MEDAL, WELCOME, OTHER
}
