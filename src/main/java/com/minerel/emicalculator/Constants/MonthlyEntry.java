/*
 * Immutable record of one schedule month, built once and read through its getters.
 */
package com.minerel.emicalculator.Constants;

/**
 * One month of the SIP schedule: the opening balance, the interest earned and the closing balance.
 */
public class MonthlyEntry {
    private final double startBalance;
    private final double interest;
    private final double endBalance;

    /**
     * Stores the three values as given; nothing checks that the end balance equals the start
     * balance plus the interest.
     */
    public MonthlyEntry(double startBalance, double interest, double endBalance) {
        this.startBalance = startBalance;
        this.interest = interest;
        this.endBalance = endBalance;
    }

    public double getStartBalance() {
        return startBalance;
    }

    public double getInterest() {
        return interest;
    }

    public double getEndBalance() {
        return endBalance;
    }
}
