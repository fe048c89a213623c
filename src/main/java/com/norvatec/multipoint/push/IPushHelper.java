/*
 * Push operations: a debug switch, binding and removing an alias, and starting and stopping push.
 */
package com.norvatec.multipoint.push;

/**
 * Description：推送帮助类接口
 */

public interface IPushHelper {


    void debug(boolean isDebug);

    void setAlias(String alias);

    void cancelAlias(String alias);

    void startPush();

    void stopPush();

}
