/*
 * A single-method callback that receives one value of type T when an action occurs.
 */
package com.norvatec.multipoint.utils.onaction;

public interface OnActionValue1Listener<T> {
    void onAction(T value);
}
