// Stand-in for NeoForge's NeoForge class: the game event bus, built with the real BusBuilder.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.*;

public class NeoForge {
    static { System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory"); }
    /**
     * The handler does nothing, so listener failures get no log entry from the bus.
     */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().setExceptionHandler((bus, event, listeners, i, t) -> {}).build();
}
