/*
 * Callback with one method, onRefresh, that receives a RefreshableView.
 */
package com.ixbetia.golfsense.ui;

public interface RefreshableViewListener {
    public void onRefresh(RefreshableView view);
}
