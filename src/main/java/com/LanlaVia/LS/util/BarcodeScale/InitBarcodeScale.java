/*
 * Builds per-item records for scales and moves bytes to and from them. Each builder checks the
 * item's PLU range and that its barcode is all digits, then lays fields out in one fixed format; a
 * failed check gives "" or null, which callers must treat as "skip this item". All text builders
 * share formatCode for zero padding and truncation, and the tab-separated byte builders stand
 * apart from the text ones. The socket helpers and sendUDP only write what they are given, and
 * each reads a reply in its own way or not at all. No state is kept between calls except the log
 * tag.
 */
package com.LanlaVia.LS.util.BarcodeScale;

import com.LanlaVia.LS.entity.response.BarcodeStyleEntity;
import com.LanlaVia.LS.entity.response.PluMessageEntity;
import com.LanlaVia.LS.util.StringConvert;
import com.example.mylibrary.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InitBarcodeScale {

    /**
     * Log tag for the socket helpers; sendUDP logs without it.
     */
    private static String TAG = "InitBarcodeScale";

    //UDP
    public static void sendUDP(final int MAXNUM, byte[] str_send, DatagramSocket ds, InetAddress loc, DatagramPacket dp_receive, int tries, boolean receivedResponse) throws IOException {
        // Sends to port 5100 on loc and resends the same packet after every receive timeout.
        // Timeouts fire only if the caller set a timeout on ds (a receive timeout raises
        // SocketTimeoutException, an InterruptedIOException); without one, receive blocks. tries
        // and receivedResponse are the starting state, so passing tries >= MAXNUM with false skips
        // sending and goes straight to the failure branch.
        DatagramPacket dp_send = new DatagramPacket(str_send, str_send.length, loc, 5100);

        while (!receivedResponse && (tries < MAXNUM)) {
            ds.send(dp_send);  // 每次发送后等待返回，超时则重试
            try {
                ds.receive(dp_receive);
                // Only timeouts are caught inside the loop, so a reply from another address leaves
                // the method at once instead of counting as a retry.
                if (!dp_receive.getAddress().equals(loc)) {// 收到的包不是来自目标地址则抛出异常
                    throw new IOException("Received packet from an umknown source");
                }
                receivedResponse = true;
            } catch (InterruptedIOException e) {
                // Example: MAXNUM 3 starting from tries 0 gives three sends, logging 2, 1 and 0
                // remaining tries before giving up.
                tries += 1;
                L.e("Time out," + (MAXNUM - tries) + " more tries...");
            }
        }//while
        if (receivedResponse) {
            L.e("client received data from server：");
            String str_receive = new String(dp_receive.getData(), 0, dp_receive.getLength()) + " from " + dp_receive.getAddress().getHostAddress() + ":" + dp_receive.getPort();
            L.e(str_receive);
            // receive shrinks the packet length to the bytes received; restoring 1024 lets the
            // same packet take a full reply next time, which requires its buffer to hold at least
            // 1024 bytes.
            dp_receive.setLength(1024);
        } else {
            L.e("No response -- give up.");
            // ds is closed only on this give-up path, so the caller must not reuse it after this
            // exception.
            ds.close();
            throw new IOException("No response from scale");
        }

    }

    //plu和条码位数补零
    public static String formatCode(String code, int count) {
        // Left-pads with zeros up to count characters, or keeps only the last count characters.
        // Examples: ("123",5) -> "00123", ("123456",4) -> "3456", (null,3) -> "000". code itself
        // is never modified, so the loop bound stays fixed and exactly count minus length zeros
        // are inserted.
        if (code == null) {
            code = "";
        }
        StringBuffer result = new StringBuffer(code);
        if (count > code.length()) {
            for (int i = 0; i < count - code.length(); i++) {
                result.insert(0, "0");
            }
        } else {
            result.delete(0, code.length() - count);
        }
        return result.toString();
    }

    //字符编号
    public static String wordCheck(String commodityName) {
        // Names longer than nine characters are cut to their first nine before conversion, so
        // every name field built from this uses at most nine characters; a null name throws
        // NullPointerException.
        return StringConvert.getWordCode(commodityName.length()>9?commodityName.substring(0,9):commodityName);
    }



    //Socket
    public static void sendMessage_btye(byte[] buf, Socket socket) {
        // Writes and flushes buf, then blocks until the peer sends a full line or closes the
        // stream, and only logs that reply. Every failure, including a read error, is logged, and
        // the method returns normally either way.
        try {

            L.i(TAG ,  "send:"+new String(buf));
            //发送
            OutputStream os = socket.getOutputStream();
            os.write(buf);
            os.flush();
            //接收
            InputStream inputStream = socket.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String mess = br.readLine();
            L.i(TAG, mess);
        } catch (Exception e) {
            L.e(TAG, "error:" + e.getMessage());
        }
    }
    //Socket
    public static boolean sendMessage_byte_sigang(byte[] buf, Socket socket) {
        // Returns false if the write throws; otherwise the result depends on the one-byte read
        // below. A false result does not say which of the two steps failed.
        try {

            OutputStream outputStream=socket.getOutputStream();
            byte[] sendtext = buf;
            outputStream.write(sendtext);

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        InputStream inputStream;
        try {
            inputStream=socket.getInputStream();
            // Reads and discards one byte as acknowledgement. Returns true once the write and this
            // read succeed.
            inputStream.read();
            // read returns -1 at end of stream without throwing, so a closed connection also
            // counts as success here.
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Write-only variant: sends and flushes buf without reading any reply, so it never waits on
     * the device. A null buf sends nothing, and write errors are only logged.
     */
    public static void sendMessage_btye_naikesi(byte[] buf, Socket socket){
        if (buf != null){
            try {
                L.i(TAG ,  "send:"+new String(buf));
                //发送
                OutputStream os = socket.getOutputStream();
                os.write(buf);
                os.flush();

            } catch (Exception e) {
                L.e(TAG, "error:" + e.getMessage());
            }
        }
    }

    //设置条码秤单品
    public static String commodityToPLU(PluMessageEntity pluMessageEntity, BarcodeStyleEntity barcodeStyleEntity) {
        // Builds one fixed-field text record: "!0V", a 4-digit PLU, "A", a 7-digit barcode, the
        // price in cents as 6 digits, the type, a 3-digit indate, the department number, "01",
        // padding, a 5-digit tare and more padding. Then come "B", "C" and "D", each followed by
        // the same name code, and a closing "E". Any exception, including a null field or a
        // non-numeric price, ends in the empty catch, so the result is "".
        String s = "";
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("!0V");
            // PLU must be within 1..9999, the width of the 4-digit field. A non-numeric or null plu
            // throws, which the catch turns into "".
            if (Integer.parseInt(pluMessageEntity.getPlu()) > 9999 || Integer.parseInt(pluMessageEntity.getPlu()) < 1) {
                return s;
            }
            stringBuffer.append(formatCode(pluMessageEntity.getPlu(), 4));
            stringBuffer.append("A");
            Pattern pattern1 = Pattern.compile("^[0-9]\\d*$");  // 校验是否全是数字
            // The pattern needs at least one digit and nothing else, so an empty barcode is
            // rejected too.
            Matcher isTel = pattern1.matcher(pluMessageEntity.getBarcode());
            if (!isTel.find()) {
                return s;
            }
            // Barcodes longer than 7 digits keep only their last 7, e.g. "6901234567890" ->
            // "4567890".
            stringBuffer.append(formatCode(pluMessageEntity.getBarcode(), 7));
            // Price is rounded to whole cents and then padded, e.g. "3.99" -> 399 -> "000399". A
            // price above 9999.99 gives 7 or more digits, and formatCode keeps only the last 6.
            stringBuffer.append(formatCode("" + Math.round(Float.parseFloat(pluMessageEntity.getPrice()) * 100), 6));
            // type and the department number are appended as they are, with no width applied, so
            // their lengths shift every later field.
            stringBuffer.append(pluMessageEntity.getType());
            stringBuffer.append("000000");
            // indate and tare go through formatCode, so a null in either becomes all zeros rather
            // than an error.
            stringBuffer.append(formatCode(pluMessageEntity.getIndate(), 3));
            stringBuffer.append(barcodeStyleEntity.getDepartmentnum());
            stringBuffer.append("01");
            stringBuffer.append("0000000000000");
            stringBuffer.append(formatCode(pluMessageEntity.getTare(), 5));
            stringBuffer.append("00");
            stringBuffer.append("00");
            stringBuffer.append("000000000000000000000000");
            stringBuffer.append("B");
            stringBuffer.append(wordCheck(pluMessageEntity.getCommodityName()));
            stringBuffer.append("C");
            stringBuffer.append(wordCheck(pluMessageEntity.getCommodityName()));
            stringBuffer.append("D");
            stringBuffer.append(wordCheck(pluMessageEntity.getCommodityName()));
            stringBuffer.append("E");
            s = stringBuffer.toString();
        } catch (Exception e) {

        }

        return s;
    }

    //设置一益单品
    public static String commodityToPLU_YS(PluMessageEntity pluMessageEntity, BarcodeStyleEntity barcodeStyleEntity) {
        // Same layout and checks as commodityToPLU, except that the "01" field comes before the
        // department number instead of after it.
        String s = "";
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("!0V");
            if (Integer.parseInt(pluMessageEntity.getPlu()) > 9999 || Integer.parseInt(pluMessageEntity.getPlu()) < 1) {
                return s;
            }
            stringBuffer.append(formatCode(pluMessageEntity.getPlu(), 4));
            stringBuffer.append("A");
            Pattern pattern1 = Pattern.compile("^[0-9]\\d*$");  // 校验是否全是数字
            Matcher isTel = pattern1.matcher(pluMessageEntity.getBarcode());
            if (!isTel.find()) {
                return s;
            }
            stringBuffer.append(formatCode(pluMessageEntity.getBarcode(), 7));
            stringBuffer.append(formatCode("" + Math.round(Float.parseFloat(pluMessageEntity.getPrice()) * 100), 6));
            stringBuffer.append(pluMessageEntity.getType());
            stringBuffer.append("000000");
            stringBuffer.append(formatCode(pluMessageEntity.getIndate(), 3) );
            stringBuffer.append("01");//序号
            stringBuffer.append( barcodeStyleEntity.getDepartmentnum());
            stringBuffer.append("0000000000000");
            stringBuffer.append(formatCode(pluMessageEntity.getTare(), 5));
            stringBuffer.append("00");
            stringBuffer.append("00");
            stringBuffer.append("000000000000000000000000");
            stringBuffer.append("B");
            stringBuffer.append(wordCheck(pluMessageEntity.getCommodityName()));
            stringBuffer.append("C");
            stringBuffer.append(wordCheck(pluMessageEntity.getCommodityName()));
            stringBuffer.append("D");
            stringBuffer.append(wordCheck(pluMessageEntity.getCommodityName()));
            stringBuffer.append("E");
            s = stringBuffer.toString();
        } catch (Exception e) {

        }

        return s;
    }

    //设置贝尔乘单品
    public static String commodityToPLU_BLC(PluMessageEntity pluMessageEntity, BarcodeStyleEntity barcodeStyleEntity) {
        // Same layout again, but the PLU limit is 4000 and the department number fills both
        // positions the other two builders split between the department and "01". "A" is appended
        // only after the barcode check, which does not change the output, since a failed check
        // discards the buffer.
        String s = "";
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("!0V");
            if (Integer.parseInt(pluMessageEntity.getPlu()) > 4000 || Integer.parseInt(pluMessageEntity.getPlu()) < 1) {
                return s;
            }
            stringBuffer.append(formatCode(pluMessageEntity.getPlu(), 4));

            Pattern pattern1 = Pattern.compile("^[0-9]\\d*$");  // 校验是否全是数字
            Matcher isTel = pattern1.matcher(pluMessageEntity.getBarcode());
            if (!isTel.find()) {
                return s;
            }
            stringBuffer.append("A");
            stringBuffer.append(formatCode(pluMessageEntity.getBarcode(), 7));
            stringBuffer.append(formatCode("" + Math.round(Float.parseFloat(pluMessageEntity.getPrice()) * 100), 6));
            stringBuffer.append(pluMessageEntity.getType());
            stringBuffer.append("000000");
            stringBuffer.append(formatCode(pluMessageEntity.getIndate(), 3));
            stringBuffer.append(barcodeStyleEntity.getDepartmentnum());//序号
            stringBuffer.append(barcodeStyleEntity.getDepartmentnum());
            stringBuffer.append("0000000000000");
            stringBuffer.append(formatCode(pluMessageEntity.getTare(), 5));
            stringBuffer.append("00");
            stringBuffer.append("00");
            stringBuffer.append("000000000000000000000000");
            stringBuffer.append("B");
            stringBuffer.append(wordCheck(pluMessageEntity.getCommodityName()));
            stringBuffer.append("C");
            stringBuffer.append(wordCheck(pluMessageEntity.getCommodityName()));
            stringBuffer.append("D");
            stringBuffer.append(wordCheck(pluMessageEntity.getCommodityName()));
            stringBuffer.append("E");
            s = stringBuffer.toString();
        } catch (Exception e) {

        }

        return s;
    }
    //设置赛钢单品，返回8位PLU号
    public static String commodityToPLU_SG(PluMessageEntity pluMessageEntity) {
        // Only validates the item and returns its PLU zero-padded to 8 digits, e.g. "12" ->
        // "00000012". The PLU range is 1..4000, and a non-digit or empty barcode gives "". The
        // item's other fields are built separately by the two methods below.
        String s = "";
        try {
            StringBuffer stringBuffer = new StringBuffer();
            if (Integer.parseInt(pluMessageEntity.getPlu()) > 4000 || Integer.parseInt(pluMessageEntity.getPlu()) < 1) {
                return s;
            }

            Pattern pattern1 = Pattern.compile("^[0-9]\\d*$");  // 校验是否全是数字
            Matcher isTel = pattern1.matcher(pluMessageEntity.getBarcode());
            if (!isTel.find()) {
                return s;
            }
            stringBuffer.append(formatCode( pluMessageEntity.getPlu(),8));

            s = stringBuffer.toString();
        } catch (Exception e) {
        }

        return s;
    }

    //设置赛钢单品状态信息
    public static String commodityToPLU_sigang_status(PluMessageEntity pluMessageEntity, BarcodeStyleEntity barcodeStyleEntity) {
        // Builds the status record: a fixed prefix chosen by type, the price in cents as 8 digits,
        // constants, the department number, the last 5 barcode digits, a 4-digit indate, a 4-digit
        // tare and trailing zeros. Unlike the other builders, it does not check the PLU.
        String s = "";
        try {
            StringBuffer stringBuffer = new StringBuffer();
            Pattern pattern1 = Pattern.compile("^[0-9]\\d*$");  // 校验是否全是数字
            Matcher isTel = pattern1.matcher(pluMessageEntity.getBarcode());
            if (!isTel.find()) {
                return s;
            }
            String type1 = "";
            // A type other than "0", "" or "1" leaves type1 empty, so the record starts directly
            // with the price and is shorter by the prefix length. A null type throws, and the
            // method returns "".
            switch (pluMessageEntity.getType()){
                case "0":type1 = "08005d2096"; break;// 国际码直接设置为08005d2096
                case "":type1 = "08005d2096";break;
                case "1":type1 = "09005d2096";break;

            }
            stringBuffer.append(type1);

            // e.g. price "12.5" -> 1250 -> "00001250".
            stringBuffer.append(formatCode("" + Math.round(Float.parseFloat(pluMessageEntity.getPrice()) * 100), 8));//金额
            stringBuffer.append("11");
            stringBuffer.append("05");//类别 00  单品   01    标签    03   扫描预定单  04  扫描未定单   05  不需指定，仅扫描标签的前八码
            stringBuffer.append(barcodeStyleEntity.getDepartmentnum());
            // Only the last 5 barcode digits fit here, e.g. "6901234567890" -> "67890".
            stringBuffer.append(formatCode(pluMessageEntity.getBarcode(),5));

            stringBuffer.append("0000000");
            stringBuffer.append("0181");
            stringBuffer.append("0000");//折扣
            stringBuffer.append(formatCode(pluMessageEntity.getIndate(), 4));//有效期
            stringBuffer.append("0000");//金额打印位数
            stringBuffer.append(formatCode(pluMessageEntity.getTare(), 4));//皮重
            stringBuffer.append("000000000000000000000000");//24个0

            s = stringBuffer.toString();
        } catch (Exception e) {
        }
        return s;
    }

    //设置赛钢单品名称
    public static String commodityToPLU_sigang_name(PluMessageEntity pluMessageEntity) {
        // Returns the commodity name unchanged once the barcode passes the digit check; unlike
        // wordCheck, this does not cut the name to nine characters.
        String s = "";
        try {
            StringBuffer stringBuffer = new StringBuffer();

            Pattern pattern1 = Pattern.compile("^[0-9]\\d*$");  // 校验是否全是数字
            Matcher isTel = pattern1.matcher(pluMessageEntity.getBarcode());
            if (!isTel.find()) {
                return s;
            }
            stringBuffer.append(pluMessageEntity.getCommodityName());

            s = stringBuffer.toString();
        } catch (Exception e) {
        }
        return s;
    }



    //将两个字段用分隔符拼接并加回车换行，转换成字节数组给耐科斯电子秤使用
    public static  byte[] convertStringToBytesForNaikesi(String str1, String str2) {
        //分隔符（制表符）
        byte[] tab = new byte[1];
        // Joins two fields as str1, tab, str2, tab, CR LF. For example, "AB" and "C" give the 7
        // bytes A, B, tab, C, tab, CR, LF. A null argument throws NullPointerException.
        tab[0] = 0x09;

        byte[] r1 = new byte[0];
        try {
            r1 = str1.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] r2 = new byte[0];
        try {
            r2 = str2.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The 4 extra bytes are the two tabs and the CR LF pair, which land at offsets r1.length,
        // r1.length+r2.length+1, +2 and +3.
        byte[] r3 = new byte[r1.length + r2.length + 4];//x字节码的，加上回车换行分隔符
        for (int i = 0; i < r1.length; i++) {
            r3[i] = r1[i];
        }

        r3[r1.length] = tab[0];

        for (int i = 0; i < r2.length; i++) {
            r3[r1.length + 1 + i] = r2[i];
        }

        r3[r1.length + r2.length + 1] = tab[0];

        r3[r1.length + r2.length + 2] = 0x0D;
        r3[r1.length + r2.length + 3] = 0x0A;

        return r3;
    }

    //将需要向条码称下发的信息转换为字节码
    public static  byte[] convertStringToBytesForNaikesi_plu(String plu, String barcode, String type, String price, String name,String indate){
        /**
         *note：以下规则一般设置一次即可，如有更改，下面可相应修改，也可不修改。
                    要注意的是type,indate用于该条码秤辨认是否称重或混合，而秤上显示的条码形式是由电脑决定的，这里要设置一致；否则置成混合后秤上显示的条码依然是国际码。
         *     type:1-称重 2-混合码 3-国际码（因为type影响到国际码前缀，改变默认参数默认国际码商品显示的条码时需要找厂家要工具设置）
         *     indate:只设置一位。 1-定长码；2-变长码；3-国际码（因为indate影响到国际码前缀，改变默认参数默认国际码商品显示的条码时需要找厂家要工具设置）
         */
        //分隔符（制表符）
        byte[] tab = new byte[1];
        // Builds one tab-separated line: "PLU", plu, barcode, an extra empty field, the mapped
        // type, price, cost and tare. Then come the print-format block, the gb2312 name, a fixed
        // separator block, indate, and a closing fixed block ending in the same CR LF pair as
        // convertStringToBytesForNaikesi.
        tab[0] = 0x09;

        // A non-numeric plu or null barcode is logged here and returns null. An out-of-range plu
        // (outside 1..4000) or non-digit barcode also returns null.
        try {
            if (Integer.parseInt(plu) > 4000 || Integer.parseInt(plu) < 1) {
                return null ;
            }
            Pattern pattern1 = Pattern.compile("^[0-9]\\d*$");  // 校验是否全是数字
            Matcher isTel = pattern1.matcher(barcode);
            if (!isTel.find()) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Maps the item type to this format's code: "0" and "" become "3", "1" becomes "2", and
        // any other value is sent unchanged. A null type throws NullPointerException here, outside
        // the try above.
        switch (type){
            case "0":type = "3";break;
            case "":type = "3";break;
            case "1":type = "2";break;
            default: break;
        }

        String fix = "PLU";
        byte[] fixplu = new byte[0];
        try {
            fixplu = fix.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] byteplu = new byte[0];
        try {
            byteplu = plu.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] bytetype = new byte[0];
        try {
            bytetype = type.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] bytebarcode = new byte[0];
        try {
            bytebarcode = barcode.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Price is sent in cents followed by ",2", the decimal count, e.g. "12.5" -> "1250,2". A
        // non-numeric price returns null, so the item is skipped; a null one throws.
        String s;
        try {
            s =  Math.round(Float.parseFloat(price)*100) + ",2";//定价
        } catch (NumberFormatException e) {
            return null;
        }
        byte[] byteprice = new byte[0];
        try {
            byteprice = s.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String cost = "0,0";//成本 0
        byte[] bytecost = new byte[0];
        try {
            bytecost = cost.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String tare = "0,0";//皮重 0
        byte[] bytetare = new byte[0];
        try {
            bytetare = tare.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A fixed 14-byte block of seven one-byte fields, each ending in its own tab, so no
        // separator is added after it and the name follows directly.
        byte[] printformat = new byte[14];//打印格式&序号
        printformat[0] = 0x30;
        printformat[1] = 0x09;
        printformat[2] = 0x30;
        printformat[3] = 0x09;
        printformat[4] = 0x30;
        printformat[5] = 0x09;
        printformat[6] = 0x30;
        printformat[7] = 0x09;
        printformat[8] = 0x30;
        printformat[9] = 0x09;
        printformat[10] = 0x30;
        printformat[11] = 0x09;
        printformat[12] = 0x31;//打印序号
        printformat[13] = 0x09;

        byte[] bytename = new byte[0];//名称
        try {
            // The name is the only field encoded as gb2312, so Chinese characters keep their
            // bytes. Its byte length, not its character count, is what enters the offsets below.
            bytename = name.getBytes("gb2312") ;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Offset where byteaftername starts: every field so far plus the 8 tabs written between
        // them (one after "PLU", plu, type, price, cost and tare, and two after barcode). Example:
        // plu "12", barcode "690", type "0", price "1" ("100,2") and an n-byte name give
        // 3+2+3+1+5+3+3+14+n+8 = 42+n.
        int lenaftername = fixplu.length + byteplu.length + bytebarcode.length + bytetype.length + byteprice.length + bytecost.length + bytetare.length + printformat.length + bytename.length + 8;//名称之前已有的长度
        //以下按照硬件手册上的信息完善（主要是依个商品的说明、规格、计价类型等，还有一般米橱等这类，数字小的才会有配方【通过赋值上面bytename】，然后就是这里的模式：这里设置成直接配料模式）
        byte[] byteaftername = new byte[]{0x09,0x09,0x09,0x09,0x09,0x09,0x09,0x09,0x30,0x09,0x30,0x09,0x30,0x09,0x30,0x09,0x30,0x09,0x30,0x09,0x30,0x09,0x30,0x09,0x30,0x09};//名称和配方之后的分隔符；商品编号、说明、规格、参数，计价方式，直接成品码，称重有效期，包装有效期,配方数，配方;最后的0x09是40块名称前一块的那个
        // indate is encoded as given, with no padding or check, and sits between the two fixed
        // blocks; a null indate throws NullPointerException.
        byte[] byteindate = new byte[0];//有效期
        try {
            byteindate = indate.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] byteafterindate = new byte[]{0x09,0x30,0x09,0x30,0x09,0x30,0x2c,0x30,0x09,0x30,0x2c,0x30,0x09,0x30,0x09,0x30,0x09,0x30,0x2c,0x30,0x09,0x30,0x2c,0x30,0x09,0x30,0x2c,0x30,0x09,0x30,0x09,0x30,0x09,0x30,0x2c,0x30,0x09,0x30,0x2c,0x30,0x09,0x30,0x2c,0x30,0x09,0x30,0x09,0x30,0x09,0x30,0x2c,0x30,0x09,0x30,0x2c,0x30,0x09,0x30,0x2c,0x30,0x09,0x30,0x09,0x30,0x09,0x30,0x2c,0x30,0x09,0x30,0x2c,0x30,0x09,0x30,0x2c,0x30,0x09,0x30,0x09,0x30,0x09,0x30,0x09,0x30,0x2c,0x30,0x09,0x30,0x09,0x0D,0x0A};//包装有效期;栈板数（箱数）;每栈箱数；箱条码类型;备用；附码类型;客户;小包装数;组合成功，下发内容，称重有效期&天数，有效期日，包装有效期&天数，包装有效期日&、栈板数、每栈箱数
        // Every slot of this array is written by exactly one copy below. Adding a field means
        // updating lenaftername or this sum as well as the offsets, or the copies overlap or run
        // past the end.
        byte[] by = new byte[byteaftername.length + lenaftername + byteindate.length + byteafterindate.length];

        /**
         * 数组元素之前用分隔符隔开
         */
        //将数组元素添加到新创建的数组中
        for(int i = 0;i < fixplu.length ;i++){
            by[i] = fixplu[i];
        }
        by[fixplu.length] = tab[0];
        // Each field starts one past the previous field's tab, so the constant in each offset
        // grows by one per tab written so far.
        for(int i = 0;i < byteplu.length;i++){
            by[fixplu.length + 1 + i] = byteplu[i];
        }
        by[fixplu.length + byteplu.length + 1] = tab[0];
        for(int i = 0;i < bytebarcode.length;i++){
            by[fixplu.length + byteplu.length + 2 + i] = bytebarcode[i];
        }
        by[fixplu.length + byteplu.length + bytebarcode.length+2] = tab[0];
        by[fixplu.length + byteplu.length + bytebarcode.length+3] = tab[0];//这里根据硬件手册由于不设置成品名称，所以条码需要再间隔多一个分离符
        // From here the constant is 4, because the barcode is followed by two tabs.
        for(int i = 0;i < bytetype.length;i++){
            by[fixplu.length + byteplu.length + bytebarcode.length + 4 + i] = bytetype[i];
        }
        by[fixplu.length + byteplu.length + bytebarcode.length + bytetype.length + 4] = tab[0];
        for(int i = 0;i < byteprice.length;i++){
            by[fixplu.length + byteplu.length + bytebarcode.length + bytetype.length + 5 + i] = byteprice[i];
        }
        by[fixplu.length + byteplu.length + bytebarcode.length + bytetype.length + byteprice.length + 5] = tab[0];
        for(int i = 0;i < bytecost.length;i++){
            by[fixplu.length + byteplu.length + bytebarcode.length + bytetype.length + byteprice.length + 6 + i] = bytecost[i];
        }
        by[fixplu.length + byteplu.length + bytebarcode.length + bytetype.length + byteprice.length + bytecost.length + 6] = tab[0];

        for(int i = 0;i < bytetare.length;i++){
            by[fixplu.length + byteplu.length + bytebarcode.length + bytetype.length + byteprice.length + bytecost.length + 7 + i] = bytetare[i];
        }
        by[fixplu.length + byteplu.length + bytebarcode.length + bytetype.length + byteprice.length + bytecost.length + bytetare.length + 7] = tab[0];

        // printformat carries its own tabs, so the name starts right after it at constant 8,
        // matching lenaftername.
        for(int i = 0;i < printformat.length;i++){
            by[fixplu.length + byteplu.length + bytebarcode.length + bytetype.length + byteprice.length + bytecost.length + bytetare.length + 8 + i] = printformat[i];
        }

        for(int i = 0;i < bytename.length;i++){
            by[fixplu.length + byteplu.length + bytebarcode.length + bytetype.length + byteprice.length + bytecost.length + bytetare.length + printformat.length + 8 + i] = bytename[i];
        }

        // With the example above, this block starts at 42+n, and indate follows straight after it.
        for(int i = 0 ; i < byteaftername.length ; i++){
            by[lenaftername + i] = byteaftername[i];
        }

        for(int i = 0 ; i < byteindate.length ; i++){
            by[byteaftername.length + lenaftername + i] = byteindate[i];
        }

        for(int i = 0 ; i < byteafterindate.length ; i++){
            by[byteaftername.length + lenaftername + byteindate.length + i] = byteafterindate[i];
        }

        // null comes only from the validation and price failures above; otherwise the array is
        // filled to its last byte.
        return by;
    }
}
