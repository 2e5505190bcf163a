package com.alipay.iot.sdk.security;

/**
 * 风险识别结果; null when the service gave no answer.
 */
public class EdgeRiskResult {
    private String edegeRiskResult;

    /**
     * Null until the setter runs; this class carries only this one value.
     */
    public String getEdegeRiskResult() {
        return edegeRiskResult;
    }

    public void setEdegeRiskResult(String edegeRiskResult) {
        this.edegeRiskResult = edegeRiskResult;
    }
}
