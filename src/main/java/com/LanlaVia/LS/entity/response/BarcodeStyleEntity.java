/*
 * Stores one barcode style per row with xUtils and carries the fields BarcodeResolver fills from
 * the style code. Every column, including length and the four dev fields, is kept as a String, so
 * any number in them is parsed wherever it is read. The nested BarcodeEntity holds the values read
 * back out of one scanned barcode.
 */
package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Scale barcode style (main database). style is the style code, e.g. "F220W500E520C100";
 * BarcodeResolver fills the parsed parts. uid is rangecode + "_" + style.
 */
@Table(name = "BarcodeStyleEntity")
public class BarcodeStyleEntity {
    /**
     * The id is built from rangecode and style, so saving the same style again under the same
     * range replaces the old row instead of adding another one.
     */
    @Column(name = "uid", isId = true)
    private String uid;
    /**
     * Groups styles; together with style it forms uid.
     */
    @Column(name = "rangecode")
    private String rangecode;
    @Column(name = "name")
    private String name;
    /**
     * The raw style code that the other derived columns are built from; changing it without
     * refilling them leaves the row inconsistent.
     */
    @Column(name = "style")
    private String style;
    @Column(name = "createtime")
    private String createtime;
    @Column(name = "departmentnum")
    private String departmentnum;
    /**
     * A pattern text stored for matching scanned barcodes against this style.
     */
    @Column(name = "regex")
    private String regex;
    @Column(name = "group")
    private String group;
    /**
     * Stored as text, not a number, like the other derived columns below.
     */
    @Column(name = "length")
    private String length;
    /**
     * The four dev columns are kept as text.
     */
    @Column(name = "amountdev")
    private String amountdev;
    @Column(name = "weightdev")
    private String weightdev;
    @Column(name = "countdev")
    private String countdev;
    @Column(name = "unitpricedev")
    private String unitpricedev;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRangecode() {
        return rangecode;
    }

    public void setRangecode(String rangecode) {
        this.rangecode = rangecode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDepartmentnum() {
        return departmentnum;
    }

    public void setDepartmentnum(String departmentnum) {
        this.departmentnum = departmentnum;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getAmountdev() {
        return amountdev;
    }

    public void setAmountdev(String amountdev) {
        this.amountdev = amountdev;
    }

    public String getWeightdev() {
        return weightdev;
    }

    public void setWeightdev(String weightdev) {
        this.weightdev = weightdev;
    }

    public String getCountdev() {
        return countdev;
    }

    public void setCountdev(String countdev) {
        this.countdev = countdev;
    }

    public String getUnitpricedev() {
        return unitpricedev;
    }

    public void setUnitpricedev(String unitpricedev) {
        this.unitpricedev = unitpricedev;
    }

    /**
     * What a scanned scale barcode holds, as BarcodeResolver.Resolvebarcode reads it.
     */
    public static class BarcodeEntity {
        /**
         * The full scanned code the other fields were read from.
         */
        private String barcode;
        private String amount;
        private String weight;
        private String count;
        private String unitprice;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setUnitprice(String unitprice) {
            this.unitprice = unitprice;
        }
    }
}
