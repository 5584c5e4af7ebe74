/*
 * Operations a connect fragment's handler provides: hiding views, reporting wifi results,
 * registration.
 */
package com.brilenia.hotspot.interfaces;

public interface ConnectFragmentHandler {
	public void hideActionView();
	public void stateWifiSuccess();
	public void stateWifiFaild();
	public void showOneKeyRegistration(int type);
}
