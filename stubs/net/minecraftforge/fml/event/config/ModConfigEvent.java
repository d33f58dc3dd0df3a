// Stand-in for Forge's config load/reload event, posted on the mod bus once the config file is loaded.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;

public class ModConfigEvent extends Event {
}
