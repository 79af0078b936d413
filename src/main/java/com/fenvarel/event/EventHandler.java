/*
 * Logs one warning when the class is first loaded, from its static initializer.
 */
package com.fenvarel.event;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EventHandler {
    private static final Logger LOGGER = LogManager.getLogger();
    
    static {
        LOGGER.warn("[POISONER] Eventos registrados correctamente");
    }
}
