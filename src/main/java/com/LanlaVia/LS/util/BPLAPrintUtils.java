/*
 * Accumulates a printer command stream in memory and never sends it; callers read the result with
 * getCommand (bytes) or getCommandStr (text). Each public method validates its arguments and
 * appends one or more text records through addStrToCommand. Drawing methods repeat their record
 * once per label column, shifting x by gap plus label width, so setColumn and then setLabelSize
 * should run before any drawing call. Bitmaps go through the inner GRFCompress class, which packs
 * them to 1 bit per pixel; printImage then inverts, masks and flips the rows before framing them.
 */
package com.LanlaVia.LS.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

public class BPLAPrintUtils {
	public static final int READTIMEOUT = 90000;
	/**
	 * Byte form of every appended command, in order; starts with capacity 4096 and grows by 1024.
	 * getCommand returns this same Vector, not a copy.
	 */
	private Vector<Byte> Command = null;
	/**
	 * Text form of the commands; it receives every String passed to addStrToCommand but no raw
	 * byte arrays, so bitmap and downloaded file data appear only in Command.
	 */
	StringBuffer CommandStr=null;
	private static char STX = 0x02;
	private static char CR = 0x0D;
	private static char LF = 0x0A;
	private static char SOH = 0x01;
	/**
	 * Single-bit masks; setPaperMode ORs BIT6 (0x40) into its mode byte for continuous paper.
	 */
	private static byte BIT0 = 0x01, BIT1 = 0x02, BIT2 = 0x04, BIT3 = 0x08,
			BIT4 = 0x10, BIT5 = 0x20, BIT6 = 0x40, BIT7 = (byte) 0x80;
	int gOutPaperPos;

	private int mDPI = 203;
	/**
	 * Number of labels side by side; every drawing method emits its record this many times.
	 * Defaults to 1.
	 */
	private int mColumn = 1;
	/**
	 * Dots between adjacent label columns; added with mLabelWidth to x for each column after the
	 * first.
	 */
	private int mGap = 0;
	/**
	 * Width of one label, set by setLabelSize; while it is 0, every column after the first is
	 * shifted by the gap alone.
	 */
	private int mLabelWidth = 0;

	/**
	 * Reachable only through builder(); each instance starts with empty buffers, one column and no
	 * gap.
	 */
	private BPLAPrintUtils() {
		Command = new Vector<Byte>(4096, 1024);
		CommandStr=new StringBuffer();
	}
	
	@Override
	public String toString() {
		return new String("BPLA");
	}

	public static BPLAPrintUtils builder() {
		return new BPLAPrintUtils();
	}
	/**
	 * Appends to CommandStr before the empty check, so an empty string still lands in CommandStr
	 * but adds nothing to Command. Non-empty text is encoded as GB2312, where ASCII stays one byte
	 * per character.
	 */
	private void addStrToCommand(String str) {
		CommandStr.append(str);
		byte[] bs = null;
		if(str.equals(""))
			return;
		try {
			bs = str.getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Each byte is boxed into the Vector one at a time, in string order.
		for (int i = 0; i < bs.length; i++) {
			Command.add(bs[i]);
		}
	}
	
	/**
	 * Raw overload for binary payloads; the bytes go to Command unchanged and skip both encoding
	 * and CommandStr.
	 */
	private void addStrToCommand(byte[] bs) {
		for (int i = 0; i < bs.length; i++) {
			Command.add(bs[i]);
		}
	}

	public  Vector<Byte> getCommand() {
	     return Command;  
	} 

	public  StringBuffer getCommandStr() {
		return CommandStr;  
	}

	public void restoreDefaults() throws IOException, InterruptedException {
		addStrToCommand(String.format(STX + "KrEEP\r\n"));
	}

	/**
	 * A null name throws. Otherwise emits three pairs of records for the same name, with type
	 * letters G, L and F, each in an A and a B variant; these are the same A and B letters
	 * downloadBMP picks as its storage flag.
	 */
	public void deleteFile(String fileName) throws IllegalArgumentException,
			IOException, InterruptedException {
		if (fileName == null) {
			throw new IllegalArgumentException();
		}
		addStrToCommand(String.format(STX + "xAG%s\r\n" + STX
				+ "xBG%s\r\n", fileName, fileName));
		addStrToCommand(String.format(STX + "xAL%s\r\n" + STX
				+ "xBL%s\r\n", fileName, fileName));
		addStrToCommand(String.format(STX + "xAF%s\r\n" + STX
				+ "xBF%s\r\n", fileName, fileName));
	}

	public void formatFlash() throws IOException, InterruptedException {
		addStrToCommand(String.format(STX + "qB\r\n"));
	}

	public void setClock(Calendar calendar) throws IOException,
			InterruptedException {
	}

	/**
	 * Speeds below 1 are raised to 1, and the letter is 'A' + 2 * speed - 1, so speed 1 gives "PB"
	 * and speed 3 gives "PF". There is no upper clamp: speed 13 gives 'Z'.
	 */
	public void setPrintSpeed(int speed) throws IOException,
			InterruptedException {
		if (speed < 1)
			speed = 1;

		int value = 'A' + speed * 2 - 1;
		addStrToCommand(String.format("P%c\r\n", value));

	}

	/**
	 * Only the upper side is clamped, to 30; the value is written as two digits, so density 7
	 * gives "H07".
	 */
	public void setPrintDensity(int density) throws IOException,
			InterruptedException {
		if (density > 30)
			density = 30;

		addStrToCommand(String.format("H%02d\r\n", density));
		
	}

	/**
	 * Only Continue sets a bit, so Continue produces STX "j24040" and every other mode STX
	 * "j24000", each followed by CR LF.
	 */
	public void setPaperMode(PaperMode paperMode) throws IOException,
			InterruptedException {
		int mode = 0;
		if (paperMode == PaperMode.Continue) {
			mode |= BPLAPrintUtils.BIT6;
		}
		addStrToCommand(String.format("%cj2%02x%02x%c%c", STX, 0x40, mode, CR, LF));
	}

	public void setLabelOffset(int horizontalOffset, int verticalOffset)
			throws IOException, InterruptedException {
	}

	/**
	 * Only the two known directions are accepted; null fails both comparisons and throws
	 * IllegalArgumentException.
	 */
	public void setPrintDirection(PrinterDirection direction)
			throws IOException, InterruptedException {
		if (direction == PrinterDirection.Normal) {
			addStrToCommand(String.format(STX + "u0\r\n"));
		} else if (direction == PrinterDirection.Rotation180) {
			addStrToCommand(String.format(STX + "u1\r\n"));
		} else {
			throw new IllegalArgumentException();
		}
	}

	public void setReference(int x, int y) throws IOException,
			InterruptedException {
		// x becomes the C line and y the R line, each as four digits, so (5, 12) gives "C0005" and
		// "R0012".
		addStrToCommand(String.format("C%04d\r\nR%04d\r\n", x, y));
	}

	/**
	 * Negative counts throw; zero is accepted. The count is written as four digits, so 3 gives
	 * "Q0003", followed by an "E" line.
	 */
	public void print(int labelNum, int sameNum)
			throws IllegalArgumentException, IOException, InterruptedException {
		if (labelNum < 0) {
			throw new IllegalArgumentException();
		}

		addStrToCommand(String.format("Q%04d\r\nE\r\n", labelNum));
	}

	public void feedLabel() throws IOException, InterruptedException {
		addStrToCommand(new String(new char[] { STX, 'F' }) + "\r\n");
	}

	public void cut() throws IOException, InterruptedException {
		addStrToCommand(new String(STX + "o\r\n"));
	}

	public void calibrate() throws IOException, InterruptedException {
		addStrToCommand(new String(STX + "JC\r\n"));
	}

	/**
	 * Blocks the calling thread for 20 ms between the two appends, which can raise
	 * InterruptedException.
	 */
	public void reboot() throws IOException, InterruptedException {
		addStrToCommand(new String(STX + "H\r\n"));
		Thread.sleep(20);
		addStrToCommand(new String(SOH + "#\r\n"));

	}

	/**
	 * Emits the same STX Z record as PrintConfiguration.
	 */
	public void printSelfCheckingPaper() throws IOException,
			InterruptedException {
		addStrToCommand(new String(STX + "Z\r\n"));
	}

	public void PrintConfiguration() throws IOException, InterruptedException {
		addStrToCommand(new String(STX + "Z\r\n"));
	}

	public void selfCheck() throws IOException {
	}

	/**
	 * Maps the enum to the digit 1–4 that leads text, barcode and PDF417 records; null, or any
	 * value not listed, falls back to 1, the same as Rotation0.
	 */
	private int changneToBplaRotate(Rotation angle) {
		byte rotation = 1;
		if (angle == Rotation.Rotation0)
			rotation = 1;
		else if (angle == Rotation.Rotation90)
			rotation = 2;
		else if (angle == Rotation.Rotation180)
			rotation = 3;
		else if (angle == Rotation.Rotation270)
			rotation = 4;
		return rotation;
	}

	/**
	 * Emits STX N, then a total width that covers every column: (mColumn - 1) * mGap + mColumn *
	 * width. For example, 3 columns of 400 with gap 16 give 32 + 1200 = 1232, written "Kw1232".
	 * Because the width is read from mColumn and mGap at this point, setColumn must come first.
	 */
	public void setLabelSize(int width, int height) throws IOException,
			InterruptedException {
		addStrToCommand(new String(new char[] { STX }) + "N\r\n");
		int allWidth = (mColumn - 1) * mGap + mColumn * width;
		addStrToCommand(String.format(
				new String(new char[] { STX }) + "Kw%04d\r\n"
						+ new String(new char[] { STX, 'c' }) + "%04d\r\n"
						+ new String(new char[] { STX }) + "L\r\nA2\r\n",
				allWidth, height));
		 
		// Stored for the per-column x shift used by every drawing method after this call.
		mLabelWidth = width;
	}

	/**
	 * The font name must be 1 or 3 characters, and x and y must be 0–9999. Both magnifications
	 * must be 1–8, so each fits in a single digit of the record.
	 */
	public void printText(int x, int y, String fontName, String content,
			Rotation angle, int horiSize, int vertSize, int Reverse)
			throws IllegalArgumentException, IOException, InterruptedException {
		if (fontName == null
				|| (fontName.length() != 1 && fontName.length() != 3)) {
			throw new IllegalArgumentException();
		}

		if (content == null) {
			throw new IllegalArgumentException();
		}

		if (x < 0 || x > 9999) {
			throw new IllegalArgumentException();
		}
		if (y < 0 || y > 9999) {
			throw new IllegalArgumentException();
		}

		if (horiSize < 1 || horiSize > 8) {
			throw new IllegalArgumentException();
		}

		if (vertSize < 1 || vertSize > 8) {
			throw new IllegalArgumentException();
		}
		StringBuffer strBuf;
		int rotation = changneToBplaRotate(angle);
		// x is the parameter itself, so the shift accumulates: column i prints at x + i * (gap +
		// width). For example, x = 10, gap 16 and width 400 give 10, 426 and 842.
		for (int i = 0; i < mColumn; i++) {
			if (i > 0) {
				x += mGap + mLabelWidth;
			}

			if (fontName.length() == 1) {
				// A one-character name is read as a digit, so "2" gives font 2.
				int fonttype = fontName.charAt(0) - '0';
				strBuf = new StringBuffer();
				// Layout: rotation, font, horizontal and vertical size, "000", y, x, then text.
				// Rotation 1, font 2 and size 1×1 at y 20, x 30 with "AB" gives
				// "121100000200030AB" plus CR LF.
				strBuf.append(String.format("%d%d%d%d000%04d%04d%s%c%c",
						rotation, fonttype, horiSize, vertSize, y, x, content, CR, LF));
				addStrToCommand(strBuf.toString());
			} else {
				strBuf = new StringBuffer();
				// A three-character name is written literally after a fixed '9' in the font
				// position, ahead of y and x.
				strBuf.append(String.format("%d9%d%d%s%04d%04d%s%c%c", rotation,
						horiSize, vertSize, fontName, y, x, content, CR, LF));
				addStrToCommand(strBuf.toString());
			}

		}
	}

	/**
	 * The data must be non-empty. x and y must be 0–9999, the height 0–999, and both bar widths
	 * 1–22; the height is written as three digits.
	 */
	public void printBarcode1D(int x, int y, BarCodeType barcodeType,
			Rotation rotate, byte[] data, int height,
			HRIPosition hriPositon, int narrowbarWidth, int wideBarwidth)
			throws IllegalArgumentException, IOException, InterruptedException {
		if (data == null || data.length == 0) {
			throw new IllegalArgumentException();
		}

		if (x < 0 || x > 9999) {
			throw new IllegalArgumentException();
		}

		if (y < 0 || y > 9999) {
			throw new IllegalArgumentException();
		}

		if (height < 0 || height > 999) {
			throw new IllegalArgumentException();
		}

		if (wideBarwidth < 1 || wideBarwidth > 22) {
			throw new IllegalArgumentException();
		}

		if (narrowbarWidth < 1 || narrowbarWidth > 22) {
			throw new IllegalArgumentException();
		}

		int rotation = changneToBplaRotate(rotate);

		// The switch is keyed on codeType minus 2, so Code128 (3) maps to case 1. Values with no
		// case keep 'C'.
		char bartypechar = 'C';
		switch (barcodeType.codeType - 2) {
		case 0x01:
			bartypechar = 'E';
			break;
		case 0x02:
			bartypechar = 'A';
			break;
		case 0x03:
			bartypechar = 'O';
			break;
		case 0x04:
			bartypechar = 'G';
			break;
		case 0x05:
			bartypechar = 'F';
			break;
		case 0x06:
			bartypechar = 'I';
			break;
		case 0x07:
			bartypechar = 'D';
			break;
		case 0x08:
			bartypechar = 'B';
			break;
		// UPCE (0x0B) lands on case 9, which yields the same 'C' as the default.
		case 0x09:
			bartypechar = 'C';
			break;
		}

		// Widths 1–9 map to '1'–'9', and larger widths map to 'A' + (w - 9), so 10 gives 'B' and
		// 22 gives 'N'.
		char wideBarwidthChar;
		if (wideBarwidth > 9) {
			wideBarwidthChar = (char) ('A' + (wideBarwidth - 9));
		} else {
			wideBarwidthChar = (char) ('1' + (wideBarwidth - 1));
		}
		char narrowbarWidthChar;
		if (narrowbarWidth > 9) {
			narrowbarWidthChar = (char) ('A' + (narrowbarWidth - 9));
		} else {
			narrowbarWidthChar = (char) ('1' + (narrowbarWidth - 1));
		}

		for (int i = 0; i < mColumn; i++) {
			if (i > 0) {
				x += mGap + mLabelWidth;
			}
			// Layout: rotation, type letter, wide char, narrow char, 3-digit height, y, x, data.
			// The data bytes are turned into a String with the platform default charset, then
			// re-encoded as GB2312 by addStrToCommand.
			addStrToCommand(String.format("%d%c%c%c%03d%04d%04d%s%s%s", rotation, bartypechar,
					wideBarwidthChar, narrowbarWidthChar, height, y, x,
					new String(data), new String(new char[] { CR }),
					new String(new char[] { LF })));
		}
	}

	/**
	 * The content must be non-empty, x and y must be 0–9999, and the cell width must be 1–10,
	 * written as two digits.
	 */
	public void printBarcodeQR(int x, int y, Rotation rotate, String content,
			String ECCLever, int cellWidth, int model)
			throws IllegalArgumentException, IOException, InterruptedException {
		if (content == null || content.length() < 1) {
			throw new IllegalArgumentException();
		}

		if (x < 0 || x > 9999) {
			throw new IllegalArgumentException();
		}
		if (y < 0 || y > 9999) {
			throw new IllegalArgumentException();
		}

		if (cellWidth < 1 || cellWidth > 10) {
			throw new IllegalArgumentException();
		}

		for (int i = 0; i < mColumn; i++) {
			if (i > 0) {
				x += mGap + mLabelWidth;
			}
			// The length field is content.length() + 3, counted in characters. It equals the
			// characters that follow it when ECCLever is a single character, because that
			// character and "A," add three.
			String strCmd = String
					.format("1v00000%04d%04d%02d%d%d%04d%sA,%s%s%s", y, x,
							cellWidth, 2, 0, content.length() + 3, ECCLever, content,
							new String(new char[] { CR }), new String(
									new char[] { LF }));
			addStrToCommand(strCmd);
		}
	}

	/**
	 * Width and height must be 1–22, columns 0–30 and the security level 1–8. Rows must be 0 or
	 * 3–90.
	 */
	public void printBarcodePDF417(int x, int y, Rotation rotate,
			String content, int securityEvel, int width, int height, int rows,
			int columns) throws IllegalArgumentException, IOException,
			InterruptedException {
		if (content == null || content.length() <= 0) {
			throw new IllegalArgumentException();
		}

		if (x < 0 || x > 9999) {
			throw new IllegalArgumentException();
		}

		if (y < 0 || y > 9999) {
			throw new IllegalArgumentException();
		}

		if (width < 1 || width > 22) {
			throw new IllegalArgumentException();
		}

		if (height < 1 || height > 22) {
			throw new IllegalArgumentException();
		}

		if (columns < 0 || columns > 30) {
			throw new IllegalArgumentException();
		}

		if (securityEvel < 1 || securityEvel > 8) {
			throw new IllegalArgumentException();
		}

		if (rows < 3 || rows > 90) {
			if (rows != 0) {
				throw new IllegalArgumentException();
			}
		}

		int rotation = changneToBplaRotate(rotate);

		char basewidthchar;

		// Same digit/letter scheme as the 1D bar widths: 9 gives '9' and 10 gives 'B'.
		if (width > 9) {
			basewidthchar = (char) ('A' + (width - 9));
		} else {
			basewidthchar = (char) ('1' + (width - 1));
		}

		char baseheightchar;
		if (height > 9) {
			baseheightchar = (char) ('A' + (height - 9));
		} else {
			baseheightchar = (char) ('1' + (height - 1));
		}

		for (int i = 0; i < mColumn; i++) {
			if (i > 0) {
				x += mGap + mLabelWidth;
			}
			// The security level is written one lower, so 1–8 become 0–7. It is followed by two
			// fixed zeros and then rows and columns as two digits each, so rows 0 and columns 0
			// give "0000".
			String strCmd = String.format("%dz%c%c000%04d%04dF%d%d%d%02d%02d%s\r\n",
					rotation, basewidthchar, baseheightchar, y, x, securityEvel - 1, 0, 0,
					rows, columns, content);
			addStrToCommand(strCmd);
		}

	}

	/**
	 * A null content throws NullPointerException from length(); otherwise the content must be 1–84
	 * characters. The record has a fixed "1u00000" prefix with no rotation digit.
	 */
	public void printBarcodeMaxiCode(int x, int y, String content, int mode)
			throws IllegalArgumentException, IOException, InterruptedException {
		if (content.length() <= 0 || content.length() > 84) {
			throw new IllegalArgumentException();
		}

		if (x < 0 || x > 9999) {
			throw new IllegalArgumentException();
		}
		if (y < 0 || y > 9999) {
			throw new IllegalArgumentException();
		}

		for (int i = 0; i < mColumn; i++) {
			if (i > 0) {
				x += mGap + mLabelWidth;
			}
			addStrToCommand(String.format("1u00000%04d%04d%s%c%c", y, x, content, CR, LF));
		}
	}

	/**
	 * A null content throws NullPointerException; otherwise the content must be non-empty and the
	 * module size 1–10. The record gives the module size as two digits, fixed digits 1 and 0, and
	 * then the content length as four digits.
	 */
	public void printBarcodeDataMatrix(int x, int y, Rotation rotate,
			String content, int row, int col, int moduleSize)
			throws IllegalArgumentException, IOException, InterruptedException {
		if (content.length() < 1) {
			throw new IllegalArgumentException();
		}

		if (x < 0 || x > 9999) {
			throw new IllegalArgumentException();
		}
		if (y < 0 || y > 9999) {
			throw new IllegalArgumentException();
		}

		if (moduleSize < 1 || moduleSize > 10) {
			throw new IllegalArgumentException();
		}

		for (int i = 0; i < mColumn; i++) {
			if (i > 0) {
				x += mGap + mLabelWidth;
			}

			addStrToCommand(String.format("1w00000%04d%04d%02d%d%d%04d%s%c%c", y, x,
					moduleSize, 1, 0, content.length(), content, CR, LF));
		}
	}

	public void printStoredImage(int x, int y, String imageName)
			throws IllegalArgumentException, IOException, InterruptedException {
		if (imageName == null || imageName.length() == 0) {
			throw new IllegalArgumentException();
		}
		if (x < 0 || x > 9999) {
			throw new IllegalArgumentException();
		}
		if (y < 0 || y > 9999) {
			throw new IllegalArgumentException();
		}
		for (int i = 0; i < mColumn; i++) {
			if (i > 0) {
				x += mGap + mLabelWidth;
			}
			// The fixed digits make the prefix "1Y11000", followed by y, x and the stored image
			// name.
			addStrToCommand(String.format("1Y%d%d000%04d%04d%s%c%c", 1, 1, y, x, imageName, CR, LF));
		}
	}

	/**
	 * A missing file throws FileNotFoundException from the stream constructor, and content
	 * BitmapFactory cannot decode makes decodeStream return null, which throws
	 * IllegalArgumentException.
	 */
	public void printImage(int x, int y, String imagePath)
			throws FileNotFoundException, IOException, InterruptedException {
		FileInputStream temp_stream = new FileInputStream(imagePath);
		Bitmap image;
		if (temp_stream == null) {
			throw new IllegalArgumentException();
		}
		image = BitmapFactory.decodeStream(temp_stream);
		if (image == null) {
			throw new IllegalArgumentException();
		}
		printImage(x, y, image);
	}

	public void printImage(int x, int y, Bitmap cg_image)
			throws IllegalArgumentException, IOException, InterruptedException {
		if (cg_image == null) {
			throw new IllegalArgumentException();
		}
		int width = cg_image.getWidth();
		int height = cg_image.getHeight();
		// Each row is padded to a multiple of 32 pixels and stored at one bit per pixel; a width
		// of 100 gives (131 / 32) * 32 / 8 = 16 bytes per row.
		int WidthBytes = (width + 31) / 32 * 32 / 8;
		int image_data_len = height * WidthBytes;

		byte[] bitampDatax = new byte[image_data_len];
		// ImageFormatConvert only ORs bits into the buffer, so the buffer has to start at zero.
		Arrays.fill(bitampDatax, (byte) 0x00);
		GRFCompress grf = new GRFCompress();
		// After this call, bright pixels (grey above 127) are 1 bits, and the rows are stored
		// bottom-up.
		int error_codex = grf.ImageFormatConvert(cg_image, bitampDatax);
		if (error_codex < 0) {
			throw new IllegalArgumentException();
		}

		for (int i = 0; i < bitampDatax.length; i++) {
			// The compound XOR narrows back to byte, so every byte is complemented and dark pixels
			// become the 1 bits. This also turns the padding bits to 1.
			bitampDatax[i] ^= 0xffffffff;
		}

		byte[] BitMask1 = { (byte) 128, (byte) 64, (byte) 32, (byte) 16,
				(byte) 8, (byte) 4, (byte) 2, (byte) 1 };
		// Each entry has one bit cleared, at the MSB-first position j & 7. For width 100, j = 100
		// falls in byte 12 and bs[4] = 0xF7 clears bit 0x08.
		byte[] bs = { (byte) 127, (byte) -65, (byte) -33, (byte) -17,
				(byte) -9, (byte) -5, (byte) -3, (byte) -2 };

		// clear the padding bits past the image width in each row
		for (int i = 0; i < height; i++) {
			for (int j = width; j < WidthBytes * 8; j++) {
				bitampDatax[i * WidthBytes + j / 8] &= bs[j & 0x7];
			}
		}

		// Swaps row i with row height - 1 - i, undoing the bottom-up order from
		// ImageFormatConvert. With an odd height, the middle row stays put.
		for (int i = 0; i < height / 2; i++) {
			byte[] temp = new byte[WidthBytes];
			System.arraycopy(bitampDatax, (height - i - 1) * WidthBytes, temp, 0, WidthBytes);
			System.arraycopy(bitampDatax, i * WidthBytes, bitampDatax, (height - i - 1)
					* WidthBytes, WidthBytes);
			System.arraycopy(temp, 0, bitampDatax, i * WidthBytes, WidthBytes);

		}
		// Blocks the calling thread for 50 ms before the bitmap records are appended.
		Thread.sleep(50);
		addStrToCommand(String.format("%s%s\r\n", SOH, 'D'));
		for (int i = 0; i < mColumn; i++) {
			if (i > 0) {
				x += mGap + mLabelWidth;
			}
			// Each column gets a "1Y11001" record with y, x and CR. It is followed by the width in
			// bits and the height, each as two little-endian bytes; 128 bits gives 0x80 0x00 and
			// height 300 gives 0x2C 0x01.
			addStrToCommand(String.format("1Y11001%04d%04d%s", y, x, CR));
			addStrToCommand(new byte[] { (byte) (WidthBytes * 8 % 256),
					(byte) ((WidthBytes * 8) / (256)), (byte) (height % 256),
					(byte) (height / (256)) });
			// These are the processed rows, each WidthBytes long, appended raw with no encoding.
			addStrToCommand(bitampDatax);	
			addStrToCommand("\r\n");
		}
		// STX H closes the block that the SOH D record opened before the column loop.
		addStrToCommand(String.format("%s%s\r\n", STX, 'H'));
	}

	/**
	 * Every argument must be 0–9999. The thickness is written twice, once after the width and once
	 * after the height, following the literal 'b'.
	 */
	public void printRectangle(int x, int y, int width, int height,
			int thickness) throws IOException, InterruptedException {
		if (x < 0 || x > 9999) {
			throw new IllegalArgumentException();
		}
		if (y < 0 || y > 9999) {
			throw new IllegalArgumentException();
		}

		if (width < 0 || width > 9999) {
			throw new IllegalArgumentException();
		}

		if (height < 0 || height > 9999) {
			throw new IllegalArgumentException();
		}

		if (thickness < 0 || thickness > 9999) {
			throw new IllegalArgumentException();
		}

		for (int i = 0; i < mColumn; i++) {
			if (i > 0) {
				x += mGap + mLabelWidth;
			}
			addStrToCommand(String.format("1X11000%04d%04db%04d%04d%04d%04d%c%c", y, x, width,
					height, thickness, thickness, CR, LF));
		}
	}

	public void printEllipse(int x, int y, int horiRadius, int vertRadios,
			int thickness) throws IOException, InterruptedException {

	}

	public void printLine(int startX, int startY, int endX, int endY,
			int thickness) throws IOException, InterruptedException {
		// The endpoints are swapped so the start always has the smaller x. Both startX and endX
		// move per column.
		if (startX > endX) {
			int xBack = startX;
			int yBack = startY;
			startX = endX;
			startY = endY;
			endX = xBack;
			endY = yBack;

		}
		for (int i = 0; i < mColumn; i++) {
			if (i > 0) {
				startX += mGap + mLabelWidth;
				endX += mGap + mLabelWidth;
			}
			// The record gives a 3-digit thickness, then start y and x, a fixed "P0010001", end y
			// and x, and start y and x again.
			addStrToCommand(String.format("1X11%03d%04d%04dP0010001%04d%04d%04d%04d%c%c",
					thickness, startY, startX, endY, endX, startY, startX, CR, LF));
		}
	}

	/**
	 * The three edges share vertices, and each printLine call repeats per column, so every edge is
	 * emitted mColumn times.
	 */
	public void printTriangle(int x1, int y1, int x2, int y2, int x3, int y3,
			int thickness) throws IOException, InterruptedException {
		printLine(x1, y1, x2, y2, thickness);
		printLine(x1, y1, x3, y3, thickness);
		printLine(x2, y2, x3, y3, thickness);
	}

	/**
	 * Stores the values without checks. They affect only setLabelSize and the drawing calls made
	 * afterwards, not records already appended.
	 */
	public void setColumn(int column, int gap) throws IOException {
		this.mColumn = column;
		this.mGap = gap;
	}

	public int getColumn() {
		return mColumn;
	}

	public int getGap() {
		return mGap;
	}

	public int getLabelWidth() {
		return mLabelWidth;
	}

	public void downloadBMP(String filePath, String storedName)
			throws FileNotFoundException, IllegalArgumentException, IOException,
			InterruptedException {
		if (storedName == null) {
			throw new IllegalArgumentException();
		}

		// The array is sized from available(), and the whole file is read into it before the byte
		// overload builds the download records.
		FileInputStream fis = new FileInputStream(filePath);
		int fileLen = fis.available();
		byte bmpFileDatax[] = new byte[fileLen];
		while (fis.read(bmpFileDatax) != -1)
			;
		fis.close();

		downloadBMP(bmpFileDatax, storedName);
	}

	public void downloadPCX(String filePath, String storedName)
			throws FileNotFoundException, IllegalArgumentException, IOException,
			InterruptedException {
		if (storedName == null) {
			throw new IllegalArgumentException();
		}

		FileInputStream fis = new FileInputStream(filePath);
		int fileLen = fis.available();
		byte[] fileDatax = new byte[fileLen];
		while (fis.read(fileDatax) != -1)
			;
		fis.close();
		downloadPCX(fileDatax, storedName);
	}

	/**
	 * A name starting with 'R' selects 'A' and any other start selects 'B'; an empty name throws
	 * StringIndexOutOfBoundsException from charAt. Only the text after the last backslash is sent,
	 * so "E\\LOGO" yields flag 'B' and name "LOGO".
	 */
	public void downloadBMP(byte[] data, String storedName)
			throws IllegalArgumentException, IOException, InterruptedException {
		if (storedName == null) {
			throw new IllegalArgumentException();
		}
		if (data == null) {
			throw new IllegalArgumentException();
		}
		char ramFlashFlag;
		if (storedName.charAt(0) == 'R') {
			ramFlashFlag = 'A';
		} else {
			ramFlashFlag = 'B';
		}

		int index = storedName.lastIndexOf("\\");
		StringBuffer strCmdHeader = new StringBuffer();
		// The header is SOH D, CR LF, then STX I, the flag, 'B' and the name, ended by CR; the raw
		// file bytes follow, then an STX H line.
		strCmdHeader.append(String.format("%sD%s%s%sI%cB%s%s", SOH, CR, LF, STX,
				ramFlashFlag, storedName.substring(index + 1, storedName.length()), CR));
		addStrToCommand(strCmdHeader.toString());
		addStrToCommand(data);
		addStrToCommand(String.format("%sH%s%s", STX, CR, LF));

	}

	public void downloadPCX(byte[] data, String storedName)
			throws IllegalArgumentException, IOException, InterruptedException {
		if (storedName == null) {
			throw new IllegalArgumentException();
		}
		if (data == null) {
			throw new IllegalArgumentException();
		}

		// Unlike downloadBMP, only names starting with 'R' or 'E' are accepted. The data must also
		// pass the one-bit check, and the header uses 'P' where the BMP header uses 'B'.
		if (storedName.charAt(0) != 'R' && storedName.charAt(0) != 'E') {
			throw new IllegalArgumentException();
		}

		if (!isBlackWhitePCX(data)) {
			throw new IllegalArgumentException();
		}
		char ramFlashFlag;
		if (storedName.charAt(0) == 'R') {
			ramFlashFlag = 'A';
		} else {
			ramFlashFlag = 'B';
		}

		int index = storedName.lastIndexOf("\\");
		StringBuffer strCmdHeader = new StringBuffer();
		strCmdHeader.append(String.format("%sD%s%s%sI%cP%s%s", SOH, CR, LF, STX,
				ramFlashFlag, storedName.substring(index + 1, storedName.length()), CR));
		addStrToCommand(strCmdHeader.toString());
		addStrToCommand(data);
		addStrToCommand(String.format("%sH%s%s", STX, CR, LF));
	}

	/**
	 * Reads the PCX header fields: manufacturer byte 0x0A at offset 0, bits per pixel at offset 3
	 * and colour planes at offset 65. True only for 1 bit and 1 plane. An empty array, or a
	 * 0x0A-led array shorter than 66 bytes, throws ArrayIndexOutOfBoundsException.
	 */
	private boolean isBlackWhitePCX(byte[] image_buf) {
		boolean result = false;
		if (image_buf[0] == 0x0A) {
			char BitsPerPexel = (char) image_buf[3];
			char ColorPlaneNum = (char) image_buf[65];

			if (BitsPerPexel == 1 && ColorPlaneNum == 1) {
				result = true;
			}
		}
		return result;
	}

	public static enum Rotation {
		Rotation0(0), Rotation90(1), Rotation180(2), Rotation270(3);

		private final int value;

		private Rotation(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Linear search over the constants; returns null when no constant has the given value.
		 */
		public static Rotation getRotation(int value) {
			Rotation[] rotations = values();
			int length = rotations.length;

			for (int i = 0; i < length; ++i) {
				Rotation rotation = rotations[i];
				if (rotation.getValue() == value) {
					return rotation;
				}
			}

			return null;
		}
	}

	public static enum PaperMode {
		/**
		 * Only Continue changes what setPaperMode emits; the other three produce identical output.
		 */
		Continue(0), MarkSensing(1), WebSensing(2), NotContinue(3);

		private final int paperMode;

		public int getPaperType() {
			return this.paperMode;
		}

		private PaperMode(int mode) {
			this.paperMode = mode;
		}
	}

	public static enum PrinterDirection {
		Normal(0), Rotation180(1);

		private final int direction;

		private PrinterDirection(int type) {
			this.direction = type;
		}

		public int getPrinterDirection() {
			return direction;
		}
	}

	public static enum HRIPosition {
		None(0), AlignLeft(1), AlignCenter(2), AlignRight(3);

		protected final int type;

		public int getType() {
			return type;
		}

		private HRIPosition(int postion) {
			this.type = postion;
		}
	}

	public static enum BarCodeType {
		/**
		 * Codes run from 0x03 to 0x0B, and printBarcode1D reads the codeType field directly rather
		 * than through the getter.
		 */
		Code128(0x03), Code39(0x04), Code93(0x05), CodeEAN8(0x06), CodeEAN13(
				0x07), CODABAR(0x08), ITF25(0x09), UPCA(0x0A), UPCE(0x0B);

		private final int codeType;

		public int getBarCodeType() {
			return codeType;
		}

		private BarCodeType(int codeType) {
			this.codeType = codeType;
		}
	}

	/**
	 * A stateless helper with hex run-length compression, grey conversion and 1-bit packing. As a
	 * non-static inner class, it is created from an instance method, as printImage does.
	 */
	public class GRFCompress {
		/**
		 * Splits the run length into units of 400, 20 and 1: each 400 writes 'z', the 20s write
		 * 'f' + n3, the remainder writes 'F' + n4, then the character. For count 425 that is "zgK"
		 * followed by the character. Count 0 writes the character alone. Returns the advanced
		 * index, and the destination must have room.
		 */
		public int GRFWriteData(byte PreChar, int count, byte[] destImageData,
				int index) {

			int n1 = count / 400;
			int n2 = count % 400;
			int n3 = n2 / 20;
			int n4 = n2 % 20;

			for (int i = 0; i < n1; i++) {
				destImageData[index++] = 'z';
			}
			
			if (n3 > 0) {
				destImageData[index++] = (byte) ('f' + n3);
			}

			if (n4 > 0) {
				destImageData[index++] = (byte) ('F' + n4);
			}

			destImageData[index++] = PreChar;
			return index;
		}

		/**
		 * Works row by row on height = len / bytesPerLine rows, dropping any trailing partial row.
		 * An unchanged row becomes ':'; otherwise each byte becomes two hex characters, run-length
		 * encoded. Every row that is not an unchanged repeat ends with CR LF. Returns the number
		 * of bytes written.
		 */
		public int GRFDataCompress(byte[] sourceImageData,
				int sourceImageDataLen, int bytesPerLine, byte[] destImageData)
				throws IOException, InterruptedException {
			int index = 0;
			int height = sourceImageDataLen / bytesPerLine;
			for (int i = 0; i < height; i++) {
				if (i >= 1) {
					int count = 0;// 记录一行中重复的字节数
					for (int k = 0; k < bytesPerLine; k++) {
						if (sourceImageData[i * bytesPerLine + k] == sourceImageData[(i - 1)
								* bytesPerLine + k]) {
							count++;
						} else {
							break;
						}
					}
					if (count == bytesPerLine) { // 上一行数据与这一行数据完全相等
						destImageData[index++] = ':';
						continue;
					}
				}
				byte curByte4Bits;
				byte curChar;
				byte PreChar;
				int sameCount = 0;
				// The first high nibble seeds PreChar, so the loop starts at nibble 1.
				curByte4Bits = (byte) ((sourceImageData[i * bytesPerLine] & 0xFF) >> 4);
				PreChar = (byte) ((curByte4Bits >= 0 && curByte4Bits <= 9) ? (curByte4Bits + '0')
						: (curByte4Bits - 10 + 'A'));
				// j counts nibbles: even j is the high nibble of byte j / 2, and odd j is the low
				// nibble.
				for (int j = 1; j < bytesPerLine * 2; j++) {
					if (j % 2 == 0) {
						int num1 = 0;
						for (int k = j / 2; k < bytesPerLine; k++) {
							if ((sourceImageData[i * bytesPerLine + k] & 0xff) == 0) {
								num1++;
							} else {
								break;
							}
						}
						// The zero tail must span more than one byte; a single trailing zero byte
						// is encoded normally.
						if (num1 == (bytesPerLine - j / 2) && num1 > 1) {
							// 到一行结尾都是0，则到行尾不需要处理了
							if (PreChar!='0'){
								// sameCount counts repeats after the first character, so it is
								// raised by one to give the run length. A lone character stays at
								// 0 and is written without a prefix.
								if (sameCount>0) {
									sameCount++;
								}
						
								index = this.GRFWriteData(PreChar, sameCount,
										destImageData, index);
							}
							
							destImageData[index++] = ',';
							break;
						}
					}

					// 取出Buffer数据
					if (j % 2 == 0) {
						curByte4Bits = (byte) ((sourceImageData[i * bytesPerLine
								+ j / 2] & 0xFF) >> 4);
					} else {
						curByte4Bits = (byte) ((sourceImageData[i
								* bytesPerLine + j / 2] & 0xFF) & 0x0F);
					}

					curChar = (byte) ((curByte4Bits >= 0 && curByte4Bits <= 9) ? (curByte4Bits + '0')
							: (curByte4Bits - 10 + 'A'));

					// Character processing
					if (curChar == PreChar) {
						sameCount++;
					} else if (curChar != PreChar) {
						if (sameCount>0) {
							sameCount++;
						}
						index = this.GRFWriteData(PreChar, sameCount,
								destImageData, index);
						sameCount = 0;
					}
					PreChar = curChar;
					// The final nibble flushes the pending run. Rows of exactly one byte whose two
					// nibbles match get a one-character marker instead.
					if (j == (bytesPerLine * 2) - 1) {
						if (bytesPerLine == 1 && sameCount == 1) {
							if (curChar == '0')
								destImageData[index++] = ',';
							else if (curChar == '1')
								destImageData[index++] = '!';
						} else {
							if (sameCount>0) {
								sameCount++;
							}
							index = this.GRFWriteData(PreChar, sameCount,
									destImageData, index);
							sameCount = 0;
						}
					}
				}
				destImageData[index++] = 13;
				destImageData[index++] = 10;
			}
			return index;
		}

		/**
		 * Averages red, green and blue, ignoring alpha, then scales by the intensity and caps at
		 * 255. Pure red (255, 0, 0) at intensity 1 gives 85.
		 */
		public int _getGreyLevel(int pixel, float intensity) {
			float red = Color.red(pixel);
			float green = Color.green(pixel);
			float blue = Color.blue(pixel);
			float parcial = red + green + blue;
			parcial = (float) (parcial / 3.0);
			int gray = (int) (parcial * intensity);
			if (gray > 0xFF)
				gray = 0xFF;
			return gray;
		}

		/**
		 * Returns -1 for a null bitmap and 0 otherwise. Bits are set MSB-first and never cleared,
		 * so data_buf must be zeroed and hold at least height × padded row bytes.
		 */
		public int ImageFormatConvert(Bitmap cg_image, byte[] data_buf) {
			int image_h_src;
			int image_w_src;
			int image_row_bytes;
			int bit;
			byte[] BitMask = { (byte) 0x80, (byte) 0x40, (byte) 0x20,
					(byte) 0x10, (byte) 0x08, (byte) 0x04, (byte) 0x02,
					(byte) 0x01 };
			int Pixel_val, Pixel_grey;
			int row_index_src, col_index_src;
			float intensity = 1.0f;
			int index = 0;

			if (cg_image == null)
				return -1;
			image_h_src = cg_image.getHeight();
			image_w_src = cg_image.getWidth();

			// rows are written bottom-up
			for (row_index_src = image_h_src - 1; row_index_src >= 0; row_index_src--) {
				// Cursor for the current byte of this row; it moves on after every eighth pixel.
				image_row_bytes = index;
				for (bit = col_index_src = 0; col_index_src < image_w_src; col_index_src++) {
					Pixel_val = cg_image.getPixel(col_index_src, row_index_src);
					Pixel_grey = _getGreyLevel(Pixel_val, intensity);
					// Only pixels brighter than mid-grey set a bit; darker ones stay 0.
					if (Pixel_grey > 127)
						data_buf[image_row_bytes] |= BitMask[bit];
					if (++bit >= 8) {
						bit = 0;
						image_row_bytes++;
					}
				}

				// 每一行的字节对齐，必须保证是4字节的整数倍
				index += (image_w_src + 31) / 32 * 32 / 8;
			}
			return 0;
		}
	}

}
