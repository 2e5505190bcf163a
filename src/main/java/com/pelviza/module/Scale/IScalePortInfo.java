package com.pelviza.module.Scale;

/**
 * Asked before each reopen to apply the port settings again.
 */
public interface IScalePortInfo {
	/**
	 * Runs before each reopen, so settings changed meanwhile take effect then.
	 */
	void onUpdatePortParameters();
}
