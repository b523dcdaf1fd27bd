// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final UUID uuid;
    private final String name;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;

    protected Entity(Level level, UUID uuid, String name) { this.level = level; this.uuid = uuid; this.name = name; }

    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { this.x = x; this.y = y; this.z = z; this.yRot = yRot; this.xRot = xRot; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer getServer() { return level.getServer(); }
    /**
     * Always true here, unlike Minecraft, where an entity is alive until it is removed.
     */
    public boolean isAlive() { return true; }
    public Component getName() { return Component.literal(name); }
    public String getScoreboardName() { return name; }
    public void sendSystemMessage(Component message) {}
}
