package com.melriro.telematics.drivingfacts;

import android.content.Context;

import androidx.annotation.Nullable;

import com.melriro.telematics.ComponentScore;
import com.melriro.telematics.R;
import com.melriro.telematics.map.TripEventType;
import com.melriro.utility.log.Log;

import java.util.ArrayList;
import java.util.Random;

/**
 * This class manages the facts that are used by the Driving Fact feature
 *
 */
public class FactsManager {

    /**
     * Facts related to acceleration
     */
    private static ArrayList<Fact> accelerationFacts;
    
    /**
     * Facts related to braking
     */
    private static ArrayList<Fact> brakingFacts;
    
    /**
     * Facts related to speeding
     */
    private static ArrayList<Fact> speedingFacts;
    
    /**
     * Inits all the facts to the arrays
     */
    private static void initFacts() {
        // We create the arrays
        accelerationFacts = new ArrayList<Fact>();
        brakingFacts = new ArrayList<Fact>();
        speedingFacts = new ArrayList<Fact>();
        
        // We add the facts to the arrays
        
        accelerationFacts.add(new Fact(R.string.ACCELERATION_1_QUESTION, R.string.ACCELERATION_1_ANSWER, R.bool.fact_acceleration_1_answer));
        accelerationFacts.add(new Fact(R.string.ACCELERATION_2_QUESTION, R.string.ACCELERATION_2_ANSWER, R.bool.fact_acceleration_2_answer));
        accelerationFacts.add(new Fact(R.string.ACCELERATION_3_QUESTION, R.string.ACCELERATION_3_ANSWER, R.bool.fact_acceleration_3_answer));
        
        brakingFacts.add(new Fact(R.string.BRAKING_1_QUESTION, R.string.BRAKING_1_ANSWER, R.bool.fact_braking_1_answer));
        brakingFacts.add(new Fact(R.string.BRAKING_2_QUESTION, R.string.BRAKING_2_ANSWER, R.bool.fact_braking_2_answer));
        brakingFacts.add(new Fact(R.string.BRAKING_3_QUESTION, R.string.BRAKING_3_ANSWER, R.bool.fact_braking_3_answer));
        brakingFacts.add(new Fact(R.string.BRAKING_4_QUESTION, R.string.BRAKING_4_ANSWER, R.bool.fact_braking_4_answer));
        brakingFacts.add(new Fact(R.string.BRAKING_5_QUESTION, R.string.BRAKING_5_ANSWER, R.bool.fact_braking_5_answer));
        
        speedingFacts.add(new Fact(R.string.SPEEDING_1_QUESTION, R.string.SPEEDING_1_ANSWER, R.bool.fact_speed_1_answer));
        speedingFacts.add(new Fact(R.string.SPEEDING_2_QUESTION, R.string.SPEEDING_2_ANSWER, R.bool.fact_speed_2_answer));
        speedingFacts.add(new Fact(R.string.SPEEDING_3_QUESTION, R.string.SPEEDING_3_ANSWER, R.bool.fact_speed_3_answer));
        speedingFacts.add(new Fact(R.string.SPEEDING_4_QUESTION, R.string.SPEEDING_4_ANSWER, R.bool.fact_speed_4_answer));
    }

    /**
     * This simply tries to convert the {@link String} seed to a {@link Long} number, using only the 9
     * first numbers of them
     * @param s The String containing the seed we need to get a number from. Only the first nine
     *                   digits will be used.
     * @return the number, as an int
     * @throws NumberFormatException in case the seed can't be represented as a number
     */
    private static int parseSeed(String s) throws NumberFormatException {
        if(s != null){
            // Strips every non-digit, including a minus sign, so the result is never negative. For
            // example, "ab12-34567890123" becomes "1234567890123".
            s = s.replaceAll("[^\\d]", "");
            // A seed with no digits becomes "", and parseLong then throws NumberFormatException.
            if(s != null){
                // At most 9 digits are kept, so the value is at most 999,999,999. That fits in an
                // int, so the cast never changes it. Continuing the example, "123456789" gives
                // 123456789.
                return (int) Long.parseLong(s.substring(0, Math.min(9, s.length())));
            }
        }
        // A null seed gives 0, which selects the first tip.
        return 0;
    }

    /**
     * Returns a random fact, depending on the {@link TripEventType}
     *
     * @param eventType The {@link TripEventType} type of event we want a fact for
     * @return The {@link Fact}, or null if we don't have one
     */
    public static Fact getFact(TripEventType eventType) {
        // Checks if we have already initiated the facts or not
        if (accelerationFacts == null || brakingFacts == null || speedingFacts == null)
            initFacts();

        ArrayList<Fact> factsList = null;

        // Only ACCELERATION, BRAKING and SPEED have facts. Any other type returns null.
        switch (eventType){
            case ACCELERATION:
                factsList = accelerationFacts;
                break;
            case BRAKING:
                factsList = brakingFacts;
                break;
            case SPEED:
                factsList = speedingFacts;
                break;
            default:
                // We leave factsList to null so we return null when not one of these 3 values
        }

        // We select a random fact from the chosen list
        if (factsList != null) {
            // A new Random is made on each call, so the same event type can give a different fact
            // each time.
            return factsList.get(new Random().nextInt(factsList.size()));
        }

        return null;
    }
    
    /**
     * Picks a tip string for a score component. The same seed always picks the same tip from the
     * same array.
     */
    @Nullable
    public static String getTips(Context c, ComponentScore score, String seed){
        String[] fact;

        switch (score){
            case ACCELERATION: {
                fact = c.getResources().getStringArray(R.array.driving_facts_acceleration);
                break;
            }

            case BRAKING: {
                fact = c.getResources().getStringArray(R.array.driving_facts_braking);
                break;
            }

            // PSL shares the speeding tips.
            case PSL:
            case SPEED: {
                fact = c.getResources().getStringArray(R.array.driving_facts_speeding);
                break;
            }

            case CORNERING: {
                fact = c.getResources().getStringArray(R.array.driving_facts_cornering);
                break;
            }

            case DISTRACTED: {
                fact = c.getResources().getStringArray(R.array.distracted_driving_trips);
                break;
            }

            default: {
                fact = c.getResources().getStringArray(R.array.driving_facts_other);
                break;
            }
        }

        // An empty array gives null. A single entry is returned without using the seed.
        if (fact.length < 1) return null;
        if (fact.length == 1) return fact[0];

        int tip;
        try {
            // parseSeed never returns a negative number, so the remainder is a valid index. For
            // example, 123456789 % 4 = 1 picks the second of four tips.
            tip = parseSeed(seed) % fact.length;
        } catch (NumberFormatException nfe){
            // A seed with no digits lands here and gets a time-seeded random tip, so that choice
            // is not repeatable.
            Log.e("FactsManager", "Could not parse seed to get a pseudo random fact, falling back");
            // The seed could not be transformed to a number, so we generate a new tip randomly
            tip = new Random(System.currentTimeMillis()).nextInt(fact.length);
        }

        return fact[tip];
    }
}
