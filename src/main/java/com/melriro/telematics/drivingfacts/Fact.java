package com.melriro.telematics.drivingfacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class represents the facts that are used by the Driving Facts feature
 * 
 */
public class Fact implements Parcelable {
    /**
     * Question identifier, used to get the resource
     */
    private int questionId;
    
    /**
     * Answer identifier. This is also used to get the resource
     */
    private int answerId;
    
    /**
     * True/false identifier, used to get the resource
     */
    private int trueOrFalseId;
    
    /**
     * Default constructor
     */
    public Fact() {}
    
    /**
     * 
     * @param questionId The resource id of the question for this fact
     * @param answerId The resource id of the answer for this fact
     * @param trueOrFalseId The resource id of the true or false for this fact
     */
    public Fact(int questionId, int answerId, int trueOrFalseId) {
        this.questionId = questionId;
        this.answerId = answerId;
        this.trueOrFalseId = trueOrFalseId;
    }
    
    /**
     * For the Parcelable
     * @param parcel The parcel to use to read the fact
     */
    public Fact(Parcel parcel){
        // Fields are read in the same order writeToParcel writes them. Reordering either method
        // alone mixes up the three ids.
        this.questionId = parcel.readInt();
        this.answerId = parcel.readInt();
        this.trueOrFalseId = parcel.readInt();
    }
    
    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * @return the answer resource id
     */
    public int getAnswerId() {
        return answerId;
    }

    /**
     * @return the question resource id
     */
    public int getQuestionId() {
        return questionId;
    }

    /**
     * @return the true or false resource id
     */
    public int isTrueOrFalseId() {
        // Returns the resource id of the boolean answer, not the boolean itself.
        return trueOrFalseId;
    }

    /**
     * @param answerId the answer resource id to set
     */
    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    /**
     * @param questionString the question resource id to set
     */
    public void setQuestionId(int questionString) {
        this.questionId = questionString;
    }

    /**
     * @param trueOrFalseId the true or false resource id to set
     */
    public void setTrueOrFalseId(int trueOrFalseId) {
        this.trueOrFalseId = trueOrFalseId;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(questionId);
        parcel.writeInt(answerId);
        parcel.writeInt(trueOrFalseId);
    }

    /**
     * For the parcelable
     */
    public static final Parcelable.Creator<Fact> CREATOR = new Parcelable.Creator<Fact>() {
        @Override
        public Fact createFromParcel(Parcel in) {
            return new Fact(in);
        }

        @Override
        public Fact[] newArray(int size) {
            return new Fact[size];
        }
    };
}
