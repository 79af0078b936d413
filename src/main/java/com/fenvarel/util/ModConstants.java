/*
 * Shared constants; MOD_ID is the namespace used by the particle registry and the client event
 * subscriber.
 */
package com.fenvarel.util;

public class ModConstants {
    public static final String MOD_ID = "fenvarel";
    public static final String MOD_NAME = "The Poisoner";
    public static final String VERSION = "1.0.0";
    public static final String NETWORK_VERSION = "1";
    
    public static final int DEFAULT_DURATION = 200;
    public static final int DEFAULT_AMPLIFIER = 0;
}
