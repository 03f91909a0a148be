/*
 * Builds the client-side screens for the mod's container menus and registers each one against its
 * menu type when the menu-screen registration event fires. Every screen paints its panel and slot
 * boxes from solid fills instead of a texture, and draws its labels relative to the panel's
 * corner. The settings screens turn typed text into whole units (ticks, minutes of the day or
 * tenths) and check the result against a range. They send the value either as a network payload or
 * as a container button click whose id comes from the menu, then write it into the menu's client
 * copy so the display updates at once. Each tick, containerTick copies values synced from the menu
 * back into any widget the player is not editing. Pressing Enter in a focused box runs the same
 * apply step as the button.
 */
package com.zalletec.rangesautomation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Registered on the mod event bus for the client distribution only, so these screen classes are
 * referenced only where a client exists.
 */
@EventBusSubscriber(modid = "rangesautomation", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class AutomationClient {
    /**
     * Pairs each menu type with its screen constructor; each constructor reference fits the (menu,
     * player inventory, title) shape the registration expects. A new menu type needs a line here
     * or it has no screen to open on the client.
     */
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(RangesAutomation.FILTER_MENU.get(), FilterScreen::new);
        event.register(RangesAutomation.PULSE_MENU.get(), PulseScreen::new);
        event.register(RangesAutomation.SCHEDULED_REDSTONE_MENU.get(), ScheduledRedstoneScreen::new);
        event.register(RangesAutomation.PULSE_SEQUENCER_MENU.get(), PulseSequencerScreen::new);
        event.register(RangesAutomation.MAGNET_CHEST_MENU.get(), MagnetChestScreen::new);
        event.register(RangesAutomation.AUTO_DROPPER_MENU.get(), AutoDropperScreen::new);
        event.register(RangesAutomation.SORTING_HOPPER_MENU.get(), SortingHopperScreen::new);
        event.register(RangesAutomation.WIRE_ROUTER_MENU.get(), WireRouterScreen::new);
        event.register(RangesAutomation.SMART_FARMLAND_MENU.get(), SmartFarmlandScreen::new);
    }

    /**
     * Edits an on time and an off time as HH:MM text, stored as minutes since midnight, and sends
     * both together in one payload.
     */
    public static final class ScheduledRedstoneScreen
            extends AbstractContainerScreen<ScheduledRedstoneMenu> {
        private EditBox onBox;
        private EditBox offBox;
        /**
         * Error text shown under the apply button; the empty component means there is nothing to
         * draw.
         */
        private Component validation = Component.empty();

        public ScheduledRedstoneScreen(ScheduledRedstoneMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            // The panel size is set in the constructor because super.init() uses imageWidth and
            // imageHeight to centre the panel and compute leftPos/topPos, which the widgets below
            // are placed from.
            this.imageWidth = 224;
            this.imageHeight = 126;
        }

        @Override protected void init() {
            super.init();
            // Widget coordinates are offsets from leftPos/topPos, so the boxes move with the
            // centred panel when the window is resized.
            onBox = new EditBox(font, leftPos + 90, topPos + 34, 70, 20,
                    Component.literal("ON time"));
            offBox = new EditBox(font, leftPos + 90, topPos + 60, 70, 20,
                    Component.literal("OFF time"));
            // Five characters is exactly "HH:MM"; the filter below further limits which characters
            // may appear where.
            onBox.setMaxLength(5);
            offBox.setMaxLength(5);
            // The filter accepts half-typed values such as "1", "12:" or "12:3" so editing is
            // possible, but these can still fail parseTime later: "12:" splits into "12" and "",
            // and Integer.parseInt("") throws, which apply() reports as the format message.
            onBox.setFilter(v -> v.matches("[0-9]{0,2}(:[0-9]{0,2})?") || v.isEmpty());
            offBox.setFilter(v -> v.matches("[0-9]{0,2}(:[0-9]{0,2})?") || v.isEmpty());
            // Boxes start from the menu's current minutes, e.g. 450 becomes "07:30".
            onBox.setValue(formatTime(menu.getOnMinute()));
            offBox.setValue(formatTime(menu.getOffMinute()));
            addRenderableWidget(onBox);
            addRenderableWidget(offBox);
            addRenderableWidget(Button.builder(Component.literal("Apply schedule"), b -> apply())
                    .bounds(leftPos + 56, topPos + 88, 112, 20).build());
            setInitialFocus(onBox);
        }

        /**
         * Splits minutes into hours and minutes with zero padding: 1439 gives 23 and 59, so
         * "23:59". Locale.ROOT keeps the digits ASCII whatever the player's locale is.
         */
        private static String formatTime(int minute) {
            return String.format(Locale.ROOT, "%02d:%02d", minute / 60, minute % 60);
        }

        /**
         * Turns exactly one "H:M" pair into minutes since midnight, e.g. "7:05" gives 7*60+5 =
         * 425. The split limit of -1 keeps a trailing empty part, so "7:" gives two parts and then
         * fails in parseInt. A value with no colon gives one part and fails the length check.
         * Hours above 23 or minutes above 59 also throw, so "24:00" is rejected.
         */
        private static int parseTime(String value) {
            String[] parts = value.split(":", -1);
            if (parts.length != 2) throw new NumberFormatException();
            int h = Integer.parseInt(parts[0]);
            int m = Integer.parseInt(parts[1]);
            if (h < 0 || h > 23 || m < 0 || m > 59) throw new NumberFormatException();
            return h * 60 + m;
        }

        /**
         * Both boxes are parsed before anything is sent, so a bad off time means no payload goes
         * out, not even for a valid on time. After sending, the menu's client values are set so
         * the screen reflects the change without waiting for a sync. Clearing validation only on
         * success keeps the error visible until a good apply.
         */
        private void apply() {
            try {
                int on = parseTime(onBox.getValue());
                int off = parseTime(offBox.getValue());
                PacketDistributor.sendToServer(
                        new ScheduledRedstoneNetwork.ConfigurePayload(menu.getBlockPos(), on, off));
                menu.setClientValues(on, off);
                validation = Component.empty();
            } catch (RuntimeException e) {
                validation = Component.literal("Use 24-hour HH:MM (00:00–23:59)");
            }
        }

        /**
         * Enter is handled only while one of the two boxes has focus, and returning true consumes
         * it. Every other key, and Enter elsewhere, goes to the default handling, which includes
         * Escape and focus navigation.
         */
        @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            // 257 = Enter, 335 = keypad Enter
            if ((keyCode == 257 || keyCode == 335) && (onBox.isFocused() || offBox.isFocused())) {
                apply();
                return true;
            }
            return super.keyPressed(keyCode, scanCode, modifiers);
        }

        @Override protected void renderBg(GuiGraphics g, float partial, int mx, int my) {
            // Three nested fills shrinking by 2 pixels each give a dark outer edge, a lighter rim
            // and the body colour; colours are ARGB with full alpha.
            g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF181D22);
            g.fill(leftPos + 2, topPos + 2, leftPos + imageWidth - 2, topPos + imageHeight - 2, 0xFF5C6872);
            g.fill(leftPos + 4, topPos + 4, leftPos + imageWidth - 4, topPos + imageHeight - 4, 0xFF252C33);
        }

        @Override public void render(GuiGraphics g, int mx, int my, float partial) {
            // Order matters: the dimmed backdrop first, then super.render draws the background,
            // slots, widgets and labels, and the tooltip last so it sits on top of everything.
            renderBackground(g, mx, my, partial);
            super.render(g, mx, my, partial);
            renderTooltip(g, mx, my);
        }

        @Override protected void renderLabels(GuiGraphics g, int mx, int my) {
            // Label coordinates are relative to the panel's top-left corner, because the container
            // screen translates to leftPos/topPos before calling renderLabels.
            g.drawString(font, title, 10, 9, 0xFFF2F2F2, false);
            g.drawString(font, "Turn ON at", 12, 40, 0xFFD8E0E6, false);
            g.drawString(font, "Turn OFF at", 12, 66, 0xFFD8E0E6, false);
            g.drawString(font, "Minecraft time · 24-hour clock", 12, 113, 0xFF9FAAB3, false);
            // getString() flattens the component, so an empty validation draws nothing and a set
            // message draws in red.
            if (!validation.getString().isEmpty())
                g.drawString(font, validation, 12, 100, 0xFFFF7373, false);
        }
    }

    /**
     * Has no interactive widgets; it paints one filter slot frame plus the player's inventory and
     * hotbar frames. The frames are only drawn here while the real slots are positioned by the
     * menu, so moving a slot in either place needs the same change in the other.
     */
    public static final class FilterScreen extends AbstractContainerScreen<FilterMenu> {
        public FilterScreen(FilterMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            this.imageWidth = 176;
            this.imageHeight = 148;
        }

        @Override protected void renderBg(GuiGraphics g, float f, int x, int y) {
            // Uses the literal size 176 x 148 rather than imageWidth/imageHeight, so a change to
            // the constructor's size must be mirrored here.
            g.fill(leftPos, topPos, leftPos + 176, topPos + 148, 0xFF242A32);
            g.fill(leftPos + 3, topPos + 3, leftPos + 173, topPos + 145, 0xFF697887);
            g.fill(leftPos + 4, topPos + 4, leftPos + 172, topPos + 144, 0xFF363E4A);
            g.fill(leftPos + 79, topPos + 23, leftPos + 98, topPos + 42, 0xFF101519);
            g.fill(leftPos + 7, topPos + 65, leftPos + 169, topPos + 139, 0xFF1F2730);
            // Three rows of nine frames at an 18-pixel pitch from (8, 66); the last frame of row 2
            // lands at (8+8*18, 66+2*18) = (152, 102).
            for (int row = 0; row < 3; row++)
                for (int col = 0; col < 9; col++)
                    slot(g, leftPos + 8 + col * 18, topPos + 66 + row * 18);
            // The hotbar row sits at y 124, four pixels below the end of the grid at 66+3*18 =
            // 120.
            for (int col = 0; col < 9; col++)
                slot(g, leftPos + 8 + col * 18, topPos + 124);
            // The filter slot's 16x16 face at (80, 24) sits inside the darker well filled from
            // (79, 23) to (98, 42).
            slot(g, leftPos + 80, topPos + 24);
        }

        /**
         * Draws an 18x18 dark square from (x-1, y-1), then a 16x16 light face at (x, y), leaving a
         * 1-pixel frame around the area where an item is drawn.
         */
        private void slot(GuiGraphics g, int x, int y) {
            g.fill(x - 1, y - 1, x + 17, y + 17, 0xFF0A0E12);
            g.fill(x, y, x + 16, y + 16, 0xFF8A949A);
        }

        @Override public void render(GuiGraphics g, int mx, int my, float f) {
            renderBackground(g, mx, my, f);
            super.render(g, mx, my, f);
            renderTooltip(g, mx, my);
        }

        @Override protected void renderLabels(GuiGraphics g, int x, int y) {
            g.drawString(font, title, 8, 8, 0xFFE7E7E7, false);
            g.drawString(font, Component.translatable("gui.rangesautomation.filter_hint"), 104, 27, 0xFFCCD9E0, false);
            g.drawString(font, Component.translatable("container.inventory"), 8, 53, 0xFFE7E7E7, false);
        }
    }

    /**
     * Edits a repeat interval typed in seconds, sent as ticks at 20 per second. It starts the
     * pulser with that interval or stops it, and shows the running state read from the menu.
     */
    public static final class PulseScreen extends AbstractContainerScreen<PulseMenu> {
        private EditBox secondsBox;
        private Component validation = Component.empty();
        /**
         * The interval last copied into the box from the menu or last applied; -1 before init so
         * the first real value always counts as a change.
         */
        private int lastMenuTicks = -1;

        public PulseScreen(PulseMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            this.imageWidth = 214;
            this.imageHeight = 132;
        }

        @Override protected void init() {
            super.init();
            secondsBox = new EditBox(font, leftPos + 16, topPos + 42, 182, 20,
                    Component.translatable("gui.rangesautomation.pulse_seconds"));
            secondsBox.setMaxLength(16);
            // Accepts up to nine whole digits and up to three decimals, such as "2", "0.15" or
            // "12.". A lone "." also passes, but new BigDecimal(".") throws and applyAndStart
            // shows the invalid message.
            secondsBox.setFilter(value -> value.isEmpty()
                    || value.matches("[0-9]{0,9}(\\.[0-9]{0,3})?"));
            secondsBox.setValue(formatTicks(menu.getIntervalTicks()));
            // Recording the value shown right now keeps the first containerTick from rewriting the
            // box with the same value.
            lastMenuTicks = menu.getIntervalTicks();
            addRenderableWidget(secondsBox);

            addRenderableWidget(Button.builder(Component.translatable("gui.rangesautomation.pulse_apply"),
                    button -> applyAndStart())
                    .bounds(leftPos + 16, topPos + 72, 116, 20).build());
            addRenderableWidget(Button.builder(Component.translatable("gui.rangesautomation.pulse_stop"),
                    button -> stop())
                    .bounds(leftPos + 138, topPos + 72, 60, 20).build());
            setInitialFocus(secondsBox);
        }

        /**
         * Picks up an interval changed on the server, but only while the box is unfocused, so text
         * being typed is never replaced. lastMenuTicks advances only when the box is actually
         * rewritten, so a change that arrives during editing is applied as soon as focus leaves
         * the box.
         */
        @Override protected void containerTick() {
            super.containerTick();
            int currentTicks = menu.getIntervalTicks();
            if (secondsBox != null && currentTicks != lastMenuTicks && !secondsBox.isFocused()) {
                secondsBox.setValue(formatTicks(currentTicks));
                lastMenuTicks = currentTicks;
            }
        }

        /**
         * Without a game mode there is no connection to send through, so nothing happens. Seconds
         * are multiplied by 20 and rounded half-up: "0.125" gives 2.5, rounded to 3 ticks, which
         * is accepted, while "0.1" gives 2 ticks and is refused as too short. intValueExact throws
         * ArithmeticException when the tick count does not fit in an int, e.g. 999999999 seconds,
         * and that is reported as invalid.
         */
        private void applyAndStart() {
            if (minecraft == null || minecraft.gameMode == null) return;
            try {
                BigDecimal seconds = new BigDecimal(secondsBox.getValue());
                // Zero and negative seconds are treated as malformed input, not as too short; zero
                // is also the interval stop() sends, so a start request never carries 0.
                if (seconds.signum() <= 0) throw new NumberFormatException();
                int ticks = seconds.multiply(BigDecimal.valueOf(20L))
                        .setScale(0, RoundingMode.HALF_UP)
                        .intValueExact();
                // The bounds are 3 ticks, shown as "0.15", and 12,096,000 ticks, shown as
                // "604800"; formatTicks renders each bound in seconds inside the message.
                if (ticks < 3) {
                    validation = Component.translatable(
                            "gui.rangesautomation.pulse_too_short", formatTicks(3));
                    return;
                }
                if (ticks > 12_096_000) {
                    validation = Component.translatable(
                            "gui.rangesautomation.pulse_too_long", formatTicks(12_096_000));
                    return;
                }
                validation = Component.empty();
                // Setting lastMenuTicks to the new value before the menu is updated means
                // containerTick finds no difference and leaves the player's own text, e.g.
                // "0.125", instead of reformatting it to "0.15".
                lastMenuTicks = ticks;
                PacketDistributor.sendToServer(new PulseNetwork.ConfigurePulsePayload(
                        menu.getBlockPos(), ticks));
                // The menu's client copy is switched to this interval and marked running so the
                // status label changes right away.
                menu.setClientState(ticks, true);
            } catch (ArithmeticException | NumberFormatException exception) {
                validation = Component.translatable("gui.rangesautomation.pulse_invalid");
            }
        }

        /**
         * Sends an interval of 0 as the stop request. Locally the previous interval is kept and
         * only the running flag is cleared, so the box still shows the last setting for a later
         * restart.
         */
        private void stop() {
            if (minecraft == null || minecraft.gameMode == null) return;
            validation = Component.empty();
            PacketDistributor.sendToServer(new PulseNetwork.ConfigurePulsePayload(
                    menu.getBlockPos(), 0));
            menu.setClientState(menu.getIntervalTicks(), false);
        }

        /**
         * Divides ticks by 20 to three decimals and strips trailing zeros: 30 gives "1.5", 3 gives
         * "0.15" and 20 gives "1". toPlainString matters for round numbers: 200 ticks strips to
         * 1E+1, which prints as "10". A non-positive value shows "1".
         */
        private static String formatTicks(int ticks) {
            if (ticks <= 0) return "1";
            return BigDecimal.valueOf(ticks).divide(BigDecimal.valueOf(20L), 3, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
        }

        /**
         * Enter is consumed only while the seconds box has focus. The null check covers key events
         * that arrive before init() has created the box.
         */
        @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            // 257 = Enter, 335 = keypad Enter
            if ((keyCode == 257 || keyCode == 335)
                    && secondsBox != null && secondsBox.isFocused()) {
                applyAndStart();
                return true;
            }
            return super.keyPressed(keyCode, scanCode, modifiers);
        }

        @Override protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
            g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF181D22);
            g.fill(leftPos + 2, topPos + 2, leftPos + imageWidth - 2, topPos + imageHeight - 2, 0xFF5C6872);
            g.fill(leftPos + 4, topPos + 4, leftPos + imageWidth - 4, topPos + imageHeight - 4, 0xFF252C33);
            // An extra dark well behind the seconds box, inset 11 pixels from each side and
            // spanning y 35 to 66 around the box at y 42.
            g.fill(leftPos + 11, topPos + 35, leftPos + imageWidth - 11, topPos + 66, 0xFF11161B);
        }

        @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            renderBackground(g, mouseX, mouseY, partialTick);
            super.render(g, mouseX, mouseY, partialTick);
            renderTooltip(g, mouseX, mouseY);
        }

        @Override protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
            g.drawString(font, title, 12, 10, 0xFFF2F2F2, false);
            // The running flag is read from the menu each frame, so it shows both the optimistic
            // local state and later server syncs.
            Component status = menu.isRunning()
                    ? Component.translatable("gui.rangesautomation.pulse_running")
                    : Component.translatable("gui.rangesautomation.pulse_stopped");
            int statusColor = menu.isRunning() ? 0xFF72E58A : 0xFFB8BDC2;
            // Right-aligned: x = imageWidth - 12 - text width, so the text ends 12 pixels from the
            // panel's right edge whatever the translation's length.
            g.drawString(font, status,
                    imageWidth - 12 - font.width(status), 10, statusColor, false);

            g.drawString(font, Component.translatable("gui.rangesautomation.pulse_interval"),
                    16, 27, 0xFFD8E0E6, false);
            g.drawString(font, Component.translatable("gui.rangesautomation.pulse_examples"),
                    16, 100, 0xFF9FAAB3, false);
            if (!validation.getString().isEmpty())
                g.drawString(font, validation, 16, 116, 0xFFFF7373, false);
        }
    }

    /**
     * Edits how many pulses to send and the delay between them, in seconds converted to ticks.
     * Both values go to the server as container button clicks whose ids come from the menu.
     * Editing is blocked while a run is in progress, and the status shows progress through the
     * run.
     */
    public static final class PulseSequencerScreen extends AbstractContainerScreen<PulseSequencerMenu> {
        private EditBox countBox;
        private EditBox delayBox;
        private Button applyButton;
        private Component validation = Component.empty();
        /**
         * Last values copied from or applied to the menu, used by containerTick to detect
         * server-side changes; -1 makes the first comparison always differ.
         */
        private int lastCount = -1;
        private int lastDelayTicks = -1;

        public PulseSequencerScreen(PulseSequencerMenu menu, Inventory inventory,
                                    Component title) {
            super(menu, inventory, title);
            this.imageWidth = 236;
            this.imageHeight = 154;
        }

        @Override protected void init() {
            super.init();
            countBox = new EditBox(font, leftPos + 16, topPos + 42, 92, 20,
                    Component.translatable("gui.rangesautomation.sequencer_count"));
            countBox.setMaxLength(5);
            // At most five digits, so up to 99999 can be typed; applySettings then limits the
            // count to 1..10,000.
            countBox.setFilter(value -> value.isEmpty() || value.matches("[0-9]{0,5}"));
            countBox.setValue(Integer.toString(menu.getPulseCount()));
            addRenderableWidget(countBox);

            delayBox = new EditBox(font, leftPos + 128, topPos + 42, 92, 20,
                    Component.translatable("gui.rangesautomation.sequencer_delay"));
            delayBox.setMaxLength(16);
            // Same seconds pattern as the pulse screen: up to nine whole digits and three
            // decimals.
            delayBox.setFilter(value -> value.isEmpty()
                    || value.matches("[0-9]{0,9}(\\.[0-9]{0,3})?"));
            delayBox.setValue(formatTicks(menu.getDelayTicks()));
            addRenderableWidget(delayBox);

            // The apply button is kept in a field so containerTick can disable it during a run.
            applyButton = addRenderableWidget(Button.builder(
                            Component.translatable("gui.rangesautomation.sequencer_apply"),
                            button -> applySettings())
                    .bounds(leftPos + 16, topPos + 76, 204, 20).build());
            lastCount = menu.getPulseCount();
            lastDelayTicks = menu.getDelayTicks();
            setInitialFocus(countBox);
        }

        @Override protected void containerTick() {
            super.containerTick();
            // Re-evaluated every tick from the menu, so the button is disabled as soon as a run
            // starts and enabled again when it ends.
            if (applyButton != null) applyButton.active = !menu.isRunning();

            int count = menu.getPulseCount();
            if (countBox != null && count != lastCount && !countBox.isFocused()) {
                countBox.setValue(Integer.toString(count));
                lastCount = count;
            }
            int delay = menu.getDelayTicks();
            if (delayBox != null && delay != lastDelayTicks && !delayBox.isFocused()) {
                delayBox.setValue(formatTicks(delay));
                lastDelayTicks = delay;
            }
        }

        /**
         * The running check repeats the button lock because Enter reaches this method even while
         * the button is disabled. The count is checked first: an empty box throws in parseInt and
         * shows the invalid message, and 0 or 10001 shows the range message. Both values are fully
         * validated before either click is sent, so the server never receives only one of the two.
         */
        private void applySettings() {
            if (minecraft == null || minecraft.gameMode == null) return;
            if (menu.isRunning()) {
                validation = Component.translatable(
                        "gui.rangesautomation.sequencer_running_lock");
                return;
            }
            try {
                int count = Integer.parseInt(countBox.getValue());
                if (count < 1 || count > 10_000) {
                    validation = Component.translatable(
                            "gui.rangesautomation.sequencer_count_range", 1, 10_000);
                    return;
                }
                // Seconds become ticks by multiplying by 20 and rounding half-up: "0.02" gives
                // 0.4, which rounds to 0 and is refused as shorter than one tick ("0.05"). "2.5"
                // gives 50 ticks.
                BigDecimal seconds = new BigDecimal(delayBox.getValue());
                if (seconds.signum() < 0) throw new NumberFormatException();
                int ticks = seconds.multiply(BigDecimal.valueOf(20L))
                        .setScale(0, RoundingMode.HALF_UP)
                        .intValueExact();
                if (ticks < 1) {
                    validation = Component.translatable(
                            "gui.rangesautomation.sequencer_delay_short", formatTicks(1));
                    return;
                }
                // The upper limit is 86,400 * 20 = 1,728,000 ticks, computed as a long, and shown
                // as "86400" seconds in the message.
                if (ticks > 86_400L * 20L) {
                    validation = Component.translatable(
                            "gui.rangesautomation.sequencer_delay_long", formatTicks(1_728_000));
                    return;
                }
                validation = Component.empty();
                // Count is sent before delay, each as a separate button click; the ids are
                // computed by the menu from the value.
                minecraft.gameMode.handleInventoryButtonClick(
                        menu.containerId, menu.countButtonId(count));
                minecraft.gameMode.handleInventoryButtonClick(
                        menu.containerId, menu.delayButtonId(ticks));
                // The client copy and both last-value fields are updated together, so the next
                // containerTick sees no change and keeps the typed text.
                menu.setClientState(count, ticks);
                lastCount = count;
                lastDelayTicks = ticks;
            } catch (ArithmeticException | NumberFormatException exception) {
                validation = Component.translatable("gui.rangesautomation.sequencer_invalid");
            }
        }

        /**
         * Same conversion as the pulse screen, but a non-positive value shows "0.05", the one-tick
         * minimum; 1 tick is 0.050, which strips to "0.05".
         */
        private static String formatTicks(int ticks) {
            if (ticks <= 0) return "0.05";
            return BigDecimal.valueOf(ticks).divide(BigDecimal.valueOf(20L), 3,
                            RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
        }

        /**
         * Enter is consumed only when the count box or the delay box has focus; applySettings then
         * applies its own running lock.
         */
        @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            // 257 = Enter, 335 = keypad Enter
            if ((keyCode == 257 || keyCode == 335)
                    && (countBox.isFocused() || delayBox.isFocused())) {
                applySettings();
                return true;
            }
            return super.keyPressed(keyCode, scanCode, modifiers);
        }

        @Override protected void renderBg(GuiGraphics g, float partialTick, int mouseX,
                                          int mouseY) {
            g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF181D22);
            g.fill(leftPos + 2, topPos + 2, leftPos + imageWidth - 2,
                    topPos + imageHeight - 2, 0xFF5C6872);
            g.fill(leftPos + 4, topPos + 4, leftPos + imageWidth - 4,
                    topPos + imageHeight - 4, 0xFF252C33);
            // Dark well behind both boxes, from y 35 to 68 around the row of boxes at y 42.
            g.fill(leftPos + 11, topPos + 35, leftPos + imageWidth - 11, topPos + 68,
                    0xFF11161B);
        }

        @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            renderBackground(g, mouseX, mouseY, partialTick);
            super.render(g, mouseX, mouseY, partialTick);
            renderTooltip(g, mouseX, mouseY);
        }

        @Override protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
            g.drawString(font, title, 12, 10, 0xFFF2F2F2, false);
            Component status;
            int statusColor;
            // While running, the status passes pulses started and the total count as arguments,
            // for example "3" and "10", to the translation.
            if (menu.isRunning()) {
                status = Component.translatable("gui.rangesautomation.sequencer_running",
                        menu.getPulsesStarted(), menu.getPulseCount());
                statusColor = 0xFF72E58A;
            } else {
                status = Component.translatable("gui.rangesautomation.sequencer_ready");
                statusColor = 0xFFB8BDC2;
            }
            // Right-aligned the same way as the pulse status, ending 12 pixels from the right
            // edge.
            g.drawString(font, status, imageWidth - 12 - font.width(status), 10, statusColor,
                    false);
            g.drawString(font, Component.translatable("gui.rangesautomation.sequencer_count"),
                    16, 27, 0xFFD8E0E6, false);
            g.drawString(font, Component.translatable("gui.rangesautomation.sequencer_delay"),
                    128, 27, 0xFFD8E0E6, false);
            g.drawString(font, Component.translatable("gui.rangesautomation.sequencer_hint"),
                    16, 105, 0xFF9FAAB3, false);
            g.drawString(font,
                    Component.translatable("gui.rangesautomation.sequencer_pulse_length"),
                    16, 119, 0xFF9FAAB3, false);
            if (!validation.getString().isEmpty())
                g.drawString(font, validation, 16, 137, 0xFFFF7373, false);
        }
    }

    /**
     * Edits a radius held as an integer number of tenths, e.g. 12.5 is 125, and shows the chest
     * grid with the player's inventory. The radius goes to the server as a button click whose id
     * the menu derives from the value.
     */
    public static final class MagnetChestScreen extends AbstractContainerScreen<MagnetChestMenu> {
        private EditBox radiusBox;
        private Component validation = Component.empty();
        /**
         * Tenths last shown or applied; -1 so the first tick always counts as a change.
         */
        private int lastRadiusTenths = -1;

        public MagnetChestScreen(MagnetChestMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            this.imageWidth = 176;
            this.imageHeight = 198;
        }

        @Override protected void init() {
            super.init();
            radiusBox = new EditBox(font, leftPos + 8, topPos + 27, 82, 18,
                    Component.translatable("gui.rangesautomation.magnet_radius"));
            radiusBox.setMaxLength(5);
            // Allows up to two whole digits and one decimal, so the longest accepted text is four
            // characters, like "12.5", within the five-character limit.
            radiusBox.setFilter(value -> value.isEmpty()
                    || value.matches("[0-9]{0,2}(\\.[0-9]{0,1})?"));
            radiusBox.setValue(formatRadius(menu.getRadiusTenths()));
            // Matches the value just written so the first containerTick leaves the box alone.
            lastRadiusTenths = menu.getRadiusTenths();
            addRenderableWidget(radiusBox);
            addRenderableWidget(Button.builder(
                            Component.translatable("gui.rangesautomation.magnet_apply"),
                            button -> applyRadius())
                    .bounds(leftPos + 96, topPos + 27, 72, 18).build());
        }

        /**
         * Copies a server-side radius change into the box only when it is unfocused, and advances
         * the marker only when it does so.
         */
        @Override protected void containerTick() {
            super.containerTick();
            int current = menu.getRadiusTenths();
            if (radiusBox != null && current != lastRadiusTenths && !radiusBox.isFocused()) {
                radiusBox.setValue(formatRadius(current));
                lastRadiusTenths = current;
            }
        }

        /**
         * Multiplying by 10 gives a whole number for any input the filter allows, since it has at
         * most one decimal, so the half-up rounding never changes the value here; "7.5" gives 75.
         * A lone "." throws NumberFormatException and shows the invalid message. The range comes
         * from the block entity's constants, and both bounds appear in the message as formatted
         * radii.
         */
        private void applyRadius() {
            if (minecraft == null || minecraft.gameMode == null) return;
            try {
                BigDecimal radius = new BigDecimal(radiusBox.getValue());
                int tenths = radius.multiply(BigDecimal.TEN)
                        .setScale(0, RoundingMode.HALF_UP).intValueExact();
                if (tenths < MagnetChestBlockEntity.MIN_RADIUS_TENTHS
                        || tenths > MagnetChestBlockEntity.MAX_RADIUS_TENTHS) {
                    validation = Component.translatable(
                            "gui.rangesautomation.magnet_radius_range",
                            formatRadius(MagnetChestBlockEntity.MIN_RADIUS_TENTHS),
                            formatRadius(MagnetChestBlockEntity.MAX_RADIUS_TENTHS));
                    return;
                }
                validation = Component.empty();
                minecraft.gameMode.handleInventoryButtonClick(
                        menu.containerId, menu.radiusButtonId(tenths));
                // Updating the client copy and lastRadiusTenths together keeps containerTick from
                // rewriting the text just applied.
                menu.setClientRadiusTenths(tenths);
                lastRadiusTenths = tenths;
            } catch (ArithmeticException | NumberFormatException ignored) {
                validation = Component.translatable("gui.rangesautomation.magnet_radius_invalid");
            }
        }

        /**
         * Dividing an integer by 10 at scale 1 is always exact, so RoundingMode.UNNECESSARY never
         * throws here: 125 gives "12.5", 80 gives 8.0 then "8", and 100 strips to 1E+1, which
         * toPlainString prints as "10".
         */
        private static String formatRadius(int tenths) {
            return BigDecimal.valueOf(tenths).divide(BigDecimal.TEN, 1, RoundingMode.UNNECESSARY)
                    .stripTrailingZeros().toPlainString();
        }

        /**
         * Enter applies only while the radius box has focus; the null check covers events before
         * init().
         */
        @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            // 257 = Enter, 335 = keypad Enter
            if ((keyCode == 257 || keyCode == 335)
                    && radiusBox != null && radiusBox.isFocused()) {
                applyRadius();
                return true;
            }
            return super.keyPressed(keyCode, scanCode, modifiers);
        }

        @Override protected void renderBg(GuiGraphics g, float partialTick, int mouseX,
                                          int mouseY) {
            g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF181D22);
            g.fill(leftPos + 2, topPos + 2, leftPos + imageWidth - 2,
                    topPos + imageHeight - 2, 0xFF5C6872);
            g.fill(leftPos + 4, topPos + 4, leftPos + imageWidth - 4,
                    topPos + imageHeight - 4, 0xFF252C33);
            g.fill(leftPos + 6, topPos + 23, leftPos + imageWidth - 6, topPos + 47, 0xFF11161B);
            // The chest's three rows of nine start at y 50; the player's inventory starts at y 118
            // and the hotbar at y 176, each on an 18-pixel pitch from x 8.
            for (int row = 0; row < 3; row++)
                for (int column = 0; column < 9; column++)
                    slot(g, leftPos + 8 + column * 18, topPos + 50 + row * 18);
            for (int row = 0; row < 3; row++)
                for (int column = 0; column < 9; column++)
                    slot(g, leftPos + 8 + column * 18, topPos + 118 + row * 18);
            for (int column = 0; column < 9; column++)
                slot(g, leftPos + 8 + column * 18, topPos + 176);
        }

        private void slot(GuiGraphics g, int x, int y) {
            g.fill(x - 1, y - 1, x + 17, y + 17, 0xFF0A0E12);
            g.fill(x, y, x + 16, y + 16, 0xFF8A949A);
        }

        @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            renderBackground(g, mouseX, mouseY, partialTick);
            super.render(g, mouseX, mouseY, partialTick);
            renderTooltip(g, mouseX, mouseY);
        }

        @Override protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
            g.drawString(font, title, 8, 7, 0xFFF2F2F2, false);
            Component radius = Component.translatable("gui.rangesautomation.magnet_radius_label");
            // The radius caption is right-aligned on the title line, ending 8 pixels from the
            // right edge.
            g.drawString(font, radius, imageWidth - 8 - font.width(radius), 7,
                    0xFFB8C3CA, false);
            g.drawString(font, Component.translatable("container.inventory"),
                    8, 107, 0xFFE7E7E7, false);
            // The error line is drawn at y 17, between the title and the radius box at y 27.
            if (!validation.getString().isEmpty())
                g.drawString(font, validation, 8, 17, 0xFFFF7373, false);
        }
    }

    /**
     * Shows a 3x3 grid with the player's inventory and one button that toggles the flush-when-full
     * setting. The button label is rebuilt from the menu's flag each tick, so it changes only once
     * the menu's value changes.
     */
    public static final class AutoDropperScreen extends AbstractContainerScreen<AutoDropperMenu> {
        private Button flushButton;

        public AutoDropperScreen(AutoDropperMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            this.imageWidth = 176;
            this.imageHeight = 188;
        }

        @Override protected void init() {
            super.init();
            flushButton = addRenderableWidget(Button.builder(
                            flushLabel(), button -> toggleFlush())
                    .bounds(leftPos + 73, topPos + 40, 95, 20).build());
        }

        /**
         * Builds the button text from the menu's current flag; used both when the button is
         * created and on every tick.
         */
        private Component flushLabel() {
            return menu.isFlushWhenFull()
                    ? Component.translatable("gui.rangesautomation.dropper_flush_on")
                    : Component.translatable("gui.rangesautomation.dropper_flush_off");
        }

        /**
         * Sends button id 1 to the server; no local state is changed, unlike the farmland toggles,
         * so the label waits for the menu value to change.
         */
        private void toggleFlush() {
            if (minecraft == null || minecraft.gameMode == null) return;
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 1);
        }

        @Override protected void containerTick() {
            super.containerTick();
            // Refreshing every tick keeps the label in step with the menu value, however it was
            // changed.
            if (flushButton != null) flushButton.setMessage(flushLabel());
        }

        @Override protected void renderBg(GuiGraphics g, float partialTick, int mouseX,
                                          int mouseY) {
            g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF181D22);
            g.fill(leftPos + 2, topPos + 2, leftPos + imageWidth - 2, topPos + imageHeight - 2, 0xFF5C6872);
            g.fill(leftPos + 4, topPos + 4, leftPos + imageWidth - 4, topPos + imageHeight - 4, 0xFF252C33);
            // A dark well spans y 34 to 96 behind the 3x3 grid and the flush controls; the grid's
            // first frame is at (8, 40) with an 18-pixel pitch.
            g.fill(leftPos + 6, topPos + 34, leftPos + imageWidth - 6, topPos + 96, 0xFF11161B);
            for (int row = 0; row < 3; row++)
                for (int column = 0; column < 3; column++)
                    slot(g, leftPos + 8 + column * 18, topPos + 40 + row * 18);
            // The player's inventory starts at y 108 and the hotbar at y 166.
            for (int row = 0; row < 3; row++)
                for (int column = 0; column < 9; column++)
                    slot(g, leftPos + 8 + column * 18, topPos + 108 + row * 18);
            for (int column = 0; column < 9; column++)
                slot(g, leftPos + 8 + column * 18, topPos + 166);
        }

        private void slot(GuiGraphics g, int x, int y) {
            g.fill(x - 1, y - 1, x + 17, y + 17, 0xFF0A0E12);
            g.fill(x, y, x + 16, y + 16, 0xFF8A949A);
        }

        @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            renderBackground(g, mouseX, mouseY, partialTick);
            super.render(g, mouseX, mouseY, partialTick);
            renderTooltip(g, mouseX, mouseY);
        }

        @Override protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
            g.drawString(font, title, 8, 8, 0xFFF2F2F2, false);
            // While flushing, the status is drawn in amber; otherwise it shows the ready text in
            // grey. It sits at x 73, under the flush button that spans y 40 to 60.
            Component status = menu.isFlushing()
                    ? Component.translatable("gui.rangesautomation.dropper_flushing")
                    : Component.translatable("gui.rangesautomation.dropper_ready");
            int color = menu.isFlushing() ? 0xFFFFC857 : 0xFFB8BDC2;
            g.drawString(font, status, 73, 66, color, false);
            g.drawString(font, Component.translatable("gui.rangesautomation.dropper_flush_hint"),
                    73, 80, 0xFF9FAAB3, false);
            g.drawString(font, Component.translatable("container.inventory"),
                    8, 97, 0xFFE7E7E7, false);
        }
    }

    /**
     * Configures a delay, in seconds converted to ticks, and three on/off settings, and shows
     * whether the crop is mature along with a status line chosen from a status code. Each setting
     * goes to the server as a button click; toggles also flip the client copy at once so their
     * labels change immediately.
     */
    public static final class SmartFarmlandScreen extends AbstractContainerScreen<SmartFarmlandMenu> {
        private EditBox delayBox;
        private Button emptyEnabledButton;
        private Button matureEnabledButton;
        private Button matureModeButton;
        private Button applyButton;
        private Component validation = Component.empty();
        /**
         * Delay last shown or applied; -1 before init.
         */
        private int lastDelayTicks = -1;

        public SmartFarmlandScreen(SmartFarmlandMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            this.imageWidth = 252;
            this.imageHeight = 210;
        }

        @Override protected void init() {
            super.init();
            delayBox = new EditBox(font, leftPos + 16, topPos + 48, 136, 20,
                    Component.translatable("gui.rangesautomation.smart_farmland_delay"));
            delayBox.setMaxLength(16);
            delayBox.setFilter(value -> value.isEmpty()
                    || value.matches("[0-9]{0,9}(\\.[0-9]{0,3})?"));
            delayBox.setValue(formatTicks(menu.getDelayTicks()));
            addRenderableWidget(delayBox);
            // The buttons are kept in fields so their labels can be refreshed after a toggle and
            // on every tick.
            applyButton = addRenderableWidget(Button.builder(
                            Component.translatable("gui.rangesautomation.smart_farmland_apply"),
                            button -> applyDelay())
                    .bounds(leftPos + 158, topPos + 48, 78, 20).build());
            emptyEnabledButton = addRenderableWidget(Button.builder(
                            emptyEnabledLabel(), button -> toggleEmptyEnabled())
                    .bounds(leftPos + 16, topPos + 78, 220, 20).build());
            matureEnabledButton = addRenderableWidget(Button.builder(
                            matureEnabledLabel(), button -> toggleMatureEnabled())
                    .bounds(leftPos + 16, topPos + 112, 220, 20).build());
            matureModeButton = addRenderableWidget(Button.builder(
                            matureModeLabel(), button -> toggleMatureMode())
                    .bounds(leftPos + 16, topPos + 138, 220, 20).build());
            lastDelayTicks = menu.getDelayTicks();
            setInitialFocus(delayBox);
        }

        /**
         * The empty-pulse, mature-detection and mature-mode labels each pick one of two
         * translations from the menu's current flag.
         */
        private Component emptyEnabledLabel() {
            return menu.isEmptyPulseEnabled()
                    ? Component.translatable("gui.rangesautomation.smart_farmland_enabled_on")
                    : Component.translatable("gui.rangesautomation.smart_farmland_enabled_off");
        }

        private Component matureEnabledLabel() {
            return menu.isMatureDetectionEnabled()
                    ? Component.translatable(
                    "gui.rangesautomation.smart_farmland_mature_enabled_on")
                    : Component.translatable(
                    "gui.rangesautomation.smart_farmland_mature_enabled_off");
        }

        private Component matureModeLabel() {
            return menu.isMaturePulseMode()
                    ? Component.translatable(
                    "gui.rangesautomation.smart_farmland_mature_mode_pulse")
                    : Component.translatable(
                    "gui.rangesautomation.smart_farmland_mature_mode_continuous");
        }

        /**
         * Sends the toggle id, then flips the menu's client copy and relabels the button, so the
         * change shows at once. If the server ends up with a different value, the per-tick relabel
         * shows whatever the menu holds after syncing. The same pattern is used by the other two
         * toggles.
         */
        private void toggleEmptyEnabled() {
            if (minecraft == null || minecraft.gameMode == null) return;
            minecraft.gameMode.handleInventoryButtonClick(
                    menu.containerId, SmartFarmlandMenu.TOGGLE_EMPTY_ENABLED);
            menu.setClientEmptyPulseEnabled(!menu.isEmptyPulseEnabled());
            if (emptyEnabledButton != null) emptyEnabledButton.setMessage(emptyEnabledLabel());
        }

        private void toggleMatureEnabled() {
            if (minecraft == null || minecraft.gameMode == null) return;
            minecraft.gameMode.handleInventoryButtonClick(
                    menu.containerId, SmartFarmlandMenu.TOGGLE_MATURE_ENABLED);
            menu.setClientMatureEnabled(!menu.isMatureDetectionEnabled());
            if (matureEnabledButton != null) matureEnabledButton.setMessage(matureEnabledLabel());
        }

        private void toggleMatureMode() {
            if (minecraft == null || minecraft.gameMode == null) return;
            minecraft.gameMode.handleInventoryButtonClick(
                    menu.containerId, SmartFarmlandMenu.TOGGLE_MATURE_MODE);
            menu.setClientMaturePulseMode(!menu.isMaturePulseMode());
            if (matureModeButton != null) matureModeButton.setMessage(matureModeLabel());
        }

        /**
         * Zero seconds passes the sign check, so the block entity's constants alone decide the
         * lowest allowed delay. Seconds times 20, rounded half-up, gives ticks: "1.5" gives 30.
         * Values too large for an int throw ArithmeticException and show the invalid message.
         */
        private void applyDelay() {
            if (minecraft == null || minecraft.gameMode == null) return;
            try {
                BigDecimal seconds = new BigDecimal(delayBox.getValue());
                if (seconds.signum() < 0) throw new NumberFormatException();
                int ticks = seconds.multiply(BigDecimal.valueOf(20L))
                        .setScale(0, RoundingMode.HALF_UP)
                        .intValueExact();
                // Out-of-range values show both limits, formatted in seconds by formatTicks.
                if (ticks < SmartFarmlandBlockEntity.MIN_DELAY_TICKS
                        || ticks > SmartFarmlandBlockEntity.MAX_DELAY_TICKS) {
                    validation = Component.translatable(
                            "gui.rangesautomation.smart_farmland_delay_range",
                            formatTicks(SmartFarmlandBlockEntity.MIN_DELAY_TICKS),
                            formatTicks(SmartFarmlandBlockEntity.MAX_DELAY_TICKS));
                    return;
                }
                validation = Component.empty();
                minecraft.gameMode.handleInventoryButtonClick(
                        menu.containerId, menu.delayButtonId(ticks));
                // The client copy and lastDelayTicks are set together so containerTick does not
                // reformat the text just applied.
                menu.setClientDelayTicks(ticks);
                lastDelayTicks = ticks;
            } catch (ArithmeticException | NumberFormatException exception) {
                validation = Component.translatable("gui.rangesautomation.smart_farmland_invalid");
            }
        }

        /**
         * Same conversion as the other screens, e.g. 30 gives "1.5", but a non-positive value
         * shows "0". It is also used for the countdown in the status line.
         */
        private static String formatTicks(int ticks) {
            if (ticks <= 0) return "0";
            return BigDecimal.valueOf(ticks).divide(BigDecimal.valueOf(20L), 3,
                            RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
        }

        /**
         * Relabels all three toggles from the menu every tick, then copies a changed delay into
         * the box only when it is unfocused.
         */
        @Override protected void containerTick() {
            super.containerTick();
            if (emptyEnabledButton != null) emptyEnabledButton.setMessage(emptyEnabledLabel());
            if (matureEnabledButton != null) matureEnabledButton.setMessage(matureEnabledLabel());
            if (matureModeButton != null) matureModeButton.setMessage(matureModeLabel());

            int delay = menu.getDelayTicks();
            if (delayBox != null && delay != lastDelayTicks && !delayBox.isFocused()) {
                delayBox.setValue(formatTicks(delay));
                lastDelayTicks = delay;
            }
        }

        /**
         * Enter applies the delay only while its box has focus; the toggles are unaffected.
         */
        @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            // 257 = Enter, 335 = keypad Enter
            if ((keyCode == 257 || keyCode == 335)
                    && delayBox != null && delayBox.isFocused()) {
                applyDelay();
                return true;
            }
            return super.keyPressed(keyCode, scanCode, modifiers);
        }

        @Override protected void renderBg(GuiGraphics g, float partialTick, int mouseX,
                                          int mouseY) {
            g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF181D22);
            g.fill(leftPos + 2, topPos + 2, leftPos + imageWidth - 2,
                    topPos + imageHeight - 2, 0xFF5C6872);
            g.fill(leftPos + 4, topPos + 4, leftPos + imageWidth - 4,
                    topPos + imageHeight - 4, 0xFF252C33);
            // Two dark wells, from y 38 to 102 and from y 104 to 162, separate the empty-farmland
            // controls from the mature-crop controls.
            g.fill(leftPos + 11, topPos + 38, leftPos + imageWidth - 11, topPos + 102, 0xFF11161B);
            g.fill(leftPos + 11, topPos + 104, leftPos + imageWidth - 11, topPos + 162,
                    0xFF11161B);
        }

        @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            renderBackground(g, mouseX, mouseY, partialTick);
            super.render(g, mouseX, mouseY, partialTick);
            renderTooltip(g, mouseX, mouseY);
        }

        @Override protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
            g.drawString(font, title, 12, 9, 0xFFF2F2F2, false);
            g.drawString(font,
                    Component.translatable("gui.rangesautomation.smart_farmland_empty_section"),
                    16, 27, 0xFFD8E0E6, false);
            g.drawString(font, Component.translatable("gui.rangesautomation.smart_farmland_delay"),
                    16, 39, 0xFFB8C3CA, false);

            g.drawString(font,
                    Component.translatable("gui.rangesautomation.smart_farmland_mature_section"),
                    16, 103, 0xFFD8E0E6, false);
            // Green when the menu reports a mature crop, grey otherwise, on the line at y 168.
            Component matureState = menu.isCropMature()
                    ? Component.translatable("gui.rangesautomation.smart_farmland_mature_yes")
                    : Component.translatable("gui.rangesautomation.smart_farmland_mature_no");
            int matureColor = menu.isCropMature() ? 0xFF79E67D : 0xFFB8C3CA;
            g.drawString(font, matureState, 16, 168, matureColor, false);

            // Each status code maps to its message; any other code, including STATUS_DISABLED,
            // shows as disabled.
            Component status = switch (menu.getStatusCode()) {
                // Case labels must be compile-time constants, so the STATUS_* values have to stay
                // constant fields. The counting case adds the remaining countdown, formatted in
                // seconds.
                case SmartFarmlandBlockEntity.STATUS_WATER ->
                        Component.translatable("gui.rangesautomation.smart_farmland_status_water");
                case SmartFarmlandBlockEntity.STATUS_EMPTY_COUNTING ->
                        Component.translatable("gui.rangesautomation.smart_farmland_status_counting",
                                formatTicks(menu.getCountdownTicks()));
                case SmartFarmlandBlockEntity.STATUS_EMPTY_PULSING ->
                        Component.translatable("gui.rangesautomation.smart_farmland_status_pulsing");
                case SmartFarmlandBlockEntity.STATUS_CROP_NOT_MATURE ->
                        Component.translatable("gui.rangesautomation.smart_farmland_status_not_mature");
                case SmartFarmlandBlockEntity.STATUS_CROP_MATURE ->
                        Component.translatable("gui.rangesautomation.smart_farmland_status_mature");
                case SmartFarmlandBlockEntity.STATUS_EMPTY_IDLE ->
                        Component.translatable("gui.rangesautomation.smart_farmland_status_empty_idle");
                default -> Component.translatable("gui.rangesautomation.smart_farmland_status_disabled");
            };
            g.drawString(font, status, 16, 182, 0xFFB8C3CA, false);
            if (!validation.getString().isEmpty())
                g.drawString(font, validation, 16, 195, 0xFFFF7373, false);
        }
    }

    /**
     * Shows one button per block face, laid out in two columns of three. Each press cycles that
     * face through four modes, from 0 to 3, and sends the change as a button click.
     */
    public static final class WireRouterScreen extends AbstractContainerScreen<WireRouterMenu> {
        /**
         * Display order only: index i sets the button's grid position, while buttons are stored by
         * Direction.ordinal(). Reordering this array moves buttons without breaking the lookups.
         */
        private static final Direction[] ORDER = {
                Direction.NORTH, Direction.SOUTH, Direction.EAST,
                Direction.WEST, Direction.UP, Direction.DOWN
        };
        /**
         * Six entries, one per Direction value, indexed by ordinal so containerTick and cycle can
         * find a face's button without knowing its position on screen.
         */
        private final Button[] faceButtons = new Button[6];

        public WireRouterScreen(WireRouterMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            this.imageWidth = 244;
            this.imageHeight = 154;
        }

        @Override protected void init() {
            super.init();
            for (int i = 0; i < ORDER.length; i++) {
                final Direction direction = ORDER[i];
                // Even indices go in the left column and odd in the right, three rows at a
                // 26-pixel pitch: i = 4 (UP) lands at column 0, row 2, i.e. (12, 86).
                int column = i % 2;
                int row = i / 2;
                Button button = Button.builder(label(direction), ignored -> cycle(direction))
                        .bounds(leftPos + 12 + column * 112, topPos + 34 + row * 26,
                                108, 20)
                        .build();
                faceButtons[direction.ordinal()] = addRenderableWidget(button);
            }
        }

        /**
         * Relabels every face each tick so modes changed on the server show up.
         */
        @Override protected void containerTick() {
            super.containerTick();
            for (Direction direction : ORDER) {
                Button button = faceButtons[direction.ordinal()];
                if (button != null) button.setMessage(label(direction));
            }
        }

        /**
         * Predicts the next mode locally while the server receives the cycle click. Masking with 3
         * wraps the value: mode 3 becomes 4 & 3 = 0. The button is relabelled right away; the
         * per-tick refresh later shows whatever the menu holds.
         */
        private void cycle(Direction direction) {
            if (minecraft == null || minecraft.gameMode == null) return;
            int next = (menu.getMode(direction) + 1) & 3;
            minecraft.gameMode.handleInventoryButtonClick(
                    menu.containerId, menu.cycleButtonId(direction));
            menu.setClientMode(direction, next);
            Button button = faceButtons[direction.ordinal()];
            if (button != null) button.setMessage(label(direction));
        }

        /**
         * Combines the translated face name, chosen by the direction's name, with the mode name
         * into one translated label.
         */
        private Component label(Direction direction) {
            return Component.translatable("gui.rangesautomation.router_face",
                    Component.translatable("gui.rangesautomation.router_" + direction.getName()),
                    modeName(menu.getMode(direction)));
        }

        /**
         * Modes 1 to 3 have their own names; 0 and any other value show as disabled.
         */
        private static Component modeName(int mode) {
            return Component.translatable(switch (mode) {
                case 1 -> "gui.rangesautomation.router_mode_input";
                case 2 -> "gui.rangesautomation.router_mode_output";
                case 3 -> "gui.rangesautomation.router_mode_both";
                default -> "gui.rangesautomation.router_mode_disabled";
            });
        }

        @Override protected void renderBg(GuiGraphics g, float partialTick, int mouseX,
                                          int mouseY) {
            g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF181D22);
            g.fill(leftPos + 2, topPos + 2, leftPos + imageWidth - 2,
                    topPos + imageHeight - 2, 0xFF5C6872);
            g.fill(leftPos + 4, topPos + 4, leftPos + imageWidth - 4,
                    topPos + imageHeight - 4, 0xFF252C33);
            // Dark well behind the three button rows, from y 28 to 116.
            g.fill(leftPos + 8, topPos + 28, leftPos + imageWidth - 8, topPos + 116,
                    0xFF11161B);
        }

        @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            renderBackground(g, mouseX, mouseY, partialTick);
            super.render(g, mouseX, mouseY, partialTick);
            renderTooltip(g, mouseX, mouseY);
        }

        @Override protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
            g.drawString(font, title, 10, 9, 0xFFF2F2F2, false);
            g.drawString(font, Component.translatable("gui.rangesautomation.router_hint"),
                    12, 122, 0xFFB8C3CA, false);
            g.drawString(font, Component.translatable("gui.rangesautomation.router_hint2"),
                    12, 136, 0xFF9FAAB3, false);
        }
    }


    /**
     * Shows one filter slot per side, each framed in that side's colour and labelled with a colour
     * name and a side name, plus a row of buffer slots and the player's inventory. Slot positions
     * come from the menu's constants, so frames and real slots move together when those constants
     * change.
     */
    public static final class SortingHopperScreen
            extends AbstractContainerScreen<SortingHopperMenu> {
        /**
         * Indexed by the same i as the block entity's COLORS and COLOR_KEYS, so this order must
         * match theirs. It must also have at least SIDE_COUNT entries, or renderLabels goes out of
         * bounds.
         */
        private static final String[] DIRECTION_KEYS =
                {"north", "east", "south", "west", "down"};

        public SortingHopperScreen(SortingHopperMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
            this.imageWidth = 176;
            this.imageHeight = 190;
        }

        @Override protected void renderBg(GuiGraphics g, float partialTick, int mouseX,
                                          int mouseY) {
            g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF242A32);
            g.fill(leftPos + 3, topPos + 3, leftPos + imageWidth - 3,
                    topPos + imageHeight - 3, 0xFF697887);
            g.fill(leftPos + 4, topPos + 4, leftPos + imageWidth - 4,
                    topPos + imageHeight - 4, 0xFF363E4A);
            // Each filter slot gets a coloured square 4 pixels wider than the slot on every side,
            // drawn first so the slot frame covers its centre and leaves a coloured border.
            for (int i = 0; i < SortingHopperBlockEntity.SIDE_COUNT; i++) {
                int x = leftPos + SortingHopperMenu.FILTER_X + i * SortingHopperMenu.FILTER_SPACING;
                int y = topPos + SortingHopperMenu.FILTER_Y;
                g.fill(x - 4, y - 4, x + 20, y + 20, SortingHopperBlockEntity.COLORS[i]);
                slot(g, x, y);
            }
            g.fill(leftPos + 7, topPos + 70, leftPos + 169, topPos + 90, 0xFF1F2730);
            // BUFFER_SLOTS frames are drawn in one row from BUFFER_X at an 18-pixel pitch, inside
            // the dark band from y 70 to 90.
            for (int i = 0; i < SortingHopperBlockEntity.BUFFER_SLOTS; i++)
                slot(g, leftPos + SortingHopperMenu.BUFFER_X + i * 18, topPos + SortingHopperMenu.BUFFER_Y);
            g.fill(leftPos + 7, topPos + 106, leftPos + 169, topPos + 184, 0xFF1F2730);
            // The inventory and hotbar rows use the menu's Y constants, while the well behind them
            // (y 106 to 184) uses literal values.
            for (int row = 0; row < 3; row++)
                for (int col = 0; col < 9; col++)
                    slot(g, leftPos + 8 + col * 18, topPos + SortingHopperMenu.INVENTORY_Y + row * 18);
            for (int col = 0; col < 9; col++)
                slot(g, leftPos + 8 + col * 18, topPos + SortingHopperMenu.HOTBAR_Y);
        }

        private void slot(GuiGraphics g, int x, int y) {
            g.fill(x - 1, y - 1, x + 17, y + 17, 0xFF0A0E12);
            g.fill(x, y, x + 16, y + 16, 0xFF8A949A);
        }

        @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            renderBackground(g, mouseX, mouseY, partialTick);
            super.render(g, mouseX, mouseY, partialTick);
            renderTooltip(g, mouseX, mouseY);
        }

        @Override protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
            g.drawString(font, title, 8, 6, 0xFFE7E7E7, false);
            for (int i = 0; i < SortingHopperBlockEntity.SIDE_COUNT; i++) {
                // The centre is the slot's left edge plus 8, half of the 16-pixel face, so both
                // labels sit centred over their slot.
                int center = SortingHopperMenu.FILTER_X + i * SortingHopperMenu.FILTER_SPACING + 8;
                g.drawCenteredString(font,
                        Component.translatable("gui.rangesautomation.sorter_color."
                                + SortingHopperBlockEntity.COLOR_KEYS[i]),
                        center, 44, SortingHopperBlockEntity.COLORS[i]);
                // The side name is drawn 9 pixels below the colour name, at y 53, in a neutral
                // grey.
                g.drawCenteredString(font,
                        Component.translatable("gui.rangesautomation.sorter_side."
                                + DIRECTION_KEYS[i]), center, 53, 0xFFB8C2CC);
            }
            g.drawString(font, Component.translatable("gui.rangesautomation.sorter_buffer"),
                    8, 61, 0xFFCCD9E0, false);
            g.drawString(font, Component.translatable("container.inventory"),
                    8, 96, 0xFFE7E7E7, false);
        }
    }
}
