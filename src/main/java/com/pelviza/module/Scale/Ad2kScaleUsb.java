package com.pelviza.module.Scale;

import android.content.Context;

/**
 * AD2000 weighing module on USB (Device scale type 4), speaking the STX/ETX framed protocol
 * of Web201PosScaleUsb.
 */
public class Ad2kScaleUsb extends Web201PosScaleUsb {
	/**
	 * Passes context on unchanged; all behaviour comes from Web201PosScaleUsb.
	 */
	public Ad2kScaleUsb(Context context) {
		super(context);
	}
}
