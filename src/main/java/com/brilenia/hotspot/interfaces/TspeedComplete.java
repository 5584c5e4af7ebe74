/*
 * Callback receiving a measured speed as text plus the time used.
 */
package com.brilenia.hotspot.interfaces;

public interface TspeedComplete {
	public void tSpeedComplete(String speed,int usedTime);
}
