package com.brilenia.hotspot.ui.networksetting.Utils;

public class P {
	 /**
	  * These are WifiCatalog owner ids. WifiSettings writes the literals 0 and 1, matching them.
	  */
	 public static int HOME_TYPE = 0;
	 public static int COMPANY_TYPE = 1;
	 
}
