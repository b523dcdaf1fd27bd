// Stand-in for Minecraft's launcher: boots the mod, runs one integrated server and client, reads host commands.
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import com.mojang.blaze3d.vertex.*;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.*;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.*;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Unlike Minecraft's launcher Main, which parses launch options and opens the game window, this
 * class drives a headless text session. run boots the mod once, loads blocks.dat into the level,
 * posts command registration and server start, then passes each non-blank input line not starting
 * with # through step. At the end it writes every block, with its block entity, back to
 * blocks.dat. Server and client state (server, level, mc, me, the open screen, the last frame)
 * live in static fields that all commands share.
 */
public class Main {
    /**
     * Class names matching this are skipped when scanning for mod classes, and when picking the
     * stack frame shown with an error.
     */
    private static final String STUBS = "(net\\.minecraft|com\\.mojang|net\\.neoforged|java|jdk|sun)\\..*";
    private static final List<KeyMapping> KEYS = new ArrayList<>();
    private static PrintStream out = System.out;
    private static IEventBus modBus;
    private static MinecraftServer server;
    private static ServerLevel level;
    private static Minecraft mc;
    private static CommandDispatcher<CommandSourceStack> dispatcher;
    private static ServerPlayer me;
    private static GuiGraphics frame;
    private static BufferedImage image;
    private static int mouseX, mouseY;

    public static void say(String line) { out.println(line.replaceAll("§.", "")); }

    public static String num(double v) { return v == (long) v ? String.valueOf((long) v) : String.valueOf(v); }

    public static void main(String[] args) throws Exception {
        run(Path.of(args.length > 0 ? args[0] : "run/world"), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    // Once per JVM: the buses, the mod and its subscribers, the registries, payloads and key mappings.
    private static synchronized void boot() throws Exception {
        if (modBus != null || NeoForge.EVENT_BUS == null) return; // NeoForge first: it quiets log4j before a bus is built
        System.setProperty("java.awt.headless", "true");
        FMLEnvironment.dist = Dist.CLIENT;
        modBus = BusBuilder.builder().setExceptionHandler((bus, event, listeners, i, t) -> {}).build();
        Set<Path> roots = new LinkedHashSet<>();
        for (URL u : Collections.list(Main.class.getClassLoader().getResources(""))) if (u.getProtocol().equals("file")) roots.add(Path.of(u.toURI()));
        Set<Class<?>> mods = new LinkedHashSet<>(), subs = new LinkedHashSet<>();
        for (Path root : roots) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    String n = root.relativize(f).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                    if (n.matches(STUBS) || n.endsWith("-info")) continue;
                    Class<?> c;
                    try { c = Class.forName(n, false, Main.class.getClassLoader()); } catch (Throwable t) { continue; }
                    if (c.isAnnotationPresent(Mod.class)) mods.add(c);
                    EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                    if (sub != null && Arrays.asList(sub.value()).contains(Dist.CLIENT)) subs.add(c);
                }
            }
        }
        for (Class<?> c : mods) {
            // Each @Mod class is built with its first public constructor; IEventBus and Dist
            // parameters get the mod bus and CLIENT, and any other type gets a new ModContainer.
            Constructor<?> k = c.getConstructors()[0];
            try { k.newInstance(Arrays.stream(k.getParameterTypes()).map(t -> t == IEventBus.class ? modBus : t == Dist.class ? Dist.CLIENT : new ModContainer()).toArray()); }
            catch (InvocationTargetException e) { throw (Exception) e.getCause(); }
        }
        for (Class<?> c : subs) (c.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        DeferredRegister.fill(Registries.BLOCK, BuiltInRegistries.BLOCK);
        DeferredRegister.fill(Registries.ITEM, BuiltInRegistries.ITEM);
        DeferredRegister.fill(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(KEYS));
    }

    // One session, like entering a world: a new server and client, the commands until the end of input, then the save.
    public static void run(Path world, BufferedReader in, PrintStream output) throws Exception {
        out = output;
        boot();
        Files.createDirectories(world);
        Path blocks = world.resolve("blocks.dat");
        server = new MinecraftServer(world);
        level = server.overworld();
        mc = new Minecraft();
        me = PacketDistributor.clientPlayer = null;
        PacketDistributor.QUEUE.clear();
        if (Files.exists(blocks)) for (Tag tag : NbtIo.readCompressed(blocks, NbtAccounter.unlimitedHeap()).getList("Blocks", Tag.TAG_COMPOUND)) {
            CompoundTag t = (CompoundTag) tag;
            Block b = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(t.getString("id")));
            if (b == null) continue;
            BlockPos pos = new BlockPos(t.getInt("x"), t.getInt("y"), t.getInt("z"));
            level.blocks.put(pos, b.defaultBlockState());
            BlockEntity be = b instanceof EntityBlock eb ? eb.newBlockEntity(pos, b.defaultBlockState()) : null;
            if (be == null) continue;
            be.loadWithComponents(t.getCompound("be"), server.registryAccess());
            level.setBlockEntity(be);
        }
        post(new RegisterCommandsEvent(dispatcher = new CommandDispatcher<>()));
        post(new ServerStartedEvent(server));
        step(null);
        for (String line; (line = in.readLine()) != null; ) if (!(line = line.strip()).isEmpty() && !line.startsWith("#")) step(line);
        post(new ServerStoppingEvent(server));
        ListTag list = new ListTag();
        level.blocks.forEach((pos, state) -> {
            CompoundTag t = new CompoundTag();
            t.putInt("x", pos.getX());
            t.putInt("y", pos.getY());
            t.putInt("z", pos.getZ());
            t.putString("id", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            BlockEntity be = level.getBlockEntity(pos);
            if (be != null) t.put("be", be.saveWithoutMetadata(server.registryAccess()));
            list.add(t);
        });
        CompoundTag root = new CompoundTag();
        root.put("Blocks", list);
        NbtIo.writeCompressed(root, blocks);
    }

    private static <T extends Event> T post(T e) { return NeoForge.EVENT_BUS.post(e); }

    // A command, the payloads it sent, then a frame; a failure prints [error] with the first mod frame.
    private static void step(String line) {
        // A null line (the first step of a session) starts at part 1, so only payload delivery and
        // a frame run; each part catches its own failure, so a failed command still delivers and
        // renders.
        for (int part = line == null ? 1 : 0; part < 3; part++) {
            try {
                if (part == 0) {
                    say("> " + line);
                    String[] a = line.split(" +");
                    command(a[0], Arrays.copyOfRange(a, 1, a.length), line.substring(a[0].length()).strip());
                } else if (part == 1) deliver(); else render();
            } catch (Throwable t) {
                say("[error] " + t.toString().lines().findFirst().orElse("")
                        + Arrays.stream(t.getStackTrace()).filter(f -> !f.getClassName().matches(STUBS)).findFirst().map(f -> " at " + f).orElse(""));
            }
        }
    }

    private static void deliver() {
        // Runs queued payloads until none remain and syncs the client mirror after each one; more
        // than 100000 in one call is treated as a loop and fails.
        for (int n = 0; !PacketDistributor.QUEUE.isEmpty(); n++) {
            if (n > 100000) throw new IllegalStateException("payloads keep coming");
            PacketDistributor.QUEUE.poll().run();
            sync();
        }
        sync();
    }

    private static void command(String cmd, String[] a, String rest) throws Exception {
        switch (cmd) {
            case "login" -> {
                if (server.getPlayerList().getPlayerByName(a[0]) != null) throw new IllegalStateException(a[0] + " is already online");
                // The UUID depends only on the name, so a name keeps the same id from one session
                // to the next.
                ServerPlayer p = new ServerPlayer(server, level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + a[0]).getBytes(StandardCharsets.UTF_8)), a[0]);
                p.permissionLevel = a.length > 1 && a[1].equals("op") ? 4 : 0;
                p.moveTo(0.5, 64, 0.5, 0, 0);
                server.getPlayerList().getPlayers().add(p);
                // While no one is being played as, the new player becomes the client player.
                if (me == null) playAs(p);
                post(new PlayerEvent.PlayerLoggedInEvent(p));
            }
            case "logout" -> {
                ServerPlayer p = player(a[0]);
                p.disconnect();
                post(new PlayerEvent.PlayerLoggedOutEvent(p));
                server.getPlayerList().getPlayers().remove(p);
                if (p == me) playAs(null);
            }
            case "as" -> playAs(player(a[0]));
            case "tp" -> { ServerPlayer p = player(a[0]); p.teleportTo(level, d(a[1]), d(a[2]), d(a[3]), p.getYRot(), p.getXRot()); }
            case "setblock" -> {
                Block b = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(a[3]));
                if (b == null) throw new IllegalArgumentException("unknown block " + a[3]);
                level.setBlockAndUpdate(pos(a), b.defaultBlockState());
            }
            case "use" -> {
                BlockPos p = pos(a);
                level.getBlockState(p).useWithoutItem(level, me, new BlockHitResult(new Vec3(p.getX() + .5, p.getY() + .5, p.getZ() + .5), Direction.UP, p, false));
            }
            case "give" -> {
                CompoundTag t = new CompoundTag();
                t.putString("id", a[1]);
                t.putInt("count", a.length > 2 ? Integer.parseInt(a[2]) : 1);
                player(a[0]).getInventory().add(ItemStack.parseOptional(server.registryAccess(), t));
            }
            case "inv" -> say("[inv] " + a[0] + stacks(player(a[0]).getInventory(), true));
            case "cmd" -> {
                CommandSourceStack src = new CommandSourceStack(server, me);
                try { dispatcher.execute(rest.replaceFirst("^/", ""), src); } catch (CommandSyntaxException e) { src.sendFailure(Component.literal(e.getMessage())); }
            }
            case "key" -> key(a[0].toUpperCase());
            case "resize" -> screen().resize(mc, mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
            case "type" -> { for (char c : rest.toCharArray()) screen().charTyped(c, 0); }
            case "click", "scroll" -> {
                Screen s = screen();
                mouseX = Integer.parseInt(a[0]);
                mouseY = Integer.parseInt(a[1]);
                if (a.length > 2) s.mouseScrolled(mouseX, mouseY, 0, d(a[2]));
                else {
                    s.mouseClicked(mouseX, mouseY, 0);
                    if (mc.screen != null) mc.screen.mouseReleased(mouseX, mouseY, 0);
                }
            }
            case "hurt" -> {
                ServerPlayer v = alive(a[0]), by = player(a[2]);
                DamageSource src = new DamageSource(by, by);
                LivingIncomingDamageEvent e = post(new LivingIncomingDamageEvent(v, src, (float) d(a[3])));
                if (e.isCanceled()) { say("[damage] cancelled"); return; }
                v.setHealth(v.getHealth() - e.getAmount());
                say("[damage] " + a[0] + " -" + num(e.getAmount()) + " (health " + num(v.getHealth()) + ")");
                if (v.getHealth() <= 0) die(v, src);
            }
            case "kill" -> {
                ServerPlayer by = a.length > 2 ? player(a[2]) : null;
                ServerPlayer v = alive(a[0]);
                v.setHealth(0); // as in the game, a kill takes the health to 0 before the death event
                die(v, new DamageSource(by, by));
            }
            case "respawn" -> {
                ServerPlayer p = player(a[0]);
                p.setHealth(p.getMaxHealth());
                p.moveTo(0.5, 64, 0.5, 0, 0);
                say("[respawn] " + a[0]);
                post(new PlayerEvent.PlayerRespawnEvent(p));
            }
            case "tick" -> {
                for (int i = Integer.parseInt(a[0]); i > 0; i--) {
                    server.tickServer();
                    deliver();
                    if (mc.screen != null) mc.screen.tick();
                    post(new ClientTickEvent.Post());
                    deliver();
                }
            }
            case "look" -> {
                frame.strings.forEach(s -> say("[look] " + s));
                if (BufferUploader.worldDraws > 0) say("[look] world draws " + BufferUploader.worldDraws);
            }
            case "shot" -> ImageIO.write(image, "png", new File(rest));
            default -> throw new IllegalArgumentException("unknown command " + cmd);
        }
    }

    // A screen gets the key; else every registered mapping bound to it is clicked. Then InputEvent.Key.
    private static void key(String name) {
        // A one-character name maps to its own char code, so letters need upper case ('A' is 65),
        // which the caller ensures by upper-casing the name.
        int code = name.length() == 1 ? name.charAt(0) : switch (name) {
            case "EQUAL" -> 61; case "MINUS" -> 45; case "SPACE" -> 32; case "ESCAPE", "ESC" -> 256; case "ENTER" -> 257; case "TAB" -> 258;
            case "BACKSPACE" -> 259; case "DELETE" -> 261; case "RIGHT" -> 262; case "LEFT" -> 263; case "DOWN" -> 264; case "UP" -> 265; case "KP_ENTER" -> 335;
            default -> throw new IllegalArgumentException("unknown key " + name);
        };
        if (mc.screen != null) mc.screen.keyPressed(code, 0, 0);
        else KEYS.stream().filter(k -> k.matches(code, 0)).forEach(KeyMapping::click);
        post(new InputEvent.Key(code, 0, 1, 0));
    }

    private static void die(ServerPlayer v, DamageSource src) {
        if (post(new LivingDeathEvent(v, src)).isCanceled()) {
            // A cancelled death lifts health to at least 1, so the player counts as alive again.
            if (v.getHealth() <= 0) v.setHealth(1);
            say("[death] cancelled");
            return;
        }
        v.setHealth(0);
        say("[death] " + v.getScoreboardName());
        if (!post(new LivingDropsEvent(v, src)).isCanceled()) say("[drops] " + v.getScoreboardName() + ":" + stacks(v.getInventory(), false));
        v.getInventory().clearContent();
    }

    private static String stacks(Inventory inv, boolean slots) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty()) sb.append(slots ? " " + i + ":" : "").append(" ").append(s.getCount()).append("x ").append(BuiltInRegistries.ITEM.getKey(s.getItem()));
        }
        return sb.toString();
    }

    // A frame of 640x360 GUI pixels: the world stage (its draws are only counted), the HUD, then the screen.
    private static void render() {
        frame = new GuiGraphics(image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB));
        BufferUploader.target = null;
        BufferUploader.worldDraws = 0;
        if (mc.player != null) {
            frame.fill(0, 0, 640, 360, 0xFF405060);
            post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack(), new Camera(new Vec3(me.getX(), me.getY() + 1.62, me.getZ()))));
            BufferUploader.target = frame.g;
            post(new RenderGuiEvent.Pre(frame));
            post(new RenderGuiEvent.Post(frame));
        }
        BufferUploader.target = frame.g;
        if (mc.screen != null) mc.screen.render(frame, mouseX, mouseY, 0);
        BufferUploader.target = null;
    }

    private static void playAs(ServerPlayer p) {
        if (p == me) return;
        if (mc.screen != null) mc.setScreen(null);
        me = PacketDistributor.clientPlayer = p;
        mc.player = p == null ? null : new LocalPlayer(new Level(true), p.getUUID(), p.getScoreboardName());
        sync();
    }

    /**
     * Copies position, rotation and health from the server player to the client mirror; this
     * assumes me is set whenever mc.player is.
     */
    private static void sync() {
        if (mc.player == null) return;
        mc.player.moveTo(me.getX(), me.getY(), me.getZ(), me.getYRot(), me.getXRot());
        mc.player.setHealth(me.getHealth());
    }

    private static ServerPlayer player(String name) { return Objects.requireNonNull(server.getPlayerList().getPlayerByName(name), "no player " + name); }

    private static ServerPlayer alive(String name) {
        ServerPlayer p = player(name);
        if (!p.isAlive()) throw new IllegalStateException(name + " is dead");
        return p;
    }

    private static Screen screen() { return Objects.requireNonNull(mc.screen, "no screen open"); }

    private static BlockPos pos(String[] a) { return new BlockPos(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2])); }

    private static double d(String s) { return Double.parseDouble(s); }
}
