/*
 * Reconfigures logback at runtime from an XML stream. The cast assumes the SLF4J binding in use is
 * logback's LoggerContext.
 */
package com.jalroria.android.commonlibrary.log;

import org.slf4j.LoggerFactory;

import java.io.InputStream;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

/**
 * logback 日志工具。
 */
public class LogUtils {

    /**
     * 以给定的 logback XML 配置日志，替换原有配置。
     */
    public static void initLogConfig(InputStream config) throws JoranException {
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        // reset stops and detaches the appenders of the earlier setup before the new XML is
        // applied.
        context.reset();
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(context);
        configurator.doConfigure(config);
    }
}
