/*
 * Turns compact barcode style codes into BarcodeStyleEntity rules, then uses those rules to pull
 * fields out of scanned scale barcodes. Resolvestyle reads a style in four-character chunks and
 * builds several outputs: an anchored regex, a comma-separated list of capture-group names in the
 * same order as the regex groups, the total digit length and the decimal-place settings.
 * ResolveBarStyle decides whether a style is acceptable by consulting BarcodeStyleLinkMap and, for
 * new styles, parsing them with Resolvestyle. Resolvebarcode tries each parsed rule in list order
 * against a barcode and converts the matched digit groups into barcode, weight, count, amount and
 * unit price strings.
 */
package com.LanlaVia.LS.util.BarcodeScale;

import android.text.TextUtils;

import com.LanlaVia.LS.entity.response.BarcodeStyleEntity;
import com.example.mylibrary.utils.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.Regex;

public class BarcodeResolver {

    /**
     * Each chunk is a letter, one length digit and two setting characters. The style length must
     * be a multiple of four and each chunk's second character a digit, or substring or parseInt
     * throws. Example: "F221W500E520C100" gives regex ^21(\d{5}?)(\d{5}?)(\d{1}?)$, group
     * "barcode,amount,check", amount decimals "2" and length 2+5+5+1 = 13.
     */
    public static BarcodeStyleEntity Resolvestyle(String name, String style) {

        // Sum of the length digits of recognised chunks, including the department prefix, which
        // has no capture group.
        int len = 0;
        // Pattern under construction; it only gains the "^" anchor once an F chunk is seen.
        String striDepartment = "";
        String striCommand;
        // Holds one name per capture group, in the order the groups appear in the regex;
        // matcherGroup relies on that order.
        StringBuffer sbGroup = new StringBuffer();
        BarcodeStyleEntity barcode = new BarcodeStyleEntity();
        barcode.setStyle(style);//这个码制


        // Steps four characters at a time; a trailing chunk shorter than four makes substring
        // throw StringIndexOutOfBoundsException.
        for (int i = 0; i < style.length(); i += 4) {// 0 4 8 12

            String str = style.substring(i, 0 + i + 4);// 0-4 4-8 8-12
            int len_tmp;

            striCommand = "";
            len_tmp = 0;

            if (str.startsWith("F")) {// 部门和长度

                String len_str = str.substring(1, 2);// 1-2
                len_tmp = Integer.parseInt(len_str);


                String striDepartmentName = str.substring(2, 4);
                barcode.setDepartmentnum(striDepartmentName);

                // This is an assignment, not an append: an F chunk restarts the pattern, so any
                // field chunks before it are dropped and F has to lead the style.
                striDepartment = "^" + barcode.getDepartmentnum();


            } else if (str.startsWith("W")) {

                String len_str = str.substring(1, 2);
                len_tmp = Integer.parseInt(len_str);

                // Captures exactly len_tmp digits; the trailing ? only makes the fixed count
                // reluctant and does not change what matches.
                striCommand = "(\\d{" + len_tmp + "}?)";


                // Each field chunk appends one name here and one group to the pattern, keeping
                // names and group numbers aligned.
                sbGroup.append(",barcode");

            } else if (str.startsWith("E")) {

                String len_str = str.substring(1, 2);
                len_tmp = Integer.parseInt(len_str);

                striCommand = "(\\d{" + len_tmp + "}?)";

                // The third character is the number of decimal places later used to scale the
                // amount.
                String strAmount_dev = str.substring(2, 3);
                barcode.setAmountdev(strAmount_dev);

                sbGroup.append(",amount");  //  将分组名加入sbGroup

            } else if (str.startsWith("N")) {

                String len_str = str.substring(1, 2);
                len_tmp = Integer.parseInt(len_str);

                striCommand = "(\\d{" + len_tmp + "}?)";

                // The same captured digits are scaled twice in Resolvebarcode, by weightdev for
                // weight and by countdev for count.
                String weightdev = str.substring(2, 3);
                barcode.setWeightdev(weightdev);

                String countdev = str.substring(3, 4);
                barcode.setCountdev(countdev);

                sbGroup.append(",count");

            } else if (str.startsWith("C")) {

                String len_str = str.substring(1, 2);
                len_tmp = Integer.parseInt(len_str);

                striCommand = "(\\d{" + len_tmp + "}?)";

                sbGroup.append(",check");


            } else if (str.startsWith("M")) {

                String len_str = str.substring(1, 2);
                len_tmp = Integer.parseInt(len_str);


                striCommand = "(\\d{" + len_tmp + "}?)";


                String strUnitprice_dev = str.substring(2, 3);
                barcode.setUnitpricedev(strUnitprice_dev);

                sbGroup.append(",unitprice");
            }


            // Chunks with an unknown leading letter leave striCommand empty and len_tmp zero, so
            // they add nothing.
            if (!StringUtil.isEmpty(striCommand)) {
                striDepartment += striCommand;
            }

            len += len_tmp;
        }

        // With ^ from the F chunk and $ here, find() only succeeds when the whole barcode fits the
        // layout.
        striDepartment += "$";

        if (sbGroup.length() > 0) {
            // Removes the leading comma left by the first append.
            sbGroup.deleteCharAt(0);
            barcode.setGroup(sbGroup.toString());
        }

        barcode.setRegex(striDepartment);
        barcode.setLength("" + len);
        barcode.setName(name);


        return barcode;
    }


    /**
     * 判断条码规则
     *
     * @return boolean
     */
    public static boolean ResolveBarStyle(String style) {
        // Returns true when the style is already registered. Otherwise it returns true only when
        // the style matches the quick-registration pattern and no registered style shares its
        // length and department. Example: an unregistered "F221W500C100" matches, and it is
        // rejected only if a style of length 8 with department "21" exists.
        boolean isNeed = true;
        //已经存在这个码制的规则
        if (!BarcodeStyleLinkMap.INSTANCE.hasBarcodeStyle(style)) {
            // 判断是否符合可快速注册的码制
            if (Pattern.matches("^F\\d{3}W\\d{3}[A-Z0-9]+$", style)) {
                // The style doubles as its own name.
                final BarcodeStyleEntity barcodeStyleEntity = Resolvestyle(style, style);
                //解析条码规则出来是一个 BarcodeStyleEntity
                //如果相同的部门和长度已经有了一种码制在注册
                if (BarcodeStyleLinkMap.INSTANCE.HasSimilarStyle(barcodeStyleEntity.getLength(), barcodeStyleEntity.getDepartmentnum())) {
                    isNeed = false;
                }
            } else {
                isNeed = false;
            }
        }
        return isNeed;
    }


    /**
     * 根据条码规则  去解析条码
     *
     * @param barcode 条码
     * @return 返回解析后  条码上的各个属性
     */
    public static BarcodeStyleEntity.BarcodeEntity Resolvebarcode(String barcode, List<BarcodeStyleEntity> regexs) {
        // Stays null until a rule yields an amount or weight, so an empty list and every early
        // return below give null.
        BarcodeStyleEntity.BarcodeEntity barcodeEntity = null;

        for (BarcodeStyleEntity styleEntity : regexs) {//根据每一个条码规则的regex，去判断条码是否是这种条码制式。
            // Compiled again on every call for every rule.
            Pattern pattern = Pattern.compile(styleEntity.getRegex());// 条码规则的正则表达式
            Matcher matcher = pattern.matcher(barcode);

            // Rules whose regex does not match are skipped and the next rule is tried.
            if (!matcher.find()) {
                continue;
            }


            BarcodeStyleEntity.BarcodeEntity b = new BarcodeStyleEntity.BarcodeEntity();
            String group = styleEntity.getGroup();

            if (!TextUtils.isEmpty(group)) {
                //  resolve the barcode
                List<String> rex = Arrays.asList(group.split(","));

                //找Regex中有没有barcode
                String relBarcode = matcherGroup(matcher, rex, "barcode");
                // A matching rule without a barcode value ends the whole search with null instead
                // of trying later rules.
                if (TextUtils.isEmpty(relBarcode)) {//  没有barcode的
                    return barcodeEntity;
                }

                b.setBarcode(relBarcode);
                // Strips leading zeros, so "00123" becomes "123" and an all-zero field becomes
                // empty.
                Regex reg = new Regex("^0+");
                b.setBarcode(reg.replace(b.getBarcode(), "")); //  去掉条码前面的0

                String count = matcherGroup(matcher, rex, "count");
                if (!TextUtils.isEmpty(count)) {
                    // A default of one decimal place applies when the rule's setting is missing or
                    // not a number, since parseInt throws NumberFormatException for both.
                    int weightdev = 1;
                    int countdev = 1;
                    try {
                        weightdev = Integer.parseInt(styleEntity.getWeightdev());
                    } catch (NumberFormatException e) {
                        // 保持默认值
                    }
                    try {
                        countdev = Integer.parseInt(styleEntity.getCountdev());
                    } catch (NumberFormatException e) {
                        // 保持默认值
                    }
                    // Example: count digits "01250" with weightdev 3 give 1250 / 10^3 = 1.25; with
                    // countdev 1 the count becomes 125.0.
                    b.setWeight("" + (Float.parseFloat(count) / Math.pow(10, weightdev)));
                    b.setCount("" + (Float.parseFloat(count) / Math.pow(10, countdev)));
                }

                String amount = matcherGroup(matcher, rex, "amount");
                if (!TextUtils.isEmpty(amount)) {

                    try {
                        int amount_dev = Integer.parseInt(styleEntity.getAmountdev());
                        // Unlike weight and count, there is no default here: an unparsable decimal
                        // setting leaves the amount unset.
                        b.setAmount("" + (Float.parseFloat(amount) / Math.pow(10, amount_dev)));
                    } catch (NumberFormatException e) {
                        // 小数位无效时不设置金额
                    }
                }

                String unitprice = matcherGroup(matcher, rex, "unitprice");
                if (!TextUtils.isEmpty(unitprice)) {

                    try {
                        int unitprice_dev = Integer.parseInt(styleEntity.getUnitpricedev());
                        b.setUnitprice("" + (Float.parseFloat(unitprice) / Math.pow(10, unitprice_dev)));
                    } catch (NumberFormatException e) {
                        // 小数位无效时不设置单价
                    }
                }
            }

            // Only a match that produced an amount or a weight is accepted; otherwise the loop
            // moves on to the next rule.
            if (!TextUtils.isEmpty(b.getAmount()) || !TextUtils.isEmpty(b.getWeight())) {
                barcodeEntity = b;
                break;
            }
        }
        return barcodeEntity;
    }

    private static String matcherGroup(Matcher matcher, List<String> rex, String str) {
        // Group names are listed in regex order, so list position plus one is the capture group
        // number; a name the rule lacks gives null.
        int index = rex.indexOf(str);
        if (index != -1) {
            return matcher.group(index + 1);
        }
        return null;
    }


}
