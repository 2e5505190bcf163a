/*
 * Exposes a magnetic stripe card reader whose concrete implementation is created by SDK from this
 * class's name and connected through an Android service before being handed out. Callers get
 * readers only through newInstance, then set tracks, letter case, terminator and per-track start
 * and end characters, and call disconnect when done.
 */
package com.fenrelor.device;

import android.content.Context;
import android.content.ServiceConnection;

public abstract class MagneticStripeCardReader {
	/**
	 * Connects before returning, so a reader from here is already bound; if connect fails, the
	 * exception propagates and no reader is returned.
	 */
	public static MagneticStripeCardReader newInstance(Context context,
			ServiceConnection sConn) throws Throwable {
		MagneticStripeCardReader msr = (MagneticStripeCardReader) SDK.getInstance().newInstance(
				MagneticStripeCardReader.class.getName());
		msr.connect(context, sConn);
		return msr;
	}

	/**
	 * Protected so that connecting happens only through newInstance.
	 */
	protected abstract void connect(Context context, ServiceConnection sConn)
			throws Throwable;

	public abstract void disconnect();

	public abstract void setBroadCastMode(boolean enable) throws Throwable;

	public abstract void setTrackEnabled(int track, boolean enable)
			throws Throwable;

	public abstract boolean getTrackEnabled(int track) throws Throwable;

	public abstract boolean getLetterCase() throws Throwable;

	public abstract void setLetterCase(boolean uppercase) throws Throwable;

	public abstract void setTrackOrder(int track, int position, int id)
			throws Throwable;

	public abstract int getTrackOrder(int track) throws Throwable;

	public abstract char getTerminator() throws Throwable;

	public abstract void setTerminator(char terminator) throws Throwable;

	public abstract char getStx(int track) throws Throwable;

	public abstract void setStx(int track, char stx) throws Throwable;

	public abstract char getEtx(int track) throws Throwable;

	public abstract void setEtx(int track, char etx) throws Throwable;

	public abstract void reset() throws Throwable;
}
