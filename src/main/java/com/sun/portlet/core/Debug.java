package com.sun.portlet.core;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Debug logger to write info messages and debug information
 */
public class Debug {
    /**
     * Each message goes to the anonymous logger at INFO and is also printed to System.out.
     */
    public static void debug(String message) {
        //Log through the anonymous logger
        Logger.getAnonymousLogger().log(Level.INFO, message);
        //Print every message to System.out
        System.out.println("SYSOUT : " + message);
    }
}
