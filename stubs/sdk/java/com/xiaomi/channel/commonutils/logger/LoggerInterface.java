/*
 * Stand-in for the Xiaomi push SDK's LoggerInterface (the SDK is not served by any registry):
 * the sink the push client writes its log lines to. Written from the app's calls only.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
