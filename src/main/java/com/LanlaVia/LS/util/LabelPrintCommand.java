/*
 * Builds the command text for one label job. Each method formats its arguments as a CR LF
 * terminated line and passes it to the add helper, which appends the encoded bytes to one growing
 * vector. Callers add the commands in the order the printer must run them, then read the whole
 * vector with getCommand. Nothing here clears the vector, so reusing an instance appends to the
 * earlier job. The enum parameters carry the numeric or string codes written into the commands.
 */
package com.LanlaVia.LS.util;

import com.gprinter.command.EscCommand;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * 标签打印命令
 * Builds a label job as command bytes. The TSPL commands (SIZE, GAP, TEXT, BARCODE, PRINT ...)
 * serve the TSC-style label printers; startJob ... endJob build the same job in the "LD" command
 * set (DEF, START, TEXT, BCD, QTY, END). Text is sent in GB18030.
 */
public class LabelPrintCommand {
    /**
     * Every command, text arguments included, is encoded with this charset. ASCII command words
     * stay one byte each, while Chinese characters become multi-byte sequences.
     */
    private static final Charset CHARSET = Charset.forName("GB18030");
    /**
     * Grows by one boxed Byte per encoded byte. getCommand hands out this same vector, so later
     * adds still show in it.
     */
    private Vector<Byte> command = new Vector<>();

    public enum DIRECTION {
        FORWARD(0), BACKWARD(1);

        private final int value;

        DIRECTION(int value) {
            this.value = value;
        }
    }

    public enum MIRROR {
        NORMAL(0);

        private final int value;

        MIRROR(int value) {
            this.value = value;
        }
    }

    public enum FONTTYPE {
        SIMPLIFIED_CHINESE("TSS24.BF2");

        private final String value;

        FONTTYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ROTATION {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

        private final int value;

        ROTATION(int value) {
            this.value = value;
        }

        /**
         * 90 gives ROTATION_90; an angle that is not one of the four gives ROTATION_0.
         */
        public static ROTATION getRotation(int degree) {
            for (ROTATION rotation : values()) {
                if (rotation.value == degree) {
                    return rotation;
                }
            }
            return ROTATION_0;
        }
    }

    public enum FONTMUL {
        MUL_1(1), MUL_2(2), MUL_3(3), MUL_4(4), MUL_5(5), MUL_6(6), MUL_7(7), MUL_8(8), MUL_9(9), MUL_10(10);

        private final int value;

        FONTMUL(int value) {
            this.value = value;
        }

        /**
         * "2" gives MUL_2; anything else that is not 1 to 10 gives MUL_1.
         */
        public static FONTMUL getFONTMUL(String mul) {
            for (FONTMUL fontmul : values()) {
                // The input is trimmed before the comparison, so " 3 " gives MUL_3. A null input
                // is compared as null and matches no entry, so it falls through to MUL_1.
                if (String.valueOf(fontmul.value).equals(mul == null ? null : mul.trim())) {
                    return fontmul;
                }
            }
            return MUL_1;
        }
    }

    public enum BARCODETYPE {
        CODE128("128");

        private final String value;

        BARCODETYPE(String value) {
            this.value = value;
        }
    }

    public enum READABEL {
        EANBEL(1);

        private final int value;

        READABEL(int value) {
            this.value = value;
        }
    }

    public enum FOOT {
        F5(1);

        private final int value;

        FOOT(int value) {
            this.value = value;
        }
    }

    /**
     * Every builder method ends up here. The whole command string is encoded at once and its bytes
     * are appended in order.
     */
    private void add(String str) {
        for (byte b : str.getBytes(CHARSET)) {
            command.add(b);
        }
    }

    /**
     * Appends the text unchanged, so the caller must supply any CR LF terminator itself.
     */
    public void addUserCommand(String str) {
        add(str);
    }

    public void addSize(int width, int height) {
        // For example, addSize(40, 30) appends "SIZE 40 mm,30 mm" followed by CR LF.
        add("SIZE " + width + " mm," + height + " mm\r\n");
    }

    public void addGap(int gap) {
        add("GAP " + gap + " mm,0 mm\r\n");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        add("DIRECTION " + direction.value + "," + mirror.value + "\r\n");
    }

    public void addReference(int x, int y) {
        add("REFERENCE " + x + "," + y + "\r\n");
    }

    public void addTear(EscCommand.ENABLE enable) {
        // Only an ENABLE whose value is 1 writes ON; any other value writes OFF.
        add("SET TEAR " + (enable.getValue() == 1 ? "ON" : "OFF") + "\r\n");
    }

    public void addCls() {
        add("CLS\r\n");
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale, String text) {
        // For example, (10, 20, SIMPLIFIED_CHINESE, ROTATION_0, MUL_1, MUL_1, "A") appends TEXT
        // 10,20,"TSS24.BF2",0,1,1,"A". The font name and the text go between double quotes
        // unchanged.
        add("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.value + "," + xScale.value + ","
                + yScale.value + ",\"" + text + "\"\r\n");
    }

    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation, String content) {
        // The short form uses a narrow and a wide bar width of 2 each.
        add1DBarcode(x, y, type, height, readable, rotation, 2, 2, content);
    }

    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation,
                             int narrow, int wide, String content) {
        // For example, (0, 0, CODE128, 50, EANBEL, ROTATION_0, "123") through the short form
        // appends BARCODE 0,0,"128",50,1,0,2,2,"123".
        add("BARCODE " + x + "," + y + ",\"" + type.value + "\"," + height + "," + readable.value + ","
                + rotation.value + "," + narrow + "," + wide + ",\"" + content + "\"\r\n");
    }

    public void addPrint(int sets) {
        add("PRINT " + sets + "\r\n");
    }

    public void addPrint(int sets, int copies) {
        // For example, addPrint(1, 2) appends "PRINT 1,2", while the one-argument form writes the
        // set count alone.
        add("PRINT " + sets + "," + copies + "\r\n");
    }

    public void addSound(int level, int interval) {
        add("SOUND " + level + "," + interval + "\r\n");
    }

    public void addCashdrwer(FOOT foot, int t1, int t2) {
        add("CASHDRAWER " + foot.value + "," + t1 + "," + t2 + "\r\n");
    }

    /* "LD" command set: sizes and positions in dots, angle codes 1 to 4, font sizes "x,y". */

    public void startJob() {
        // Opens a job in the LD set. The class expects DEF, START, the content, QTY, END and then
        // endJob to follow, but nothing here checks that order.
        add("STARTJOB\r\n");
    }

    public void addDef(int width, int height) {
        add("DEF " + width + "," + height + "\r\n");
    }

    public void addStart() {
        add("START\r\n");
    }

    public void addFont(int font) {
        add("FONT " + font + "\r\n");
    }

    public void addText(int font, String angle, String[] size, String x, String y, String text) {
        // Only size[0] and size[1] are written; an array shorter than two throws
        // ArrayIndexOutOfBoundsException. For example, (1, "1", {"2","2"}, "10", "20", "AB")
        // appends TEXT 1,1,2,2,10,20,"AB".
        add("TEXT " + font + "," + angle + "," + size[0] + "," + size[1] + "," + x + "," + y + ",\"" + text + "\"\r\n");
    }

    public void addTestText(int x, int y, String text, int font) {
        // Test text always uses angle code 1 and size 1,1, and converts the integer positions to
        // strings.
        addText(font, "1", new String[]{"1", "1"}, String.valueOf(x), String.valueOf(y), text);
    }

    public void addBCD(String x, String y, String angle, String[] size, String height, String content) {
        // size again needs two entries. Here x and y come first, before the angle, whereas addText
        // puts the position after the size.
        add("BCD " + x + "," + y + "," + angle + "," + size[0] + "," + size[1] + "," + height + ",\"" + content + "\"\r\n");
    }

    public void addQTY(int quantity) {
        add("QTY " + quantity + "\r\n");
    }

    public void addEnd() {
        add("END\r\n");
    }

    public void endJob() {
        add("ENDJOB\r\n");
    }

    /**
     * Returns the live vector rather than a copy, so a caller sees, and can change, the builder's
     * bytes.
     */
    public Vector<Byte> getCommand() {
        return command;
    }
}
