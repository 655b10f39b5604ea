/*
 * Carries totals for one driving period (distance, fuel, seconds in motion, driving and idling,
 * trip count and average speed) as plain fields filled by setters or by Gson, where
 * averageKmPerHour reads the JSON key avgKmPerHour. Summaries sort by start date, a null start
 * date first.
 */
package com.melriro.telematics.profile;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DrivingSummary implements Comparable<DrivingSummary> {
    private Date endDate;
    private Date startDate;
    private double kmOfDriving;
    private double litresOfFuel;
    private long secondsInMotion;
    private long secondsOfDriving;
    private long secondsOfIdling;
    private int numberOfTrips;
    @SerializedName("avgKmPerHour")
    private double averageKmPerHour;

    public double getAverageKmPerHour() {
        return averageKmPerHour;
    }

    public Date getEndDate() {
        return endDate;
    }

    public double getKmOfDriving() {
        return kmOfDriving;
    }

    public double getLitresOfFuel() {
        return litresOfFuel;
    }

    public int getNumberOfTrips() {
        return numberOfTrips;
    }

    public long getSecondsInMotion() {
        return secondsInMotion;
    }

    public long getSecondsOfDriving() {
        return secondsOfDriving;
    }

    public long getSecondsOfIdling() {
        return secondsOfIdling;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setAverageKmPerHour(double averageKmPerHour) {
        this.averageKmPerHour = averageKmPerHour;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setKmOfDriving(double kmOfDriving) {
        this.kmOfDriving = kmOfDriving;
    }

    public void setLitresOfFuel(double litresOfFuel) {
        this.litresOfFuel = litresOfFuel;
    }

    public void setNumberOfTrips(int numberOfTrips) {
        this.numberOfTrips = numberOfTrips;
    }

    public void setSecondsInMotion(long secondsInMotion) {
        this.secondsInMotion = secondsInMotion;
    }

    public void setSecondsOfDriving(long secondsOfDriving) {
        this.secondsOfDriving = secondsOfDriving;
    }

    public void setSecondsOfIdling(long secondsOfIdling) {
        this.secondsOfIdling = secondsOfIdling;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Checks reference identity first, so the same Date instance or two null dates give 0; then a
     * null start sorts before any date, and otherwise Date.compareTo orders by time. For example,
     * a summary with no start date compared with a dated one returns -1, and two distinct Date
     * objects with equal time return 0.
     */
    @Override
    public int compareTo(@NonNull DrivingSummary o) {
        return startDate == o.startDate ? 0 : (startDate == null ? -1 : (o.startDate == null ? 1 : startDate.compareTo(o.startDate)));

    }
}
