/*
 * Converts a gender between enum constants, a one-letter code and an integer index, and gives each
 * constant a display string. Both from factories fall back to ALL for any input they don't
 * recognise.
 */
package com.talvetra.momo.android.view.dialog;

import java.io.Serializable;

public enum Gender implements Serializable {
    ALL("", 0),
    MALE("M", 1),
    FEMALE("F", 2);

    private String gender;
    private int index;

    Gender(String gender, int index) {
        this.gender = gender;
        this.index = index;
    }

    /**
     * Example: from(1) gives MALE and from(2) gives FEMALE, while 0, 3 or a negative index all
     * give ALL.
     */
    public static Gender from(int index) {
        if (index == 1) {
            return MALE;
        } else if (index == 2) {
            return FEMALE;
        } else {
            return ALL;
        }
    }

    /**
     * Matching ignores case, so "m" gives MALE; null, "" or an unknown code gives ALL.
     */
    public static Gender from(String value) {
        if (MALE.gender.equalsIgnoreCase(value)) {
            return MALE;
        } else if (FEMALE.gender.equalsIgnoreCase(value)) {
            return FEMALE;
        } else {
            return ALL;
        }
    }

    /**
     * Unlike from(String), this check is case-sensitive, so "m" and null both return false.
     */
    public static boolean isMale(String gender) {
        return MALE.gender.equals(gender);
    }

    public String valueZH() {
        String result = "";
        switch (this) {
            case ALL: {
                result = "TA";
                break;
            }
            case MALE: {
                result = "他";
                break;
            }
            case FEMALE: {
                result = "她";
                break;
            }
        }
        return result;
    }

    public int index() {
        return index;
    }

    public String value() {
        return gender;
    }
}
