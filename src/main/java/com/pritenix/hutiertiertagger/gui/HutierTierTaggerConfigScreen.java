/*
 * Shows a settings screen that edits a working copy of the mod config and writes each change
 * straight through to the live config and saves it. init builds the back button and the rows, and
 * layoutRows places the rows that fit, starting at scrollOffset. Each frame, extractRenderState
 * first refreshes the working copy from the live config, then draws the frame, the widgets and a
 * side panel describing the focused row. Each row reads and writes one working-copy field through
 * getter and setter lambdas, then calls onWorkingCopyChanged, which sanitizes, copies to the live
 * config and saves. A key bind row becomes listeningRow on click, and keyPressed then sends the
 * next key to that row's capture method.
 */
package com.pritenix.hutiertiertagger.gui;

import com.pritenix.hutiertiertagger.config.ModConfig;
import com.pritenix.hutiertiertagger.config.ModConfigManager;
import com.pritenix.hutiertiertagger.input.HutierTaggerHotkeys;
import com.pritenix.hutiertiertagger.tier.HighestMode;
import com.pritenix.hutiertiertagger.tier.TierMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

/**
 * The screen and its row widgets share focusedRow and listeningRow: both the screen and the rows
 * assign them, so either side can move the focus or end listening.
 */
public final class HutierTierTaggerConfigScreen extends Screen {
    /**
     * Colors are packed ARGB ints with alpha in the top byte, so values whose top byte is below
     * 0xFF draw translucent over whatever lies behind.
     */
    private static final int COLOR_HEADER_SHADOW = 0xCC181512;
    private static final int COLOR_HEADER_LIGHT = 0x90F1EEE8;
    private static final int COLOR_OVERLAY_TOP = 0xA41A1715;
    private static final int COLOR_OVERLAY_BOTTOM = 0xB01A1715;
    private static final int COLOR_PANEL = 0x92302B28;
    private static final int COLOR_PANEL_DARK = 0xA01B1715;
    private static final int COLOR_PANEL_OUTLINE = 0xB7E4DDD6;
    private static final int COLOR_ROW = 0x94423B37;
    private static final int COLOR_ROW_HOVER = 0xA6594F4B;
    private static final int COLOR_ROW_DISABLED = 0x7A1C1817;
    private static final int COLOR_TEXT = 0xFFF4F0EA;
    private static final int COLOR_TEXT_MUTED = 0xFFC9BEB5;
    private static final int COLOR_TEXT_DISABLED = 0xFF7A716A;
    private static final int COLOR_SWITCH_TRACK = 0x52FFFFFF;
    private static final int COLOR_SWITCH_KNOB = 0xFFF3EFE8;
    private static final int COLOR_PANEL_OUTLINE_DARK = 0xD0161311;
    /**
     * Header divider lines sit at this y. The footer height is measured up from the bottom edge,
     * and the list and panel stay clear of both.
     */
    private static final int HEADER_HEIGHT = 26;
    private static final int FOOTER_HEIGHT = 28;
    /**
     * layoutRows steps each row down by ROW_HEIGHT + ROW_GAP, which is 35 pixels.
     */
    private static final int ROW_HEIGHT = 28;
    private static final int ROW_GAP = 7;

    /**
     * Screen that onClose shows again.
     */
    private final Screen parent;
    /**
     * Mirror of the live config that the row lambdas read and write. It is overwritten from the
     * live config at construction and on every frame, so it only holds edits between a setter call
     * and the next onWorkingCopyChanged.
     */
    private final ModConfig workingCopy = new ModConfig();
    /**
     * Fresh config whose field values are read once, in addRows, as each row's default for the
     * reset button.
     */
    private final ModConfig defaults = new ModConfig();
    private final List<ConfigRowWidget> rows = new ArrayList<>();

    /**
     * Non-null while a key bind row waits for a key. While set, keyPressed hands every key to that
     * row instead of normal handling.
     */
    private KeyBindRowWidget listeningRow;
    /**
     * Row whose label, value and description the side panel shows. It is set by hover, by clicks,
     * and by falling back to the first visible row.
     */
    private ConfigRowWidget focusedRow;
    /**
     * Index of the first row shown. layoutRows and scrollRows keep it within 0..maxScroll.
     */
    private int scrollOffset;
    /**
     * Number of rows that cannot fit at once, recomputed by layoutRows. When it is 0, scrolling is
     * off.
     */
    private int maxScroll;

    public HutierTierTaggerConfigScreen(Screen parent) {
        super(Component.translatable("screen.hutiertiertagger.title"));
        this.parent = parent;
        // Start from the live values so the rows show the current settings before the first frame.
        this.workingCopy.copyFrom(ModConfigManager.get());
    }

    @Override
    protected void init() {
        // init runs again on every resize, and the framework clears the old widgets first.
        // Clearing the list here keeps it in line with them, so each row is present exactly once.
        // A listening row is one of the old rows, so listening stops too.
        this.rows.clear();
        this.listeningRow = null;
        // Back button in the header's top-left corner. It runs onClose.
        this.addRenderableWidget(new FlatButtonWidget(8, 5, 64, 16, Component.translatable("button.hutiertiertagger.back"), this::onClose));
        // Rows must exist before layoutRows, which positions whatever is in the list.
        this.addRows();
        this.layoutRows();
    }

    @Override
    public void onClose() {
        // Without a client reference there is nothing to switch, so the call does nothing.
        if (this.minecraft != null) {
            this.minecraft.setScreenAndShow(this.parent);
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While a key bind row listens, every key goes to capture, including Escape. Escape then
        // clears that binding rather than reaching super.keyPressed.
        if (this.listeningRow != null) {
            return this.listeningRow.capture(event);
        }
        // The mod's configured hotkeys still work on this screen. When one is handled, the working
        // copy is reloaded from the live config, which the hotkey may have changed.
        if (HutierTaggerHotkeys.handleConfiguredKey(event)) {
            this.syncFromLiveConfig();
            return true;
        }
        // Left and Right arrows cycle the focused mode row. Focus follows the mouse, so in
        // practice this is the hovered or last clicked row.
        if (this.focusedRow instanceof ModeRowWidget modeRow) {
            if (event.key() == GLFW.GLFW_KEY_LEFT) {
                return modeRow.cycleBackward();
            }
            if (event.key() == GLFW.GLFW_KEY_RIGHT) {
                return modeRow.cycleForward();
            }
        }
        if (this.focusedRow instanceof HighestModeRowWidget highestModeRow) {
            if (event.key() == GLFW.GLFW_KEY_LEFT) {
                return highestModeRow.cycleBackward();
            }
            if (event.key() == GLFW.GLFW_KEY_RIGHT) {
                return highestModeRow.cycleForward();
            }
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The wheel scrolls the row list first. Only when the list cannot scroll does the event
        // reach the default handling.
        if (this.scrollRows(scrollY)) {
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Moves exactly one row per scroll event, whatever the magnitude, because only the sign is
     * used. A positive amount (wheel up) lowers the offset. With maxScroll 3 and offset 0, an
     * amount of +1 gives -1, clamped back to 0, so layout is skipped. The event still counts as
     * handled, so a scrollable list always swallows the wheel.
     */
    private boolean scrollRows(double amount) {
        if (this.maxScroll <= 0 || amount == 0.0D) {
            return false;
        }

        int previous = this.scrollOffset;
        this.scrollOffset -= (int) Math.signum(amount);
        this.scrollOffset = Math.max(0, Math.min(this.maxScroll, this.scrollOffset));

        // Re-layout only on a real change, since layoutRows repositions every visible row.
        if (this.scrollOffset != previous) {
            this.layoutRows();
        }

        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        // Reload each frame so changes made elsewhere, such as by hotkeys, show up immediately.
        this.syncFromLiveConfig();
        this.extractTransparentBackground(extractor);
        extractor.fillGradient(0, 0, this.width, this.height, COLOR_OVERLAY_TOP, COLOR_OVERLAY_BOTTOM);
        this.renderFrame(extractor);
        // The superclass draws the registered widgets, that is the back button and the rows, over
        // the background and frame.
        super.extractRenderState(extractor, mouseX, mouseY, partialTick);

        // Hover takes focus. Without hover, focus is kept unless it is gone or scrolled out of
        // view, in which case it falls back to the first visible row.
        ConfigRowWidget hoveredRow = this.findHoveredRow(mouseX, mouseY);
        if (hoveredRow != null) {
            this.focusedRow = hoveredRow;
        } else if (this.focusedRow == null || !this.focusedRow.visible) {
            this.focusedRow = this.getFirstVisibleRow();
        }

        extractor.centeredText(this.font, this.title, this.width / 2, 9, COLOR_TEXT);
        // The section heading's y of 61 matches separatorY in renderFrame, so the two separator
        // bars flank this text.
        extractor.centeredText(this.font, Component.translatable("screen.hutiertiertagger.section.general"), this.getListCenterX(), 61, COLOR_TEXT);

        // The up and down markers appear only when rows are hidden above or below the current
        // window.
        if (this.scrollOffset > 0) {
            extractor.centeredText(this.font, Component.literal("\u25B2"), this.getListCenterX(), this.getListTop() - 11, COLOR_TEXT_MUTED);
        }
        if (this.scrollOffset < this.maxScroll) {
            extractor.centeredText(this.font, Component.literal("\u25BC"), this.getListCenterX(), this.height - FOOTER_HEIGHT - 10, COLOR_TEXT_MUTED);
        }

        // Drawn last so the panel text sits on top of the dark panel fill from renderFrame.
        this.renderDescriptionPanel(extractor);
    }

    /**
     * Draws two-pixel dark-then-light rules under the header and above the footer, then the
     * right-hand panel box and two 120-pixel separator bars at the list's left and right ends.
     */
    private void renderFrame(GuiGraphicsExtractor extractor) {
        extractor.fill(0, HEADER_HEIGHT - 1, this.width, HEADER_HEIGHT, COLOR_HEADER_SHADOW);
        extractor.fill(0, HEADER_HEIGHT, this.width, HEADER_HEIGHT + 1, COLOR_HEADER_LIGHT);
        extractor.fill(0, this.height - FOOTER_HEIGHT, this.width, this.height - FOOTER_HEIGHT + 1, COLOR_HEADER_SHADOW);
        extractor.fill(0, this.height - FOOTER_HEIGHT + 1, this.width, this.height - FOOTER_HEIGHT + 2, COLOR_HEADER_LIGHT);

        int panelLeft = this.getPanelLeft();
        int panelTop = this.getPanelTop();
        // The 14-pixel margin matches the one in getPanelLeft, so the panel's width equals the
        // width computed there.
        int panelRight = this.width - 14;
        int panelBottom = this.height - FOOTER_HEIGHT - 20;
        extractor.fill(panelLeft, panelTop, panelRight, panelBottom, COLOR_PANEL_DARK);
        drawOutline(extractor, panelLeft, panelTop, panelRight, panelBottom, COLOR_PANEL_OUTLINE_DARK, COLOR_PANEL_OUTLINE);

        int separatorLeft = this.getListLeft();
        int separatorRight = this.getListRight();
        int separatorY = 61;
        // separatorY + 6 puts the bars at y 67, roughly through the middle of the heading text
        // drawn at y 61.
        extractor.fill(separatorLeft, separatorY + 6, separatorLeft + 120, separatorY + 7, COLOR_PANEL_OUTLINE);
        extractor.fill(separatorRight - 120, separatorY + 6, separatorRight, separatorY + 7, COLOR_PANEL_OUTLINE);
    }

    /**
     * Fills the panel with the focused row's label, current value and wrapped description. The
     * fallback panel texts are used only when no row is focused and none is visible.
     */
    private void renderDescriptionPanel(GuiGraphicsExtractor extractor) {
        int panelLeft = this.getPanelLeft();
        int panelTop = this.getPanelTop();
        int panelRight = this.width - 14;
        int panelWidth = panelRight - panelLeft;
        ConfigRowWidget focus = this.focusedRow != null ? this.focusedRow : this.getFirstVisibleRow();
        Component title = focus != null ? focus.getLabel() : Component.translatable("screen.hutiertiertagger.panel.title");
        Component subtitle = focus != null ? focus.getValueSummary() : Component.translatable("screen.hutiertiertagger.panel.subtitle");
        Component description = focus != null ? focus.getDescription() : Component.translatable("screen.hutiertiertagger.panel.description");

        extractor.centeredText(this.font, title, panelLeft + panelWidth / 2, panelTop + 12, COLOR_TEXT);
        extractor.centeredText(this.font, subtitle, panelLeft + panelWidth / 2, panelTop + 32, COLOR_TEXT_MUTED);
        extractor.fill(panelLeft + 10, panelTop + 48, panelRight - 10, panelTop + 49, COLOR_PANEL_OUTLINE);

        int lineY = panelTop + 60;
        // font.split wraps the description to the panel width minus 24, leaving 12 pixels of
        // padding per side. Each line then steps down by the font's line height plus 2.
        for (FormattedCharSequence line : this.font.split(description, panelWidth - 24)) {
            extractor.text(this.font, line, panelLeft + 12, lineY, COLOR_TEXT_MUTED);
            lineY += this.font.lineHeight + 2;
        }
    }

    /**
     * Creates the nine rows in display order, and that order is also their index for scrolling.
     * Each row gets lambdas bound to one working-copy field, its default from the defaults config,
     * and an availability check that is always true here.
     */
    private void addRows() {
        this.addRow(new BooleanRowWidget(this, "option.hutiertiertagger.enabled", "desc.hutiertiertagger.enabled", () -> this.workingCopy.enabled, value -> this.workingCopy.enabled = value, this.defaults.enabled, () -> true));
        this.addRow(new ModeRowWidget(this, "option.hutiertiertagger.tier_mode", "desc.hutiertiertagger.tier_mode", () -> this.workingCopy.tierMode, value -> this.workingCopy.tierMode = value, this.defaults.tierMode, () -> true));
        this.addRow(new HighestModeRowWidget(this, "option.hutiertiertagger.highest_mode", "desc.hutiertiertagger.highest_mode", () -> this.workingCopy.highestMode, value -> this.workingCopy.highestMode = value, this.defaults.highestMode, () -> true));
        this.addRow(new BooleanRowWidget(this, "option.hutiertiertagger.show_icons", "desc.hutiertiertagger.show_icons", () -> this.workingCopy.showIcons, value -> this.workingCopy.showIcons = value, this.defaults.showIcons, () -> true));
        this.addRow(new BooleanRowWidget(this, "option.hutiertiertagger.player_list", "desc.hutiertiertagger.player_list", () -> this.workingCopy.playerList, value -> this.workingCopy.playerList = value, this.defaults.playerList, () -> true));
        this.addRow(new BooleanRowWidget(this, "option.hutiertiertagger.show_retired", "desc.hutiertiertagger.show_retired", () -> this.workingCopy.showRetired, value -> this.workingCopy.showRetired = value, this.defaults.showRetired, () -> true));
        this.addRow(new KeyBindRowWidget(this, "option.hutiertiertagger.quick_toggle", "desc.hutiertiertagger.quick_toggle", () -> this.workingCopy.toggleVisibilityKey, key -> this.workingCopy.toggleVisibilityKey = key, this.defaults.toggleVisibilityKey, () -> true));
        this.addRow(new KeyBindRowWidget(this, "option.hutiertiertagger.quick_next", "desc.hutiertiertagger.quick_next", () -> this.workingCopy.nextTierKey, key -> this.workingCopy.nextTierKey = key, this.defaults.nextTierKey, () -> true));
        this.addRow(new KeyBindRowWidget(this, "option.hutiertiertagger.quick_previous", "desc.hutiertiertagger.quick_previous", () -> this.workingCopy.previousTierKey, key -> this.workingCopy.previousTierKey = key, this.defaults.previousTierKey, () -> true));
    }

    /**
     * The widget is both registered with the screen, so it is drawn and receives clicks, and kept
     * in rows for layout, hover lookup and duplicate key checks.
     */
    private void addRow(ConfigRowWidget widget) {
        this.rows.add(this.addRenderableWidget(widget));
    }

    /**
     * Fits as many rows as the height allows between the list top and 6 pixels above the footer,
     * with at least one. At height 300: (300 - 28 - 6 - 82) / 35 = 5 visible rows, so maxScroll =
     * 9 - 5 = 4.
     */
    private void layoutRows() {
        int rowHeight = ROW_HEIGHT + ROW_GAP;
        int top = this.getListTop();
        int visibleRows = Math.max(1, (this.height - FOOTER_HEIGHT - 6 - top) / rowHeight);
        this.maxScroll = Math.max(0, this.rows.size() - visibleRows);
        // Re-clamp because a resize can shrink maxScroll below the current offset.
        this.scrollOffset = Math.max(0, Math.min(this.maxScroll, this.scrollOffset));

        int rowWidth = this.getListRight() - this.getListLeft();
        int y = top;

        for (int i = 0; i < this.rows.size(); i++) {
            ConfigRowWidget row = this.rows.get(i);
            boolean visible = i >= this.scrollOffset && i < this.scrollOffset + visibleRows;
            // Hidden rows are neither drawn nor clickable, since each row's mouseClicked returns
            // false when not visible.
            row.visible = visible;
            row.active = visible;
            if (!visible) {
                continue;
            }

            // Only visible rows are moved and resized. Hidden rows keep stale positions until they
            // scroll back into view.
            row.setPosition(this.getListLeft(), y);
            row.setWidth(rowWidth);
            y += rowHeight;
        }

        // Keep the side panel pointing at a row the user can see.
        if (this.focusedRow == null || !this.focusedRow.visible) {
            this.focusedRow = this.getFirstVisibleRow();
        }
    }

    /**
     * Sanitizing first means only corrected values reach the live config, which is then saved at
     * once. There is no separate apply step. Rows read their values through getters on every draw,
     * so they follow the working copy without extra state.
     */
    private void onWorkingCopyChanged() {
        ModConfigManager.sanitize(this.workingCopy);
        ModConfigManager.get().copyFrom(this.workingCopy);
        ModConfigManager.save();
        for (ConfigRowWidget widget : this.rows) {
            widget.syncFromConfig();
        }
    }

    private void syncFromLiveConfig() {
        // Every edit has already been pushed to the live config, so overwriting the working copy
        // here loses nothing.
        this.workingCopy.copyFrom(ModConfigManager.get());
    }

    /**
     * Unbinds any other key bind row that uses the same key, so one key drives at most one action.
     * For example, if the toggle key is K and the user binds next tier to K, the toggle row is set
     * to unknown. It changes only the working copy, and the caller pushes it afterwards.
     */
    private void clearDuplicateKey(KeyBindRowWidget source, int key) {
        // Unbound rows share the unknown code, so it is skipped to allow several rows to be
        // unbound at once.
        if (key == GLFW.GLFW_KEY_UNKNOWN) {
            return;
        }

        for (ConfigRowWidget row : this.rows) {
            // The getter returns an Integer. Comparing it with the int key unboxes it, so the
            // match is by value.
            if (row instanceof KeyBindRowWidget bindRow && bindRow != source && bindRow.getter.get() == key) {
                bindRow.setter.accept(GLFW.GLFW_KEY_UNKNOWN);
            }
        }
    }

    /**
     * First visible row in list order, or null when there are no rows.
     */
    private ConfigRowWidget getFirstVisibleRow() {
        for (ConfigRowWidget row : this.rows) {
            if (row.visible) {
                return row;
            }
        }
        return null;
    }

    private ConfigRowWidget findHoveredRow(int mouseX, int mouseY) {
        for (ConfigRowWidget row : this.rows) {
            if (row.visible && row.isMouseOver(mouseX, mouseY)) {
                return row;
            }
        }

        return null;
    }

    /**
     * The list spans from x 16 to 18 pixels left of the panel, so its width shrinks as the panel
     * widens.
     */
    private int getListLeft() {
        return 16;
    }

    private int getListRight() {
        return this.getPanelLeft() - 18;
    }

    private int getListCenterX() {
        return (this.getListLeft() + this.getListRight()) / 2;
    }

    private int getListTop() {
        return 82;
    }

    /**
     * The panel takes a quarter of the screen width, clamped to 250..320, plus a 14-pixel right
     * margin. At width 854, 854 / 4 = 213 is raised to 250, giving panelLeft 590 and a list right
     * edge of 572.
     */
    private int getPanelLeft() {
        int panelWidth = Math.max(250, Math.min(320, this.width / 4));
        return this.width - panelWidth - 14;
    }

    private int getPanelTop() {
        return 58;
    }

    /**
     * Draws a one-pixel frame just outside the rectangle, because fill's end coordinates are
     * exclusive. The top and left edges use the first color and the bottom and right edges use the
     * second. Callers pass dark first and light second.
     */
    private static void drawOutline(GuiGraphicsExtractor extractor, int left, int top, int right, int bottom, int topLeft, int bottomRight) {
        extractor.fill(left - 1, top - 1, right + 1, top, topLeft);
        extractor.fill(left - 1, top, left, bottom + 1, topLeft);
        extractor.fill(left, bottom, right + 1, bottom + 1, bottomRight);
        extractor.fill(right, top, right + 1, bottom, bottomRight);
    }

    /**
     * Flat button in the screen's palette that runs its action on a left click inside its bounds.
     */
    private final class FlatButtonWidget extends AbstractWidget {
        private final Runnable action;

        private FlatButtonWidget(int x, int y, int width, int height, Component message, Runnable action) {
            super(x, y, width, height, message);
            this.action = action;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
            int fill = this.isMouseOver(mouseX, mouseY) ? COLOR_ROW_HOVER : COLOR_PANEL;
            extractor.fill(this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY() + this.getHeight(), fill);
            drawOutline(extractor, this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY() + this.getHeight(), COLOR_PANEL_OUTLINE_DARK, COLOR_PANEL_OUTLINE);
            extractor.centeredText(HutierTierTaggerConfigScreen.this.font, this.getMessage(), this.getX() + this.getWidth() / 2, this.getY() + 4, COLOR_TEXT);
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            // Button 0 is the left mouse button. Other buttons and clicks outside the bounds are
            // left for other widgets.
            if (!this.visible || event.button() != 0 || !this.isMouseOver(event.x(), event.y())) {
                return false;
            }
            this.action.run();
            return true;
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            this.defaultButtonNarrationText(output);
        }
    }

    /**
     * Base for one settings row. It draws the background, the label, a reset box at the right edge
     * and the subtype's control to the left of that box. Clicks are checked in order: reset box,
     * then availability, then the subtype's primary action. Subtypes supply the value summary, the
     * control and default handling.
     */
    private static abstract class ConfigRowWidget extends AbstractWidget {
        protected static final int RESET_SIZE = 18;
        protected static final int CONTROL_WIDTH = 132;
        protected final HutierTierTaggerConfigScreen screen;
        private final Component label;
        private final Component description;
        private final BooleanSupplier availableSupplier;

        protected ConfigRowWidget(HutierTierTaggerConfigScreen screen, Component label, Component description, BooleanSupplier availableSupplier) {
            // The 0,0 position and width 100 are replaced by layoutRows before the row is first
            // shown.
            super(0, 0, 100, ROW_HEIGHT, label);
            this.screen = screen;
            this.label = label;
            this.description = description;
            this.availableSupplier = availableSupplier;
        }

        public Component getLabel() {
            return this.label;
        }

        public Component getDescription() {
            return this.description;
        }

        public abstract Component getValueSummary();

        public boolean isAvailable() {
            return this.availableSupplier.getAsBoolean();
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
            int left = this.getX();
            int top = this.getY();
            int right = left + this.getWidth();
            int bottom = top + this.getHeight();

            boolean hovered = this.isMouseOver(mouseX, mouseY);
            // The disabled fill wins over the hover fill.
            int fill = !this.isAvailable() ? COLOR_ROW_DISABLED : hovered ? COLOR_ROW_HOVER : COLOR_ROW;
            extractor.fill(left, top, right, bottom, fill);
            drawOutline(extractor, left, top, right, bottom, COLOR_PANEL_OUTLINE_DARK, COLOR_PANEL_OUTLINE);
            extractor.text(this.screen.font, this.label, left + 10, top + 10, this.isAvailable() ? COLOR_TEXT : COLOR_TEXT_DISABLED);

            this.renderResetButton(extractor, mouseX, mouseY);
            this.renderControl(extractor, mouseX, mouseY, partialTick);

            // Drawing also moves focus to a hovered row, matching what the screen does with
            // findHoveredRow.
            if (hovered) {
                this.screen.focusedRow = this;
            }
        }

        /**
         * An 18-pixel box 6 pixels in from the row's right edge, dimmed when the value already
         * equals the default.
         */
        private void renderResetButton(GuiGraphicsExtractor extractor, int mouseX, int mouseY) {
            int resetLeft = this.getResetX();
            int resetTop = this.getY() + 5;
            int fill = this.isDefaultValue() ? COLOR_ROW_DISABLED : this.isResetHovered(mouseX, mouseY) ? COLOR_ROW_HOVER : COLOR_PANEL;
            extractor.fill(resetLeft, resetTop, resetLeft + RESET_SIZE, resetTop + RESET_SIZE, fill);
            drawOutline(extractor, resetLeft, resetTop, resetLeft + RESET_SIZE, resetTop + RESET_SIZE, COLOR_PANEL_OUTLINE_DARK, COLOR_PANEL_OUTLINE);
            extractor.centeredText(this.screen.font, Component.literal("R"), resetLeft + RESET_SIZE / 2, resetTop + 5, this.isDefaultValue() ? COLOR_TEXT_DISABLED : COLOR_TEXT);
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            if (!this.visible || event.button() != 0 || !this.isMouseOver(event.x(), event.y())) {
                return false;
            }

            this.screen.focusedRow = this;
            // The reset box is checked first. A click on it is consumed even when the value is
            // already the default, and then nothing changes.
            if (this.isResetHovered(event.x(), event.y())) {
                if (!this.isDefaultValue()) {
                    this.resetToDefaultValue();
                    this.screen.onWorkingCopyChanged();
                }
                return true;
            }

            // Unavailable rows still allow reset, because that check comes first, but swallow
            // other clicks.
            if (!this.isAvailable()) {
                return true;
            }

            return this.onPrimaryClick();
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            this.defaultButtonNarrationText(output);
        }

        protected abstract void renderControl(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick);

        protected abstract boolean onPrimaryClick();

        protected abstract boolean isDefaultValue();

        protected abstract void resetToDefaultValue();

        protected abstract void syncFromConfig();

        /**
         * The control starts CONTROL_WIDTH + 8 pixels left of the reset box. For a row at x 16
         * with width 556, resetX = 16 + 556 - 18 - 6 = 548 and controlX = 548 - 132 - 8 = 408.
         */
        protected int getControlX() {
            return this.getResetX() - CONTROL_WIDTH - 8;
        }

        protected int getControlY() {
            return this.getY() + 7;
        }

        protected int getResetX() {
            return this.getX() + this.getWidth() - RESET_SIZE - 6;
        }

        /**
         * The bounds are inclusive, so the hit area is one pixel wider and taller than the drawn
         * box.
         */
        protected boolean isResetHovered(double mouseX, double mouseY) {
            int left = this.getResetX();
            int top = this.getY() + 5;
            return mouseX >= left && mouseX <= left + RESET_SIZE && mouseY >= top && mouseY <= top + RESET_SIZE;
        }
    }

    /**
     * On/off row. Any click on the row outside the reset box flips the value.
     */
    private static final class BooleanRowWidget extends ConfigRowWidget {
        private final BooleanSupplier getter;
        private final Consumer<Boolean> setter;
        private final boolean defaultValue;

        private BooleanRowWidget(
            HutierTierTaggerConfigScreen screen,
            String labelKey,
            String descriptionKey,
            BooleanSupplier getter,
            Consumer<Boolean> setter,
            boolean defaultValue,
            BooleanSupplier availableSupplier
        ) {
            super(screen, Component.translatable(labelKey), Component.translatable(descriptionKey), availableSupplier);
            this.getter = getter;
            this.setter = setter;
            this.defaultValue = defaultValue;
        }

        @Override
        public Component getValueSummary() {
            return Component.translatable(this.getter.getAsBoolean() ? "value.hutiertiertagger.on" : "value.hutiertiertagger.off");
        }

        @Override
        protected void renderControl(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
            int trackWidth = 40;
            int trackHeight = 14;
            // The switch track starts 78 pixels into the control area, after the On/Off text drawn
            // at the control's left.
            int left = this.getControlX() + 78;
            int top = this.getControlY();
            int knobSize = 12;
            // When on, the knob sits at left + 40 - 12 - 2 = left + 26, against the right end.
            // When off, it sits at left + 2.
            int knobLeft = this.getter.getAsBoolean() ? left + trackWidth - knobSize - 2 : left + 2;
            int textColor = this.isAvailable() ? COLOR_TEXT_MUTED : COLOR_TEXT_DISABLED;

            extractor.text(this.screen.font, this.getValueSummary(), this.getControlX(), this.getY() + 10, textColor);
            extractor.fill(left, top, left + trackWidth, top + trackHeight, COLOR_SWITCH_TRACK);
            drawOutline(extractor, left, top, left + trackWidth, top + trackHeight, COLOR_PANEL_OUTLINE_DARK, COLOR_PANEL_OUTLINE);
            extractor.fill(knobLeft, top + 2, knobLeft + knobSize, top + trackHeight - 2, this.isAvailable() ? COLOR_SWITCH_KNOB : COLOR_TEXT_DISABLED);
        }

        @Override
        protected boolean onPrimaryClick() {
            // The flipped value is pushed and saved immediately through the screen.
            this.setter.accept(!this.getter.getAsBoolean());
            this.screen.onWorkingCopyChanged();
            return true;
        }

        @Override
        protected boolean isDefaultValue() {
            return this.getter.getAsBoolean() == this.defaultValue;
        }

        @Override
        protected void resetToDefaultValue() {
            this.setter.accept(this.defaultValue);
        }

        @Override
        protected void syncFromConfig() {
        }
    }

    /**
     * Row for a TierMode value, with left and right arrow zones around the mode name. Any other
     * click cycles forward.
     */
    private static final class ModeRowWidget extends ConfigRowWidget {
        private static final int ARROW_WIDTH = 18;
        private final Supplier<TierMode> getter;
        private final Consumer<TierMode> setter;
        private final TierMode defaultValue;

        private ModeRowWidget(
            HutierTierTaggerConfigScreen screen,
            String labelKey,
            String descriptionKey,
            Supplier<TierMode> getter,
            Consumer<TierMode> setter,
            TierMode defaultValue,
            BooleanSupplier availableSupplier
        ) {
            super(screen, Component.translatable(labelKey), Component.translatable(descriptionKey), availableSupplier);
            this.getter = getter;
            this.setter = setter;
            this.defaultValue = defaultValue;
        }

        @Override
        public Component getValueSummary() {
            // Uses the mode's displayName as literal text, so it is not looked up as a translation
            // key.
            return Component.literal(this.getter.get().displayName());
        }

        @Override
        protected void renderControl(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
            int left = this.getControlX();
            int top = this.getControlY() - 1;
            // The drawn control is 120 pixels wide, 12 less than CONTROL_WIDTH, so it ends 20
            // pixels before the reset box.
            int controlWidth = 120;
            int right = left + controlWidth;
            int height = 16;
            int leftArrowRight = left + ARROW_WIDTH;
            int rightArrowLeft = right - ARROW_WIDTH;

            int leftArrowFill = this.isAvailable() && this.isLeftArrowHovered(mouseX, mouseY) ? COLOR_ROW_HOVER : this.isAvailable() ? COLOR_PANEL : COLOR_ROW_DISABLED;
            int valueFill = this.isAvailable() ? COLOR_PANEL : COLOR_ROW_DISABLED;
            int rightArrowFill = this.isAvailable() && this.isRightArrowHovered(mouseX, mouseY) ? COLOR_ROW_HOVER : this.isAvailable() ? COLOR_PANEL : COLOR_ROW_DISABLED;

            extractor.fill(left, top, leftArrowRight, top + height, leftArrowFill);
            extractor.fill(leftArrowRight, top, rightArrowLeft, top + height, valueFill);
            extractor.fill(rightArrowLeft, top, right, top + height, rightArrowFill);
            drawOutline(extractor, left, top, right, top + height, COLOR_PANEL_OUTLINE_DARK, COLOR_PANEL_OUTLINE);
            extractor.fill(leftArrowRight, top + 1, leftArrowRight + 1, top + height - 1, COLOR_PANEL_OUTLINE_DARK);
            extractor.fill(rightArrowLeft, top + 1, rightArrowLeft + 1, top + height - 1, COLOR_PANEL_OUTLINE_DARK);

            extractor.centeredText(this.screen.font, Component.literal("<"), left + ARROW_WIDTH / 2, top + 4, this.isAvailable() ? COLOR_TEXT : COLOR_TEXT_DISABLED);
            extractor.centeredText(this.screen.font, Component.literal(this.getter.get().displayName()), left + controlWidth / 2, top + 4, this.isAvailable() ? COLOR_TEXT : COLOR_TEXT_DISABLED);
            extractor.centeredText(this.screen.font, Component.literal(">"), rightArrowLeft + ARROW_WIDTH / 2, top + 4, this.isAvailable() ? COLOR_TEXT : COLOR_TEXT_DISABLED);
        }

        /**
         * Replaces the base click handling to test the arrow zones between the reset check and the
         * primary action.
         */
        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            if (!this.visible || event.button() != 0 || !this.isMouseOver(event.x(), event.y())) {
                return false;
            }

            this.screen.focusedRow = this;
            if (this.isResetHovered(event.x(), event.y())) {
                if (!this.isDefaultValue()) {
                    this.resetToDefaultValue();
                    this.screen.onWorkingCopyChanged();
                }
                return true;
            }

            if (!this.isAvailable()) {
                return true;
            }

            if (this.isLeftArrowHovered(event.x(), event.y())) {
                return this.cycleBackward();
            }

            if (this.isRightArrowHovered(event.x(), event.y())) {
                return this.cycleForward();
            }

            return this.onPrimaryClick();
        }

        @Override
        protected boolean onPrimaryClick() {
            return this.cycleForward();
        }

        @Override
        protected boolean isDefaultValue() {
            return this.getter.get() == this.defaultValue;
        }

        @Override
        protected void resetToDefaultValue() {
            this.setter.accept(this.defaultValue);
        }

        @Override
        protected void syncFromConfig() {
        }

        private boolean cycleForward() {
            // Writes the mode's next() value and pushes it. What next() and previous() do at the
            // ends is decided in TierMode.
            this.setter.accept(this.getter.get().next());
            this.screen.onWorkingCopyChanged();
            return true;
        }

        private boolean cycleBackward() {
            this.setter.accept(this.getter.get().previous());
            this.screen.onWorkingCopyChanged();
            return true;
        }

        /**
         * The left arrow hit area runs from the control's x to x + 18 and covers the control's
         * 16-pixel height, both inclusive.
         */
        private boolean isLeftArrowHovered(double mouseX, double mouseY) {
            int left = this.getControlX();
            int top = this.getControlY() - 1;
            return mouseX >= left && mouseX <= left + ARROW_WIDTH && mouseY >= top && mouseY <= top + 16;
        }

        private boolean isRightArrowHovered(double mouseX, double mouseY) {
            int left = this.getControlX();
            int top = this.getControlY() - 1;
            // The right arrow starts 120 - 18 = 102 pixels into the control, matching
            // rightArrowLeft in renderControl.
            int rightArrowLeft = left + 120 - ARROW_WIDTH;
            return mouseX >= rightArrowLeft && mouseX <= rightArrowLeft + ARROW_WIDTH && mouseY >= top && mouseY <= top + 16;
        }
    }

    /**
     * Same arrow control and click order as ModeRowWidget, but for HighestMode. Its value text is
     * translated from the mode's translation key.
     */
    private static final class HighestModeRowWidget extends ConfigRowWidget {
        private static final int ARROW_WIDTH = 18;
        private final Supplier<HighestMode> getter;
        private final Consumer<HighestMode> setter;
        private final HighestMode defaultValue;

        private HighestModeRowWidget(
            HutierTierTaggerConfigScreen screen,
            String labelKey,
            String descriptionKey,
            Supplier<HighestMode> getter,
            Consumer<HighestMode> setter,
            HighestMode defaultValue,
            BooleanSupplier availableSupplier
        ) {
            super(screen, Component.translatable(labelKey), Component.translatable(descriptionKey), availableSupplier);
            this.getter = getter;
            this.setter = setter;
            this.defaultValue = defaultValue;
        }

        @Override
        public Component getValueSummary() {
            return Component.translatable(this.getter.get().translationKey());
        }

        @Override
        protected void renderControl(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
            int left = this.getControlX();
            int top = this.getControlY() - 1;
            int controlWidth = 120;
            int right = left + controlWidth;
            int height = 16;
            int leftArrowRight = left + ARROW_WIDTH;
            int rightArrowLeft = right - ARROW_WIDTH;

            int leftArrowFill = this.isAvailable() && this.isLeftArrowHovered(mouseX, mouseY) ? COLOR_ROW_HOVER : this.isAvailable() ? COLOR_PANEL : COLOR_ROW_DISABLED;
            int valueFill = this.isAvailable() ? COLOR_PANEL : COLOR_ROW_DISABLED;
            int rightArrowFill = this.isAvailable() && this.isRightArrowHovered(mouseX, mouseY) ? COLOR_ROW_HOVER : this.isAvailable() ? COLOR_PANEL : COLOR_ROW_DISABLED;

            extractor.fill(left, top, leftArrowRight, top + height, leftArrowFill);
            extractor.fill(leftArrowRight, top, rightArrowLeft, top + height, valueFill);
            extractor.fill(rightArrowLeft, top, right, top + height, rightArrowFill);
            drawOutline(extractor, left, top, right, top + height, COLOR_PANEL_OUTLINE_DARK, COLOR_PANEL_OUTLINE);
            extractor.fill(leftArrowRight, top + 1, leftArrowRight + 1, top + height - 1, COLOR_PANEL_OUTLINE_DARK);
            extractor.fill(rightArrowLeft, top + 1, rightArrowLeft + 1, top + height - 1, COLOR_PANEL_OUTLINE_DARK);

            extractor.centeredText(this.screen.font, Component.literal("<"), left + ARROW_WIDTH / 2, top + 4, this.isAvailable() ? COLOR_TEXT : COLOR_TEXT_DISABLED);
            // Uses getValueSummary, so the centered text is the translated mode name.
            extractor.centeredText(this.screen.font, this.getValueSummary(), left + controlWidth / 2, top + 4, this.isAvailable() ? COLOR_TEXT : COLOR_TEXT_DISABLED);
            extractor.centeredText(this.screen.font, Component.literal(">"), rightArrowLeft + ARROW_WIDTH / 2, top + 4, this.isAvailable() ? COLOR_TEXT : COLOR_TEXT_DISABLED);
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            if (!this.visible || event.button() != 0 || !this.isMouseOver(event.x(), event.y())) {
                return false;
            }

            this.screen.focusedRow = this;
            if (this.isResetHovered(event.x(), event.y())) {
                if (!this.isDefaultValue()) {
                    this.resetToDefaultValue();
                    this.screen.onWorkingCopyChanged();
                }
                return true;
            }

            if (!this.isAvailable()) {
                return true;
            }

            if (this.isLeftArrowHovered(event.x(), event.y())) {
                return this.cycleBackward();
            }

            if (this.isRightArrowHovered(event.x(), event.y())) {
                return this.cycleForward();
            }

            return this.onPrimaryClick();
        }

        @Override
        protected boolean onPrimaryClick() {
            return this.cycleForward();
        }

        @Override
        protected boolean isDefaultValue() {
            return this.getter.get() == this.defaultValue;
        }

        @Override
        protected void resetToDefaultValue() {
            this.setter.accept(this.defaultValue);
        }

        @Override
        protected void syncFromConfig() {
        }

        private boolean cycleForward() {
            this.setter.accept(this.getter.get().next());
            this.screen.onWorkingCopyChanged();
            return true;
        }

        private boolean cycleBackward() {
            this.setter.accept(this.getter.get().previous());
            this.screen.onWorkingCopyChanged();
            return true;
        }

        private boolean isLeftArrowHovered(double mouseX, double mouseY) {
            int left = this.getControlX();
            int top = this.getControlY() - 1;
            return mouseX >= left && mouseX <= left + ARROW_WIDTH && mouseY >= top && mouseY <= top + 16;
        }

        private boolean isRightArrowHovered(double mouseX, double mouseY) {
            int left = this.getControlX();
            int top = this.getControlY() - 1;
            int rightArrowLeft = left + 120 - ARROW_WIDTH;
            return mouseX >= rightArrowLeft && mouseX <= rightArrowLeft + ARROW_WIDTH && mouseY >= top && mouseY <= top + 16;
        }
    }

    /**
     * Row holding a GLFW key code. Clicking the control area starts listening, and the screen's
     * keyPressed then sends the next key to capture.
     */
    private static final class KeyBindRowWidget extends ConfigRowWidget {
        private final Supplier<Integer> getter;
        private final Consumer<Integer> setter;
        private final int defaultValue;

        private KeyBindRowWidget(
            HutierTierTaggerConfigScreen screen,
            String labelKey,
            String descriptionKey,
            Supplier<Integer> getter,
            Consumer<Integer> setter,
            int defaultValue,
            BooleanSupplier availableSupplier
        ) {
            super(screen, Component.translatable(labelKey), Component.translatable(descriptionKey), availableSupplier);
            this.getter = getter;
            this.setter = setter;
            this.defaultValue = defaultValue;
        }

        @Override
        public Component getValueSummary() {
            return Component.literal(keyName(this.getter.get()));
        }

        @Override
        protected void renderControl(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
            int left = this.getControlX();
            int top = this.getControlY() - 1;
            int controlWidth = 120;
            int height = 16;
            boolean listening = this.screen.listeningRow == this;
            // While listening, the control keeps the hover fill and shows a press-a-key prompt
            // instead of the key name.
            int fill = !this.isAvailable() ? COLOR_ROW_DISABLED : listening || this.isControlHovered(mouseX, mouseY) ? COLOR_ROW_HOVER : COLOR_PANEL;
            Component value = listening ? Component.translatable("value.hutiertiertagger.press_key") : this.getValueSummary();

            extractor.fill(left, top, left + controlWidth, top + height, fill);
            drawOutline(extractor, left, top, left + controlWidth, top + height, COLOR_PANEL_OUTLINE_DARK, COLOR_PANEL_OUTLINE);
            extractor.centeredText(this.screen.font, value, left + controlWidth / 2, top + 4, this.isAvailable() ? COLOR_TEXT : COLOR_TEXT_DISABLED);
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            if (!this.visible || event.button() != 0 || !this.isMouseOver(event.x(), event.y())) {
                return false;
            }

            this.screen.focusedRow = this;
            if (this.isResetHovered(event.x(), event.y())) {
                if (!this.isDefaultValue()) {
                    this.resetToDefaultValue();
                    this.screen.onWorkingCopyChanged();
                }
                // Reset also cancels any pending listening, whichever row it was on.
                this.screen.listeningRow = null;
                return true;
            }

            if (!this.isAvailable()) {
                return true;
            }

            return this.onPrimaryClick();
        }

        @Override
        protected boolean onPrimaryClick() {
            // Clicking another key bind row while one listens moves listening to the new row,
            // because listeningRow holds only one row.
            this.screen.listeningRow = this;
            return true;
        }

        @Override
        protected boolean isDefaultValue() {
            // The getter's Integer is unboxed against the int default, so this compares values and
            // not references.
            return this.getter.get() == this.defaultValue;
        }

        @Override
        protected void resetToDefaultValue() {
            this.setter.accept(this.defaultValue);
        }

        @Override
        protected void syncFromConfig() {
        }

        /**
         * Escape, Backspace or Delete unbind the row. An unknown key leaves the value unchanged.
         * Any other key is bound and removed from the other key bind rows. In every case listening
         * ends and the working copy is pushed and saved.
         */
        private boolean capture(KeyEvent event) {
            int key = event.key();
            // Escape, Backspace and Delete clear the binding
            if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_BACKSPACE || key == GLFW.GLFW_KEY_DELETE) {
                this.setter.accept(GLFW.GLFW_KEY_UNKNOWN);
            } else if (key != GLFW.GLFW_KEY_UNKNOWN) {
                // The new key is set before duplicates are cleared. clearDuplicateKey skips this
                // row, so it keeps the key.
                this.setter.accept(key);
                this.screen.clearDuplicateKey(this, key);
            }

            this.screen.listeningRow = null;
            this.screen.onWorkingCopyChanged();
            return true;
        }

        /**
         * Inclusive bounds over the 120 by 16 control box drawn in renderControl.
         */
        private boolean isControlHovered(double mouseX, double mouseY) {
            int left = this.getControlX();
            int top = this.getControlY() - 1;
            return mouseX >= left && mouseX <= left + 120 && mouseY >= top && mouseY <= top + 16;
        }

        /**
         * Turns a key code into display text. The unknown code becomes "None". For printable keys,
         * glfwGetKeyName gives the layout's character, uppercased with the root locale.
         * Non-printable keys get null from it and fall through to the fixed names below.
         */
        private static String keyName(int keyCode) {
            if (keyCode == GLFW.GLFW_KEY_UNKNOWN) {
                return "None";
            }

            String localized = GLFW.glfwGetKeyName(keyCode, 0);
            if (localized != null && !localized.isBlank()) {
                return localized.toUpperCase(Locale.ROOT);
            }

            return switch (keyCode) {
                case GLFW.GLFW_KEY_SPACE -> "Space";
                case GLFW.GLFW_KEY_ENTER -> "Enter";
                case GLFW.GLFW_KEY_TAB -> "Tab";
                case GLFW.GLFW_KEY_LEFT -> "Left";
                case GLFW.GLFW_KEY_RIGHT -> "Right";
                case GLFW.GLFW_KEY_UP -> "Up";
                case GLFW.GLFW_KEY_DOWN -> "Down";
                case GLFW.GLFW_KEY_LEFT_SHIFT -> "Left Shift";
                case GLFW.GLFW_KEY_RIGHT_SHIFT -> "Right Shift";
                case GLFW.GLFW_KEY_LEFT_CONTROL -> "Left Ctrl";
                case GLFW.GLFW_KEY_RIGHT_CONTROL -> "Right Ctrl";
                case GLFW.GLFW_KEY_LEFT_ALT -> "Left Alt";
                case GLFW.GLFW_KEY_RIGHT_ALT -> "Right Alt";
                // Keys without a printable name and without a case here, such as function keys,
                // show as "Key" followed by the raw code.
                default -> "Key " + keyCode;
            };
        }
    }
}
