/*
 * Turns ticket templates into ESC/POS bytes and routes them. A serial port receives the bytes as
 * uppercase hex text, and a DIGI printer receives the rows drawn onto one bitmap by
 * PrintBitmapBuilder. A label job is read back as JSON and handed to BQJPrintUtils with its sizes
 * and the device settings. getTicketBytes is the shared core, pageDots picks the dot width from
 * the device's page width, and parseTemplate turns empty input or a null result into an empty
 * list. Devices are looked up through DeviceManager by guid.
 */
package com.LanlaVia.LS.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.LanlaVia.LS.device.BQJPrintUtils;
import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.DeviceManager;
import com.LanlaVia.LS.device.DeviceType;
import com.LanlaVia.LS.entity.response.PrintEntity;
import com.LanlaVia.LS.entity.response.TemplateContentEntity;
import com.calvotia.serialPort;
import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.printer.sdk.api.Utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小票打印
 * A ticket template is a JSON list of PrintEntity rows (content, widthLevel, heightLevel, layout 0
 * left / 1 centre / 2 right, bold, isQRCode, isLogo, isImg). It becomes ESC/POS bytes for the
 * printer, sized to the paper width of the device; a DIGI printer gets it drawn as one bitmap.
 */
public class PrintUtils {
    private static final String TAG = "PrintUtils";
    private static final Charset GBK = Charset.forName("GBK");

    private static final byte[] INIT = {0x1B, 0x40};
    private static final byte[] CUT = {0x1D, 0x56, 0x00};

    /**
     * 打印小票模板（串口打印机）
     */
    public static void printModel(String template, String guid, serialPort port) {
        // An unknown guid leaves device null. pageDots then gives 384, and getTicketBytes adds no
        // feed or cut.
        DeviceInstance device = DeviceManager.getInstance().getDevice(guid);
        byte[] bytes = getTicketBytes(template, pageDots(device), device, "GBK");
        // The serial port takes the bytes as hex text, two uppercase digits per byte.
        port.Write(toHex(bytes), serialPort.CMD);
    }

    /**
     * 打印小票模板（DIGI打印机）
     */
    public static void printModel_DIGI(String template, String guid, serialPort port) {
        DeviceInstance device = DeviceManager.getInstance().getDevice(guid);
        // A page wider than PageWidth_58 draws at the PageWidth_80 width; otherwise it draws at
        // the PageWidth_58 width.
        int width = pageDots(device) > PrintBitmapBuilder.PageWidth_58 ? PrintBitmapBuilder.PageWidth_80 : PrintBitmapBuilder.PageWidth_58;
        List<PrintEntity> rows = parseTemplate(template);
        // the canvas height is a ceiling: a row of text takes at most a 50 px line for every 8
        // characters, an image at most the page width
        int height = 100;
        for (PrintEntity row : rows) {
            int length = row.getContent() == null ? 0 : row.getContent().length();
            // For example, a 20-character text row adds (20/8+1)*50+10 = 160 to the starting 100,
            // and a logo or QR row adds width+10.
            height += isSet(row.getIsLogo()) || isSet(row.getIsQRCode()) ? width + 10 : (length / 8 + 1) * 50 + 10;
        }
        PrintBitmapBuilder builder = new PrintBitmapBuilder().create(width, height);
        for (PrintEntity row : rows) {
            if (isSet(row.getIsLogo())) {
                // Logos are drawn at half the page width, and QR codes as a square half the page
                // wide. isImg rows are not checked here and are drawn as text.
                builder.drawLogo(row, width / 2);
            } else if (isSet(row.getIsQRCode())) {
                builder.drawQrcode(row, width / 2, width / 2);
            } else {
                builder.drawText(row);
            }
        }
        // The whole canvas is rendered before the bitmap goes to the DIGI printer.
        DiGiUtil.getInstance().printBitmap_DiGi(builder.buildBitmap());
    }

    /**
     * 打印测试页（串口打印机）
     */
    public static void printText(serialPort port) {
        port.Write(toHex(getTestBytes()), serialPort.CMD);
    }

    /**
     * ESC/POS bytes of the test page.
     */
    public static byte[] getTestBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, INIT);
        // Centres the message and then feeds three lines. No cut is sent for the test page.
        write(out, new byte[]{0x1B, 0x61, 0x01});
        write(out, "打印机测试成功，可以正常使用\n".getBytes(GBK));
        write(out, new byte[]{0x1B, 0x64, 0x03});
        return out.toByteArray();
    }

    /**
     * ESC/POS bytes of a ticket template for a printer dots wide, text in the given encoding; the
     * device, when known, adds its line feeds and paper cut at the end.
     */
    public static byte[] getTicketBytes(String template, int dots, DeviceInstance device, String encoding) {
        // Charset.forName throws for an unknown encoding name before any bytes are built.
        Charset charset = Charset.forName(encoding);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, INIT);
        for (PrintEntity row : parseTemplate(template)) {
            // Layout is clamped to 0..2, so 5 prints right-aligned and -1 prints left-aligned.
            int layout = Math.max(0, Math.min(2, row.getLayout()));
            write(out, new byte[]{0x1B, 0x61, (byte) layout});
            if (isSet(row.getIsLogo()) || isSet(row.getIsImg())) {
                // For image rows, content is a file path. An unreadable file is logged and the row
                // is skipped, leaving only its alignment bytes.
                Bitmap image = BitmapFactory.decodeFile(row.getContent());
                if (image == null) {
                    L.e(TAG, "no image " + row.getContent());
                    continue;
                }
                // Only wider images are scaled down. An 800-pixel image on 384 dots becomes 384
                // wide, while narrower images keep their own size.
                if (image.getWidth() > dots) {
                    image = PicFromPrintUtil.compressBitmap(image, dots);
                }
                write(out, Utils.bitmap2PrinterBytes(image, 0));
            } else if (isSet(row.getIsQRCode())) {
                // The QR code is a square half the print width, for example 192 by 192 on 384
                // dots.
                write(out, Utils.bitmap2PrinterBytes(createQRImage(row.getContent(), dots / 2, dots / 2), 0));
            } else {
                int width = Math.max(0, Math.min(7, row.getWidthLevel()));
                int height = Math.max(0, Math.min(7, row.getHeightLevel()));
                // Both levels are clamped to 0..7 and packed with width in the high nibble and
                // height in the low nibble, so width 1 and height 1 give 0x11.
                write(out, new byte[]{0x1D, 0x21, (byte) (width << 4 | height)});
                // Bold is on only when bold is exactly "1".
                write(out, new byte[]{0x1B, 0x45, (byte) ("1".equals(row.getBold()) ? 1 : 0)});
                write(out, (row.getContent() == null ? "" : row.getContent()).getBytes(charset));
                // Each text row ends with a line feed and resets size and bold, so neither carries
                // into the next row.
                write(out, new byte[]{0x0A, 0x1D, 0x21, 0x00, 0x1B, 0x45, 0x00});
            }
        }
        // Alignment goes back to left before the trailing feed and cut.
        write(out, new byte[]{0x1B, 0x61, 0x00});
        if (device != null) {
            // linefeednumber must parse as an integer, or NumberFormatException escapes. The byte
            // cast keeps only the low 8 bits, so 300 becomes 44.
            int feed = StringUtil.isEmpty(device.getLinefeednumber()) ? 0 : Integer.parseInt(device.getLinefeednumber());
            if (feed > 0) {
                write(out, new byte[]{0x1B, 0x64, (byte) feed});
            }
            // The cut is sent only when iscut is exactly "1".
            if ("1".equals(device.getIscut())) {
                write(out, CUT);
            }
        }
        return out.toByteArray();
    }

    /**
     * Sends a label job ({"guid", "width", "height" in mm, "printTicketNums", "labelTemplate":
     * [label elements]}) to a label or price-label printer through the label command builder.
     */
    public static boolean printLabel(Object job, DeviceInstance device) {
        Gson gson = GsonUtil.creatSipmleGson();
        // The job, whatever its class, is serialized to a JSON tree so its fields can be read by
        // name. It must serialize to an object, or getAsJsonObject throws.
        JsonObject json = gson.toJsonTree(job).getAsJsonObject();
        JsonElement elements = json.get("labelTemplate");
        if (elements == null || !json.has("width") || !json.has("height")) {
            L.e(TAG, "label job without labelTemplate, width or height");
            return false;
        }
        List<TemplateContentEntity.LabelTemplateBean> beans = gson.fromJson(elements,
                new TypeToken<List<TemplateContentEntity.LabelTemplateBean>>() {
                }.getType());
        String width = json.get("width").getAsString();
        String height = json.get("height").getAsString();
        // The job prints once when printTicketNums is absent.
        int number = json.has("printTicketNums") ? json.get("printTicketNums").getAsInt() : 1;
        // Price-label printers get the template without row or spacing. Other label devices also
        // get labelrow, defaulting to 1, and spacing, defaulting to 2.
        if (DeviceType.getEnum(device.getDevicetype()) == DeviceType.Price_Printer) {
            BQJPrintUtils.getInstance().BJQPrintTemplet(beans, device.getGuid(), width, height, number);
        } else {
            int labelrow = StringUtil.isEmpty(device.getLabelrow()) ? 1 : Integer.parseInt(device.getLabelrow());
            int spacing = StringUtil.isEmpty(device.getSpacing()) ? 2 : Integer.parseInt(device.getSpacing());
            BQJPrintUtils.getInstance().BQPrintTemplet(beans, device.getGuid(), width, height, number, labelrow, spacing);
        }
        // True means only that the job reached BQJPrintUtils.
        return true;
    }

    /**
     * QR code of content as a black-on-white bitmap of the given size.
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // MARGIN 0 asks ZXing for no quiet zone around the code, so the symbol fills the
            // requested size.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // BitMatrix is indexed by column x and row y. Each cell fills the row-major
                    // pixel array at y*width+x.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            L.e(TAG, "QR code: " + e.getMessage());
            // Returns null when encoding fails, so callers get no bitmap.
            return null;
        }
    }

    /**
     * Print width in dots of the device's paper: 58 mm 384, 76 mm 512, 80 mm 576.
     */
    public static int pageDots(DeviceInstance device) {
        String width = device == null ? null : device.getPagewidth();
        // Any other width falls back to 384, including a null device, a null width and "58".
        if ("80".equals(width)) {
            return 576;
        } else if ("76".equals(width)) {
            return 512;
        }
        return 384;
    }

    private static List<PrintEntity> parseTemplate(String template) {
        List<PrintEntity> rows = null;
        if (!StringUtil.isEmpty(template)) {
            // Malformed JSON throws from Gson. Only an empty template or a null parse result
            // becomes an empty list.
            rows = GsonUtil.creatSipmleGson().fromJson(template, new TypeToken<List<PrintEntity>>() {
            }.getType());
        }
        return rows == null ? new ArrayList<PrintEntity>() : rows;
    }

    private static boolean isSet(String flag) {
        return "1".equals(flag);
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte prints as its unsigned value, so (byte) 0x9B gives 9B.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
