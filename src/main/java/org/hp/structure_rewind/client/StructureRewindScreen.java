/*
 * Container screen that lists the menu's structure targets on the left, with scrolling and a
 * highlighted selection, and shows on the right a 3D block preview built from ClientPreviewState,
 * a clear-entities checkbox and a reset button. Clicking a row clears the old preview and asks the
 * server for the chosen target's preview. Reset then sends the selected index and the checkbox
 * value. The shared preview state is cleared when the screen closes or is removed, so it does not
 * outlive the screen.
 */
package org.hp.structure_rewind.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.hp.structure_rewind.StructureTarget;
import org.hp.structure_rewind.Structure_rewind;
import org.hp.structure_rewind.menu.StructureRewindMenu;
import org.hp.structure_rewind.network.NetworkHandler;

@OnlyIn(Dist.CLIENT)
public final class StructureRewindScreen extends AbstractContainerScreen<StructureRewindMenu> {
    private static final ResourceLocation PANEL_TEXTURE =
            ResourceLocation.fromNamespaceAndPath(Structure_rewind.MODID, "textures/gui/structure_rewind_panel.png");

    /**
     * Layout offsets are relative to the GUI's top-left corner; 11 rows of 18 pixels (198) fit
     * inside the 200-pixel list.
     */
    private static final int LIST_X = 10;
    private static final int LIST_Y = 34;
    private static final int LIST_WIDTH = 135;
    private static final int LIST_HEIGHT = 200;
    private static final int ROW_HEIGHT = 18;
    private static final int VISIBLE_ROWS = 11;
    private static final int PREVIEW_X = 160;
    private static final int PREVIEW_Y = 40;
    private static final int PREVIEW_WIDTH = 350;
    private static final int PREVIEW_HEIGHT = 205;
    private static final int RIGHT_PANEL_X = 150;
    private static final int RIGHT_PANEL_BOTTOM = 298;
    private static final int CHECKBOX_Y = 250;
    private static final int BUTTON_Y = 274;

    /**
     * Index of the first visible target, kept between 0 and the target count minus VISIBLE_ROWS.
     */
    private int scrollOffset;
    /**
     * -1 means no target chosen yet; sendReset does nothing in that state.
     */
    private int selectedIndex = -1;
    private Button resetButton;
    private Checkbox clearEntitiesCheckbox;

    public StructureRewindScreen(StructureRewindMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Fixed GUI size; super.init centres it and sets leftPos and topPos from these values.
        this.imageWidth = 520;
        this.imageHeight = 308;
    }

    @Override
    protected void init() {
        super.init();
        this.clearEntitiesCheckbox = this.addRenderableWidget(Checkbox.builder(
                        Component.translatable("screen.structure_rewind.clear_entities"),
                        this.font)
                .pos(this.leftPos + PREVIEW_X, this.topPos + CHECKBOX_Y)
                .maxWidth(PREVIEW_WIDTH)
                .selected(false)
                .build());
        this.resetButton = this.addRenderableWidget(Button.builder(
                        Component.translatable("screen.structure_rewind.reset"),
                        button -> this.sendReset())
                .bounds(this.leftPos + PREVIEW_X, this.topPos + BUTTON_Y, PREVIEW_WIDTH, 20)
                .build());
        // Reset stays disabled until a list row is clicked.
        this.resetButton.active = false;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Draws the top-left 520x308 region of a 1536x1024 texture at the GUI origin.
        graphics.blit(PANEL_TEXTURE, this.leftPos, this.topPos, 0.0f, 0.0f, this.imageWidth, this.imageHeight, 1536, 1024);

        // Translucent dark panels sit behind the target list and the right-hand area.
        graphics.fill(this.leftPos + LIST_X, this.topPos + LIST_Y, this.leftPos + LIST_X + LIST_WIDTH, this.topPos + LIST_Y + LIST_HEIGHT, 0xB820242C);
        graphics.fill(this.leftPos + RIGHT_PANEL_X, this.topPos + LIST_Y, this.leftPos + this.imageWidth - 10, this.topPos + RIGHT_PANEL_BOTTOM, 0xB820242C);
        // One-pixel grey line along the bottom edge of the list.
        graphics.fill(this.leftPos + LIST_X, this.topPos + LIST_Y + LIST_HEIGHT, this.leftPos + LIST_X + LIST_WIDTH, this.topPos + LIST_Y + LIST_HEIGHT + 1, 0xFF707070);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.title, 10, 10, 0xFFFFFF, false);
        graphics.drawString(this.font, Component.translatable("screen.structure_rewind.targets"), 10, 22, 0xD0D0D0, false);

        // Label drawing is already offset to the GUI origin, but scissor takes absolute screen
        // coordinates, hence leftPos and topPos are added only here.
        graphics.enableScissor(this.leftPos + LIST_X, this.topPos + LIST_Y, this.leftPos + LIST_X + LIST_WIDTH, this.topPos + LIST_Y + LIST_HEIGHT);
        if (this.menu.targets().isEmpty()) {
            graphics.drawString(this.font, Component.translatable("screen.structure_rewind.empty"), LIST_X + 6, LIST_Y + 12, 0xE0E0E0, false);
        } else {
            // Draws at most VISIBLE_ROWS entries from scrollOffset. With 15 targets and offset 4
            // it shows indices 4 to 14.
            int end = Math.min(this.menu.targets().size(), this.scrollOffset + VISIBLE_ROWS);
            for (int index = this.scrollOffset; index < end; index++) {
                int row = index - this.scrollOffset;
                StructureTarget target = this.menu.targets().get(index);
                // The selected target is drawn in orange, the rest in white.
                int color = index == this.selectedIndex ? 0xFFFFA040 : 0xFFFFFF;
                graphics.drawString(this.font, structureName(target.structureId()), LIST_X + 6, LIST_Y + 5 + row * ROW_HEIGHT, color, false);
            }
        }
        graphics.disableScissor();

        graphics.drawString(this.font, Component.translatable("screen.structure_rewind.preview_title"), PREVIEW_X, 22, 0xD0D0D0, false);
        this.renderStructurePreview(graphics);
        graphics.drawString(this.font, Component.translatable("screen.structure_rewind.scroll_hint"), 10, 244, 0xA0A0A0, false);
    }

    /**
     * Tries a translation key built from the structure id, then the same key under this mod's
     * namespace, then falls back to a title-cased path. For minecraft:village/plains the first key
     * is structure.minecraft.village.plains.
     */
    private static Component structureName(ResourceLocation structureId) {
        String path = structureId.getPath().replace('/', '.');
        String externalKey = "structure." + structureId.getNamespace() + "." + path;
        String ownKey = "structure." + Structure_rewind.MODID + "." + structureId.getNamespace() + "." + path;
        if (I18n.exists(externalKey)) {
            return Component.translatable(externalKey);
        }
        if (I18n.exists(ownKey)) {
            return Component.translatable(ownKey);
        }
        return Component.literal(readablePath(structureId.getPath()));
    }

    /**
     * Splits on slashes and underscores and capitalises each part, skipping empty parts from
     * doubled separators. For example "village/plains_town" becomes "Village Plains Town".
     */
    private static String readablePath(String path) {
        String[] words = path.replace('/', '_').split("_");
        StringBuilder readable = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            if (!readable.isEmpty()) {
                readable.append(' ');
            }
            readable.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return readable.toString();
    }

    private void renderStructurePreview(GuiGraphics graphics) {
        graphics.fill(PREVIEW_X, PREVIEW_Y, PREVIEW_X + PREVIEW_WIDTH, PREVIEW_Y + PREVIEW_HEIGHT, 0xD8151820);
        // The dark backdrop is drawn even when there is nothing to preview; blocks are drawn only
        // once some have arrived and the box is known.
        if (ClientPreviewState.previewBlocks().isEmpty() || ClientPreviewState.totalBox() == null || this.minecraft == null || this.minecraft.level == null) {
            return;
        }

        BoundingBox box = ClientPreviewState.totalBox();
        float width = box.maxX() - box.minX() + 1.0f;
        float height = box.maxY() - box.minY() + 1.0f;
        float depth = box.maxZ() - box.minZ() + 1.0f;
        // The longest side is fitted to 200 units, capped at 10 per block. A 50x20x30 box gives
        // 200/50 = 4, while a 5-block box would give 40 and is capped at 10.
        float scale = Math.min(10.0f, 200.0f / Math.max(width, Math.max(height, depth)));

        int sampleStep = ClientPreviewState.sampleStep();

        PoseStack poseStack = graphics.pose();
        MultiBufferSource.BufferSource bufferSource = this.minecraft.renderBuffers().bufferSource();
        poseStack.pushPose();
        // Moves the origin to the preview area's horizontal centre and forward in depth before
        // scaling and rotating.
        poseStack.translate(PREVIEW_X + PREVIEW_WIDTH * 0.5f, 195.8f, 160.0f);
        poseStack.scale(scale, scale, scale);
        poseStack.mulPose(Axis.XP.rotationDegrees(28.0f));
        poseStack.mulPose(Axis.YP.rotationDegrees(-42.0f));
        // Shifting by half the box size makes the rotation turn about the box centre. Only the
        // size is used, not the min corner, so block positions act as offsets from that corner.
        poseStack.translate(-width * 0.5f, -height * 0.5f, -depth * 0.5f);

        // Depth testing lets nearer blocks hide farther ones in the preview.
        RenderSystem.enableDepthTest();
        graphics.enableScissor(this.leftPos + PREVIEW_X, this.topPos + PREVIEW_Y, this.leftPos + PREVIEW_X + PREVIEW_WIDTH, this.topPos + PREVIEW_Y + PREVIEW_HEIGHT);

        for (NetworkHandler.PreviewBlock previewBlock : ClientPreviewState.previewBlocks()) {
            // Entries with a negative state id carry no block and are skipped.
            if (previewBlock.stateId() < 0) {
                continue;
            }

            BlockState state = Block.stateById(previewBlock.stateId());
            if (state.isAir()) {
                continue;
            }

            poseStack.pushPose();
            poseStack.translate(previewBlock.x(), previewBlock.y(), previewBlock.z());
            // Each drawn block stands for a sampleStep-sized cube, so a sparse sample still fills
            // the structure's volume; with step 4 every block is drawn 4 blocks wide.
            poseStack.scale(sampleStep, sampleStep, sampleStep);
            this.minecraft.getBlockRenderer().renderSingleBlock(
                    state,
                    poseStack,
                    bufferSource,
                    LightTexture.FULL_BRIGHT,
                    OverlayTexture.NO_OVERLAY
            );
            poseStack.popPose();
        }
        // The batched blocks are emitted here, so this flush must come before the scissor and
        // depth test are turned off, or the clip and occlusion would not apply.
        bufferSource.endBatch();

        graphics.disableScissor();
        RenderSystem.disableDepthTest();
        poseStack.popPose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0 && this.isInsideList(mouseX, mouseY) && !this.menu.targets().isEmpty()) {
            // Row from the vertical offset into the list. An offset of 40 pixels gives row 2 (40 /
            // 18 rounded down).
            int row = (int) ((mouseY - this.topPos - LIST_Y) / ROW_HEIGHT);
            int targetIndex = this.scrollOffset + row;
            // Clicks below the last target, or in the last 2 pixels under row 11, select nothing.
            if (row >= 0 && row < VISIBLE_ROWS && targetIndex < this.menu.targets().size()) {
                this.selectedIndex = targetIndex;
                this.resetButton.active = true;
                // The old preview is dropped before the request, so the previous structure is not
                // shown while the new one streams in.
                ClientPreviewState.clear();
                NetworkHandler.sendToServer(new NetworkHandler.SelectStructurePacket(this.menu.containerId, targetIndex));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        if (this.isInsideList(mouseX, mouseY)) {
            int maximum = Math.max(0, this.menu.targets().size() - VISIBLE_ROWS);
            // Each wheel event moves exactly one row whatever its magnitude; scrolling up, with a
            // positive delta, lowers the offset.
            this.scrollOffset = Mth.clamp(this.scrollOffset - (int) Math.signum(deltaY), 0, maximum);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    @Override
    public void onClose() {
        // Both close and removal clear the shared preview, because either can end the screen
        // without the other being called.
        ClientPreviewState.clear();
        super.onClose();
    }

    @Override
    public void removed() {
        ClientPreviewState.clear();
        super.removed();
    }

    @Override
    public boolean isPauseScreen() {
        // Not a pause screen, so a single-player world keeps running while the screen is open.
        return false;
    }

    private void sendReset() {
        // Guards against no selection or a target list that has shrunk since the row was chosen.
        if (this.selectedIndex < 0 || this.selectedIndex >= this.menu.targets().size()) {
            return;
        }
        NetworkHandler.sendToServer(new NetworkHandler.ResetStructurePacket(
                this.menu.containerId,
                this.selectedIndex,
                this.clearEntitiesCheckbox.selected()
        ));
    }

    /**
     * Half-open rectangle test in screen coordinates, matching the list's drawn bounds.
     */
    private boolean isInsideList(double mouseX, double mouseY) {
        return mouseX >= this.leftPos + LIST_X
                && mouseX < this.leftPos + LIST_X + LIST_WIDTH
                && mouseY >= this.topPos + LIST_Y
                && mouseY < this.topPos + LIST_Y + LIST_HEIGHT;
    }
}
