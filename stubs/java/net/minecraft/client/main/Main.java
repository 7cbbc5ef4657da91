// Stand-in for the game's start and the mod loader: boots the mod as FML does, runs an integrated server and a client, and takes console commands.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.ClientSideMerchant;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class Main {
    private static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();
    private static final Map<String, AbstractVillager> MERCHANTS = new LinkedHashMap<>();
    private static Path gameDir;
    private static ModContainer container;
    private static List<Class<?>> modClasses;
    private static RegistryAccess registries;
    private static MinecraftServer server;
    private static Minecraft client;
    private static int containerCounter;
    private static int mouseX;
    private static int mouseY;
    private static long lastTick;

    private Main() {}

    public static void main(String[] args) throws Exception {
        Path dir = Path.of("run");
        boolean gametest = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                dir = Path.of(args[++i]);
            } else if (args[i].equals("--gametest")) {
                gametest = true;
            }
        }
        boot(dir, gametest);
        if (gametest) {
            System.exit(runGameTests() ? 0 : 1);
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (client.player != null && (line = input.readLine()) != null) {
            run(line);
        }
        if (client.player != null) {
            run("quit");
        }
    }

    // Boots once per JVM: the mod, its configs, the integrated server and (unless a game test server) the client.
    public static synchronized void boot(Path dir, boolean gametest) throws Exception {
        if (server != null) {
            return;
        }
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                PRINTED.write(b);
            }
        }, true, StandardCharsets.UTF_8));
        gameDir = dir;
        Dist dist = gametest ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        if (!gametest) {
            client = new Minecraft(dir.toFile());
        }

        // 1. The mod: its id from neoforge.mods.toml, its classes from the same classpath root.
        URL modsToml = Main.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        Config mods = TomlFormat.instance().createParser().parse(new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8));
        String modId = mods.<List<Config>>get("mods").get(0).get("modId");
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            List<String> names = files.map(file -> root.relativize(file).toString().replace('\\', '/'))
                    .filter(name -> name.endsWith(".class")).toList();
            modClasses = new ArrayList<>();
            for (String name : names) {
                modClasses.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Main.class.getClassLoader()));
            }
        }
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        container = new ModContainer(modId, modBus);
        ModList.get().add(container);
        for (Class<?> type : modClasses) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // Only a public constructor taking exactly an IEventBus and a ModContainer is
                // used; FML also accepts mod constructors that take some or none of these, or a
                // Dist.
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        for (Class<?> type : modClasses) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }

        // 2. Setup events and the client config.
        modBus.post(new RegisterPayloadHandlersEvent());
        if (!gametest) {
            loadConfig(ModConfig.Type.CLIENT, dir.resolve("config"));
            RegisterKeyMappingsEvent keys = modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new FMLCommonSetupEvent());
            modBus.post(new FMLClientSetupEvent());
            keys.getMappings().forEach(mapping -> System.out.println("key mapping: "
                    + Component.translatable(mapping.getName()).getString() + " ("
                    + Component.translatable(mapping.getCategory()).getString() + ") = "
                    + mapping.getTranslatedKeyMessage().getString()));
        } else {
            modBus.post(new FMLCommonSetupEvent());
        }

        // 3. The integrated server: its config, three merchants and the player.
        registries = new RegistryAccess(Enchantments.bootstrap());
        server = new MinecraftServer(registries);
        loadConfig(ModConfig.Type.SERVER, dir.resolve("world/serverconfig"));
        ServerLevel level = server.overworld();
        MERCHANTS.put("librarian", librarian(level, 1, 0));
        MERCHANTS.put("journeyman", librarian(level, 3, 40));
        MERCHANTS.put("trader", EntityType.WANDERING_TRADER.create(level));
        MERCHANTS.forEach((name, merchant) -> {
            merchant.setCustomName(Component.literal(name));
            merchant.getOffers();
        });
        server.player = new ServerPlayer(server, level, GameType.SURVIVAL);
        Inventory inventory = server.player.getInventory();
        inventory.items.set(0, new ItemStack(Items.EMERALD, 16));
        inventory.items.set(1, new ItemStack(Items.DIAMOND, 8));
        inventory.offhand.set(0, new ItemStack(Items.EMERALD, 4));

        // 4. The client joins.
        if (!gametest) {
            client.setSingleplayerServer(server);
            join();
        }
    }

    private static Villager librarian(ServerLevel level, int villagerLevel, int xp) {
        Villager villager = EntityType.VILLAGER.create(level);
        villager.setVillagerData(new VillagerData(VillagerProfession.LIBRARIAN, villagerLevel));
        villager.setVillagerXp(xp);
        return villager;
    }

    private static void loadConfig(ModConfig.Type type, Path directory) {
        for (ModConfig config : container.getConfigs()) {
            if (config.getType() == type) {
                config.getSpec().load(directory.resolve(config.getFileName()));
                container.getEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
    }

    private static void join() {
        client.level = new ClientLevel(registries);
        client.player = new LocalPlayer(client.level);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    // Runs one console command, then one game tick, and returns what they printed. A command after quit joins again.
    public static synchronized String run(String line) throws InterruptedException {
        int start = PRINTED.size();
        String[] words = line.strip().split("\\s+");
        String rest = line.strip().substring(words[0].length()).strip();
        if (client.player == null && !words[0].equals("quit")) {
            join();
        }
        switch (words[0]) {
            case "trade" -> trade(rest);
            case "screen" -> printScreen();
            case "click" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                if (client.screen != null) {
                    // No ScreenEvent mouse events are posted around the click, unlike NeoForge,
                    // which posts Pre and Post events for it.
                    client.screen.mouseClicked(mouseX, mouseY, words.length > 3 ? Integer.parseInt(words[3]) : 0);
                }
            }
            case "scroll" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                if (client.screen != null) {
                    client.screen.mouseScrolled(mouseX, mouseY, 0.0D, Double.parseDouble(words[3]));
                }
            }
            case "key" -> pressKey(keyCode(rest));
            case "type" -> rest.chars().forEach(character -> {
                if (client.screen != null) {
                    // No ScreenEvent character events are posted here, unlike NeoForge, which
                    // posts Pre and Post events around each typed character.
                    client.screen.charTyped((char) character, 0);
                }
            });
            case "tick" -> {
                for (int i = 1; i < (words.length > 1 ? Integer.parseInt(words[1]) : 1); i++) {
                    tick();
                }
            }
            case "mods" -> container.getCustomExtension(IConfigScreenFactory.class).ifPresentOrElse(
                    factory -> client.setScreen(factory.createScreen(container, client.screen)),
                    () -> System.out.println("no config screen"));
            // Only instabuild is set; Minecraft's game-mode change also updates the player's game
            // type and other abilities such as flying and invulnerability.
            case "gamemode" -> server.player.getAbilities().instabuild = GameType.valueOf(rest.toUpperCase()) == GameType.CREATIVE;
            case "inv" -> printInventory();
            case "quit" -> {
                NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
                client.setScreen(null);
                client.player = null;
                client.level = null;
                server.player.closeContainer();
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(server.player));
                PacketDistributor.disconnect();
            }
            default -> System.out.println("unknown command: " + line);
        }
        tick();
        return new String(Arrays.copyOfRange(PRINTED.toByteArray(), start, PRINTED.size()), StandardCharsets.UTF_8);
    }

    public static Path gameDir() {
        return gameDir;
    }

    public static MinecraftServer server() {
        return server;
    }

    public static AbstractVillager merchant(String name) {
        return MERCHANTS.get(name);
    }

    private static void trade(String name) {
        AbstractVillager merchant = MERCHANTS.get(name);
        if (merchant == null) {
            System.out.println("no merchant named " + name);
            return;
        }
        ServerPlayer player = server.player;
        merchant.setTradingPlayer(player);
        MerchantMenu menu = new MerchantMenu(++containerCounter, player.getInventory(), merchant);
        player.containerMenu = menu;
        // The client menu and screen come from a task queued here and run in the tick that ends
        // run, not from an open-screen packet as in Minecraft.
        client.execute(() -> {
            MerchantMenu clientMenu = new MerchantMenu(menu.containerId, client.player.getInventory(), new ClientSideMerchant(client.player));
            client.player.containerMenu = clientMenu;
            client.setScreen(new MerchantScreen(clientMenu, client.player.getInventory(), merchant.getName()));
        });
        int villagerLevel = merchant instanceof Villager villager ? villager.getVillagerData().getLevel() : 0;
        player.sendMerchantOffers(menu.containerId, merchant.getOffers(), villagerLevel, merchant.getVillagerXp(),
                merchant.showProgressBar(), merchant.canRestock());
    }

    private static int keyCode(String name) {
        return switch (name.toLowerCase()) {
            case "escape" -> 256;
            case "enter" -> 257;
            case "backspace" -> 259;
            default -> name.length() == 1 && Character.isLetter(name.charAt(0))
                    ? Character.toUpperCase(name.charAt(0)) : Integer.parseInt(name);
        };
    }

    private static void pressKey(int keyCode) {
        if (client.screen != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(client.screen, keyCode, 0)).isCanceled()) {
            // Only the Pre key event is posted; NeoForge also posts ScreenEvent.KeyPressed.Post
            // when the screen does not use the key.
            client.screen.keyPressed(keyCode, 0, 0);
        }
    }

    private static void tick() throws InterruptedException {
        long wait = lastTick + 50L - Util.getMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        server.tickServer();
        client.runAllTasks();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (client.screen != null) {
            // The screen is drawn once per tick into a fresh GuiGraphics that is then thrown away;
            // Minecraft draws frames at its frame rate, apart from the 20-per-second ticks.
            client.screen.render(new GuiGraphics(), mouseX, mouseY, 0.0F);
        }
        lastTick = Util.getMillis();
    }

    private static void printScreen() {
        if (client.screen == null) {
            System.out.println("screen: none");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        client.screen.render(graphics, mouseX, mouseY, 0.0F);
        System.out.println("screen: " + client.screen.getClass().getSimpleName() + " \"" + client.screen.getTitle().getString() + "\"");
        graphics.frame().forEach(line -> System.out.println("  " + line));
        for (AbstractWidget widget : client.screen.children()) {
            System.out.printf("  widget %s [%d,%d %dx%d] \"%s\" active=%s tooltip=%s%n", widget.getClass().getName(),
                    widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight(), widget.getMessage().getString(),
                    widget.active, widget.getTooltip() == null ? "none" : "\"" + widget.getTooltip().message().getString() + "\"");
        }
    }

    private static void printInventory() {
        Inventory inventory = server.player.getInventory();
        for (int slot = 0; slot < inventory.items.size(); slot++) {
            if (!inventory.items.get(slot).isEmpty()) {
                System.out.println("slot " + slot + ": " + inventory.items.get(slot));
            }
        }
        System.out.println("offhand: " + inventory.offhand.get(0));
    }

    private static boolean runGameTests() {
        int passed = 0;
        int failed = 0;
        for (Class<?> type : modClasses) {
            GameTestHolder holder = type.getAnnotation(GameTestHolder.class);
            if (holder == null) {
                continue;
            }
            for (Method method : type.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(GameTest.class) || !Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                String name = holder.value() + "." + method.getName();
                GameTestHelper helper = new GameTestHelper(new ServerLevel(server, registries));
                String failure;
                try {
                    // Each test runs once, right away, and fails unless the helper already reports
                    // success; Minecraft's framework places a structure and runs a test across
                    // ticks until success or timeout.
                    method.invoke(null, helper);
                    failure = helper.hasSucceeded() ? null : "did not succeed";
                } catch (ReflectiveOperationException exception) {
                    Throwable cause = exception.getCause() == null ? exception : exception.getCause();
                    failure = cause.getMessage() == null ? cause.toString() : cause.getMessage();
                }
                if (failure == null) {
                    passed++;
                    System.out.println("PASS " + name);
                } else {
                    failed++;
                    System.out.println("FAIL " + name + ": " + failure);
                }
            }
        }
        System.out.println(passed + " passed, " + failed + " failed");
        return failed == 0;
    }
}
