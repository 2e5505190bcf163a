/*
 * Holds the fields of one item record (name, codes, discount, unit price, weight unit, shelf days,
 * package and tare weights, item number) and packs them into a fixed byte layout in
 * beanToByteList. The packing fills every empty or null field with a default and writes that
 * default back into the field, so getters and toString called afterwards see the filled values.
 * The enum fields come from LabelIndexEnum, WeightUnitEnum and PkgTypeEnum, and each contributes
 * its single byte value to the record.
 */
package com.rt.plu.bean;

import android.text.TextUtils;

import com.rt.plu.enumrate.LabelIndexEnum;
import com.rt.plu.enumrate.PkgTypeEnum;
import com.rt.plu.enumrate.WeightUnitEnum;
import com.rt.plu.utils.TonyUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PluInfoBean implements Serializable  {

    public String pluName;                         //36个字节，不足部分以空格填充
    public String pluLlfcode;                      //3个字节 Bcd code,最大999999
    public LabelIndexEnum pluLabelIndexEnum;       //默认值DEFAULT(0)
    public String pluDiscount;                     //百分比 默认值0
    public String pluDepartment;                   //部门号，默认值0
    public String pluBarcodeType;                  //预打包信息模板序号：1个字节 默认值0
    public String pluUnitPrice;                    //预打包单价 ：4个字节 Bcd code
    public WeightUnitEnum pluWeightUnit;           //默认值4
    public int pluShelfDays;                       //默认值0
    public String pluMsg1;                         //默认填充0
    public String pluMsg2;                         //默认填充0
    public String pluFpackageWeight;               //固定包装净重，3个字节 Bcd code 默认值000 000
    public PkgTypeEnum pluPkgType;                 //默认值0
    public String pluTareWeight;                   //皮重, 3个字节 Bcd code 默认值000 000
    public String pluItemNum;                      //条码中包含的商品代码 5个字节 Bcd code 默认值 0


    public Boolean isError = false;


    /**
     * Appends the fields in a fixed order with fixed widths: 36 + 3 + 1 + 1 + 1 + 1 + 4 + 1 + 2 +
     * 1 + 1 + 3 + 1 + 3 + 5, which gives 64 bytes whenever every conversion succeeds. pluUnitPrice
     * has no default and must be set before this is called.
     */
    public ArrayList<Byte> beanToByteList(){
        //按照协议，把 以下属性按照字节顺序组成byte Array返回
        ArrayList<Byte> result = new ArrayList<>();

        byte[] nameBytes = {};
        // This assignment changes the field itself, so an empty name is sent as the four letters
        // of "null" and stays that way on the bean.
        if (TextUtils.isEmpty(pluName)) pluName = "null";
        try {
            // If GBK were unsupported, nameBytes would stay empty and the name slot would be 36
            // spaces.
            nameBytes = pluName.getBytes("GBK");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Names longer than 36 encoded bytes are cut at byte 36. Shorter ones are padded with byte
        // 32 (space), so this slot always holds exactly 36 entries.
        for (int i = 0;i<36;i++){

            if (i < nameBytes.length) {
                result.add(nameBytes[i]);
            } else {
                // 空格填充
                result.add((byte) 32);
            }
        }


        if (TextUtils.isEmpty(pluLlfcode)) pluLlfcode = "999999";
        // Padded to 6 digits so that the BCD array has the 3 bytes read below.
        byte[] pluLlfcodeArray = TonyUtils.str2Bcd(TonyUtils.preFillZero(pluLlfcode, 6));

        for (int i = 0;i<3;i++){
            byte b = pluLlfcodeArray[i];
            result.add(b);
        }

        if (pluLabelIndexEnum == null) pluLabelIndexEnum = LabelIndexEnum.DEFAULT;
        result.add(pluLabelIndexEnum.getValue());

        if (TextUtils.isEmpty(pluDiscount)) pluDiscount = "0";
        // Narrowing to byte keeps only the low 8 bits, so 200 is sent as -56. Text that is not an
        // integer throws NumberFormatException, and the same holds for barcode type and both
        // messages.
        result.add((byte) Integer.parseInt(pluDiscount));

        if (TextUtils.isEmpty(pluDepartment)) pluDepartment = "0";
        // Only the first BCD byte of the department is taken and no padding is applied.
        result.add((TonyUtils.str2Bcd(pluDepartment))[0]);

        if (TextUtils.isEmpty(pluBarcodeType)) pluBarcodeType = "0";
        result.add((byte) Integer.parseInt(pluBarcodeType));

        // The dot is removed rather than interpreted, so "12.50" becomes "1250" but "12.5" becomes
        // "125". The decimal places therefore depend on how many digits the caller supplies, and
        // the result is padded to 8 digits to give 4 bytes.
        byte[] unitPriceArray = TonyUtils.str2Bcd(TonyUtils.preFillZero(pluUnitPrice.replace(".",""), 8));
        for (int i = 0;i<4;i++){
            result.add(unitPriceArray[i]);
        }

        // The default UNIT_KG has value 4.
        if (pluWeightUnit == null) pluWeightUnit = WeightUnitEnum.UNIT_KG;
        result.add(pluWeightUnit.getValue());

        // int2byteTwo's two bytes are added in array order.
        byte[] shelfDays = TonyUtils.int2byteTwo(pluShelfDays);
        result.add(shelfDays[0]);
        result.add(shelfDays[1]);


        if (TextUtils.isEmpty(pluMsg1)) pluMsg1 = "0";
        if (TextUtils.isEmpty(pluMsg2)) pluMsg2 = "0";
        // Each message is parsed and narrowed to one byte in the same way as the discount.
        result.add((byte) Integer.parseInt(pluMsg1));
        result.add((byte) Integer.parseInt(pluMsg2));

        if (TextUtils.isEmpty(pluFpackageWeight)) pluFpackageWeight = "000000";
        byte[] pluFpackageWeightArray = TonyUtils.str2Bcd(TonyUtils.preFillZero(pluFpackageWeight, 6));
        for (int i = 0;i<3;i++){
            result.add(pluFpackageWeightArray[i]);
        }

        // The null default NORMAL_ERR_0 contributes byte 0.
        if (pluPkgType == null) pluPkgType = PkgTypeEnum.NORMAL_ERR_0;
        result.add(pluPkgType.getValue());

        if (TextUtils.isEmpty(pluTareWeight)) pluTareWeight = "000000";
        byte[] pluTareWeightArray = TonyUtils.str2Bcd(TonyUtils.preFillZero(pluTareWeight, 6));
        for (int i = 0;i<3;i++){
            result.add(pluTareWeightArray[i]);
        }

        // Ten digits pad to the 5 BCD bytes copied below.
        if (TextUtils.isEmpty(pluItemNum)) pluItemNum = "0000000000";
        byte[] pluItemNumArray = TonyUtils.str2Bcd(TonyUtils.preFillZero(pluItemNum, 10));
        for (int i = 0;i<5;i++){
            result.add(pluItemNumArray[i]);
        }

        return result;
    }


    public String getPluBarcodeType() {
        return pluBarcodeType;
    }

    public String getPluDepartment() {
        return pluDepartment;
    }

    public String getPluDiscount() {
        return pluDiscount;
    }

    public String getPluFpackageWeight() {
        return pluFpackageWeight;
    }

    public String getPluItemNum() {
        return pluItemNum;
    }

    public LabelIndexEnum getPluLabelIndexEnum() {
        return pluLabelIndexEnum;
    }

    public String getPluLlfcode() {
        return pluLlfcode;
    }

    public String getPluMsg1() {
        return pluMsg1;
    }

    public String getPluMsg2() {
        return pluMsg2;
    }

    public String getPluName() {
        return pluName;
    }

    public PkgTypeEnum getPluPkgType() {
        return pluPkgType;
    }

    public int getPluShelfDays() {
        return pluShelfDays;
    }

    public String getPluTareWeight() {
        return pluTareWeight;
    }

    public String getPluUnitPrice() {
        return pluUnitPrice;
    }

    public WeightUnitEnum getPluWeightUnit() {
        return pluWeightUnit;
    }

    public void setPluBarcodeType(String pluBarcodeType) {
        this.pluBarcodeType = pluBarcodeType;
    }

    public void setPluDepartment(String pluDepartment) {
        this.pluDepartment = pluDepartment;
    }

    public void setPluDiscount(String pluDiscount) {
        this.pluDiscount = pluDiscount;
    }

    public void setPluFpackageWeight(String pluFpackageWeight) {
        this.pluFpackageWeight = pluFpackageWeight;
    }

    public void setPluItemNum(String pluItemNum) {
        this.pluItemNum = pluItemNum;
    }

    public void setPluLabelIndexEnum(LabelIndexEnum pluLabelIndexEnum) {
        this.pluLabelIndexEnum = pluLabelIndexEnum;
    }

    public void setPluLlfcode(String pluLlfcode) {
        this.pluLlfcode = pluLlfcode;
    }

    public void setPluMsg1(String pluMsg1) {
        this.pluMsg1 = pluMsg1;
    }

    public void setPluMsg2(String pluMsg2) {
        this.pluMsg2 = pluMsg2;
    }

    public void setPluName(String pluName) {
        this.pluName = pluName;
    }

    public void setPluPkgType(PkgTypeEnum pluPkgType) {
        this.pluPkgType = pluPkgType;
    }

    public void setPluShelfDays(int pluShelfDays) {
        this.pluShelfDays = pluShelfDays;
    }

    public void setPluTareWeight(String pluTareWeight) {
        this.pluTareWeight = pluTareWeight;
    }

    public void setPluUnitPrice(String pluUnitPrice) {
        this.pluUnitPrice = pluUnitPrice;
    }

    public void setPluWeightUnit(WeightUnitEnum pluWeightUnit) {
        this.pluWeightUnit = pluWeightUnit;
    }

    @Override
    public String toString() {
        // Only name, LLF code and unit price are joined with commas.
        return pluName+","+pluLlfcode+","+pluUnitPrice;
    }
}
