/*
 * Drives a weighing scale, two printers and digital I/O lights through static methods that share
 * process-wide static state. setContext can swap in Device and ScaleData classes loaded from
 * another installed APK, which invokeDeviceMethod then calls by reflection. openScale builds the
 * configured IScale driver, retries opening it, sets its weighing mode and starts a thread that
 * polls scale data for the data listener until closeScale nulls the scale field. openPrinter1 and
 * openPrinter2 pick a driver from the configured type code, open it on a serial device path and
 * apply density, paper type and margin. The other printer calls return false or do nothing until
 * that printer is built and enabled, and bitmaps can be stacked into a per-printer buffer and
 * printed together.
 */
package com.pelviza.port;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;
import android.util.Log;

import com.pelviza.common.ScaleData;
import com.pelviza.module.Io.AndroidDio;
import com.pelviza.module.Io.DioUtil;
import com.pelviza.module.Printer.IPrinter;
import com.pelviza.module.Printer.SII2800;
import com.pelviza.module.Printer.TopwayTps1303b;
import com.pelviza.module.Printer.TopwayTps1501A;
import com.pelviza.module.Printer.TopwayTps1601a;
import com.pelviza.module.Printer.TopwayTps1601d;
import com.pelviza.module.Printer.TopwayTps1602b;
import com.pelviza.module.Printer.TopwayTps1602c;
import com.pelviza.module.Printer.TopwayTps1701A;
import com.pelviza.module.Printer.WP832L;
import com.pelviza.module.Printer.Wsg347f;
import com.pelviza.module.Scale.Ad2kScale;
import com.pelviza.module.Scale.Ad2kScaleUsb;
import com.pelviza.module.Scale.DI770Scale;
import com.pelviza.module.Scale.DI772Scale;
import com.pelviza.module.Scale.DS983sc;
import com.pelviza.module.Scale.DS983scUsb;
import com.pelviza.module.Scale.IDeviceEventListener;
import com.pelviza.module.Scale.IScale;
import com.pelviza.module.Scale.IScalePortInfo;
import com.pelviza.module.Scale.SocketTestScale;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Device {
	/**
	 * Polling thread started by openScale; closeScale waits up to 600 ms for it and then drops the
	 * reference.
	 */
	static Thread gScaleDataThread;
	private static IPrinter printer1;
	private static IPrinter printer2;
	private static int VERSION = 9;
	/**
	 * Class that invokeDeviceMethod calls into; setContext replaces it with the copy loaded
	 * through its own class loader once both loads succeed.
	 */
	private static Class deviceClass = Device.class;
	private static Class scaleDataClass = ScaleData.class;
	/**
	 * Needed by the USB scale drivers, the WSG347F and WP832L printer drivers and the light
	 * methods; the light methods report failure while it is null.
	 */
	private static Context mContext = null;
	/**
	 * Height in pixels above which printer1AddBitmapToBuffer and printer2AddBitmapToBuffer print
	 * the existing buffer before appending to it.
	 */
	private static int printingBufferSize = 500;

	/**
	 * Type codes matched against printer1Type and printer2Type in the config; label and receipt
	 * codes of one model build the same driver, and only the label codes also set paper type 2
	 * after opening.
	 */
	private static final int PRINTER_TYPE_TPS1303B = 1;
	private static final int PRINTER_TYPE_TPS1601A = 2;
	private static final int PRINTER_TYPE_TPS1501A = 3;
	private static final int PRINTER_TYPE_TPS1602B_LABEL = 4;
	private static final int PRINTER_TYPE_TPS1602B_RECEIPT = 5;
	private static final int PRINTER_TYPE_SII2800 = 6;
	private static final int PRINTER_TYPE_TPS1601D_LABEL = 7;
	private static final int PRINTER_TYPE_TPS1601D_RECEIPT = 8;
	private static final int PRINTER_TYPE_TPS1602C_LABEL = 9;
	private static final int PRINTER_TYPE_TPS1602C_RECEIPT = 10;
	private static final int PRINTER_TYPE_TPS1701A = 11;
	private static final int PRINTER_TYPE_WSG347F = 12;
	private static final int PRINTER_TYPE_WP832L = 13;

	public static Class getDeviceClass() {
		return deviceClass;
	}

	public static Class getScaleDataClass() {
		return scaleDataClass;
	}

	public static void setDeviceContext(Context context) {
		mContext = context;
	}

	public static void setPrintingBufferSize(int size) {
		printingBufferSize = size;
	}

	public static void setContext(Context context)
	{
		// A null context resets both classes to this build's own Device and ScaleData and clears
		// the stored context.
		if(context == null)
		{
			deviceClass = Device.class;
			scaleDataClass = ScaleData.class;
			mContext = null;
		}
		try {
			assert context != null;
			// PackageManager.getApplicationInfo throws NameNotFoundException when the package is
			// not installed; that lands in the catch and leaves the stored classes and context as
			// they were.
			PackageManager pkgManager = context.getPackageManager();
			ApplicationInfo scaleDroid = pkgManager.getApplicationInfo("com.pelviza.scaledroid", 0);
			ApplicationInfo appInfo = context.getApplicationInfo();
			String apkFileName = null;
			String libDir = null;
			PathClassLoader pcl = null;
			// The package "com.pelviza.scaledroid" supplies the classes when it is installed and is
			// not this app. Otherwise this app's own APK and native library directory are used.
			if (scaleDroid == null || scaleDroid.packageName.equals(appInfo.packageName)) {
				apkFileName = appInfo.sourceDir;
				libDir = appInfo.nativeLibraryDir;
				// The parent is the system class loader, not this app's loader, so the classes
				// loaded below are defined by this new loader and are separate Class objects from
				// Device.class and ScaleData.class.
				pcl = new PathClassLoader(apkFileName, libDir, ClassLoader.getSystemClassLoader());
			} else {
				apkFileName = scaleDroid.sourceDir;
				libDir = scaleDroid.nativeLibraryDir;
				pcl = new PathClassLoader(apkFileName, libDir, ClassLoader.getSystemClassLoader());
			}
			Log.d(TAG, "Using " + apkFileName + " to control digi device");
			Log.d(TAG, "native library directory: " + libDir);
			Class tempDeviceClass = pcl.loadClass("com.pelviza.port.Device");
			Class tempScaleDataClass = pcl.loadClass("com.pelviza.common.ScaleData");
			// Both fields are assigned only after both loads succeed, so a failure loading
			// ScaleData leaves neither changed.
			deviceClass = tempDeviceClass;
			scaleDataClass = tempScaleDataClass;
			mContext = context;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static Object invokeMethod(Class clazz, Object object, String methodName, Object[] params) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		return invokeMethod(clazz, object, methodName,params,null);
	}

	/**
	 * Looks up a method declared on clazz itself, so inherited methods are not found, and invokes
	 * it on object, which is null for static methods. Without paramsClasses the signature comes
	 * from the runtime classes of params, so an int parameter is not matched by an Integer
	 * argument and a null element throws NullPointerException; pass paramsClasses in those cases.
	 * A null params looks up a method without parameters.
	 */
	private static Object invokeMethod(Class clazz, Object object, String methodName, Object[] params, Class[] paramsClasses) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		Method method;
		if(paramsClasses == null) {
			List<Class> listObject = new ArrayList<Class>();
			if(params!=null){
				for(Object param:params){
					listObject.add(param.getClass());
				}
			}
			Class[] paramClazz = new Class[listObject.size()];
			listObject.toArray(paramClazz);
			method = clazz.getDeclaredMethod(methodName, paramClazz);
		} else
			method = clazz.getDeclaredMethod(methodName, paramsClasses);
		return method.invoke(object, params);
	}

	/**
	 * Calls a static method by name on deviceClass; after setContext this reaches the Device class
	 * of the other loader, whose static fields are separate from this class's. Returns null only
	 * when deviceClass is null.
	 */
	public static Object invokeDeviceMethod(String methodName, Object[] objs, Class[] objsClass) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		if(deviceClass!=null)
			return invokeMethod(deviceClass, null, methodName, objs, objsClass);
		else
			return null;
	}

	private static final String TAG = "LibScaleDroid";

	/**
	 * Every scale wrapper below checks this first, so it reports false or null instead of calling
	 * a missing or disabled scale.
	 */
	public static boolean getScaleAvailable() {
		return (scale != null && scale.getDeviceEnabled());
	}

	/**
	 * Builds a new ScaleData with weight_g "0" and stabilizeFg 1 without reading the scale.
	 */
	public static ScaleData getEmptyScaleData() {
       ScaleData sd = new ScaleData();
       sd.weight_g = "0";
       sd.stabilizeFg = 1;
       return sd;
	}

	public static void closeScale() {
		// Nulling scale is what ends the polling thread, whose loop condition reads this field;
		// the join then waits at most 600 ms for its current 50 ms sleep and listener call to
		// finish.
		if (scale != null) {
			scale.close();
			scale = null;
			try {
				if(gScaleDataThread != null) {
					gScaleDataThread.join(600);
				}
				Log.d(TAG, "Scale Data Thread Exit");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			gScaleDataThread = null;
		}
	}

	/**
	 * Returns null when no scale is available, which the polling thread also passes to the data
	 * listener if the scale becomes disabled while polling.
	 */
	public static ScaleData getScaleData() {
		return getScaleAvailable() ? scale.getScaleData() : null;
	}

	/**
	 * Scale calls return 0 on success; these wrappers turn that into true and give false when no
	 * scale is available.
	 */
	public static boolean oneTouchTare() {
		return getScaleAvailable() && (scale.oneTouchTare() == 0);
	}

	public static boolean digitalTare(BigDecimal val) {
		return getScaleAvailable() && (scale.digitalTare(val) == 0);
	}

	public static boolean presetTare(BigDecimal val) {
		return getScaleAvailable() && (scale.presetTare(val) == 0);
	}

	public static boolean zeroReset() {
		return getScaleAvailable() && (scale.zeroReset() == 0);
	}

	public static boolean initZeroReset() {
		return getScaleAvailable() && (scale.initZeroReset() == 0);
	}

	/**
	 * Codes stored in lastOpenScaleStatus; each failed attempt in openScale records its reason, so
	 * after the retries run out the value is the reason of the last attempt.
	 */
	private static int SCALE_OPEN_OK = 0;
	private static int SCALE_OPEN_UNKNOWN = 1;
	private static int SCALE_OPEN_ERROR_SCALETYPE = 2;
	private static int SCALE_OPEN_ERROR_STARTSCALE = 3;
	private static int SCALE_OPEN_ERROR_OPENFAILED = 4;
	private static int SCALE_OPEN_ERROR_SETMODE = 5;
	private static int SCALE_OPEN_ERROR_CHECKSUM = 6;
	private static int SCALE_OPEN_ERROR_INITZERO = 7;
	private static int SCALE_OPEN_WARN_WEIGHTISNOTZERO = 8;

	/**
	 * Reset to unknown at the start of every openScale call.
	 */
	private static int lastOpenScaleStatus = SCALE_OPEN_UNKNOWN;

	public static int getScaleOpenStatus() {
		return lastOpenScaleStatus;
	}

	private static IScale scale = null;

	/**
	 * Codes read from ConfigInfo.scaleType; SWR builds the same Ad2kScale driver as AD2000, and
	 * getConfiguration then sets its port name to CP210.
	 */
	private static int SCALE_TYPE_NONE = 0;
	private static int SCALE_TYPE_AD2000 = 1;
	private static int SCALE_TYPE_DI770 = 2;
	private static int SCALE_TYPE_SWR = 3;
	private static int SCALE_TYPE_SWR_USB = 4;
	private static int SCALE_TYPE_DI772 = 5;
	private static int SCALE_TYPE_DS983 = 6;
	private static int SCALE_TYPE_DS983_USB = 7;
	private static int SCALE_TYPE_SOCKETSCALE = 8;

	/**
	 * When true, opening in modes 0 and 2 also runs an init zero reset, unless bit 4 of the
	 * weighting mode asks for the zero check instead.
	 */
	private static boolean bInitZeroReset = true;
	/**
	 * Number of open attempts openScale makes; zero or less makes it return null without trying.
	 */
	private static int iScaleOpenTryCount = 3;

	public static void setInitZeroReset(boolean val) {
		bInitZeroReset = val;
	}

	/**
	 * Passed to each scale driver when openScale builds it, so a later change does not reach an
	 * already open scale.
	 */
	private static IDeviceEventListener gScaleEventListener;
	public static void setScaleEventListener(IDeviceEventListener eventListener) {
		gScaleEventListener = eventListener;
	}
	/**
	 * Read by the polling thread on every pass, so a change takes effect while the scale is
	 * running.
	 */
	private static IScaleDataListener gScaleDataListener;
	public static void setScaleDataListener(IScaleDataListener dataListener) {
		gScaleDataListener = dataListener;
	}
	public static void setScaleOpenTryCount(int val) {
		iScaleOpenTryCount = val;
	}

	/**
	 * Points the scale at a serial device at 19200 baud and 8 data bits with the last two values 1
	 * and 2: a named port becomes /dev/<name>, otherwise the number becomes /dev/ttyS<n>, e.g.
	 * scalePort 3 gives /dev/ttyS3. The USB types then override the device with CP210, DS983 USB
	 * using 0 as the last value. Requires the scale field to be set.
	 */
	private static void getConfiguration(ConfigInfo configInfo)
	{
		if (!configInfo.scalePortName.isEmpty()) {
			Log.d(TAG, "open scale port: /dev/" + configInfo.scalePortName);
			scale.setSerialPortParams("/dev/" + configInfo.scalePortName, 19200, 8,
					1, 2);
		} else {
			Log.d(TAG, "open scale port: /dev/ttyS" + configInfo.scalePort);
			scale.setSerialPortParams("/dev/ttyS" + configInfo.scalePort, 19200, 8,
					1, 2);
		}

      if (configInfo.scaleType == SCALE_TYPE_SWR)
      {
		  scale.setPortName("CP210");
      }
      else if (configInfo.scaleType == SCALE_TYPE_SWR_USB) {
			scale.setSerialPortParams("CP210", 19200, 8,
					1, 2);
		}
      else if (configInfo.scaleType == SCALE_TYPE_DS983_USB) {
			scale.setSerialPortParams("CP210", 19200, 8,
					1, 0);
		}
	}

    /**
     * Weighting mode 0 selects normal mode with no zero check.
     */
    public static IScale openScale() {
		return openScale(0);
    }

	/**
	 * true maps to mode 1, internal count only, and false to mode 0.
	 */
	public static IScale openScale(Boolean bInternalCountMode) {
      return openScale(bInternalCountMode?1:0);
    }

	/**
	 * Reads the configuration from the SD card on every call.
	 */
	public static IScale openScale(int weightingMode) {
		ConfigInfo configInfo=ConfigInfoReader.readConfigFromSdCard();
		return openScale(weightingMode,configInfo);
	}

    /**
     * Returns the open scale, or null when every attempt failed, with getScaleOpenStatus holding
     * the reason. An already available scale is returned as it is, without applying weightingMode
     * or configInfo.
     */
    public static IScale openScale(int weightingMode, ConfigInfo configInfo) {
		lastOpenScaleStatus = SCALE_OPEN_UNKNOWN;
		Log.d(TAG, "openScale");
		// the scale null check syncs the main thread with the scale data thread,
		// so closeScale sets scale to null to stop that thread.
		// An already open scale is returned as it is.
		if ( !getScaleAvailable()) {
			Log.d(TAG, "openScale, opening scale");
			int iTryCount = iScaleOpenTryCount;
			boolean bFirstTry = true;
			// The body runs iScaleOpenTryCount times; with 3 the attempts are the first, then ones
			// logged as retry 2 and retry 3, each retry after a 50 ms pause.
			while(iTryCount-- > 0) {
				if (!bFirstTry) {
					Log.d(TAG, "openScale, retry " + (iScaleOpenTryCount - iTryCount));
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				bFirstTry = false;

				// A none type still goes through every attempt and its pauses before returning
				// null.
				if (configInfo.scaleType == SCALE_TYPE_NONE) {
					lastOpenScaleStatus = SCALE_OPEN_ERROR_SCALETYPE;
					continue;
				}
               // Drops any driver left from an earlier attempt, including one whose open failed,
               // before a new one is built.
               closeScale();

               Log.d(TAG, "openScale, Scale Type: " + configInfo.scaleType);

					// An unknown type code leaves scale null after closeScale, which the check
					// below records as an open failure.
					if (configInfo.scaleType == SCALE_TYPE_AD2000) {
						scale = new Ad2kScale();
					} else if (configInfo.scaleType == SCALE_TYPE_DI770) {
						scale = new DI770Scale();
					} else if (configInfo.scaleType == SCALE_TYPE_SWR){
						scale = new Ad2kScale();
					} else if (configInfo.scaleType == SCALE_TYPE_SWR_USB){
						scale = new Ad2kScaleUsb(mContext);
					} else if (configInfo.scaleType == SCALE_TYPE_DI772){
						scale = new DI772Scale();
					} else if (configInfo.scaleType == SCALE_TYPE_DS983){
						scale = new DS983sc();
					} else if (configInfo.scaleType == SCALE_TYPE_DS983_USB){
						scale = new DS983scUsb(mContext);
					} else if (configInfo.scaleType == SCALE_TYPE_SOCKETSCALE){
						scale = new SocketTestScale();
					}

					if (scale != null) {
						scale.setDeviceEventListener(gScaleEventListener);
					  // When the driver asks for port settings again on reconnect, this rereads
					  // the SD card config instead of reusing the configInfo passed in.
					  scale.setScalePortInfoUpdating(new IScalePortInfo() {
							@Override
							public void onUpdatePortParameters() {
								Log.d(TAG, "Reconnecting, READ CONFIGURATION AGAIN...");
								ConfigInfo configInfo=ConfigInfoReader.readConfigFromSdCard();
								getConfiguration(configInfo);
							}
						});
						Device.getConfiguration(configInfo);
					}

					if (scale != null) {
						scale.open();
					}

					if (scale == null || !scale.getDeviceEnabled()) {
						lastOpenScaleStatus = SCALE_OPEN_ERROR_OPENFAILED;
						continue;
					}

					Log.d(TAG, "openScale, scale opened, starting scale");
					// A non-zero return from startScale, or from the checksum, mode and zero calls
					// below, closes the scale and moves to the next attempt.
					if (scale.startScale() != 0) {
						lastOpenScaleStatus = SCALE_OPEN_ERROR_STARTSCALE;
						closeScale();
						Log.e(TAG, "openScale, starting scale failed");
						continue;
					}

					// The low two bits pick the mode (0 normal, 1 internal count, 2 normal and
					// internal; 3 falls into the normal branch) and bit 4 asks for a zero check
					// after opening. For example 6 = 4 + 2 gives normal and internal mode with the
					// zero check, which also skips the init zero reset.
					int mode = weightingMode & 3;
					boolean bRequireCheckHasWeight = (weightingMode & 4) != 0;
					boolean bRequireInitZero = bInitZeroReset && !bRequireCheckHasWeight;

					if(mode == 2) { // normal and internal mode
						if (scale.checkSumVerifyAD(configInfo.checkSum) != 0) {
							lastOpenScaleStatus = SCALE_OPEN_ERROR_CHECKSUM;
							closeScale();
							continue;
						}
						if (scale.setNormalAndInternalMode() != 0) {
							lastOpenScaleStatus = SCALE_OPEN_ERROR_SETMODE;
							closeScale();
							continue;
						}
						if(bRequireInitZero && scale.initZeroReset() != 0) {
							lastOpenScaleStatus = SCALE_OPEN_ERROR_INITZERO;
							closeScale();
							continue;
						}
					} else if (mode == 1) { // just internal mode
						// failures here are only logged
						if (scale.checkSumVerifyAD(configInfo.checkSum) != 0) {
							Log.e(TAG, "Checksum is incorrect");
						}
						// Mode 1 never runs the init zero reset and always continues to start the
						// polling thread.
						if (scale.setInternalCountMode() != 0) {
							Log.e(TAG, "failed to set internal count mode");
						}
					} else {
						if (scale.checkSumVerifyAD(configInfo.checkSum) != 0) {
							lastOpenScaleStatus = SCALE_OPEN_ERROR_CHECKSUM;
							closeScale();
							continue;
						}
						if (scale.setNormalMode() != 0) {
							lastOpenScaleStatus = SCALE_OPEN_ERROR_SETMODE;
							closeScale();
							continue;
						}
						if(bRequireInitZero && scale.initZeroReset() != 0) {
							lastOpenScaleStatus = SCALE_OPEN_ERROR_INITZERO;
							closeScale();
							continue;
						}
					}

					// Runs until closeScale nulls scale, calling the data listener about every 50
					// ms plus the listener's own time; an exception from the listener is printed
					// and the loop goes on.
					gScaleDataThread = new Thread(new Runnable() {
						@Override
						public void run() {
							while (scale != null) {
								try {
									if (gScaleDataListener != null) {
										gScaleDataListener.onGetScaleData(getScaleData());
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}

								try {
                           Thread.sleep(50);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					});
					gScaleDataThread.start();
					
					// The zero check runs after the thread starts and only turns the status into a
					// warning; the scale is still returned.
					lastOpenScaleStatus = SCALE_OPEN_OK;
					if (bRequireCheckHasWeight) {
						ScaleData sd = scale.getScaleData();
						// Underflow, overflow or any non-zero weight counts as not zero; compareTo
						// ignores the BigDecimal scale, so 0.000 equals 0.
						if (sd.underflowFg != 0 || sd.overflowFg != 0
								|| sd.getWeight().compareTo(new BigDecimal(0.0)) != 0) {
							Log.d(TAG, "Weight Not Zero");
							lastOpenScaleStatus = SCALE_OPEN_WARN_WEIGHTISNOTZERO;
						}
					}
					return scale;
				}
				// Reached only after every attempt failed.
				return null;
		}
		return scale;
    }

    /**
     * Holds bitmaps for printer1 stacked top to bottom until printer1PrintBuffer or an automatic
     * flush in printer1AddBitmapToBuffer prints them.
     */
    private static Bitmap printer1BitmapBuffer = null;
	public static IPrinter openPrinter1() {
		ConfigInfo configInfo=ConfigInfoReader.readConfigFromSdCard();
		return openPrinter1(configInfo);
    }

    /**
     * Returns the existing printer when it is available; otherwise builds a driver from
     * printer1Type, opens it and configures it. An unknown type clears printer1 and returns null.
     * The result of open is not used here; the other printer1 calls check getDeviceEnabled before
     * acting.
     */
    public static IPrinter openPrinter1(ConfigInfo configInfo) {
		if (getPrinter1Available()) {
			return printer1;
		}

		// printer
		switch(configInfo.printer1Type)
		{
		case PRINTER_TYPE_TPS1303B:
		{
			Log.d(TAG, "Printer1 Type: Tps1303B");
			printer1 = new TopwayTps1303b();	
			printer1.setPrinterName("TPS1303");			
			break;
		}
		case PRINTER_TYPE_TPS1601A:
		{
			Log.d(TAG, "Printer1 Type: Tps1601A");
			printer1 = new TopwayTps1601a();
			printer1.setPrinterName("TPS1601");
			break;
		}
		case PRINTER_TYPE_TPS1501A:
		{
			Log.d(TAG, "Printer1 Type: Tps1501A");
			printer1 = new TopwayTps1501A();
			printer1.setPrinterName("TPS1801");
			break;
		}
		case PRINTER_TYPE_TPS1602B_LABEL:
		{
			Log.d(TAG, "Printer1 Type: Tps1602B Label");
			printer1 = new TopwayTps1602b();
			printer1.setPrinterName("TPS1602");
			break;
		}
		case PRINTER_TYPE_TPS1602B_RECEIPT:
		{
			Log.d(TAG, "Printer1 Type: Tps1602B Receipt");
			printer1 = new TopwayTps1602b();
			printer1.setPrinterName("TPS1602");
			break;
		}
		// SII2800, WSG347F and WP832L get no setPrinterName call, and the last two need mContext
		// from setDeviceContext or setContext.
		case PRINTER_TYPE_SII2800: {
			Log.d(TAG, "Printer1 Type: K835L");
			printer1 = new SII2800();
			break;
		}
		case PRINTER_TYPE_TPS1601D_LABEL:
		{
			Log.d(TAG, "Printer1 Type: Tps1601D Label");
			printer1 = new TopwayTps1601d();
			printer1.setPrinterName("TPS1601D");
			break;
		}
		case PRINTER_TYPE_TPS1601D_RECEIPT:
		{
			Log.d(TAG, "Printer1 Type: Tps1601D Receipt");
			printer1 = new TopwayTps1601d();
			printer1.setPrinterName("TPS1601D");
			break;
		}
		case PRINTER_TYPE_TPS1602C_LABEL:
		{
			Log.d(TAG, "Printer1 Type: Tps1602C Label");
			printer1 = new TopwayTps1602c();
			printer1.setPrinterName("TPS1602C");
			break;
		}
		case PRINTER_TYPE_TPS1602C_RECEIPT:
		{
			Log.d(TAG, "Printer1 Type: Tps1602C Receipt");
			printer1 = new TopwayTps1602c();
			printer1.setPrinterName("TPS1602C");
			break;
		}
		case PRINTER_TYPE_TPS1701A:
		{
			Log.d(TAG, "Printer1 Type: Tps1701A");
			printer1 = new TopwayTps1701A();
			printer1.setPrinterName("TPS1701");
			break;
		}
		case PRINTER_TYPE_WSG347F:
		{
			Log.d(TAG, "Printer1 Type: WSG-347F");
			printer1 = new Wsg347f(mContext);
			break;
		}
		case PRINTER_TYPE_WP832L:
			Log.d(TAG, "Printer1 Type: WP832L");
			printer1 = new WP832L(mContext);
			break;

		default:
		{
			Log.d(TAG, "Unknown Printer1 Type");
			printer1 = null;
			break;
		}
		}

		if(printer1 != null)
		{
		   String sPort;
		   // continue to open it
		   if (!configInfo.printer1PortName.isEmpty()) {
				sPort = "/dev/" + configInfo.printer1PortName;
			} else {
				sPort = "/dev/ttyS" + configInfo.printer1Port;
			}

			Log.d(TAG, "open printer1 port: " + sPort);
		     // The device path follows the same rule as the scale, e.g. printer1Port 1 gives
		     // /dev/ttyS1, at 19200 baud and 8 data bits with the last two values 1 and 0. Port
		     // settings go in before open, initPrinter after it, and the sensor starts disabled.
		     printer1.setCommType(0);
			printer1.setPortParams(sPort, 19200, 8, 1, 0);
			printer1.open();
			printer1.initPrinter();

			printer1.disableSensorFunction();

			// set the density
			printer1.setDensity(configInfo.printer1Density);
			Log.d(TAG, "printer1 density:" + configInfo.printer1Density);
			// if label printer
			if (configInfo.printer1Type == PRINTER_TYPE_TPS1602B_LABEL) {
				((TopwayTps1602b)printer1).setPaperType(2);
			}
			if (configInfo.printer1Type == PRINTER_TYPE_TPS1601D_LABEL) {
				((TopwayTps1601d)printer1).setPaperType(2);
			}
			if (configInfo.printer1Type == PRINTER_TYPE_TPS1602C_LABEL) {
				((TopwayTps1602c)printer1).setPaperType(2);
			}
			// care for left margin
			printer1.setLeftMargin(configInfo.printer1LM);
			
			// A positive margin additionally calls setIsFactoryLeftMargin; zero or a negative
			// value only sets the margin.
			if(configInfo.printer1LM > 0)
				printer1.setIsFactoryLeftMargin();
		}

		return printer1;
    }

    /**
     * Clearing printer1 makes the next openPrinter1 build a new driver; printer1BitmapBuffer is
     * left as it is.
     */
    public static void closePrinter1() {
		if (printer1 != null) {
			printer1.close();
			printer1 = null;
		}
    }

    public static IPrinter openPrinter2() {
		ConfigInfo configInfo=ConfigInfoReader.readConfigFromSdCard();
		return openPrinter2(configInfo);
    }

    /**
     * Same sequence as openPrinter1, applied to printer2 with the printer2 fields of the config.
     */
    public static IPrinter openPrinter2(ConfigInfo configInfo) {
		if (getPrinter2Available()) {
			return printer2;
		}

		// printer
		switch(configInfo.printer2Type)
		{
		case PRINTER_TYPE_TPS1303B:
		{
			Log.d(TAG, "Printer2 Type: Tps1303B");
			printer2 = new TopwayTps1303b();
			printer2.setPrinterName("TPS1303");
			break;
		}
		case PRINTER_TYPE_TPS1601A:
		{
			Log.d(TAG, "Printer2 Type: Tps1601A");
			printer2 = new TopwayTps1601a();
			printer2.setPrinterName("TPS1601");
			break;
		}
		case PRINTER_TYPE_TPS1501A:
		{
			Log.d(TAG, "Printer2 Type: Tps1501A");
			printer2 = new TopwayTps1501A();
			printer2.setPrinterName("TPS1801");
			break;
		}
		case PRINTER_TYPE_TPS1602B_LABEL:
		{
			Log.d(TAG, "Printer2 Type: Tps1602B Label");
			printer2 = new TopwayTps1602b();
			printer2.setPrinterName("TPS1602");
			break;
		}
		case PRINTER_TYPE_TPS1602B_RECEIPT:
		{
			Log.d(TAG, "Printer2 Type: Tps1602B Receipt");
			printer2 = new TopwayTps1602b();
			printer2.setPrinterName("TPS1602");
			break;
		}
		case PRINTER_TYPE_SII2800: {
			Log.d(TAG, "Printer2 Type: K835L");
			printer2 = new SII2800();
			break;
		}
		case PRINTER_TYPE_TPS1601D_LABEL:
		{
			Log.d(TAG, "Printer2 Type: Tps1601D Label");
			printer2 = new TopwayTps1601d();
			printer2.setPrinterName("TPS1601D");
			break;
		}
		case PRINTER_TYPE_TPS1601D_RECEIPT:
		{
			Log.d(TAG, "Printer2 Type: Tps1601D Receipt");
			printer2 = new TopwayTps1601d();
			printer2.setPrinterName("TPS1601D");
			break;
		}
		case PRINTER_TYPE_TPS1602C_LABEL:
		{
			Log.d(TAG, "Printer2 Type: Tps1602C Label");
			printer2 = new TopwayTps1602c();
			printer2.setPrinterName("TPS1602C");
			break;
		}
		case PRINTER_TYPE_TPS1602C_RECEIPT:
		{
			Log.d(TAG, "Printer2 Type: Tps1602C Receipt");
			printer2 = new TopwayTps1602c();
			printer2.setPrinterName("TPS1602C");
			break;
		}
		case PRINTER_TYPE_TPS1701A:
		{
			Log.d(TAG, "Printer2 Type: Tps1701A");
			printer2 = new TopwayTps1701A();
			printer2.setPrinterName("TPS1701");
			break;
		}
		case PRINTER_TYPE_WSG347F:
		{
			Log.d(TAG, "Printer2 Type: WSG-347F");
			printer2 = new Wsg347f(mContext);
			break;
		}
		case PRINTER_TYPE_WP832L:
			Log.d(TAG, "Printer2 Type: WP832L");
			printer2 = new WP832L(mContext);
			break;
		default:
		{
			Log.d(TAG, "Unknown Printer2 Type");
			printer2 = null;
			break;
		}
		}

		if(printer2 != null)
		{
			String sPort;
			// continue to open it
			if (!configInfo.printer2PortName.isEmpty()) {
				sPort = "/dev/" + configInfo.printer2PortName;
			} else {
				sPort = "/dev/ttyS" + configInfo.printer2Port;
			}

			Log.d(TAG, "open printer2 port: " + sPort);
	   	printer2.setCommType(0);
			printer2.setPortParams(sPort, 19200, 8, 1, 0);
			printer2.open();
			printer2.initPrinter();
			printer2.disableSensorFunction();
			
			printer2.setDensity(configInfo.printer2Density);
			Log.d(TAG, "printer2 density:" + configInfo.printer2Density);
			// if label printer
			if (configInfo.printer2Type == PRINTER_TYPE_TPS1602B_LABEL) {
				((TopwayTps1602b)printer2).setPaperType(2);
			}
			if (configInfo.printer2Type == PRINTER_TYPE_TPS1601D_LABEL) {
				((TopwayTps1601d) printer2).setPaperType(2);
			}
			if (configInfo.printer2Type == PRINTER_TYPE_TPS1602C_LABEL) {
				((TopwayTps1602c) printer2).setPaperType(2);
			}
			// care for left margin
			printer2.setLeftMargin(configInfo.printer2LM);
			
			if(configInfo.printer2LM > 0)
				printer2.setIsFactoryLeftMargin();
		}

		return printer2;
      
    }

    /**
     * Clearing printer2 makes the next openPrinter2 build a new driver; printer2BitmapBuffer is
     * left as it is.
     */
    public static void closePrinter2() {
		if (printer2 != null) {
			printer2.close();
			printer2 = null;
		}
    }

    /**
     * Available means built and reporting enabled; every public printer1 wrapper checks this
     * before acting.
     */
    private static boolean getPrinter1Available() {
		return printer1 != null && printer1.getDeviceEnabled();
    }

    private static boolean getPrinter2Available() {
		return printer2 != null && printer2.getDeviceEnabled();
    }

    /**
     * Polls getPrinterStatus up to 20 times, 100 ms apart, stopping at the first 0, so a printer
     * that never reports 0 takes about 2 seconds. Returns 10 without polling when the printer is
     * missing or disabled, otherwise the last status read.
     */
    public static int printer1GetStatus() {
		int iPrinterStatus = 10;
		int iCountDown = 20;
		if (printer1 == null || !printer1.getDeviceEnabled()) {
			return iPrinterStatus;
		}
		while(--iCountDown >= 0)
		{
			iPrinterStatus = printer1.getPrinterStatus();
			if(iPrinterStatus == 0)
				break;
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return iPrinterStatus;
    }

    /**
     * Same polling as printer1GetStatus, applied to printer2.
     */
    public static int printer2GetStatus() {
		int iPrinterStatus = 10;
		int iCountDown = 20;
		if (printer2 == null || !printer2.getDeviceEnabled()) {
			return iPrinterStatus;
		}
		while(--iCountDown >= 0)
		{
			iPrinterStatus = printer2.getPrinterStatus();
			if(iPrinterStatus == 0)
				break;

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return iPrinterStatus;
    }

	/**
	 * Debug mode is on when a file or folder named debug exists in the digi folder on external
	 * storage.
	 */
	private static boolean isDebug() {
		File digiDir = getDigiFolder();
		if (digiDir.exists()) {
			File debug = new File(digiDir, "debug");
			return debug.exists();
		}

		return false;
	}

	/**
	 * Creates the digi folder if needed and names the file debugbmp plus a random number below
	 * 999999999; createDebugBmp writes PNG data under this .bmp name.
	 */
	private static File makeBmpPath() {
		File digiDir = getDigiFolder();
		if (!digiDir.exists()) {
			digiDir.mkdir();
		}

		Random rand = new Random();
		String bmpName = "debugbmp" + Integer.toString(rand.nextInt(999999999)) + ".bmp";

		return new File(digiDir, bmpName);
	}

	/**
	 * Copies the bitmap to a mutable ARGB_8888 bitmap, draws black lines at x = 0, 1, 2 and 3 down
	 * the left edge and saves the copy. Returns the marked copy, or null when writing the file
	 * fails, in which case callers print the original.
	 */
	private static Bitmap createDebugBmp(Bitmap bitmap) {
		// create a mutable bitmap
		Bitmap workingBitmap = Bitmap.createBitmap(bitmap);
		Bitmap mutableBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);

		// canvas to the bitmap
		Canvas canvas = new Canvas(mutableBitmap);

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(12);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

		// mark the left edge with four black lines
		canvas.drawLine(0, 0, 0, bitmap.getHeight(), paint);
		canvas.drawLine(1, 0, 1, bitmap.getHeight(), paint);
		canvas.drawLine(2, 0, 2, bitmap.getHeight(), paint);
		canvas.drawLine(3, 0, 3, bitmap.getHeight(), paint);

		try (FileOutputStream out = new FileOutputStream(makeBmpPath())) {
			mutableBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// PNG is a lossless format, the compression factor (100) is ignored
		} catch (IOException e) {
			e.printStackTrace();
			mutableBitmap = null;
		}

		return mutableBitmap;
	}


	private static File getDigiFolder() {
		File sdCard = Environment.getExternalStorageDirectory();
		return new File(sdCard, "digi");
	}

	/**
	 * In debug mode the marked copy is printed in place of the original, and it is saved to a file
	 * even when the printer is not available.
	 */
	public static boolean printer1PrintBitmap(Bitmap bitmap) {
		if (isDebug()) {
			// print the marked copy instead
			Bitmap mutableBitmap = createDebugBmp(bitmap);
			if (mutableBitmap != null) {
				bitmap = mutableBitmap;
			}
		}

		return getPrinter1Available() && (printer1.printBitmap(bitmap) == 0);
    }

    public static boolean printer2PrintBitmap(Bitmap bitmap) {
		if (isDebug()) {
			// print the marked copy instead
			Bitmap mutableBitmap = createDebugBmp(bitmap);
			if (mutableBitmap != null) {
				bitmap = mutableBitmap;
			}
		}

		return getPrinter2Available() && (printer2.printBitmap(bitmap) == 0);
    }

    /**
     * true means the printer was available and feedPaper was called, not that feeding succeeded.
     */
    public static boolean printer1FeedPaper(int iFeedNumber) {
		if (!getPrinter1Available()) {
			return false;
		}

		printer1.feedPaper(iFeedNumber);
		return true;
    }

    public static boolean printer2FeedPaper(int iFeedNumber) {
		if (!getPrinter2Available()) {
			return false;
		}

		printer2.feedPaper(iFeedNumber);
		return true;
    }

    /**
     * Feeds by printing a blank bitmap 10 pixels wide and 30 pixels tall per unit, e.g. 4 gives 10
     * x 120, straight through the driver without debug marking. Zero or a negative count makes
     * createBitmap throw IllegalArgumentException.
     */
    public static boolean printer1FeedPaperEx(int iFeedNumber) {
		if (!getPrinter1Available()) {
			return false;
		}

		Bitmap bitmap = Bitmap.createBitmap(10, iFeedNumber * 30, Bitmap.Config.ARGB_8888);
		return printer1.printBitmap(bitmap) == 0;
    }

    public static boolean printer2FeedPaperEx(int iFeedNumber) {
		if (!getPrinter2Available()) {
			return false;
		}

		Bitmap bitmap = Bitmap.createBitmap(10, iFeedNumber * 30, Bitmap.Config.ARGB_8888);
		return printer2.printBitmap(bitmap) == 0;
    }

    public static boolean printer1CutPaper() {
		return getPrinter1Available() && (printer1.cutPaper() == 0);
    }

    public static boolean printer2CutPaper() {
		return getPrinter2Available() && (printer2.cutPaper() == 0);
    }

    /**
     * true means the printer was available and openDrawer was called, not that the drawer opened.
     */
    public static boolean printer1OpenDrawer() {
		if (!getPrinter1Available()) {
			return false;
		}

		printer1.openDrawer();
		return true;
    }

    public static boolean printer2OpenDrawer() {
		if (!getPrinter2Available()) {
			return false;
		}

		printer2.openDrawer();
		return true;
    }

	/**
	 * Ignored unless the printer is available; openPrinter1 sets the margin again from the config
	 * on each new open.
	 */
	public static void printer1SetLeftMargin(float pixelValue) {
		if (getPrinter1Available()) {
			printer1.setLeftMargin(pixelValue);
		}		
	}

	public static void printer2SetLeftMargin(float pixelValue) {
		if (getPrinter2Available()) {
			printer2.setLeftMargin(pixelValue);
		}
	}

    public static boolean printer1SetSpeed(int iSpeed) {
		return getPrinter1Available() && (printer1.setSpeed(iSpeed) == 0);

	}

    public static boolean printer2SetSpeed(int iSpeed) {
		return getPrinter2Available() && (printer2.setSpeed(iSpeed) == 0);
    }

    /**
     * openPrinter1 disables the sensor on every open, so enabling it must be repeated after each
     * reopen.
     */
    public static void printer1SetSensor(boolean bEnable) {
		if (getPrinter1Available()) {
			if (bEnable)
				printer1.enableSensorFunction();
			else printer1.disableSensorFunction();
		}
    }

    public static void printer2SetSensor(boolean bEnable) {
		if (getPrinter2Available()) {
			if (bEnable)
				printer2.enableSensorFunction();
			else printer2.disableSensorFunction();
		}
    }

    public static boolean printer1GetDeviceEnabled() {
		return getPrinter1Available();
    }

    public static boolean printer2GetDeviceEnabled() {
		return getPrinter2Available();
    }

    public static void printer1SetPagingSize(int size)
    {
		if (getPrinter1Available()) {
			printer1.setPagingSize(size);
		}		
    }

    public static void printer2SetPagingSize(int size)
    {
		if (getPrinter2Available()) {
			printer2.setPagingSize(size);
		}		
    }	
	
    /**
     * Prints the whole buffer through Printer.printer1PrintBitmap and then recycles it whether or
     * not printing succeeded. An empty buffer returns true without printing; an unavailable
     * printer returns false and keeps the buffer.
     */
    public static boolean printer1PrintBuffer()
    {
		boolean bResult = true;
		if (!getPrinter1Available()) {
			bResult = false;
		}
		else if(printer1BitmapBuffer != null && printer1BitmapBuffer.getHeight() > 0)
		{
			Log.d(TAG, "Printing Buffer");
			bResult = Printer.printer1PrintBitmap(printer1BitmapBuffer);
			printer1BitmapBuffer.recycle();
			printer1BitmapBuffer = null;			
		}

		return bResult;
    }
	
	/**
	 * Appends bitmap below the buffered image; returns false when the printer is not available. If
	 * the buffer is already taller than printingBufferSize it is printed first, and a failed print
	 * returns false with the buffer kept and the new bitmap not added. For example, with 500 rows
	 * allowed, 480 + 100 gives a 580-row buffer, and the next call prints those 580 rows and
	 * starts over with only the new bitmap.
	 */
	public static boolean printer1AddBitmapToBuffer(Bitmap bitmap) {
		boolean bResult = false;
		if (!getPrinter1Available()) {
		}
		else
		{
			if(printer1BitmapBuffer != null && printer1BitmapBuffer.getHeight() > printingBufferSize)
			{
				Log.d(TAG, "Auto Printing Buffer");
				bResult = Printer.printer1PrintBitmap(printer1BitmapBuffer);
				if(bResult == false)
					return bResult;
				printer1BitmapBuffer.recycle();
				printer1BitmapBuffer = null;
			}

			if(printer1BitmapBuffer == null)
			{
				// The first bitmap is drawn into a new ARGB_8888 bitmap, so the caller keeps the
				// one passed in; later appends recycle the previous buffer bitmap, never the
				// caller's.
				printer1BitmapBuffer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(printer1BitmapBuffer);
				Paint paint = new Paint();					
				paint.setColor(Color.BLACK);					
				canvas.drawBitmap(bitmap, 0, 0, paint);
				bResult = true;
			}
			else
			{
				// Width is the wider of the two and height their sum; area beyond the narrower
				// image stays transparent.
				Bitmap tempBitmap = Bitmap.createBitmap(Math.max(printer1BitmapBuffer.getWidth(),bitmap.getWidth()), 
						printer1BitmapBuffer.getHeight() + bitmap.getHeight(), Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(tempBitmap);
				Paint paint = new Paint();
				canvas.drawBitmap(printer1BitmapBuffer, 0, 0, paint);
				canvas.drawBitmap(bitmap, 0, printer1BitmapBuffer.getHeight(), paint);	

				printer1BitmapBuffer.recycle();				
				printer1BitmapBuffer = tempBitmap;
				bResult = true;
			}
		}

		return bResult;
	}
	
	/**
	 * Buffer for printer2 with the same rules as printer1BitmapBuffer.
	 */
	private static Bitmap printer2BitmapBuffer = null;
    /**
     * Same flow as printer1PrintBuffer, applied to printer2 without the log line.
     */
    public static boolean printer2PrintBuffer()
    {
		boolean bResult = true;
		if (!getPrinter2Available()) {
			bResult = false;
		}
		else if(printer2BitmapBuffer != null && printer2BitmapBuffer.getHeight() > 0)
		{
			bResult = Printer.printer2PrintBitmap(printer2BitmapBuffer);
			printer2BitmapBuffer.recycle();
			printer2BitmapBuffer = null;			
		}

		return bResult;
    }

	/**
	 * Same buffering and automatic flush as printer1AddBitmapToBuffer, applied to printer2.
	 */
	public static boolean printer2AddBitmapToBuffer(Bitmap bitmap) {
		boolean bResult = false;
		if (!getPrinter2Available()) {
		}
		else
		{			
			if(printer2BitmapBuffer != null && printer2BitmapBuffer.getHeight() > printingBufferSize)
			{
				bResult = Printer.printer2PrintBitmap(printer2BitmapBuffer);
				if(bResult == false)
					return bResult;

				printer2BitmapBuffer.recycle();
				printer2BitmapBuffer = null;
			}
			
			if(printer2BitmapBuffer == null)
			{
				printer2BitmapBuffer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(printer2BitmapBuffer);
				Paint paint = new Paint();					
				paint.setColor(Color.BLACK);					
				canvas.drawBitmap(bitmap, 0, 0, paint);
				bResult = true;
			}
			else
			{
				Bitmap tempBitmap = Bitmap.createBitmap(Math.max(printer2BitmapBuffer.getWidth(),bitmap.getWidth()), 
						printer2BitmapBuffer.getHeight() + bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				
				Canvas canvas = new Canvas(tempBitmap);
				Paint paint = new Paint();
				canvas.drawBitmap(printer2BitmapBuffer, 0, 0, paint);
				canvas.drawBitmap(bitmap, 0, printer2BitmapBuffer.getHeight(), paint);	

				printer2BitmapBuffer.recycle();				
				printer2BitmapBuffer = tempBitmap;
				bResult = true;
			}
		}

		return bResult;
	}

	/**
	 * Ignores command and always returns the same fixed string.
	 */
	public static String executeDeviceCommand(String command) {
    	return "device ack from apk again";
	}

	/**
	 * The colour wrappers use DIO indexes 0 for red, 1 for green and 2 for blue.
	 */
	public static boolean enableGreenLight(boolean turnOnOff) {
		return enableLight(1, turnOnOff);
	}

	public static boolean enableRedLight(boolean turnOnOff) {
		return enableLight(0, turnOnOff);
	}

	public static boolean enableBlueLight(boolean turnOnOff) {
		return enableLight(2, turnOnOff);
	}

	/**
	 * Sets the DIO line to mode 0 (output) and only then writes 1 or 0. Returns false without a
	 * context, for an index past the DIO list, or when either call fails. A new DioUtil is built
	 * on every call.
	 */
	public static boolean enableLight(int indexLight, boolean turnOnOff) {
		boolean bOk = false;
		if(mContext != null) {
			final DioUtil dioUtil = new DioUtil(mContext);
			List<AndroidDio> listDios = dioUtil.getDioList();
			if (indexLight < listDios.size()) {
				// mode 0 is output
				bOk = dioUtil.setDioMode(indexLight, 0)
						&& dioUtil.setDioValue(indexLight, turnOnOff ? 1 : 0);
			}
		}

		return bOk;
	}

	/**
	 * Sets the line to mode 1 and reads it: returns 1 when it reads 1 and 0 for any other value,
	 * -1 without a context, -2 for an index past the DIO list and -3 when the mode change fails.
	 * The line stays in mode 1; enableLight sets mode 0 again before writing.
	 */
	static public int getLightFlag(int indexLight) {
		int iFlag = 1;

		if(mContext == null) {
			iFlag = -1;
		} else {
			final DioUtil dioUtil = new DioUtil(mContext);
			List<AndroidDio> listDios = dioUtil.getDioList();
			if (indexLight >= listDios.size()) {
				iFlag = -2;
			} else if (!dioUtil.setDioMode(indexLight, 1)) {
				iFlag = -3;
			} else if (dioUtil.getDioValue(indexLight) != 1) {
				iFlag = 0;
			}
		}
		return iFlag;
	}
}
