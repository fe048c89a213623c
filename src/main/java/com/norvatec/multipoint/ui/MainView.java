/*
 * Callback through which MainPresenter shows or hides the activity's calendar tab.
 */
package com.norvatec.multipoint.ui;

public interface MainView {
	void setCalendarVisible(boolean visible);
}
