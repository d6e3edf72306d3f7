/*
 * Tracks a package's current load, its maximum and its price as decimal strings, turning each into
 * a new BigDecimal on every read. Changes to the load go through setCurrentCapacity, including
 * those made by addToCurrentCapacity, so the cap there applies to both. getLoadPercentage divides
 * the two stored strings directly.
 */
package com.jalnetor.game.data;

import com.jalnetor.game.Const;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PackageInformation implements Const {

    private String currentCapacity;
    private String maxCapacity;
    private String price;

    /**
     * Price starts at "1" and has no setter here, so it keeps that value unless set by other
     * means.
     */
    public PackageInformation() {
        currentCapacity = "0";
        maxCapacity = "0";
        price = "1";
    }

    public BigDecimal getCurrentCapacity() {
        return new BigDecimal(currentCapacity);
    }

    // Clamp to the maximum, unless no positive maximum is set
    public void setCurrentCapacity(BigDecimal b) {
        // For example, with a maximum of 100, addToCurrentCapacity(30) on a current load of 80
        // gives 110, which is stored as "100". Only the upper side is checked, so a negative value
        // is kept. The cap is applied only when the load is written. A current load of 150
        // followed by setMaxCapacity(100) therefore stays at 150 and gives a load percentage of
        // 1.5.
        if (b.compareTo(new BigDecimal(maxCapacity)) > 0 && new BigDecimal(maxCapacity).compareTo(BIG_DECIMAL_ZERO) > 0)
            currentCapacity = maxCapacity;
        else
            currentCapacity = b.toString();
    }

    public BigDecimal getMaxCapacity() {
        return new BigDecimal(maxCapacity);
    }

    /**
     * BigDecimal.toString may give exponent form such as "1E+3"; the BigDecimal constructor in the
     * getters reads that back.
     */
    public void setMaxCapacity(BigDecimal b) {
        maxCapacity = b.toString();
    }

    public void addToCurrentCapacity(BigDecimal b) {
        setCurrentCapacity(new BigDecimal(currentCapacity).add(b));
    }

    public BigDecimal getPrice() {
        return new BigDecimal(price);
    }

    public float getLoadPercentage(){

        // A maxCapacity of "0" makes divide throw ArithmeticException. The result keeps three
        // decimals, so 30 / 100 gives 0.3.
        return new BigDecimal(currentCapacity).divide(new BigDecimal(maxCapacity), 3, RoundingMode.HALF_UP).floatValue();

    }

}
