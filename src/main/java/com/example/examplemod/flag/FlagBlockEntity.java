/*
 * Holds one flag's id, name, capture radius and type, persists them in NBT and mirrors them into
 * the server-wide FlagManager. The manager keeps a snapshot, so this entity registers on load and
 * again after every setup call, and it unregisters its id when removed.
 */
package com.example.examplemod.flag;

import com.example.examplemod.ExampleMod;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FlagBlockEntity extends BlockEntity {
    /**
     * Each new instance gets a random id, and loadAdditional replaces it when the saved tag has
     * one, so a placed flag keeps its id across reloads.
     */
    private UUID flagId = UUID.randomUUID();
    private String name = "Флаг";
    private int radius = 8;
    private FlagType flagType = FlagType.CAPTURE_HOLD;

    public FlagBlockEntity(BlockPos pos, BlockState state) {
        super(ExampleMod.FLAG_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        tag.putUUID("FlagId", flagId);
        tag.putString("Name", name);
        tag.putInt("Radius", radius);
        tag.putInt("Type", flagType.ordinal());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        if (tag.hasUUID("FlagId")) flagId = tag.getUUID("FlagId");
        if (tag.contains("Name")) name = tag.getString("Name");
        if (tag.contains("Radius")) radius = tag.getInt("Radius");
        if (tag.contains("Type")) {
            int idx = tag.getInt("Type");
            // An out-of-range saved index falls back to CAPTURE_HOLD instead of throwing; for
            // example, 5 with only two types.
            this.flagType = (idx >= 0 && idx < FlagType.values().length) ? FlagType.values()[idx] : FlagType.CAPTURE_HOLD;
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide) {
            FlagManager.get().register(this);
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (level != null && !level.isClientSide) {
            FlagManager.get().unregister(flagId);
        }
    }

    public UUID getFlagId() { return flagId; }
    public String getName() { return name; }
    public int getRadius() { return radius; }
    public FlagType getFlagType() { return flagType; }

    public void setup(String name, int radius, FlagType type) {
        this.name = name;
        // Clamps the radius to 1..64, so 100 becomes 64 and 0 or any negative value becomes 1.
        this.radius = Math.max(1, Math.min(64, radius));
        this.flagType = type;
        setChanged();
        if (level != null && !level.isClientSide) {
            // Registering again under the same id overwrites the manager's old snapshot with the
            // new settings.
            FlagManager.get().register(this);
        }
    }
}
