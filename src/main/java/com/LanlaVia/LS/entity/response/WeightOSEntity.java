/*
 * Carries one scale reading: brand, weight, tare, tare status and stability, all as text, plus a
 * timestamp as a long. A reading can be wiped in place with clean(), which keeps the timestamp, or
 * copied with clone().
 */
package com.LanlaVia.LS.entity.response;

import androidx.annotation.NonNull;

public class WeightOSEntity implements Cloneable {

    /**
     * 品牌
     */
    private String brand;
    /**
     * 重量
     */
    private String weight;
    /**
     * 皮重
     */
    private String tare;
    /**
     * 皮重状态
     */
    private String tareStatus;
    /**
     * 称重稳定状态
     */
    private String stable;
    /**
     * 创建时的时间
     */
    private long time = 0;

    /**
     * Leaves every string null and time at 0.
     */
    public WeightOSEntity() {
    }

    public WeightOSEntity(String brand, String weight, String tare, String tareStatus, String stable, long time) {
        this.brand = brand;
        this.weight = weight;
        this.tare = tare;
        this.tareStatus = tareStatus;
        this.stable = stable;
        this.time = time;
    }

    //清除除时间以外的字段
    public WeightOSEntity clean() {
        // Mutates this object rather than making a new one, so every holder of the reference sees
        // the nulled fields; returning this lets a caller chain clean() into another call.
        this.brand = null;
        this.weight = null;
        this.tare = null;
        this.tareStatus = null;
        this.stable = null;
        this.time = time;
        return this;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getWeight() {
        return this.weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTare() {
        return this.tare;
    }

    public void setTare(String tare) {
        this.tare = tare;
    }

    public String getTareStatus() {
        return this.tareStatus;
    }

    public void setTareStatus(String tareStatus) {
        this.tareStatus = tareStatus;
    }

    public String getStable() {
        return this.stable;
    }

    public void setStable(String stable) {
        this.stable = stable;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @NonNull
    @Override
    public WeightOSEntity clone() {
        // Copies through the six-argument constructor instead of super.clone(), so no
        // CloneNotSupportedException can arise; sharing the String references is enough because
        // Strings are immutable.
        return new WeightOSEntity(this.brand, this.weight, this.tare, this.tareStatus, this.stable, this.time);
    }

}
