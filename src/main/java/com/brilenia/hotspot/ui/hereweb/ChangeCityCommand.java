/*
 * Empty EventBus message posted once a new city has been selected.
 */
package com.brilenia.hotspot.ui.hereweb;

public class ChangeCityCommand {


}
