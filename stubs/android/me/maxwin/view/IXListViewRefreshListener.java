package me.maxwin.view;

/**
 * Stand-in for the XListView fork's refresh listener (not served by any registry).
 */
public interface IXListViewRefreshListener {
    void onRefresh();
}
