// Stand-in for NeoForge's NeoForge: the game event bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    /**
     * Unlike NeoForge's bus, this one is not built with startShutdown().
     */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type.getName() + " is a mod bus event, not a game bus event");
        }
    }).build();

    private NeoForge() {}
}
