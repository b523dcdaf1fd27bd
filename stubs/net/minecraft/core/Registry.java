// Stand-in for Minecraft's Registry: a plain ordered map.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) { registry.byId.put(id, value); return value; }

    /**
     * An unknown id gives null here; Minecraft's block and item registries give their default,
     * air.
     */
    public T get(ResourceLocation id) { return byId.get(id); }

    public ResourceLocation getKey(T value) {
        return byId.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
