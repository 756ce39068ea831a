/*
 * Adapts JSch logging to log4j: every level is reported as enabled, and each message is logged at
 * info level.
 */
package com.allevel.vms.util.scp;

import com.jcraft.jsch.Logger;

public class SettleLogger implements Logger{
    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(SettleLogger.class);

    @Override
    public boolean isEnabled(int level) {
        return true;
    }

    @Override
    public void log(int level, String msg) {
        logger.info(msg);
    }

}
