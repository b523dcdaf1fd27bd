// Stand-in for NeoForge's ModContainer: configs keep their defaults.
package net.neoforged.fml;

import net.neoforged.fml.config.*;

public class ModContainer {
    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {}
}
