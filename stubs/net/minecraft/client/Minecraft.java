// Stand-in for net.minecraft.client.Minecraft: the client singleton (player, level, options, renderer, window, font) with a plain frame and tick driver that fire the client events.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;

public class Minecraft {
    private static Minecraft instance;
    private static boolean hooked;

    /** player (null outside a world). */
    public LocalPlayer f_91074_;
    /** level (null outside a world). */
    public ClientLevel f_91073_;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    /** gameRenderer (keeps the last frame's camera angles, FOV and hands). */
    public final GameRenderer f_91063_ = new GameRenderer();
    /** gameMode */
    public final MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode();
    private final ClientPacketListener connection = new ClientPacketListener();

    public final Window window = new Window();
    public final RenderTarget mainRenderTarget = new RenderTarget(window.width, window.height);
    public final TextureManager textureManager = new TextureManager();
    public final ResourceManager resourceManager = new ResourceManager() { };
    public final ForgeGui gui = new ForgeGui(this);
    public final ParticleEngine particleEngine = new ParticleEngine();

    /** What the client registration events registered (entity renderers: EntityRenderers.providers). */
    public final Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions = new LinkedHashMap<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    /** Every HUD overlay by id, in drawing order: the vanilla ones, then those registered above all. */
    public final Map<ResourceLocation, NamedGuiOverlay> overlays = new LinkedHashMap<>();

    /** The renderer of each entity type, made from its provider once registration is done. */
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    /** The textures of the entities drawn in the last frame, in drawing order. */
    public final List<ResourceLocation> entityTextures = new ArrayList<>();
    private final MultiBufferSource buffers = type -> {
        entityTextures.add(TextureManager.drawn(type.texture));
        return count -> { };
    };

    /** Partial tick of the current frame. */
    public float partialTick;
    /** What the HUD drew in the last frame. */
    public GuiGraphics guiGraphics = new GuiGraphics();
    /** Sounds played on the client (after PlaySoundEvent). */
    public final List<SoundInstance> sounds = new ArrayList<>();

    private Minecraft() {
        for (VanillaGuiOverlay o : VanillaGuiOverlay.values()) overlays.put(o.type().id, o.type());
    }

    /** getInstance */
    public static synchronized Minecraft m_91087_() {
        // Created on first call here; the real getInstance only returns the client built at game
        // start.
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Plain internal: call before ModLoader.load(Dist.CLIENT); the loader then fires the client registration events on the mod buses. */
    public static synchronized void init() {
        if (hooked) return;
        hooked = true;
        ModLoader.clientLoadHooks.add(() -> m_91087_().register());
    }

    private void register() {
        ModLoader.postModBus(new RegisterKeyMappingsEvent(keyMappings));
        ModLoader.postModBus(new RegisterParticleProvidersEvent(particleEngine));
        ModLoader.postModBus(new EntityRenderersEvent.RegisterLayerDefinitions(layerDefinitions));
        ModLoader.postModBus(new EntityRenderersEvent.RegisterRenderers());
        ModLoader.postModBus(new RegisterGuiOverlaysEvent(overlays));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(f_91062_, layerDefinitions);
        EntityRenderers.providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    /** Plain internal: enter a world (or leave it with nulls); the player joins the level's entities. */
    public void start(ClientLevel level, LocalPlayer player) {
        f_91073_ = level;
        f_91074_ = player;
        NetworkRegistry.clientRunning = level != null;
        if (level != null && player != null && !level.entities.contains(player)) level.entities.add(player);
    }

    public float getPartialTick() {
        return partialTick;
    }

    /** getConnection */
    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** getTextureManager */
    public TextureManager m_91097_() {
        return textureManager;
    }

    /** getResourceManager */
    public ResourceManager m_91098_() {
        return resourceManager;
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** getMainRenderTarget */
    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    /** Plain internal: one client tick: ClientTickEvent START, the level's entities (the local player polls its input then), particles, ClientTickEvent END. */
    public void clientTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) f_91073_.tickEntities();
        particleEngine.tickAll();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Plain internal: one frame: RenderTickEvent START; in a world the camera angles, FOV, level stages, hands and HUD overlays; RenderTickEvent END. */
    public void frame() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        if (f_91073_ != null && f_91074_ != null) {
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(f_91074_.m_146908_(), f_91074_.m_146909_(), 0.0F);
            MinecraftForge.EVENT_BUS.post(angles);
            f_91063_.yaw = angles.getYaw();
            f_91063_.pitch = angles.getPitch();
            f_91063_.roll = angles.getRoll();
            ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(f_91066_.fov);
            MinecraftForge.EVENT_BUS.post(fov);
            f_91063_.fov = fov.getFOV();
            entityTextures.clear();
            for (Entity entity : new ArrayList<>(f_91073_.entities)) render(entity);
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage));
            }
            f_91063_.hands.clear();
            for (InteractionHand hand : InteractionHand.values()) {
                if (!MinecraftForge.EVENT_BUS.post(new RenderHandEvent())) f_91063_.hands.add(hand);
            }
            GuiGraphics g = new GuiGraphics();
            int w = window.m_85445_(), h = window.m_85446_();
            for (NamedGuiOverlay overlay : new ArrayList<>(overlays.values())) {
                if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(g, overlay))) continue;
                overlay.overlay.render(gui, g, partialTick, w, h);
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(g, overlay));
            }
            guiGraphics = g;
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
    }

    @SuppressWarnings("unchecked")
    private <T extends Entity> void render(T entity) {
        EntityRenderer<T> renderer = (EntityRenderer<T>) renderers.get(entity.type);
        // Always drawn at full brightness (0xF000F0) on a fresh PoseStack; the real client lights
        // each entity by its position and places it relative to the camera.
        if (renderer != null) renderer.m_7392_(entity, entity.m_146908_(), partialTick, new PoseStack(), buffers, 0xF000F0);
    }

    /** Plain internal: a screen opens (fires ScreenEvent.Init.Post). */
    public void openScreen() {
        // Only ScreenEvent.Init.Post fires and no screen is kept; the real client also fires
        // Opening and Init.Pre.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post());
    }

    /** Plain internal: play a sound on the client: PlaySoundEvent may replace or mute it; returns what played (null: nothing). */
    public SoundInstance play(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.sound != null) sounds.add(event.sound);
        return event.sound;
    }

    /** Plain internal: {namespace, path} of an id. */
    public static String[] split(ResourceLocation id) {
        String s = id.toString();
        int i = s.indexOf(':');
        return i < 0 ? new String[] {"minecraft", s} : new String[] {s.substring(0, i), s.substring(i + 1)};
    }

    /** Plain internal: the classpath resource assets/<ns>/<path>, or null when absent. */
    public static InputStream openAsset(String namespace, String path) {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = Minecraft.class.getClassLoader();
        return cl.getResourceAsStream("assets/" + namespace + "/" + path);
    }
}
