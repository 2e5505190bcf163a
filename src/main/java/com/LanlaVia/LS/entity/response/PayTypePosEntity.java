package com.LanlaVia.LS.entity.response;

/**
 * One pay type of the cached server list "payTypePos"; realincome "1" counts as real income.
 */
public class PayTypePosEntity {
    private String paytypecode;
    /**
     * Text is compared with "1". Any other value, null included, does not count as real income.
     */
    private String realincome;

    public String getPaytypecode() {
        return paytypecode;
    }

    public String getRealincome() {
        return realincome;
    }
}
