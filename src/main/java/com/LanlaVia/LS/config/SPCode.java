/*
 * Keys for stored settings: autolaunch, scale, printer and barcode configuration, card-read
 * guards, temporary data, the category tree, order-number counters and logos, plus print-type
 * labels paired with their keys. Keys must stay stable, because a changed string no longer finds
 * values saved under the old one.
 */
package com.LanlaVia.LS.config;

/**
 * @ClassName: SPCode
 * @description: SP存储信息key
 */
public class SPCode {
    public static final String autolaunch = "autolaunch";
    public static final String barcodeStyle = "barcodeStyle";
    /**
     * The stored key has a 105 suffix that the field name lacks, and changing it leaves values
     * saved under the old key unread.
     */
    public static final String isClearCommodityInfo = "clearCommodityInfo105";

    public static final String scale = "scale";
    public static final String PrinterModel = "PrinterModel";
    public static final String GprintConfig = "GprintConfig";
    public static final String BJQprintConfig = "BJQprintConfig";
    public static final String shopcode = "shopcode";
    public static final String xiaopiaomoban = "xiaopiaomoban";
    public static final String barcodeScaleConfig = "barcodeScaleConfig";

    public static final String readCard = "readCard";//小程序安全保护
    public static final String readCard2 = "readCard2";//小程序安全保护

    public static final String temporaryData = "temporaryData";//数据暂存

    public static final String categoryTree = "categoryTree";//三级分类树

    public static final String ordernoFlag = "ORDERNO_FLAG";//订单号标志位  保存一个日期 (格式为yyyyMMdd,根据上次保存的日期判断是否是今天，若为今天标志位加1，若不为今天，标志位更新为1)

    public static final String ordernoFlagNum = "ORDERNO_FLAG_NUM";//订单号标志位  保存一个日期 (格式为yyyyMMdd,根据上次保存的日期判断是否是今天，若为今天标志位加1，若不为今天，标志位更新为1)

    /*关于小票打印相关定义*/
    public static final String printtypec_SPBQ = "商品标签";
    public static final String printtypec_YBZBQ = "预包装标签";
    public static final String printtypec_DDBQ = "订单标签";
    public static final String printtypec_BJQ = "标价签";
    /**
     * printtypec_ constants hold display labels and printtype_ constants hold key strings, paired
     * by suffix, as printtypec_BJQ with printtype_BJQ.
     */
    public static final String printtype_SPBQ = "printtype_SPBQ";
    public static final String printtype_YBZBQ = "printtype_YBZBQ";
    public static final String printtype_DDBQ = "printtype_DDBQ";
    public static final String printtype_BJQ = "printtype_BJQ";

    public static final String logo80 = "LOGO80";//打印LOGO存储名 80
    public static final String logo58 = "LOGO58";//打印LOGO存储名 58
}
