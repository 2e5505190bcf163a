package com.pelviza.port;

/**
 * Device configuration of the DIGI machine: scale and printer types, their ports and settings.
 */
public class ConfigInfo {
    /**
     * Public fields, because ConfigInfoReader fills each one from the key of the same name.
     */
    public int scaleType;
    public int scalePort;
    public String scalePortName = "";
    public String checkSum = "";

    public int printer1Type;
    public int printer1Port;
    public String printer1PortName = "";
    public int printer1Density;
    public float printer1LM;

    public int printer2Type;
    public int printer2Port;
    public String printer2PortName = "";
    public int printer2Density;
    public float printer2LM;
}
