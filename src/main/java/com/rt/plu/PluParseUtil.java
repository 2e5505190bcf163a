/*
 * Decodes reply frames from the scale into beans and totals sales. Hotkey pages and PLU pages both
 * begin with the bytes 0E 03 00. parsePluInfoList cuts its page into 64-byte records and hands
 * each one to parsePluInfo. parseSaleReports checks a 259-byte frame led by 0x88 and hands each
 * 128-byte record to parseSaleReportOne, which repeats the PLU layout from byte 32 on;
 * reportsSales then folds the parsed sales into one total per sale code. The methods keep no
 * state, pass multi-byte fields to TonyUtils converters and read text as GBK.
 */
package com.rt.plu;

import android.util.Log;

import com.rt.plu.bean.HotKeybean;
import com.rt.plu.bean.PluInfoBean;
import com.rt.plu.bean.PluSaleBean;
import com.rt.plu.bean.PluSaleSumBean;
import com.rt.plu.enumrate.LabelIndexEnum;
import com.rt.plu.enumrate.PkgTypeEnum;
import com.rt.plu.enumrate.WeightUnitEnum;
import com.rt.plu.utils.FuncUtils;
import com.rt.plu.utils.TonyUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 解析函数
 */
public class PluParseUtil {

    /**
     * 获取某个类型的hotkey列表，每页的数据都是84个，超过了84,需要翻页
     *
     * @param value
     * @param pagePos
     * @return
     */
    public static ArrayList<HotKeybean> parseHotkeylist(byte[] value, int pagePos) {
        // Stays empty when the header does not match, so a reply of another kind gives an empty
        // page instead of an exception.
        ArrayList<HotKeybean> hotKeybeans = new ArrayList<>();

        if (value.length >= 3
                && value[0] == (byte) 0x0E
                && value[1] == (byte) 0x03
                && value[2] == (byte) 0x00) {//0E 03 00开始是的
            // Entry i uses bytes 3+3i to 5+3i, so the last entry reads bytes 252 to 254 and a
            // matching frame must hold at least 255 bytes.
            for (int i = 0; i < 84; i++) {//每页有84个HotKey
                byte[] llfcode = new byte[3];
                llfcode[0] = value[3 + i * 3];
                llfcode[1] = value[4 + i * 3];
                llfcode[2] = value[5 + i * 3];
                // A slot whose converted text parses to zero is unassigned and skipped;
                // Integer.parseInt throws NumberFormatException if that text is not a decimal
                // number.
                if (Integer.parseInt(TonyUtils.bcd2Str(llfcode)) > 0) {
                    // Positions count from 1 across pages: slot i=5 on page pagePos=1 becomes
                    // 1+5+84 = 90.
                    hotKeybeans.add(new HotKeybean(TonyUtils.bcd2Str(llfcode), 1 + i + 84 * pagePos));
                }
            }
        }
        return hotKeybeans;
    }


    /**
     * 解析商品信息
     *
     * @param bytes
     * @return
     */
    public static PluInfoBean parsePluInfo(byte[] bytes) {
        // Reads a 64-byte record at fixed offsets: name 0-35, code 36-38, label 39, discount 40,
        // department 41, barcode type 42, unit price 43-46, weight unit 47, shelf days 48-49,
        // messages 50-51, prepackage weight 52-54, package type 55, tare 56-58, item number 59-63.
        // The array needs at least 64 bytes, and parseSaleReportOne reads the same layout shifted
        // by 32.
        PluInfoBean pluInfoBean = new PluInfoBean();
        //解析商品名称
        byte[] name = new byte[36];
        for (int i = 0; i < name.length; i++) {
            name[i] = bytes[i];
        }
        try {
            // The 36 name bytes are decoded as GBK and trimmed; if the charset were unavailable
            // the name would stay unset and parsing would go on.
            pluInfoBean.setPluName(new String(name, "GBK").trim());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] llfcode = new byte[3];
        llfcode[0] = bytes[36];
        llfcode[1] = bytes[37];
        llfcode[2] = bytes[38];
        pluInfoBean.setPluLlfcode(TonyUtils.bcd2Str(llfcode));
        pluInfoBean.setPluLabelIndexEnum(LabelIndexEnum.getEnumByValue(bytes[39]));
        pluInfoBean.setPluDiscount(TonyUtils.byte2Int(bytes[40]) + "");
        byte[] department = new byte[1];
        department[0] = bytes[41];
        pluInfoBean.setPluDepartment(TonyUtils.bcd2Str(department));
        // The barcode type and the two message bytes keep Java's signed byte value, so 0x90
        // becomes "-112", while the discount goes through byte2Int.
        pluInfoBean.setPluBarcodeType(String.valueOf(bytes[42]));
        byte[] u4_Unit_price = new byte[4];//获取单价
        for (int i = 0; i < u4_Unit_price.length; i++) {
            u4_Unit_price[i] = bytes[i + 43];
        }
        pluInfoBean.setPluUnitPrice(TonyUtils.bcd2Str(u4_Unit_price));//设置单价
        pluInfoBean.setPluWeightUnit(WeightUnitEnum.getEnumByValue(bytes[47]));
        byte[] shelfDays = new byte[2];//保质期
        shelfDays[0] = bytes[48];
        shelfDays[1] = bytes[49];
        pluInfoBean.setPluShelfDays(TonyUtils.byteArrayTwoToInt(shelfDays));
        pluInfoBean.setPluMsg1(String.valueOf(bytes[50]));//设置显示信息1
        pluInfoBean.setPluMsg2(String.valueOf(bytes[51]));//设置显示信息2

        byte[] x_u3_fPackageWeight = new byte[3];//获取机器预包装的重量
        for (int i = 0; i < x_u3_fPackageWeight.length; i++) {
            x_u3_fPackageWeight[i] = bytes[i + 52];
        }
        pluInfoBean.setPluFpackageWeight(TonyUtils.bcd2Str(x_u3_fPackageWeight));
        pluInfoBean.setPluPkgType(PkgTypeEnum.getEnumByValue(bytes[55]));
        byte[] x_u3_Tare_Weight = new byte[3];//获取机器固定包装的重量
        for (int i = 0; i < x_u3_Tare_Weight.length; i++) {
            x_u3_Tare_Weight[i] = bytes[i + 56];
        }
        pluInfoBean.setPluTareWeight(TonyUtils.bcd2Str(x_u3_Tare_Weight));//设置固定包装的重量数

        byte[] x_u5_ItemNum = new byte[5];//获取商品货号
        for (int i = 0; i < x_u5_ItemNum.length; i++) {
            x_u5_ItemNum[i] = bytes[i + 59];
        }
        pluInfoBean.setPluItemNum(TonyUtils.bcd2Str(x_u5_ItemNum));
        return pluInfoBean;
    }

    /**
     * 获取PLU商品列表--单页的
     *
     * @param value
     * @return
     */
    public static ArrayList<PluInfoBean> parsePluInfoList(byte[] value) {
        ArrayList<PluInfoBean> pluInfoBeans = new ArrayList<>();
        // A page that starts with 0E 03 00 has its records shifted by three bytes; without that
        // header the records start at byte 0.
        int addPos = 0;//起始位数，以0E 03 00开头时前三个字节是包头
        if (value.length >= 3) {
            if (value[0] == (byte) 0x0E && value[1] == (byte) 0x03 && value[2] == (byte) 0x00) {//0E 03 开始是的
                addPos = 3;
            }

            String key = FuncUtils.ByteArrToHex(value).trim();//将返回来的字节数据转换成 字符串
            //一页四个商品，每个64字节
            for (int i = 0; i < 4; i++) {
                // Record i starts at i*64+addPos, so record 2 of a headed page starts at byte 131.
                // A leading 0xFF marks an empty slot, which is skipped while later slots are still
                // read; the frame needs 256+addPos bytes.
                if (value[i * 64 + addPos] == (byte) 0XFF) {//没有商品信息
                    continue;
                }
                byte[] pluBye = new byte[64];
                for (int j = 0; j < pluBye.length; j++) {
                    pluBye[j] = value[i * 64 + j + addPos];
                }

                //解析商品信息
                PluInfoBean pluInfo = parsePluInfo(pluBye);
                if (pluInfo == null) {//如果没有商品信息了，直接退出
                    break;
                }
                pluInfoBeans.add(pluInfo);
            }

        }
        return pluInfoBeans;

    }

    /**
     * 获取销售报表
     *
     * @param data
     * @return
     */
    public static PluSaleBean parseSaleReportOne(byte[] data) {
        // Reads one 128-byte sale record: sale code 3-5, unit price 6-9, total price 10-14, weight
        // unit 15, weight 16-17, sale time 18-23, added time 25-30, count 31, then a 64-byte PLU
        // record at bytes 32-95 with parsePluInfo's offsets plus 32.
        PluSaleBean pluSaleBean = new PluSaleBean();
        // The three bytes are joined as signed decimal text with no separator, so 1, 2, 3 gives
        // "123" and 1, 2, 0xFF gives "12-1".
        pluSaleBean.setUserID_IP("" + data[0] + data[1] + data[2]);

        byte[] llfcode = new byte[3];
        llfcode[0] = data[3];
        llfcode[1] = data[4];
        llfcode[2] = data[5];
        pluSaleBean.setLlfCode(TonyUtils.bcd2Str(llfcode));

        byte[] unitPrice = new byte[4];
        unitPrice[0] = data[6];
        unitPrice[1] = data[7];
        unitPrice[2] = data[8];
        unitPrice[3] = data[9];
        pluSaleBean.setUnitPrice(TonyUtils.bcd2Str(unitPrice));

        byte[] SumPrice = new byte[5];
        SumPrice[0] = data[10];
        SumPrice[1] = data[11];
        SumPrice[2] = data[12];
        SumPrice[3] = data[13];
        SumPrice[4] = data[14];
        pluSaleBean.setSumPrice(TonyUtils.bcd2Str(SumPrice));

        pluSaleBean.setWeightUnitEnum(WeightUnitEnum.getEnumByValue(data[15]));


        byte[] weigh = new byte[2];
        weigh[0] = data[16];
        weigh[1] = data[17];
        // reportsSales later parses this text as an int and divides it by 1000, so it must stay a
        // plain integer string.
        pluSaleBean.setWeight(TonyUtils.byteArrayTwoToIntHL(weigh) + "");

        byte[] saleData = new byte[6];
        for (int i = 0; i < saleData.length; i++) {
            saleData[i] = data[18 + i];
        }
        pluSaleBean.setSaleDate(TonyUtils.bcd2Str(saleData));//设置销售时间
        byte isTraceBytes = data[24];//溯源标识
        byte[] addedDateBytes = new byte[6];
        for (int i = 0; i < addedDateBytes.length; i++) {
            addedDateBytes[i] = data[25 + i];
        }
        pluSaleBean.setAddedDate(TonyUtils.bcd2Str(addedDateBytes));//设置入库时间
        // Count is the signed value of byte 31 as text.
        pluSaleBean.setCount("" + data[31]);

        byte[] name = new byte[36];
        for (int i = 0; i < name.length; i++) {
            name[i] = data[32 + i];
        }
        try {
            pluSaleBean.setPluName(new String(name, "GBK").trim());//设置商品名称
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // The llfcode buffer is reused for the embedded record's code; the sale code above was
        // already turned into a String, so overwriting the bytes leaves it unchanged.
        llfcode[0] = data[68];
        llfcode[1] = data[69];
        llfcode[2] = data[70];
        pluSaleBean.setPluLlfcode(TonyUtils.bcd2Str(llfcode));//设置商品Plu编号
        pluSaleBean.setPluLabelIndexEnum(LabelIndexEnum.getEnumByValue(data[71]));
        pluSaleBean.setPluDiscount(TonyUtils.byte2Int(data[72]) + "");
        byte[] department = new byte[1];
        department[0] = data[73];
        pluSaleBean.setPluDepartment(TonyUtils.bcd2Str(department));
        pluSaleBean.setPluBarcodeType(String.valueOf(data[74]));
        byte[] u4_Unit_price = new byte[4];//获取单价
        for (int i = 0; i < u4_Unit_price.length; i++) {
            u4_Unit_price[i] = data[i + 75];
        }
        pluSaleBean.setPluUnitPrice(TonyUtils.bcd2Str(u4_Unit_price));//设置单价
        pluSaleBean.setPluWeightUnit(WeightUnitEnum.getEnumByValue(data[79]));
        byte[] shelfDays = new byte[2];//保质期
        shelfDays[0] = data[80];
        shelfDays[1] = data[81];
        pluSaleBean.setPluShelfDays(TonyUtils.byteArrayTwoToInt(shelfDays));
        pluSaleBean.setPluMsg1(String.valueOf(data[82]));//设置显示信息1
        pluSaleBean.setPluMsg2(String.valueOf(data[83]));//设置显示信息2

        byte[] x_u3_fPackageWeight = new byte[3];//获取机器预包装的重量
        for (int i = 0; i < x_u3_fPackageWeight.length; i++) {
            x_u3_fPackageWeight[i] = data[i + 84];
        }
        pluSaleBean.setPluFpackageWeight(TonyUtils.bcd2Str(x_u3_fPackageWeight));
        pluSaleBean.setPluPkgType(PkgTypeEnum.getEnumByValue(data[87]));
        byte[] x_u3_Tare_Weight = new byte[3];//获取机器固定包装的重量
        for (int i = 0; i < x_u3_Tare_Weight.length; i++) {
            x_u3_Tare_Weight[i] = data[i + 88];
        }
        pluSaleBean.setPluTareWeight(TonyUtils.bcd2Str(x_u3_Tare_Weight));//设置固定包装的重量数

        byte[] x_u5_ItemNum = new byte[5];//获取商品货号
        for (int i = 0; i < x_u5_ItemNum.length; i++) {
            x_u5_ItemNum[i] = data[i + 91];
        }
        pluSaleBean.setPluItemNum(TonyUtils.bcd2Str(x_u5_ItemNum));
        return pluSaleBean;
    }

    /**
     * 获取销售报表--单页，一页两个数据
     *
     * @param data
     * @return
     */
    public static ArrayList<PluSaleBean> parseSaleReports(byte[] data) {
        ArrayList<PluSaleBean> pluSaleBeans = new ArrayList<>();
        // Accepts only a 0x88 reply, the command byte that requestSaleReport sends, of exactly 259
        // bytes: a three-byte header and two 128-byte records at offsets 3 and 131.
        if (FuncUtils.Byte2Hex(data[0]).equals("88") && data.length == 259) {
            for (int j = 0; j < 2; j++) {
                byte[] temp = new byte[128];
                for (int i = 0; i < 128; i++) {
                    temp[i] = data[j * 128 + 3 + i];
                }
                String str = FuncUtils.ByteArrToHex(temp);
                // A record whose hex text begins with ten FF bytes means the report has no more
                // data, so parsing stops and any later record is not read.
                if (str.startsWith("FF FF FF FF FF FF FF FF FF FF")) {
                    Log.e("Fuuu", "销售报表--无数据了");
                    break;
                }
                PluSaleBean pluSaleBean = parseSaleReportOne(temp);
                pluSaleBeans.add(pluSaleBean);
                Log.e("Fuuu", pluSaleBean.toString());
            }
        }
        return pluSaleBeans;
    }

    /**
     * 汇总报表
     *
     * @param orderList
     * @return
     */
    public static ArrayList<PluSaleSumBean> reportsSales(ArrayList<PluSaleBean> orderList) {
        // Sales are grouped by sale code with a linear search through the totals built so far.
        ArrayList<PluSaleSumBean> reportSaleList = new ArrayList<>();
        for (int i = 0; i < orderList.size(); i++) {
            PluSaleBean pluSale = orderList.get(i);
            boolean isExist = false;
            String llfcode = pluSale.getLlfCode();
            for (int j = 0; j < reportSaleList.size(); j++) {
                if (llfcode.equals(reportSaleList.get(j).getLlfcode())) {
                    // Prices are divided by 100 and weights by 1000 before summing: two sales of
                    // one code with totals "1250" and "750" and weights "500" and "300" give
                    // sumPrice 20.0 and sumWeight 0.8.
                    float sumPrice = reportSaleList.get(j).getSumPrice() + Float.parseFloat(pluSale.getSumPrice()) / 100;
                    float weight = (float) (reportSaleList.get(j).getSumWeight() + (Integer.parseInt(pluSale.getWeight()) * 1.0 / 1000));
                    reportSaleList.get(j).setSumPrice(sumPrice);
                    reportSaleList.get(j).setSumWeight(weight);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                // The first sale of a code fixes the summary's name and unit price, and later
                // sales only add to the totals. Float.parseFloat and Integer.parseInt throw if a
                // field is not numeric.
                PluSaleSumBean saleSumBean = new PluSaleSumBean();
                saleSumBean.setLlfcode(pluSale.getLlfCode());
                saleSumBean.setName(pluSale.getPluName());
                saleSumBean.setUnitPrice(Float.parseFloat(pluSale.getUnitPrice()) / 100);
                saleSumBean.setSumPrice(Float.parseFloat(pluSale.getSumPrice()) / 100);
                saleSumBean.setSumWeight((float) (Integer.parseInt(pluSale.getWeight()) * 1.0 / 1000));
                reportSaleList.add(saleSumBean);
            }
        }
        return reportSaleList;
    }
}
