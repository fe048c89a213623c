/*
 * A single-method callback with no arguments and no result, run when an action occurs.
 */
package com.norvatec.multipoint.utils.onaction;

public interface OnActionListener {
    void onAction();
}
