package com.pelviza.module.Printer;

import android.graphics.Bitmap;

import com.pelviza.common.BufferedImage;

/**
 * 打印机底层接口
 *
 */
public abstract interface IPrinter
{	
	//print the normal text
	public int printNormal(String text);
	
	//print the text
	public int printLine(String text);

	//print the long text
	public int printLineEx(RECIPT_PRINT_ITEMS items);
	
	// set the left margin.
	public int setLeftMargin(float percentageMargin);
		
	public void setIsFactoryLeftMargin();
	
	/**
	 * 打印位图
	 * @param bitmap
	 */
	public int printBitmap(Bitmap bitmap);

	/**
	 * The annotation sits before the Javadoc; it still applies to printImage.
	 */
	@Deprecated
	/**
	 * 打印位图[弃用]
	 * @param img
	 */
	public int printImage(final BufferedImage img);
	
	/**
	 * 恢复默认设置
	 */
	public int resetToFactory();

	/*
	 * 初始化页面和打印模型
	 */
	public int initPrinter();

	//cut the paper
	public int cutPaper();

	//feed the paper
	public int feedLabel();

	/**
	 * 打印机走纸
	 * @param lines
	 */
	public void feedPaper(int lines);

	//check printer status
	public int getPrinterStatus();

	public byte[] checkPrinterStatus();
	
	//set printer name
	public void setPrinterName(String printerName);

	//open the printer
	public void open();

	//set printer port params: port name, baud rate, data bit, stop bit, parity
	public void setPortParams(String portName, int baudRate, int dataBit, int stopBit, int parity);
	
	//close the printer
	public void close();
	
	//open drawer
	public void openDrawer();

	//backfeed
	public void feedPaper();
	
	//write string bytes buffer to printer
	public int writeBuffer(byte[] bytes);
	
	//read byte data from printer
	public byte[] readBuffer(int maxLength);
	
	//get commotype
	public int getCommType();
	
	//set commotype
	public void setCommType(int type);

	public String getVersion();
	
	public boolean getDeviceEnabled();
	
	public void setPagingSize(int size);
	
	/**
	 * Sets the paper feed height to zero.
	 */
	public void zeroFeedPaper(); //设定走纸高度为零
	
	/**
	 * Enables the paper-out sensor.
	 */
	public int enableSensorFunction(); //启用缺纸传感器功能
	
	/**
	 * Disables the paper-out sensor.
	 */
	public int disableSensorFunction(); //禁用缺纸传感器功能
		
	public int registerImageLogo(BufferedImage image);
	
	public int printImageLogo();
	
	public int clearRegisteredImageLogo();
	
	//是否支持高速图片打印
	public boolean supportHighspeedImagePrinting();
	
	public boolean supportCutter(); //是否支持切刀
	
	public boolean supportLabel(); //是否支持标签纸
	
	/**
	 * Display length of one line of text.
	 */
	public int getWidth(); //一行字符串的显示长度
	
	public int getAsciiWidth();
	
	//status
	public static final int S_OK = 0;	
	/**
	 * All error codes are negative so callers can test a result with "< 0"; S_OK is 0.
	 */
	public static final int E_NO_SUCH_PORT = -1;
	public static final int E_PORT_INUSE = -2;
	public static final int E_UNSUPPORTED_COMM_OPERATION = -3;
	public static final int E_IO = -4;
	public static final int E_NOT_OPENED = -5;
	public static final int E_ENCODING = -6;
	public static final int E_PRINTING_IN_PROGRESS = -7;
	/**
	 * Catch-all for errors not covered by the codes above.
	 */
	public static final int E_OTHER = -99;
	
	//printer status
	public static final int STATUS_HEADER_OPEN = 1;
	/**
	 * Status flags are separate from the error codes: positive values reported by
	 * getPrinterStatus.
	 */
	public static final int STATUS_LACK_PAPER = 2;
	
	//sepcific printer function
	public int setDensity(int density);
	
	public int setSpeed(int speed);
	
	public int setRollBackBeforePrinting(int roll);
	
	public void clearOutputBufferQue();

}
