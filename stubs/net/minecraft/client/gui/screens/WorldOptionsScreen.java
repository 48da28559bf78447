// Stand-in for the game's World Options screen: settings given to the server on Apply.
package net.minecraft.client.gui.screens;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.options.*;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.*;
import net.minecraft.server.MinecraftServer.MultiplayerScope;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;

public class WorldOptionsScreen extends Screen implements HasDifficultyReaction, HasGamemasterPermissionReaction {
    private final Screen last;
    private final IntegratedServer server;
    private GameType gameMode, playerMode;
    private Difficulty difficulty;
    private boolean locked, commands, lan, guestCommands, forceGameMode, portValid;
    private String port;
    private CycleButton<Difficulty> difficultyButton;
    private LockIconButton lockButton;
    private CycleButton<Boolean> commandsButton;

    public WorldOptionsScreen(Screen last, IntegratedServer server) {
        super(Component.translatable("options.worldOptions.title"));
        this.last = last;
        this.server = server;
        gameMode = server.getDefaultGameType();
        playerMode = server.getPlayerGameType();
        difficulty = server.getDifficulty();
        locked = server.isDifficultyLocked();
        commands = server.isCommandsAllowed();
        lan = server.getMultiplayerScope() == MultiplayerScope.LAN;
        guestCommands = server.isGuestCommands();
        forceGameMode = server.isForceGameMode();
        port = "" + server.getPort();
    }

    protected void init() {
        int left = width / 2 - 155, right = width / 2 + 5;
        gameModes(left, 32, "options.worldOptions.game_mode", gameMode, mode -> gameMode = mode);
        gameModes(left, 56, "options.worldOptions.personal_game_mode", playerMode, mode -> playerMode = mode);
        difficultyButton = addRenderableWidget(new CycleButton<>(left, 80, 130, 20, Component.translatable("options.difficulty"),
                List.of(Difficulty.values()), difficulty, Difficulty::getDisplayName, value -> null, (button, value) -> difficulty = value));
        lockButton = addRenderableWidget(new LockIconButton(left + 130, 80, button -> {
            locked = !locked;
            showLock();
        }));
        showLock();
        commandsButton = onOff(left, 104, "selectWorld.allowCommands", commands, on -> commands = on);
        addRenderableWidget(new Button(left, 128, 150, 20, Component.translatable("editGamerule.inGame.button"),
                button -> minecraft.gui.setScreen(new WorldRulesScreen(this, "editGamerule.title"))));
        addRenderableWidget(new Button(left, 152, 150, 20, Component.translatable("restrictions_screen.button"),
                button -> minecraft.gui.setScreen(new WorldRulesScreen(this, "restrictions_screen.title"))));

        // Guests only exist on LAN.
        CycleButton<Boolean> guests = onOff(right, 56, "options.worldOptions.guest.command_access", guestCommands,
                on -> guestCommands = on);
        CycleButton<Boolean> force = onOff(right, 80, "options.worldOptions.guest.force_game_mode", forceGameMode,
                on -> forceGameMode = on);
        onOff(right, 32, "menu.multiplayerOptions.lan", lan, on -> {
            lan = on;
            guests.active = force.active = on;
        });
        guests.active = force.active = lan;

        Button apply = addRenderableWidget(new Button(left, height - 28, 150, 20,
                Component.translatable("menu.multiplayerOptions.applyChanges"), button -> apply()));
        EditBox portBox = addRenderableWidget(new EditBox(font, right + 76, 104, 74, 20, Component.translatable("lanServer.port")));
        portBox.setMaxLength(5);
        portBox.setResponder(text -> {
            port = text;
            int number = text.matches("\\d+") ? Integer.parseInt(text) : 0;
            portValid = number >= 1024 && number <= 65535;
            portBox.setTooltip(portValid ? null : Tooltip.create(Component.translatable("lanServer.port.invalid.new", 1024, 65535)));
            apply.active = portValid;
        });
        portBox.setValue(port);
        addRenderableWidget(new Button(right, height - 28, 150, 20, CommonComponents.GUI_CANCEL, button -> onClose()));
    }

    private void gameModes(int x, int y, String key, GameType value, Consumer<GameType> set) {
        addRenderableWidget(new CycleButton<>(x, y, 150, 20, Component.translatable(key), List.of(GameType.values()), value,
                GameType::getShortDisplayName, mode -> Tooltip.create(Component.translatable(key + ".tooltip")),
                (button, mode) -> set.accept(mode)));
    }

    private CycleButton<Boolean> onOff(int x, int y, String key, boolean value, Consumer<Boolean> set) {
        return addRenderableWidget(CycleButton.onOff(x, y, 150, 20, Component.translatable(key), value, on -> null,
                (button, on) -> set.accept(on)));
    }

    private void showLock() {
        lockButton.setLocked(locked);
        difficultyButton.active = !locked;
    }

    private void apply() {
        server.setDifficulty(difficulty, locked);
        server.setCommandsAllowed(commands);
        server.setGameModes(gameMode, playerMode);
        server.setGuestRules(guestCommands, forceGameMode);
        server.publish(lan, Integer.parseInt(port));
        onClose();
    }

    // In place, so that whoever holds the widgets sees it.
    public void onDifficultyChanged() {
        difficulty = server.getDifficulty();
        locked = server.isDifficultyLocked();
        difficultyButton.setValue(difficulty);
        showLock();
    }

    public void onGamemasterPermissionChanged(boolean allowed) {
        commands = server.isCommandsAllowed();
        commandsButton.setValue(commands);
    }

    public void onClose() { minecraft.gui.setScreen(last); }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, title, (width - font.width(title)) / 2, 15, 0xFFFFFFFF, true);
        graphics.text(font, Component.translatable("lanServer.port"), width / 2 + 5, 110, 0xFFFFFFFF, true);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
