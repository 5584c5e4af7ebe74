/*
 * EventBus message pairing a city code with the pager page to show.
 */
package com.brilenia.hotspot.ui.hereweb;

public class ChangePageCommand {

    public int City = 1;
    public int PageIndex = 0;

    public ChangePageCommand(int city, int pageIndex) {
        City = city;
        PageIndex = pageIndex;
    }
}
