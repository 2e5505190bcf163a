/*
 * Turns lists of label-template elements into printer command bytes and sends them to the printer
 * object held by a DeviceInstance. There are three command styles: LabelPrintCommand with size,
 * gap, cls and print steps (BQPrintTemplet, BJQPrintTemplet, sendLableTest), LabelPrintCommand job
 * framing with startJob, addDef, addStart, addQTY, addEnd and endJob (the LD_ and TestLD_
 * methods), and the BPLAPrintUtils builder. Template positions are treated as millimetres and
 * scaled at 8 dots per millimetre. Methods that take a guid look the device up through
 * DeviceManager and pass the bytes to selectPrintCMethod, and only when isopen() is true.
 */
package com.LanlaVia.LS.device;

import android.util.Base64;

import com.LanlaVia.LS.entity.response.TemplateContentEntity;
import com.LanlaVia.LS.util.BPLAPrintUtils;
import com.LanlaVia.LS.util.BluetoothPrinter;
import com.LanlaVia.LS.util.LabelPrintCommand;
import com.LanlaVia.LS.util.USBPrinter;
import com.example.mylibrary.utils.StringUtil;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * 标签/标价打印命令实现类
 */
public class BQJPrintUtils {

    private static final int MAIN_QUERY_PRINTER_STATUS = 254;
    private static final int REQUEST_PRINT_LABEL = 253;
    private static final int REQUEST_PRINT_RECEIPT = 252;
    /**
     * Shared instance, set lazily by getInstance.
     */
    private static BQJPrintUtils bqjPrintUtils;
    /**
     * Lock object that guards the creation of the single instance.
     */
    private static Object object = new Object();
    private String TAG = getClass().getSimpleName();
    private int mPrinterIndex = 0;
    private int usbPrintIndex = 0;
    private int enterPrinterIndex = 1;
    private int BJQPrinterIndex = 2;

    private GpService mGpService = null;



    /**
     * Maps a device key to a printer index.
     */
    private Map<String,Integer> deviceIndexMap = new HashMap<>();

    private BQJPrintUtils(){}

    /**
     * Returns the single instance and creates it on first use; the null test is repeated inside
     * the lock so that two threads that both pass the first test still create only one instance.
     */
    public static BQJPrintUtils getInstance(){
        if (bqjPrintUtils == null){
            synchronized (object){
                if (bqjPrintUtils == null){
                    bqjPrintUtils = new BQJPrintUtils();
                }
            }
        }
        return bqjPrintUtils;
    }


    //测试标签打印
    public void sendLableTest(DeviceInstance device){
            // Only label and price printers get a test page; for any other device type nothing is
            // built or sent.
            switch (DeviceType.getEnum(device.getDevicetype())){
                case Label_Printer:
                    LabelPrintCommand tsc = new LabelPrintCommand();
                    // Label test page is 40 by 30 and prints FORWARD; the price branch below uses
                    // 60 by 40 and BACKWARD.
                    tsc.addSize(40, 30);
                    tsc.addGap(2);
                    tsc.addDirection(LabelPrintCommand.DIRECTION.FORWARD, LabelPrintCommand.MIRROR.NORMAL);
                    tsc.addReference(0, 0);
                    tsc.addTear(EscCommand.ENABLE.ON);
                    tsc.addCls();
                    tsc.addText(150, 150, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0, LabelPrintCommand.FONTMUL.MUL_1, LabelPrintCommand.FONTMUL.MUL_1,
                            "欢迎使用标签打印机");
                    tsc.addPrint(1, 1);
                    tsc.addSound(2, 100);
                    Vector<Byte> datas = tsc.getCommand();

                    // Vector<Byte> is turned into a Byte[] and then unboxed by
                    // ArrayUtils.toPrimitive, because the printer send methods take a primitive
                    // byte[].
                    Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
                    byte[] bytes = ArrayUtils.toPrimitive(Bytes);
                    String str = Base64.encodeToString(bytes, Base64.DEFAULT);

                    // If the device is not open, the built command is dropped with no error.
                    if(device.isopen()) {
                        selectPrintCMethod(bytes,device);
                    }
                    break;
                case Price_Printer:
                    LabelPrintCommand tsc1 = new LabelPrintCommand();
                    tsc1.addSize(60, 40);
                    tsc1.addGap(2);
                    // Price-tag printers get BACKWARD here, the same direction BJQPrintTemplet
                    // uses, unlike the FORWARD label test.
                    tsc1.addDirection(LabelPrintCommand.DIRECTION.BACKWARD, LabelPrintCommand.MIRROR.NORMAL);
                    tsc1.addReference(0, 0);
                    tsc1.addTear(EscCommand.ENABLE.ON);
                    tsc1.addCls();
                    tsc1.addText(150, 150, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0, LabelPrintCommand.FONTMUL.MUL_1, LabelPrintCommand.FONTMUL.MUL_1,
                            "欢迎使用标价签打印机");
                    tsc1.addPrint(1, 1);
                    tsc1.addSound(2, 100);
                    Vector<Byte> datas1 = tsc1.getCommand();

                    Byte[] Bytes1 = datas1.toArray(new Byte[datas1.size()]);
                    byte[] bytes1 = ArrayUtils.toPrimitive(Bytes1);
                    String str1 = Base64.encodeToString(bytes1, Base64.DEFAULT);

                    if(device.isopen()) {
                        selectPrintCMethod(bytes1,device);
                    }
                    break;
                default:
                    break;
            }
    }

    /**
     * Sends raw bytes through the link type's printer class: usb casts getPrinter() to USBPrinter,
     * bluetooth casts it to BluetoothPrinter. A printer object of a different class makes the cast
     * throw ClassCastException, and other link types drop the bytes.
     */
    public void selectPrintCMethod(byte[] bytes,DeviceInstance device){
        switch (PrintLinkType.getEnum(device.getLinktype())){
            case usb:
                USBPrinter usbPrinter = (USBPrinter)device.getPrinter();
                usbPrinter.printByteData(bytes);
                break;
            case bluetooth:
                BluetoothPrinter bluetoothPrinter = (BluetoothPrinter)device.getPrinter() ;
                bluetoothPrinter.printByteData(bytes);
                break;
            default:
                break;
        }
    }

    /**
     * Multi-column label layout: the same elements are drawn labelrow times across one wide label,
     * each copy shifted by one label width plus the side interval.
     */
    public void BQPrintTemplet(List<TemplateContentEntity.LabelTemplateBean> labelTemplateBeans,String guid,String width,String height,int number,int labelrow,int labelinterval){
        LabelPrintCommand tsc = new LabelPrintCommand();
        int int_width = Integer.parseInt(width);
        int int_interval = labelinterval;
        int int_row = labelrow;

        // Total width covers every column and the intervals between them, e.g. width 40, interval
        // 2, 3 columns gives 40 + 2 * (2 + 40) = 124.
        int work_width = int_width + (int_row - 1) * (int_interval + int_width);

        tsc.addSize(work_width, Integer.parseInt(height));
        // The side interval is reused as the gap between labels.
        tsc.addGap(int_interval);
        tsc.addDirection(LabelPrintCommand.DIRECTION.FORWARD,
                LabelPrintCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        for (TemplateContentEntity.LabelTemplateBean labelTemplate:labelTemplateBeans){
            // An isBarCode value of 1 marks a barcode element; a barcode with empty text is
            // skipped, while text elements are drawn even when empty.
            if (labelTemplate.getIsBarCode() == 1){
                if (StringUtil.isEmpty(labelTemplate.getText())) continue;
                // Barcode size must hold at least two comma-separated integers, or the indexing
                // below throws; the two values become the last two numeric add1DBarcode arguments.
                String[] barcodesize = labelTemplate.getBarcodesize().split(",");
                for (int i = 0;i<int_row;i++){
                    // X is shifted in millimetres before scaling, e.g. X 5, interval 2, width 40,
                    // column i = 2 gives 5 + 84 = 89 mm, which is 712 dots.
                    tsc.add1DBarcode(
                            millimeterToPoint(labelTemplate.getDirectionX() + ( int_interval + int_width )*i),
                            millimeterToPoint(labelTemplate.getDirectionY()),
                            LabelPrintCommand.BARCODETYPE.CODE128,
                            Integer.parseInt(labelTemplate.getHeight()),
                            LabelPrintCommand.READABEL.EANBEL,
                            LabelPrintCommand.ROTATION.getRotation(Integer.valueOf(labelTemplate.getAngle())),
                            Integer.parseInt(barcodesize[0]),
                            Integer.parseInt(barcodesize[1]),
                            labelTemplate.getText());

                }
            } else {
                // Font string needs at least two comma-separated parts, used as the horizontal and
                // vertical FONTMUL factors.
                String[] font = labelTemplate.getFont().split(",");
                for (int i = 0;i<int_row;i++){
                    tsc.addText(
                            millimeterToPoint(labelTemplate.getDirectionX() + ( int_interval + int_width )*i),
                            millimeterToPoint(labelTemplate.getDirectionY()),
                            LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelPrintCommand.ROTATION.getRotation(Integer.valueOf(labelTemplate.getAngle())),
                            LabelPrintCommand.FONTMUL.getFONTMUL( font[0]),
                            LabelPrintCommand.FONTMUL.getFONTMUL( font[1]),
                            labelTemplate.getText());
                }
            }
        }

        // Number of copies is requested once, after all elements, so every copy carries the full
        // layout.
        tsc.addPrint(number, 1);
        tsc.addSound(2, 100);
        Vector<Byte> datas = tsc.getCommand();

        // GpUtils.ByteTo_byte does the same Vector<Byte> to byte[] step that sendLableTest does by
        // hand.
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        DeviceInstance device = DeviceManager.getInstance().getDevice(guid);
        if(device.isopen()) {
            selectPrintCMethod(bytes,device);
        }
    }

    /**
     * Single-column form of the layout above: label size taken as given, fixed gap of 2, and each
     * element drawn once at its own position.
     */
    public void BQPrintTemplet(List<TemplateContentEntity.LabelTemplateBean> labelTemplateBeans,String guid,String width,String height,int number){
        LabelPrintCommand tsc = new LabelPrintCommand();
        tsc.addSize(Integer.parseInt(width), Integer.parseInt(height));
        tsc.addGap(2);
        tsc.addDirection(LabelPrintCommand.DIRECTION.FORWARD,
                LabelPrintCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        for (TemplateContentEntity.LabelTemplateBean labelTemplate:labelTemplateBeans){
            if (labelTemplate.getIsBarCode() == 1){
                if (StringUtil.isEmpty(labelTemplate.getText())) continue;
                String[] barcodesize = labelTemplate.getBarcodesize().split(",");
                tsc.add1DBarcode(
                        millimeterToPoint(labelTemplate.getDirectionX()),
                        millimeterToPoint(labelTemplate.getDirectionY()),
                        LabelPrintCommand.BARCODETYPE.CODE128,
                        Integer.parseInt(labelTemplate.getHeight()),
                        LabelPrintCommand.READABEL.EANBEL,
                        LabelPrintCommand.ROTATION.getRotation(Integer.valueOf(labelTemplate.getAngle())),
                        Integer.parseInt(barcodesize[0]),
                        Integer.parseInt(barcodesize[1]),
                        labelTemplate.getText());
            } else {
                String[] font = labelTemplate.getFont().split(",");
                tsc.addText(
                        millimeterToPoint(labelTemplate.getDirectionX()),
                        millimeterToPoint(labelTemplate.getDirectionY()),
                        LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelPrintCommand.ROTATION.getRotation(Integer.valueOf(labelTemplate.getAngle())),
                        LabelPrintCommand.FONTMUL.getFONTMUL( font[0]),
                        LabelPrintCommand.FONTMUL.getFONTMUL( font[1]),
                        labelTemplate.getText());
            }
        }

        tsc.addPrint(number, 1);
        tsc.addSound(2, 100);
        Vector<Byte> datas = tsc.getCommand();

        byte[] bytes =  GpUtils.ByteTo_byte(datas);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        DeviceInstance device = DeviceManager.getInstance().getDevice(guid);
        if(device.isopen()) {
            selectPrintCMethod(bytes,device);
        }
    }

    public void LD_BQPrintTemplet(List<TemplateContentEntity.LabelTemplateBean> labelTemplateBeans,String guid,String width,String height,int number,int labelrow,int labelinterval){
        LabelPrintCommand tsc = new LabelPrintCommand();
        int int_width = Integer.parseInt(width);
        int int_interval = labelinterval;
        int int_row = labelrow;

        int work_width = int_width + (int_row - 1) * (int_interval + int_width);

        tsc.startJob();
        // Job size is given in dots, taken from the combined column width, e.g. 124 mm becomes
        // 992.
        tsc.addDef(millimeterToPoint(work_width), millimeterToPoint(Integer.parseInt(height)));
        tsc.addStart();
    }

    /**
     * Job-framed label print: elements are written between addStart and addQTY/addEnd, and
     * startJob/endJob wrap the whole sequence. Positions go through getDot and angles through
     * getAngle, so both are passed as strings.
     */
    public void LD_BQPrintTemplet(List<TemplateContentEntity.LabelTemplateBean> labelTemplateBeans,String guid,String width,String height,int number){
        LabelPrintCommand tsc = new LabelPrintCommand();

        tsc.startJob();
        tsc.addDef(millimeterToPoint(Integer.parseInt(width)), millimeterToPoint(Integer.parseInt(height)));

        tsc.addStart();
        for (TemplateContentEntity.LabelTemplateBean labelTemplate:labelTemplateBeans){
            if (labelTemplate.getIsBarCode() == 1){
                // In this style, elements with empty text are skipped for both barcodes and plain
                // text.
                if (StringUtil.isEmpty(labelTemplate.getText())) continue;
                String[] barcodesize = labelTemplate.getBarcodesize().split(",");
                // Barcode size array and height are passed as raw strings, not parsed here.
                tsc.addBCD(
                        getDot(labelTemplate.getDirectionX()),
                        getDot(labelTemplate.getDirectionY()),
                        getAngle(labelTemplate.getAngle()),
                        barcodesize,
                        labelTemplate.getHeight(),
                        labelTemplate.getText());
            } else {
                if (StringUtil.isEmpty(labelTemplate.getText())) continue;
                String[] font = labelTemplate.getFont().split(",");

                // Font id 103 is fixed for every text element, and the whole font array is passed
                // on.
                tsc.addText(
                        103,
                        getAngle(labelTemplate.getAngle()),
                        font,
                        getDot(labelTemplate.getDirectionX()),
                        getDot(labelTemplate.getDirectionY()),
                        labelTemplate.getText());
            }
        }

        tsc.addQTY(number);
        tsc.addEnd();
        tsc.endJob();
        Vector<Byte> datas = tsc.getCommand();

        byte[] bytes =  GpUtils.ByteTo_byte(datas);
        DeviceInstance device = DeviceManager.getInstance().getDevice(guid);
        if(device.isopen()) {
            selectPrintCMethod(bytes,device);
        }
    }
    /**
     * Builds the same command sequence as the single-column LD_BQPrintTemplet, with empty-text
     * elements skipped in the same way.
     */
    public void LD_BJQPrintTemplet(List<TemplateContentEntity.LabelTemplateBean> labelTemplateBeans,String guid,String width,String height,int number){
        LabelPrintCommand tsc = new LabelPrintCommand();

        tsc.startJob();
        tsc.addDef(millimeterToPoint(Integer.parseInt(width)), millimeterToPoint(Integer.parseInt(height)));

        tsc.addStart();
        for (TemplateContentEntity.LabelTemplateBean labelTemplate:labelTemplateBeans){
            if (labelTemplate.getIsBarCode() == 1){
                if (StringUtil.isEmpty(labelTemplate.getText())) continue;
                String[] barcodesize = labelTemplate.getBarcodesize().split(",");

                tsc.addBCD(
                        getDot(labelTemplate.getDirectionX()),
                        getDot(labelTemplate.getDirectionY()),
                        getAngle(labelTemplate.getAngle()),
                        barcodesize,
                        labelTemplate.getHeight(),
                        labelTemplate.getText());
            } else {
                if (StringUtil.isEmpty(labelTemplate.getText())) continue;
                String[] font = labelTemplate.getFont().split(",");

                tsc.addText(
                        103,
                        getAngle(labelTemplate.getAngle()),
                        font,
                        getDot(labelTemplate.getDirectionX()),
                        getDot(labelTemplate.getDirectionY()),
                        labelTemplate.getText());
            }
        }

        tsc.addQTY(number);
        tsc.addEnd();
        tsc.endJob();
        Vector<Byte> datas = tsc.getCommand();

        byte[] bytes =  GpUtils.ByteTo_byte(datas);
        DeviceInstance device = DeviceManager.getInstance().getDevice(guid);
        if(device.isopen()) {
            selectPrintCMethod(bytes,device);
        }
    }

    //测试打印模板
    public void TestLD_BQPrintTemplet(DeviceInstance device){
        // Test job on a 60 by 40 mm label (480 by 320 dots), with one line of text at the origin
        // and one copy.
        LabelPrintCommand tsc = new LabelPrintCommand();

        tsc.startJob();
        tsc.addDef(millimeterToPoint(60), millimeterToPoint(40));

        tsc.addStart();
        // Font is set with the same id 103 that is also passed to addTestText.
        tsc.addFont(103);
            tsc.addTestText(millimeterToPoint(0),
                    millimeterToPoint(0),
                    "欢迎使用标签打印机",
                    103);

        tsc.addQTY(1);
        tsc.addEnd();
        tsc.endJob();
        Vector<Byte> datas = tsc.getCommand();

        byte[] bytes =  GpUtils.ByteTo_byte(datas);
        if(device.isopen()) {
            selectPrintCMethod(bytes,device);
        }
    }
    //测试打印模板
    public void TestLD_BJQPrintTemplet(DeviceInstance device){
        // Same test job as TestLD_BQPrintTemplet; only the printed text differs.
        LabelPrintCommand tsc = new LabelPrintCommand();

        tsc.startJob();
        tsc.addDef(millimeterToPoint(60), millimeterToPoint(40));

        tsc.addStart();
        tsc.addFont(103);
        tsc.addTestText(millimeterToPoint(0),
                millimeterToPoint(0),
                "欢迎使用标价签打印机",
                103);

        tsc.addQTY(1);
        tsc.addEnd();
        tsc.endJob();
        Vector<Byte> datas = tsc.getCommand();

        byte[] bytes =  GpUtils.ByteTo_byte(datas);
        if(device.isopen()) {
            selectPrintCMethod(bytes,device);
        }
    }
    //pos机打印价签小票
    public void BJQPrintTemplet(List<TemplateContentEntity.LabelTemplateBean> labelTemplateBeans,
                                final String guid, String width, String height, int number){
        // Price-tag print for POS use: same element handling as the single-column BQPrintTemplet,
        // but with a black-line mark setting in place of a gap and the BACKWARD direction.
        LabelPrintCommand tsc = new LabelPrintCommand();
        tsc.addSize(Integer.parseInt(width), Integer.parseInt(height));
        // Raw BLINE command with a 32 mm mark height and 0 mm offset, sent through addUserCommand.
        tsc.addUserCommand("BLINE 32 mm,0 mm\r\n");
        tsc.addDirection(LabelPrintCommand.DIRECTION.BACKWARD,
                LabelPrintCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        for (TemplateContentEntity.LabelTemplateBean labelTemplate:labelTemplateBeans){
            if (labelTemplate.getIsBarCode() == 1){
                if (StringUtil.isEmpty(labelTemplate.getText())) continue;
                String[] barcodesize = labelTemplate.getBarcodesize().split(",");
                tsc.add1DBarcode(
                        millimeterToPoint(labelTemplate.getDirectionX()),
                        millimeterToPoint(labelTemplate.getDirectionY()),
                        LabelPrintCommand.BARCODETYPE.CODE128,
                        Integer.parseInt(labelTemplate.getHeight()),
                        LabelPrintCommand.READABEL.EANBEL,
                        LabelPrintCommand.ROTATION.getRotation(Integer.valueOf(labelTemplate.getAngle())),
                        Integer.parseInt(barcodesize[0]),
                        Integer.parseInt(barcodesize[1]),
                        labelTemplate.getText());
            } else {
                String[] font = labelTemplate.getFont().split(",");
                tsc.addText(
                        millimeterToPoint(labelTemplate.getDirectionX()),
                        millimeterToPoint(labelTemplate.getDirectionY()),
                        LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelPrintCommand.ROTATION.getRotation(Integer.valueOf(labelTemplate.getAngle())),
                        LabelPrintCommand.FONTMUL.getFONTMUL( font[0]),
                        LabelPrintCommand.FONTMUL.getFONTMUL( font[1]),
                        labelTemplate.getText());
            }
        }

        // Unlike the other TSC-style methods this uses the one-argument addPrint, then adds a
        // sound and a cash-drawer pulse on foot F5 with both timings set to 255.
        tsc.addPrint(number);
        tsc.addSound(2, 100);
        tsc.addCashdrwer(LabelPrintCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand();

        byte[] bytes =  GpUtils.ByteTo_byte(datas);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        DeviceInstance device = DeviceManager.getInstance().getDevice(guid);
        if(device.isopen()) {
            selectPrintCMethod(bytes,device);
        }
    }
    /**
     * Scale of 8 dots per millimetre, e.g. 5 mm gives 40 dots; no range check, so a very large
     * value can overflow int.
     */
    private int millimeterToPoint(int millimeter){
        return millimeter * 8;
    }
    /**
     * Multiplies a numeric size string by 22 and returns it as a string, e.g. "2" gives "44"; a
     * non-numeric string throws NumberFormatException.
     */
    private String getWordSize(String size){
        return String.valueOf(Integer.parseInt(size) * 22);
    }
    /**
     * Maps degrees to a code from 1 to 4: 0 gives (450 / 90) % 4 = 1, 90 gives 4 % 4 = 0, which
     * becomes "4", 180 gives 3 and 270 gives 2. Angles that are not multiples of 90 are truncated
     * by the integer division.
     */
    private String getAngle(String angle){
        int i = ((360 - Integer.parseInt(angle)) + 90) / 90 % 4;
        return i == 0 ? "4" : String.valueOf(i);
    }
    /**
     * Accepts fractional millimetres and rounds to the nearest dot, e.g. "2.5" gives 20 and "1.06"
     * gives 8.48, rounded to 8.
     */
    private String getDot(String dot){
        int i = Math.round(Float.parseFloat(dot) * 8);
        return String.valueOf(i);
    }

    /**
     * Integer overload used by the LD_ methods; e.g. 5 gives "40", the same value
     * millimeterToPoint returns but as a string.
     */
    private String getDot(int dot){
        int i = Math.round(Float.parseFloat(""+dot) * 8);
        return String.valueOf(i);
    }

    /**
     * Left-pads s with spaces to center it in a line of count width units, where each character
     * takes level units, e.g. count 32, length 4, level 2 gives (32 - 8) / 2 / 2 = 6 spaces. Text
     * wider than the line gets no padding, and level 0 throws ArithmeticException.
     */
    private String center(int count,String s,int level){
        StringBuffer stringBuffer = new StringBuffer(s);
        for (int i = 0 ; i < (count - s.length() * level) / 2 / level ; i++){
            stringBuffer.insert(0," ");
        }
        return stringBuffer.toString();
    }

    /**
     *
     * @param labelTemplateBeans 标签模版集合
     * @param guid  设备guid
     * @param width 标签宽
     * @param height 标签高
     * @param number 打印数量
     * @param labelrow 每行标签列数
     * @param labelinterval 侧边间隔
     * @throws IOException
     * @throws InterruptedException
     */
    public void BPLAPrintTemplet(List<TemplateContentEntity.LabelTemplateBean> labelTemplateBeans, String guid, String width, String height, int number, int labelrow, int labelinterval) throws IOException, InterruptedException {
        int int_width = Integer.parseInt(width);
        int int_interval = labelinterval;
        int int_row = labelrow;
        int work_width = int_width + (int_row - 1) * (int_interval + int_width);
        // Width and height are converted to dots by hand for the BPLA builder, which takes dot
        // values.
        int width_bpla = work_width * 8;
        int height_bpla = Integer.parseInt(height) * 8;

        BPLAPrintUtils bplaprintUtils = BPLAPrintUtils.builder();
        // Prints rotated 180 degrees with the reference point at the far corner of the label, so Y
        // values below are measured from the opposite edge.
        bplaprintUtils.setPrintDirection(BPLAPrintUtils.PrinterDirection.Rotation180);
        bplaprintUtils.setColumn(int_row,int_interval);
        bplaprintUtils.setReference(width_bpla,height_bpla);
        bplaprintUtils.setLabelSize(width_bpla,height_bpla);

        for (TemplateContentEntity.LabelTemplateBean labelTemplate:labelTemplateBeans){
            if (labelTemplate.getIsBarCode() == 1){
                if (StringUtil.isEmpty(labelTemplate.getText())) continue;
                String[] barcodesize = labelTemplate.getBarcodesize().split(",");

                    // Y is flipped against the label height and then reduced by the barcode height
                    // so the bar sits in the same area, e.g. height 30 mm (240 dots), Y 5 mm (40
                    // dots), bar height 50 gives |40 - 240| - 50 = 150.
                    bplaprintUtils.printBarcode1D(
                            millimeterToPoint(labelTemplate.getDirectionX()),
                            abs(millimeterToPoint(labelTemplate.getDirectionY()) - height_bpla) - Integer.parseInt(labelTemplate.getHeight()),
                            BPLAPrintUtils.BarCodeType.Code128,
                            BPLAPrintUtils.Rotation.getRotation(Integer.valueOf(labelTemplate.getAngle())),
                            labelTemplate.getText().getBytes("UTF-8"),
                            Integer.parseInt(labelTemplate.getHeight()),
                            BPLAPrintUtils.HRIPosition.AlignLeft,
                            Integer.parseInt(barcodesize[0]),
                            Integer.parseInt(barcodesize[1])
                    );
            } else {
                String[] font = labelTemplate.getFont().split(",");
                    // Text uses the flipped Y without subtracting any height, e.g. |40 - 240| =
                    // 200; the font is fixed to "2" and the two font parts are parsed as integer
                    // scales.
                    bplaprintUtils.printText(millimeterToPoint(labelTemplate.getDirectionX()),
                            abs(millimeterToPoint(labelTemplate.getDirectionY()) - height_bpla),
                            "2",labelTemplate.getText(),
                            BPLAPrintUtils.Rotation.getRotation(Integer.valueOf(labelTemplate.getAngle())),
                            Integer.parseInt(font[0]),
                            Integer.parseInt(font[1]),
                            0);
            }
        }
        // Copy count is passed with a second argument of 1, matching the TSC-style
        // addPrint(number, 1).
        bplaprintUtils.print(number,1);
        DeviceInstance device = DeviceManager.getInstance().getDevice(guid);
        if(device.isopen()) {
            // Bytes are sent in GB2312.
            selectPrintCMethod(bplaprintUtils.getCommandStr().toString().getBytes("GB2312"),device);
        }
    }

    // 取绝对值
    public  int abs(int originValue){
        // For Integer.MIN_VALUE the negation overflows and the result stays negative.
        if(originValue < 0)
            return -originValue;           //等价于return ~originValue + 1
        else
            return originValue;
    }

    //测试标签模版打印
    public void sendLableTestBPLA(DeviceInstance device) throws IOException, InterruptedException {
        // BPLA test label of 480 by 320 dots (60 by 40 mm) printed in Normal direction from
        // reference 0,0, with one line of text and one copy.
        BPLAPrintUtils printUtils = BPLAPrintUtils.builder();
        printUtils.setPrintDirection(BPLAPrintUtils.PrinterDirection.Normal);
        printUtils.setReference(0,0);
        printUtils.setLabelSize(480,320);
        printUtils.printText(20,80,"2","Printer success", BPLAPrintUtils.Rotation.Rotation0,1,1,0);
        printUtils.print(1,1);
        if(device.isopen()) {
            selectPrintCMethod(printUtils.getCommandStr().toString().getBytes("GB2312"),device);
        }
    }
}
