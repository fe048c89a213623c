/*
 * Receives a new line space value so that row spacing can stay in step.
 */
package com.norvatec.multipoint.widget.calendar;

/**
 * Describe : 同步更新lineSpace
 */

public interface LineSpaceChangeListener {
    void onLineSpaceChange(float lineSpace);
}
