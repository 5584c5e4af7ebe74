package com.brilenia.hotspot.ui.networksetting.Utils;

public class WifiOwnerType {
	 /**
	  * These are WifiCatalog owner ids.
	  */
	 public static final int HOME_TYPE = 0;
	 public static final int COMPANY_TYPE = 1;
	 
}
