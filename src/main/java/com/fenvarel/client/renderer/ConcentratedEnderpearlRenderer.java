/*
 * Draws a ConcentratedEnderpearlEntity as a floating number. The entity's remaining timer, counted
 * in ticks, is turned into whole seconds, and that text goes to renderLabelBackground.
 * renderLabelBackground centres the text on the pose origin and draws it with the Font taken from
 * the context kept at construction. The m_7392_ override wraps this work between m_85836_ and
 * m_85849_ on the pose stack, because renderLabelBackground scales the stack it receives in place.
 */
package com.fenvarel.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.fenvarel.event.ConcentratedEnderpearlEntity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ConcentratedEnderpearlRenderer extends EntityRenderer<ConcentratedEnderpearlEntity> {
    /**
     * Kept so that each draw call can fetch a Font through m_174028_; the superclass is only
     * handed the context at construction.
     */
    private final EntityRendererProvider.Context context;

    public ConcentratedEnderpearlRenderer(EntityRendererProvider.Context pContext) {
        super(pContext);
        this.context = pContext;
        this.f_114477_ = 0.3F;
    }

    @Override
    public void m_7392_(ConcentratedEnderpearlEntity pEntity, float pEntityYaw, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight) {
        super.m_7392_(pEntity, pEntityYaw, pPartialTick, pPoseStack, pBuffer, pPackedLight);
        
        pPoseStack.m_85836_();
        pPoseStack.m_85837_(0.0D, pEntity.m_20206_() + 0.5D, 0.0D);
        
        // Convertir los ticks restantes a segundos
        // Ej: 400 ticks / 20 ticks por segundo = 20 segundos
        int timer = pEntity.getTimer();
        // Ceiling division by 20: a timer of 1 gives (1 + 19) / 20 = 1, 20 gives 1 and 21 gives 2,
        // and only 0 gives 0, so a nonzero remainder never shows as zero.
        int segundos = (timer + 19) / 20; // This ensures that if there are 399 ticks (19.95 seconds), it also rounds up to 20 to avoid starting with "0"
        
        String timerText = String.valueOf(segundos);
        
        // The color constant and the font stay fixed, so only the text changes from frame to
        // frame; the packed light is passed through unchanged.
        this.renderLabelBackground(timerText, pPoseStack, pBuffer, pPackedLight, 0xA020F0, context.m_174028_());
        pPoseStack.m_85849_();
    }

    private void renderLabelBackground(String pText, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pColor, Font font) {
        float scale = 0.02F;
        // The scaling is applied to the caller's pose stack and is not undone here, so callers
        // must restore the stack afterwards, as m_7392_ does; note the negated middle factor.
        pPoseStack.m_85841_(scale, -scale, scale);
        Component component = Component.m_237113_(pText);
        int width = font.m_92852_(component);
        // Shifting left by half the measured width centres the text on the origin, e.g. a width of
        // 12 gives x = -6.
        float x = -width / 2.0F;
        
        font.m_272077_(component, x, 0, pColor, false, pPoseStack.m_85850_().m_252922_(), pBuffer, Font.DisplayMode.NORMAL, 0, pPackedLight);
    }

    @Override
    public ResourceLocation m_5478_(ConcentratedEnderpearlEntity pEntity) {
        // The same location is returned for every entity; the entity argument is not read.
        return new ResourceLocation("minecraft", "textures/entity/projectiles.json/ender_pearl.png");
    }
}
