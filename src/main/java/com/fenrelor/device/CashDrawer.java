package com.fenrelor.device;

/**
 * The cash drawer of the board; the SDK supplies its implementation.
 */
public abstract class CashDrawer {
	/**
	 * The SDK creates the instance by class name; the cast needs it to extend CashDrawer.
	 */
	public static CashDrawer newInstance() throws Throwable {
		return (CashDrawer) SDK.getInstance().newInstance(CashDrawer.class.getName());
	}

	/**
	 * Drives drawer pin 2 for the given milliseconds, which kicks the drawer open.
	 */
	public abstract void kickOutPin2(int milliseconds) throws Throwable;
}
