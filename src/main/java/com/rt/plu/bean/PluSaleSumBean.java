/*
 * Holds one PLU's summed sales as floats next to its code and name as text. The name and unit
 * price have setters only; the code, sum price and sum weight have both getters and setters.
 */
package com.rt.plu.bean;

/**
 * Sales of one PLU summed up: amount in yuan, weight in kg.
 */
public class PluSaleSumBean {
    private String llfcode;
    private String name;
    private float unitPrice;
    private float sumPrice;
    private float sumWeight;

    public String getLlfcode() {
        return llfcode;
    }

    public void setLlfcode(String llfcode) {
        this.llfcode = llfcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    public float getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(float sumPrice) {
        this.sumPrice = sumPrice;
    }

    public float getSumWeight() {
        return sumWeight;
    }

    public void setSumWeight(float sumWeight) {
        this.sumWeight = sumWeight;
    }
}
