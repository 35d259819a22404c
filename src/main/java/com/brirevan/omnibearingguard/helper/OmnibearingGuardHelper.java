/*
 * Maps a single digit to the number drawable that displays it.
 */
package com.brirevan.omnibearingguard.helper;

import com.brirevan.omnibearingguard.R;

public class OmnibearingGuardHelper {


    /**
     * Returns the drawable for the digits 0 to 9. Any other value, such as 10 or -1, falls to the
     * default and gets the 0 drawable, so a multi-digit number shows as 0 unless it is split into
     * digits first.
     */
    public static int getNumberDrawable(int number) {
        int numberDrawable;
        switch (number) {
            case 1:
                numberDrawable = R.drawable.exercise_ic_number_1;
                break;
            case 2:
                numberDrawable = R.drawable.exercise_ic_number_2;
                break;
            case 3:
                numberDrawable = R.drawable.exercise_ic_number_3;
                break;
            case 4:
                numberDrawable = R.drawable.exercise_ic_number_4;
                break;
            case 5:
                numberDrawable = R.drawable.exercise_ic_number_5;
                break;
            case 6:
                numberDrawable = R.drawable.exercise_ic_number_6;
                break;
            case 7:
                numberDrawable = R.drawable.exercise_ic_number_7;
                break;
            case 8:
                numberDrawable = R.drawable.exercise_ic_number_8;
                break;
            case 9:
                numberDrawable = R.drawable.exercise_ic_number_9;
                break;
            // Case 0 and the default give the same resource, so the result cannot tell zero apart
            // from out-of-range input.
            case 0:
                numberDrawable = R.drawable.exercise_ic_number_0;
                break;
            default:
                numberDrawable = R.drawable.exercise_ic_number_0;
                break;
        }
        return numberDrawable;
    }
}
