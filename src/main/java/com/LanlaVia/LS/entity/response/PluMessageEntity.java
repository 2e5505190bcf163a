/*
 * Carries one PLU as plain fields with getters and setters and no database mapping. Identity for
 * equals and hashCode is the plu code alone, so a set, or a contains check on a list, treats two
 * entries with the same plu as one, whatever their price, name or barcode. Price, tare and date
 * are kept as text, and count is the only numeric field.
 */
package com.LanlaVia.LS.entity.response;

/**
 * One PLU sent to a barcode scale. Two entries are equal when their plu is (the duplicate check).
 */
public class PluMessageEntity {
    private String uid;
    private String plu;
    private String barcode;
    private String commodityName;
    private String commodityCode;
    private String price;
    private String indate;
    /**
     * "0" weighed, "1" counted.
     */
    private String type;
    private String tare;
    /**
     * count is an int, so it reads as 0 when never set, while the String fields stay null.
     */
    private int count;
    private String names;
    private String shopCode;
    private String shopName;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPlu() {
        return plu;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIndate() {
        return indate;
    }

    public void setIndate(String indate) {
        this.indate = indate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTare() {
        return tare;
    }

    public void setTare(String tare) {
        this.tare = tare;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PluMessageEntity)) {
            return false;
        }
        // Example: two entries with plu "12" but prices "3.50" and "4.00" are equal. Two entries
        // whose plu is null are equal only when they are the same object.
        return plu != null && plu.equals(((PluMessageEntity) o).plu);
    }

    @Override
    public int hashCode() {
        // Keeps hashing in line with equals: the same plu gives the same hash, and a null plu
        // hashes to 0.
        return plu == null ? 0 : plu.hashCode();
    }
}
