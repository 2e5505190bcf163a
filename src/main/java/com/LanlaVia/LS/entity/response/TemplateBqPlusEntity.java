package com.LanlaVia.LS.entity.response;

/**
 * One label job from the page (printBq): guid names the printer.
 */
public class TemplateBqPlusEntity {
    private String guid;

    public String getGuid() {
        return guid;
    }
}
