/*
 * Pairs a week number with an amount and a checked flag, and is Serializable.
 */
package com.dallevio.apps.utilities.fiftytwoweekchallenge.helpers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Weeks implements Serializable{

    int week;
    double amount;
    boolean checked;

    public double getAmount() {
        return amount;
    }

    public int getWeek() {
        return week;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * Returns a single-entry map keyed by the week number as text, e.g. week 3 with amount 15.0
     * gives {"3": 15.0}; checked is not included.
     */
    public Map<String, Object> toMap(){
        HashMap<String, Object> weeks = new HashMap<>();
        weeks.put(String.valueOf(week), this.amount);
        return weeks;
    }
}
