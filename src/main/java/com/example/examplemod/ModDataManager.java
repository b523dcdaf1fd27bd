/*
 * Persists four server-side managers (teams, points, kit groups and match definitions) in one
 * compressed NBT file in the world's data folder. loadAll reads each manager's list by its key and
 * passes it the server's registry lookup. saveAll builds those same keys from each manager's save
 * output and rewrites the whole file. A read or write IOException is only printed to stderr, and
 * the managers keep whatever state they already had.
 */
package com.example.examplemod;

import com.example.examplemod.kit.KitGroupManager;
import com.example.examplemod.matchmaking.MatchDefinitionManager;
import com.example.examplemod.matchmaking.PointManager;
import com.example.examplemod.team.TeamManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Keeps teams, points, kit groups and match definitions in one NBT file in the world folder.
 */
public class ModDataManager {

    private static Path file(MinecraftServer server) {
        // The file sits at world/data/examplemod.dat, beside the vanilla data files.
        return server.getWorldPath(LevelResource.ROOT).resolve("data").resolve("examplemod.dat");
    }

    /** A world with no saved file starts empty. */
    public static void loadAll(MinecraftServer server) {
        Path file = file(server);
        if (!Files.exists(file)) return;
        try {
            // NbtAccounter.unlimitedHeap puts no size cap on the read.
            CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            HolderLookup.Provider lookup = server.registryAccess();
            // getList with TAG_COMPOUND yields an empty list when a key is missing or holds
            // another type, so a file without one section still loads the others.
            TeamManager.get().load(root.getList("Teams", Tag.TAG_COMPOUND), lookup);
            PointManager.get().load(root.getList("Points", Tag.TAG_COMPOUND), lookup);
            KitGroupManager.get().load(root.getList("KitGroups", Tag.TAG_COMPOUND), lookup);
            MatchDefinitionManager.get().load(root.getList("Matches", Tag.TAG_COMPOUND), lookup);
        } catch (IOException e) {
            // If reading fails, none of the managers are loaded; the catch only prints the error.
            System.err.println("[examplemod] Не удалось загрузить данные: " + e);
        }
    }

    public static void saveAll(MinecraftServer server) {
        HolderLookup.Provider lookup = server.registryAccess();
        CompoundTag root = new CompoundTag();
        // These keys must match the ones loadAll reads.
        root.put("Teams", TeamManager.get().save(lookup));
        root.put("Points", PointManager.get().save(lookup));
        root.put("KitGroups", KitGroupManager.get().save(lookup));
        root.put("Matches", MatchDefinitionManager.get().save(lookup));
        try {
            Path file = file(server);
            // The data folder may not exist yet in a fresh world.
            Files.createDirectories(file.getParent());
            NbtIo.writeCompressed(root, file);
        } catch (IOException e) {
            System.err.println("[examplemod] Не удалось сохранить данные: " + e);
        }
    }
}
