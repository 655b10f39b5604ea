/*
 * Package-private holder of a float score and a date, with no accessors.
 */
package com.melriro.telematics.profile;

import java.util.Date;

class DailyScore {
    private float score;

    private Date date;
}
