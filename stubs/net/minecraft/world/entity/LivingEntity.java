// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = getMaxHealth();

    protected LivingEntity(Level level, UUID uuid, String name) { super(level, uuid, name); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }
    /**
     * Fixed at 20, unlike Minecraft, which reads the max-health attribute.
     */
    public float getMaxHealth() { return 20; }
    @Override public boolean isAlive() { return health > 0; }
}
