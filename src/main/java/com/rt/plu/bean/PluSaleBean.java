/*
 * Holds the sale fields of one record as text, with the weight unit as a WeightUnitEnum, on top of
 * the PLU fields it inherits. Five of the nine fields have setters only and are read only by
 * toString. toString joins the sale into one comma-separated line.
 */
package com.rt.plu.bean;

import com.rt.plu.enumrate.WeightUnitEnum;

/**
 * One sale record read back from the scale: the sale fields, followed by the PLU record it was
 * sold under. Prices are in cents, the weight in grams.
 */
public class PluSaleBean extends PluInfoBean {
    private String userID_IP;
    private String llfCode;
    private String unitPrice;
    private String sumPrice;
    private WeightUnitEnum weightUnitEnum;
    private String weight;
    private String saleDate;
    private String addedDate;
    private String count;

    public void setUserID_IP(String userID_IP) {
        this.userID_IP = userID_IP;
    }

    public String getLlfCode() {
        return llfCode;
    }

    public void setLlfCode(String llfCode) {
        this.llfCode = llfCode;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }

    public void setWeightUnitEnum(WeightUnitEnum weightUnitEnum) {
        this.weightUnitEnum = weightUnitEnum;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setSaleDate(String saleDate) {
        this.saleDate = saleDate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // Order is user ID/IP, PLU code, the inherited pluName, unit price, sum price, weight,
        // unit, count, sale date, added date; a null field prints as "null" and commas inside a
        // value are written as they are.
        return userID_IP + "," + llfCode + "," + pluName + "," + unitPrice + "," + sumPrice + ","
                + weight + "," + weightUnitEnum + "," + count + "," + saleDate + "," + addedDate;
    }
}
