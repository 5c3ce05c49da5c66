// Stand-in for Xiaomi push SDK's LoggerInterface (not served here): where the SDK writes its log lines.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content);

    void log(String content, Throwable t);
}
