package com.pelviza.module.Scale;

import android.content.Context;

/**
 * DS-983 weighing module on USB (Device scale type 7), speaking the STX/ETX framed protocol
 * of Web201PosScaleUsb.
 */
public class DS983scUsb extends Web201PosScaleUsb {
	/**
	 * Passes context on unchanged; all behaviour comes from Web201PosScaleUsb.
	 */
	public DS983scUsb(Context context) {
		super(context);
	}
}
