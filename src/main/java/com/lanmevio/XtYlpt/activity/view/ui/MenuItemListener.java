/*
 * Callback for popup menu taps, given the tab index and item index.
 */
package com.lanmevio.XtYlpt.activity.view.ui;

/**
 * @usage:在使用时注意实现这个接口
 */
public interface MenuItemListener {
	public void onClickPopupMenu(int cmd,int index);
}
