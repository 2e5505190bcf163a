/*
 * Holds one label element with getters only, filled by reflection-based JSON parsing. Unlike
 * LabelTemplateBean, it keeps directionX and directionY as Strings, so a reader must convert them
 * to numbers and deal with null or non-numeric text itself.
 */
package com.LanlaVia.LS.entity.response;

/**
 * One element of a TemplateGroupEntity label template (GPrinterUtils): same data as
 * TemplateContentEntity.LabelTemplateBean, with the coordinates as text.
 */
public class TemplatePropertyEntity {
    private int isBarCode;
    private String text;
    private String barcodesize;
    /**
     * A coordinate missing from the JSON stays null, not 0.
     */
    private String directionX;
    private String directionY;
    private String height;
    private String angle;
    private String font;

    public int getIsBarCode() {
        return isBarCode;
    }

    public String getText() {
        return text;
    }

    public String getBarcodesize() {
        return barcodesize;
    }

    public String getDirectionX() {
        return directionX;
    }

    public String getDirectionY() {
        return directionY;
    }

    public String getHeight() {
        return height;
    }

    public String getAngle() {
        return angle;
    }

    public String getFont() {
        return font;
    }
}
