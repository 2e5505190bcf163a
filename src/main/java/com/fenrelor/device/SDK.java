/*
 * Loads the device SDK implementation class from the installed com.posin.device package into this
 * process and keeps one shared instance, which the other device classes ask for concrete objects
 * by class name. Either init(Context) or getInstance sets it up; getInstance falls back to finding
 * the application context by reflection when no context was supplied. Both paths refuse the
 * package unless it carries the system flag, and check this before loading its code.
 */
package com.fenrelor.device;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

public abstract class SDK {
	private final static String SDK_IMPL_CLASS = "com.fenrelor.device.SdkImpl";
	private final static String POSIN_INST_PKG = "com.posin.device";
	private final static String TAG = "FenrelorSDK";

	/**
	 * Guards mInstance so that concurrent first calls create only one instance.
	 */
	private static Object mInstLock = new Object();
	private static SDK mInstance = null;

	/**
	 * Called only from getInstance while mInstLock is held; it reaches the current Application
	 * through the hidden ActivityThread.currentApplication method instead of a caller-supplied
	 * context.
	 */
	private static void init() throws Throwable {
		if (mInstance == null) {
			Log.d(TAG, "init()");
			Class<?> activityThreadClass = Class
					.forName("android.app.ActivityThread");
			Method method = activityThreadClass.getMethod("currentApplication");
			Application currentApplication = (Application) method.invoke(null,
					null);
			Context mContext = currentApplication.getApplicationContext();
			String poHome = mContext.getApplicationInfo().dataDir;
			Context mPoContext = mContext.createPackageContext(POSIN_INST_PKG,
					Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			ApplicationInfo applicationInfo = mPoContext.getApplicationInfo();
			// Its code runs in this process, so only the package of the system image is loaded,
			// not another app installed under that name.
			if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				throw new SecurityException(POSIN_INST_PKG + " is not a system package");
			}
			// Loads the package's APK with this class's loader as parent, and puts optimized code
			// in the app's own data directory.
			ClassLoader classLoader = new DexClassLoader(
					applicationInfo.sourceDir, poHome, null,
					SDK.class.getClassLoader());
			mInstance = (SDK) classLoader.loadClass(SDK_IMPL_CLASS)
					.newInstance();
		}
	}

	public static void init(Context context) throws Throwable {
		synchronized (mInstLock) {
			if (mInstance == null) {
				Log.d(TAG, "init()");
				String poHome = context.getApplicationInfo().dataDir;
				Context mPoContext = context.createPackageContext(
						POSIN_INST_PKG, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
				ApplicationInfo applicationInfo = mPoContext
						.getApplicationInfo();
				if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					throw new SecurityException(POSIN_INST_PKG + " is not a system package");
				}
				ClassLoader classLoader = new DexClassLoader(
						applicationInfo.sourceDir, poHome, null,
						SDK.class.getClassLoader());
				mInstance = (SDK) classLoader.loadClass(SDK_IMPL_CLASS)
						.newInstance();
			}
		}
	}

	/**
	 * Returns the same object on every call once loading succeeds; if loading throws, mInstance
	 * stays null and the next call tries again.
	 */
	public static synchronized SDK getInstance() throws Throwable {
		synchronized (mInstLock) {
			if (mInstance == null) {
				init();
			}
			return mInstance;
		}
	}

	public abstract void powerOff() throws Throwable;

	public abstract Object newInstance(String className) throws Throwable;
}
