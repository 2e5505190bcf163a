package com.alipay.iot.sdk.coll;

/**
 * Types of the trade report; getNumber() is what is sent to the native writer. No caller in this
 * app names a constant of either type.
 */
public class TradeDataConstants {

    public enum TradeFailType {
        /**
         * With no constants, only null can be passed as this type. Any constant added takes its
         * position as the number sent.
         */
        ;

        public int getNumber() {
            return ordinal();
        }
    }

    public enum NetworkType {
        ;

        public int getNumber() {
            return ordinal();
        }
    }
}
