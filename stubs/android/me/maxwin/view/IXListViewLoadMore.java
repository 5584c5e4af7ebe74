package me.maxwin.view;

/**
 * Stand-in for the XListView fork's load-more listener (not served by any registry).
 */
public interface IXListViewLoadMore {
    void onLoadMore();
}
