/*
 * Koin module providing one shared EnrollmentRepository, created on first request.
 */
package com.melriro.telematics.labs.enrollment

import org.koin.dsl.module

val labEnrollmentModule = module {
    single { 
        EnrollmentRepository()
    }
}
