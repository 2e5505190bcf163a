/*
 * Only a namespace for the nested element type: the outer class holds no state. LabelTemplateBean
 * has getters only, so reflection-based parsing of the label job JSON sets its values.
 */
package com.LanlaVia.LS.entity.response;

/**
 * Label template content for the BQJ label printers.
 */
public class TemplateContentEntity {
    /**
     * One element of the label; directionX/Y are millimetres, font is "xm,ym",
     * barcodesize "narrow,wide".
     */
    public static class LabelTemplateBean {
        /**
         * The flag is an int, not a boolean, so a missing value reads as 0.
         */
        private int isBarCode;
        private String text;
        private String barcodesize;
        /**
         * Coordinates are ints here, defaulting to 0 when absent, while TemplatePropertyEntity
         * keeps the same data as text.
         */
        private int directionX;
        private int directionY;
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

        public int getDirectionX() {
            return directionX;
        }

        public int getDirectionY() {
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
}
