package com.pelviza.common;

import java.math.BigDecimal;

/**
 * One reading of the scale: weight and tare in grams as sent by the scale, and its status flags.
 */
public class ScaleData {
    /**
     * Decimal gram text from the scale; the default "0" makes a reading without a weight come out
     * as zero.
     */
    public String weight_g = "0";
    public String tare_g = "0";
    public int overflowFg;
    public int underflowFg;
    public int printFg;
    public int stabilizeFg;
    public int zeroPointFg;
    public int netFg;
    public int spanSwFg;
    public int weightUnitLbFg;
    public long adCount;
    public long irCount;

    /**
     * @return the weight in kg
     */
    public BigDecimal getWeight() {
        return toKg(weight_g);
    }

    /**
     * @return the tare in kg
     */
    public BigDecimal getTare() {
        return toKg(tare_g);
    }

    private static BigDecimal toKg(String grams) {
        // Null or blank text counts as zero; any other text that is not a number throws
        // NumberFormatException.
        if (grams == null || grams.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        // Moving the point keeps the digits exact: "1250" gives 1.250 kg.
        return new BigDecimal(grams.trim()).movePointLeft(3);
    }

    /**
     * Field-by-field copy; a new field has to be added here too.
     */
    public ScaleData cloneMe() {
        ScaleData copy = new ScaleData();
        copy.weight_g = weight_g;
        copy.tare_g = tare_g;
        copy.overflowFg = overflowFg;
        copy.underflowFg = underflowFg;
        copy.printFg = printFg;
        copy.stabilizeFg = stabilizeFg;
        copy.zeroPointFg = zeroPointFg;
        copy.netFg = netFg;
        copy.spanSwFg = spanSwFg;
        copy.weightUnitLbFg = weightUnitLbFg;
        copy.adCount = adCount;
        copy.irCount = irCount;
        return copy;
    }
}
