package com.LanlaVia.LS.util;

import android.content.Context;
import android.util.Base64;

import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.PrintLinkType;
import com.LanlaVia.LS.entity.response.CommodityEntity;
import com.LanlaVia.LS.entity.response.PrintCommodityEntity;
import com.LanlaVia.LS.entity.response.TemplatePropertyEntity;
import com.LanlaVia.LS.manager.BJQPrinterManager;
import com.LanlaVia.LS.manager.GPrinterManager;
import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * @Description：佳博打印相关类
 */
public class GPrinterUtils {
    private String TAG = getClass().getSimpleName();

    private static GPrinterUtils gPrinterUtils;

    private static Object object = new Object();

    private int mPrinterIndex = 0;

    private int usbPrintIndex = 0;

    private int enterPrinterIndex = 1;

    private int BJQPrinterIndex = 2;

    private static final int MAIN_QUERY_PRINTER_STATUS = 0xfe;

    private static final int REQUEST_PRINT_LABEL = 0xfd;

    private static final int REQUEST_PRINT_RECEIPT = 0xfc;

    private GpService mGpService = null;

    private Map<String, Integer> deviceIndexMap = new HashMap<>();

    private GPrinterUtils() {
    }

    /**
     * Created lazily, and the lock is only taken while the instance is still null, so only one
     * instance is built.
     */
    public static GPrinterUtils getInstance() {
        if (gPrinterUtils == null) {
            synchronized (object) {
                if (gPrinterUtils == null) {
                    gPrinterUtils = new GPrinterUtils();
                }
            }
        }
        return gPrinterUtils;
    }

    /**
     * 条码标签打印
     * @param context
     * @param commodityInfo
     */
    public void printBarcodeLable(Context context, String commodityInfo) {
        // Empty input prints nothing. A list that parses as null is also skipped below.
        if (!StringUtil.isEmpty(commodityInfo)) {
            PrintCommodityEntity printCommodityEntity = GsonUtil.creatSipmleGson().fromJson(commodityInfo,PrintCommodityEntity.class);

            List<CommodityEntity> commodityEntityList = printCommodityEntity.getCommodityList();

            if (commodityEntityList != null) {
                for (CommodityEntity commodityEntity:commodityEntityList) {
                    sendBarcodeLabel(context, commodityEntity, GPrinterManager.getInstance().getPrintNumber());
                    try {
                        // Waits 3 seconds after each label before sending the next, which blocks
                        // the calling thread for 3 seconds per commodity. An interrupt is only
                        // printed and the loop keeps going.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void sendBarcodeLabel(Context context, CommodityEntity commodityEntity, int number) {
        LabelPrintCommand tsc = new LabelPrintCommand();
        tsc.addSize(50, 30);
        tsc.addGap(2);
        tsc.addDirection(LabelPrintCommand.DIRECTION.FORWARD, LabelPrintCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        // Clears the image buffer after the setup commands and before drawing, so that earlier
        // content does not print onto this label.
        tsc.addCls();
        tsc.addText(20, 20, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0, LabelPrintCommand.FONTMUL.MUL_1,
                LabelPrintCommand.FONTMUL.MUL_1, commodityEntity.getCommodityname());
        tsc.addText(10, 60, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0, LabelPrintCommand.FONTMUL.MUL_1,
                LabelPrintCommand.FONTMUL.MUL_1, "规格 " + commodityEntity.getSpec());
        tsc.addText(140, 60, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0, LabelPrintCommand.FONTMUL.MUL_1,
                LabelPrintCommand.FONTMUL.MUL_1, "单位 " + commodityEntity.getUnitname());
        tsc.addText(280, 60, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0, LabelPrintCommand.FONTMUL.MUL_1,
                LabelPrintCommand.FONTMUL.MUL_1, "零售价");
        tsc.addText(280, 100, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0, LabelPrintCommand.FONTMUL.MUL_2,
                LabelPrintCommand.FONTMUL.MUL_2, commodityEntity.getSaleprice());
        tsc.addText(10, 130, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0, LabelPrintCommand.FONTMUL.MUL_1,
                LabelPrintCommand.FONTMUL.MUL_1, "条码 ");
        // A commodity without a barcode still prints the "条码" caption with nothing under it.
        if (!StringUtil.isEmpty(commodityEntity.getBarcode())) {
            tsc.add1DBarcode(30, 160, LabelPrintCommand.BARCODETYPE.CODE128, 40, LabelPrintCommand.READABEL.EANBEL, LabelPrintCommand.ROTATION.ROTATION_0, commodityEntity.getBarcode());
        }
        tsc.addPrint(number);
        tsc.addSound(2, 100);
        // The same F5 drawer pulse with 255/255 timing follows every label.
        tsc.addCashdrwer(LabelPrintCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand();
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        if (GPrinterManager.getInstance().isInit()) {
        }
    }

    /**
     * 服饰标签打印
     * @param context
     * @param commodityInfo
     */
    public void printGarmentLabel(Context context, String commodityInfo) {
        // Empty input prints nothing, and a null commodity list is skipped.
        if (!StringUtil.isEmpty(commodityInfo)) {
            PrintCommodityEntity printCommodityEntity = GsonUtil.creatSipmleGson().fromJson(commodityInfo,PrintCommodityEntity.class);

            List<CommodityEntity> commodityEntityList = printCommodityEntity.getCommodityList();

            if (commodityEntityList != null) {
                for (CommodityEntity commodityEntity:commodityEntityList) {
                    sendGarmentLabel(context, commodityEntity, GPrinterManager.getInstance().getPrintNumber());
                    try {
                        // Same 3-second pause between garment labels. An interrupt does not stop
                        // the remaining labels.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void sendGarmentLabel(Context context, CommodityEntity commodityEntity, int number) {
        LabelPrintCommand tsc = new LabelPrintCommand();
        tsc.addSize(40, 30);
        tsc.addGap(2);
        tsc.addDirection(LabelPrintCommand.DIRECTION.FORWARD, LabelPrintCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        tsc.addText(80, 20, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0,
                LabelPrintCommand.FONTMUL.MUL_1, LabelPrintCommand.FONTMUL.MUL_1, commodityEntity.getCommodityname());
        tsc.addText(40, 70, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0,
                LabelPrintCommand.FONTMUL.MUL_1, LabelPrintCommand.FONTMUL.MUL_1, "颜色："+commodityEntity.getColor());
        tsc.addText(40, 100, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0,
                LabelPrintCommand.FONTMUL.MUL_1, LabelPrintCommand.FONTMUL.MUL_1, "尺码："+commodityEntity.getSize());
        tsc.addText(40, 130, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0,
                LabelPrintCommand.FONTMUL.MUL_1, LabelPrintCommand.FONTMUL.MUL_1, "零售价："+commodityEntity.getSaleprice());
        if (!StringUtil.isEmpty(commodityEntity.getBarcode())) {
            // This variant passes two extra width arguments, 2 and 4 × 70 = 280. The other labels
            // call the shorter overload.
            tsc.add1DBarcode(20, 160, LabelPrintCommand.BARCODETYPE.CODE128, 40, LabelPrintCommand.READABEL.EANBEL,
                    LabelPrintCommand.ROTATION.ROTATION_0,
                    2, 4 * 70, commodityEntity.getBarcode());
        }
        tsc.addPrint(number);
        tsc.addSound(2, 100);
        tsc.addCashdrwer(LabelPrintCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand();
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        if (GPrinterManager.getInstance().isInit()) {
        }
    }

    /**
     * 标准格式标签
     * @param context
     * @param commodityInfo
     */
    public void printCommodotyLabel(Context context, String commodityInfo) {
        // The resulting Type is discarded, and parsing below goes directly to
        // PrintCommodityEntity.
        new TypeToken<Collection<CommodityEntity>>() {
        }.getType();

        // The input is parsed without first checking that it is empty.
        PrintCommodityEntity printCommodityEntity = GsonUtil.creatSipmleGson().fromJson(commodityInfo,PrintCommodityEntity.class);

        List<CommodityEntity> commodityEntityList = printCommodityEntity.getCommodityList();

        if (commodityEntityList != null) {
            // Labels here are sent back to back with no pause between them. The copy count comes
            // from BJQPrinterManager rather than GPrinterManager.
            for (CommodityEntity commodityEntity:commodityEntityList) {
                sendBLineLabel(context, commodityEntity, BJQPrinterManager.getInstance().getPrintNumber());
            }
        }
    }

    private void sendBLineLabel(Context context, CommodityEntity commodityEntity, int number) {
        LabelPrintCommand tsc = new LabelPrintCommand();
        tsc.addSize(80, 35);
        // Uses a black-mark sensor setting of 32 mm with 0 mm offset instead of a gap. This is
        // sent as a raw user command right after the size.
        tsc.addUserCommand("BLINE 32 mm,0 mm\r\n");
        // Backward direction on black-mark stock, unlike the forward direction used on gap labels.
        tsc.addDirection(LabelPrintCommand.DIRECTION.BACKWARD, LabelPrintCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        tsc.addText(80, 40, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0, LabelPrintCommand.FONTMUL.MUL_1,
                LabelPrintCommand.FONTMUL.MUL_2, commodityEntity.getCommodityname());
        tsc.addText(80, 130, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0, LabelPrintCommand.FONTMUL.MUL_1,
                LabelPrintCommand.FONTMUL.MUL_1, commodityEntity.getCommoditycode());
        tsc.addText(300, 130, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0, LabelPrintCommand.FONTMUL.MUL_1,
                LabelPrintCommand.FONTMUL.MUL_1, commodityEntity.getUnitname());
        tsc.addText(80, 180, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0, LabelPrintCommand.FONTMUL.MUL_1,
                LabelPrintCommand.FONTMUL.MUL_1, commodityEntity.getSpec());
        tsc.addText(480, 180, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0, LabelPrintCommand.FONTMUL.MUL_2,
                LabelPrintCommand.FONTMUL.MUL_3, commodityEntity.getSaleprice());
        if (!StringUtil.isEmpty(commodityEntity.getBarcode())) {
            tsc.add1DBarcode(150, 220, LabelPrintCommand.BARCODETYPE.CODE128, 40, LabelPrintCommand.READABEL.EANBEL,
                    LabelPrintCommand.ROTATION.ROTATION_0,
                    commodityEntity.getBarcode());
        }
        tsc.addPrint(number);
        tsc.addSound(2, 100);
        tsc.addCashdrwer(LabelPrintCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand();
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        if (BJQPrinterManager.getInstance().isInit()) {
            // Only this path and the black-mark template send bytes, through the BJQ USB printer,
            // and only once that manager is initialised.
            BJQPrinterManager.getInstance().getUsbPrinter().printByteData(bytes);
        }
    }

    /**
     * 打印机连接测试
     */

    public void printUSBTest(DeviceInstance device) {
        // Runs the BPLA test label. The TSC-style sendLableTest is not used here, and I/O or
        // interrupt failures are only printed.
        try {
            sendLableTestBPLA(device);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void sendLableTest(DeviceInstance device) {
        LabelPrintCommand tsc = new LabelPrintCommand();
        tsc.addSize(60, 40);
        tsc.addGap(2);
        tsc.addDirection(LabelPrintCommand.DIRECTION.FORWARD, LabelPrintCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        tsc.addText(150, 150, LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelPrintCommand.ROTATION.ROTATION_0, LabelPrintCommand.FONTMUL.MUL_1,
                LabelPrintCommand.FONTMUL.MUL_1, "欢迎使用标签打印机");
        // Prints one set with one copy, independent of any configured print number.
        tsc.addPrint(1, 1);
        tsc.addSound(2, 100);
        Vector<Byte> datas = tsc.getCommand();
        // Unboxes the command vector by hand instead of using GpUtils. A null element in the
        // vector would throw during unboxing.
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        // Nothing is sent when the device is not open.
        if (device.isopen()) {
            selectPrintCMethod(bytes, device);
        }
    }


    private void sendLableTestBPLA(DeviceInstance device) throws IOException, InterruptedException {
        BPLAPrintUtils printUtils = BPLAPrintUtils.builder();
        printUtils.setPrintDirection(BPLAPrintUtils.PrinterDirection.Normal);
        printUtils.setReference(0,0);
        printUtils.setLabelSize(480,320);
        printUtils.printText(20,80,"2","打印成功",BPLAPrintUtils.Rotation.Rotation0,1,1,0);
        printUtils.printText(20,160,LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE.getValue(),"print successful",BPLAPrintUtils.Rotation.Rotation0,1,1,0);
        printUtils.printBarcode1D(20,240, BPLAPrintUtils.BarCodeType.Code128, BPLAPrintUtils.Rotation.Rotation0, "LK002325888CN".getBytes("UTF-8"), 40, BPLAPrintUtils.HRIPosition.AlignCenter,1,1);
        printUtils.print(1, 1);
        // The command is built in full even when the device is closed, but it is only sent when
        // the device is open.
        if (device.isopen()) {
            // The BPLA command text is encoded as GB2312 so the Chinese text reaches the printer
            // in that charset. The barcode content above is encoded as UTF-8, which is the same as
            // ASCII for its characters.
            selectPrintCMethod(printUtils.getCommandStr().toString().getBytes("GB2312"), device);
        }
    }

    /**
     * 选择不同的打印方式发送文本打印
     * @param bytes
     * @param device
     */

    public void selectPrintCMethod(byte[] bytes, DeviceInstance device){
        // Only USB and Bluetooth links send data. Every other link type drops the bytes without
        // error. The printer object must match the link type, or the cast throws
        // ClassCastException.
        PrintLinkType printLinkType = PrintLinkType.getEnum(device.getLinktype());
        switch (printLinkType){
            case usb: {
                USBPrinter usbPrinter = (USBPrinter) device.getPrinter();
                usbPrinter.printByteData(bytes);
                break;
            }
            case bluetooth: {
                BluetoothPrinter bluetoothPrinter = (BluetoothPrinter) device.getPrinter();
                bluetoothPrinter.printByteData(bytes);
                break;
            }
            default:break;
        }
    }

    /**
     * 佳博标签模板打印
     *
     * @param templatePropertyEntities
     * @param width
     * @param height
     */
    public void BQPrintTemplet(ArrayList<TemplatePropertyEntity> templatePropertyEntities, String width, String height, int number, String labelrow, String labelinterval) {
        // Width, interval and row count must be integer strings. A non-numeric value throws
        // NumberFormatException before any command is built.
        int int_width = Integer.parseInt(width);
        int int_interval = Integer.parseInt(labelinterval);
        int int_row = Integer.parseInt(labelrow);
        // Total print width spans every column plus the gaps between them. For example, width 40,
        // 3 columns and interval 2 give 40 + 2 × (2 + 40) = 124 mm.
        int work_width = int_width + (int_row - 1) * (int_interval + int_width);
        LabelPrintCommand tsc = new LabelPrintCommand();
        tsc.addSize(work_width, Integer.parseInt(height));
        // The gap between labels reuses the same interval as the horizontal spacing between
        // columns.
        tsc.addGap(int_interval);
        tsc.addDirection(LabelPrintCommand.DIRECTION.FORWARD, LabelPrintCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        for (TemplatePropertyEntity templatePropertyEntity : templatePropertyEntities) {
            // Only the value 1 marks a barcode. Any other value is drawn as text, and a barcode
            // with empty text is silently left out.
            if (templatePropertyEntity.getIsBarCode() == 1) {
                if (!StringUtil.isEmpty(templatePropertyEntity.getText())) {
                    // Barcodesize must hold at least two comma-separated integers. Fewer parts
                    // throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
                    // NumberFormatException, which aborts the whole label.
                    String barcodesize[] = templatePropertyEntity.getBarcodesize().split(",");
                    // A row count of zero or less draws no elements. The size computed above also
                    // shrinks below one label width in that case.
                    for (int i = 0; i < int_row; i++) {
                        // Each column repeats the element shifted right by one label width plus
                        // one interval before conversion to dots. For example, directionX 5 in
                        // column 1 with width 40 and interval 2 gives 5 + 42 = 47 mm, which is 376
                        // dots.
                        tsc.add1DBarcode(millimeterToPoint(Integer.parseInt(templatePropertyEntity.getDirectionX()) + (int_interval + int_width) * i),
                                millimeterToPoint(Integer.parseInt(templatePropertyEntity.getDirectionY())),
                                LabelPrintCommand.BARCODETYPE.CODE128, Integer.parseInt(templatePropertyEntity.getHeight()),
                                LabelPrintCommand.READABEL.EANBEL,
                                LabelPrintCommand.ROTATION.getRotation(Integer.valueOf(templatePropertyEntity.getAngle()).intValue()),
                                Integer.parseInt(barcodesize[0]),
                                Integer.parseInt(barcodesize[1]),
                                templatePropertyEntity.getText());
                    }
                }
            } else {
                // Font must hold at least two comma-separated parts, the first and second
                // multipliers. Fewer parts throw and abort the whole label.
                String font[] = templatePropertyEntity.getFont().split(",");
                for (int i = 0; i < int_row; i++) {
                    tsc.addText(millimeterToPoint(Integer.parseInt(templatePropertyEntity.getDirectionX()) + (int_interval + int_width) * i),
                            millimeterToPoint(Integer.parseInt(templatePropertyEntity.getDirectionY())),
                            LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelPrintCommand.ROTATION.getRotation(Integer.valueOf(templatePropertyEntity.getAngle()).intValue()),
                            LabelPrintCommand.FONTMUL.getFONTMUL(font[0]),
                            LabelPrintCommand.FONTMUL.getFONTMUL(font[1]),
                            templatePropertyEntity.getText());
                }
            }
        }
        // Prints number sets, one copy each. All columns of one row come out together in each set.
        tsc.addPrint(number, 1);
        tsc.addSound(2, 100);
        Vector<Byte> datas = tsc.getCommand();
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        if (GPrinterManager.getInstance().isInit()) {
        }
    }

    /**
     * 佳博标签模板打印
     *
     * @param templatePropertyEntities
     * @param width
     * @param height
     */
    public void BQPrintTemplet(ArrayList<TemplatePropertyEntity> templatePropertyEntities, String width, String height, int number) {
        LabelPrintCommand tsc = new LabelPrintCommand();
        tsc.addSize(Integer.parseInt(width), Integer.parseInt(height));
        tsc.addGap(2);
        tsc.addDirection(LabelPrintCommand.DIRECTION.FORWARD, LabelPrintCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        for (TemplatePropertyEntity templatePropertyEntity : templatePropertyEntities) {
            if (templatePropertyEntity.getIsBarCode() == 1) {
                if (!StringUtil.isEmpty(templatePropertyEntity.getText())) {
                    String barcodesize[] = templatePropertyEntity.getBarcodesize().split(",");
                    tsc.add1DBarcode(millimeterToPoint(Integer.parseInt(templatePropertyEntity.getDirectionX())),
                            millimeterToPoint(Integer.parseInt(templatePropertyEntity.getDirectionY())),
                            LabelPrintCommand.BARCODETYPE.CODE128, Integer.parseInt(templatePropertyEntity.getHeight()),
                            LabelPrintCommand.READABEL.EANBEL,
                            LabelPrintCommand.ROTATION.getRotation(Integer.valueOf(templatePropertyEntity.getAngle()).intValue()),
                            Integer.parseInt(barcodesize[0]),
                            Integer.parseInt(barcodesize[1]),
                            templatePropertyEntity.getText());
                }
            } else {
                String font[] = templatePropertyEntity.getFont().split(",");
                tsc.addText(millimeterToPoint(Integer.parseInt(templatePropertyEntity.getDirectionX())),
                        millimeterToPoint(Integer.parseInt(templatePropertyEntity.getDirectionY())),
                        LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelPrintCommand.ROTATION.getRotation(Integer.valueOf(templatePropertyEntity.getAngle()).intValue()),
                        LabelPrintCommand.FONTMUL.getFONTMUL(font[0]),
                        LabelPrintCommand.FONTMUL.getFONTMUL(font[1]),
                        templatePropertyEntity.getText());
            }
        }
        // Prints number sets with one copy each on a single-column label with a fixed 2 mm gap.
        tsc.addPrint(number, 1);
        tsc.addSound(2, 100);
        Vector<Byte> datas = tsc.getCommand();
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        if (GPrinterManager.getInstance().isInit()) {
        }
    }

    /**
     * 黑标标签模板打印
     *
     * @param templatePropertyEntities
     * @param width
     * @param height
     */
    public void BJQPrintTemplet(ArrayList<TemplatePropertyEntity> templatePropertyEntities, String width, String height, int number) {
        LabelPrintCommand tsc = new LabelPrintCommand();
        tsc.addSize(Integer.parseInt(width), Integer.parseInt(height));
        // Same black-mark setting as the standard label, so this template expects black-mark stock
        // rather than gap stock.
        tsc.addUserCommand("BLINE 32 mm,0 mm\r\n");
        tsc.addDirection(LabelPrintCommand.DIRECTION.BACKWARD, LabelPrintCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        for (TemplatePropertyEntity templatePropertyEntity : templatePropertyEntities) {
            if (templatePropertyEntity.getIsBarCode() == 1) {
                if (!StringUtil.isEmpty(templatePropertyEntity.getText())) {
                    String barcodesize[] = templatePropertyEntity.getBarcodesize().split(",");
                    tsc.add1DBarcode(millimeterToPoint(Integer.parseInt(templatePropertyEntity.getDirectionX())),
                            millimeterToPoint(Integer.parseInt(templatePropertyEntity.getDirectionY())),
                            LabelPrintCommand.BARCODETYPE.CODE128, Integer.parseInt(templatePropertyEntity.getHeight()),
                            LabelPrintCommand.READABEL.EANBEL,
                            LabelPrintCommand.ROTATION.getRotation(Integer.valueOf(templatePropertyEntity.getAngle()).intValue()),
                            Integer.parseInt(barcodesize[0]),
                            Integer.parseInt(barcodesize[1]),
                            templatePropertyEntity.getText());
                }
            } else {
                String font[] = templatePropertyEntity.getFont().split(",");
                tsc.addText(millimeterToPoint(Integer.parseInt(templatePropertyEntity.getDirectionX())),
                        millimeterToPoint(Integer.parseInt(templatePropertyEntity.getDirectionY())),
                        LabelPrintCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelPrintCommand.ROTATION.getRotation(Integer.valueOf(templatePropertyEntity.getAngle()).intValue()),
                        LabelPrintCommand.FONTMUL.getFONTMUL(font[0]),
                        LabelPrintCommand.FONTMUL.getFONTMUL(font[1]),
                        templatePropertyEntity.getText());
            }
        }
        // Uses the single-argument print count and, unlike the gap templates, also sends sound and
        // drawer pulses.
        tsc.addPrint(number);
        tsc.addSound(2, 100);
        tsc.addCashdrwer(LabelPrintCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand();
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        // Nothing is sent when BJQPrinterManager is not initialised, and the built command is
        // discarded.
        if (BJQPrinterManager.getInstance().isInit()) {
            BJQPrinterManager.getInstance().getUsbPrinter().printByteData(bytes);
        }
    }

    /**
     * 把毫米转换成像素
     *
     * @param mm
     * @return
     */
    private int millimeterToPoint(int mm) {
        // Converts millimetres at 8 dots per mm, so 10 mm becomes 80 dots. Template coordinates
        // are multiplied here, but the size and gap values are passed in millimetres.
        return mm * 8;
    }

    /***
     * 字符串按控制台窗口宽度居中
     * @param count 窗口最大宽度
     * @param s 字符串
     * @param level 国标字体半角算1，全角算2
     * @return
     */
    private String center(int count, String s, int level) {
        StringBuffer stringBuffer = new StringBuffer(s);
        // Pads with (count − length × level) / 2 / level leading spaces using integer division.
        // For example, count 32, a 4-character string and level 2 give (32 − 8) / 2 / 2 = 6
        // spaces. When the string is wider than count, the bound is zero or negative and nothing
        // is inserted. The bound uses s, not the growing buffer, so it stays fixed across
        // iterations.
        for (int i = 0; i < (count - s.length() * level) / 2 / level; i++) {
            stringBuffer.insert(0, " ");
        }
        return stringBuffer.toString();
    }

}
