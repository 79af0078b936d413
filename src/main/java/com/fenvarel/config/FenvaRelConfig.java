/*
 * Declares the mod's settings as two ForgeConfigSpec objects built once in the static initializer.
 * The common spec holds one origin-visibility flag; the server spec holds two tooltip flags and
 * one gameplay flag. Each value is created by define inside a push/pop section, so its path in the
 * file is section.key, e.g. tooltip_settings.always_hide_smell_warning. Every define must run
 * before its builder's build call, which is why both builds come last.
 */
package com.fenvarel.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class FenvaRelConfig {
    /**
     * Built from commonBuilder; holds only the origins_settings section.
     */
    public static final ForgeConfigSpec COMMON_SPEC;
    /**
     * Built from serverBuilder; holds the tooltip_settings and gameplay_settings sections.
     */
    public static final ForgeConfigSpec SERVER_SPEC;

    // Configuración del origen (Common - visual en selección)
    public static final ForgeConfigSpec.BooleanValue HIDE_FENVAREL_ORIGIN;
    
    // Configuración de advertencia de olor (Server)
    public static final ForgeConfigSpec.BooleanValue ALWAYS_HIDE_SMELL_WARNING;
    /**
     * A separate flag from ALWAYS_HIDE_SMELL_WARNING; its description limits it to items carrying
     * exactly one poison type.
     */
    public static final ForgeConfigSpec.BooleanValue HIDE_SMELL_WARNING_SINGLE_POISON;

    // Configuración de gameplay (Server)
    public static final ForgeConfigSpec.BooleanValue REQUIRE_HYPERFOCUS_FOR_TRANSMUTATION;

    static {
        ForgeConfigSpec.Builder commonBuilder = new ForgeConfigSpec.Builder();
        ForgeConfigSpec.Builder serverBuilder = new ForgeConfigSpec.Builder();

        // --- Configuración del origen (Common - visual) ---
        commonBuilder.push("origins_settings");
        HIDE_FENVAREL_ORIGIN = commonBuilder.comment("If true, the origin will be hidden from the selection screen but can still be given via commands.")
            .define("hide_fenvarel", false);
        // Each push must be matched by a pop, or later keys would be nested inside this section.
        commonBuilder.pop();

        // --- Configuración de advertencia de olor (Server) ---
        serverBuilder.push("tooltip_settings");
        ALWAYS_HIDE_SMELL_WARNING = serverBuilder.comment("If true, the smell warning will never appear for non-poisoners.")
            .define("always_hide_smell_warning", false);
        HIDE_SMELL_WARNING_SINGLE_POISON = serverBuilder.comment("If true, the warning hides only if there is exactly 1 type of poison on the item.")
            .define("hide_smell_warning_single_poison", false);
        serverBuilder.pop();

        // --- Configuración de gameplay (Server) ---
        serverBuilder.push("gameplay_settings");
        // The only flag here that defaults to true, so transmutation needs Hyperfocus unless a
        // server turns the flag off.
        REQUIRE_HYPERFOCUS_FOR_TRANSMUTATION = serverBuilder.comment("If true, players need the Hyperfocus effect to perform cauldron transmutations.")
            .define("require_hyperfocus_for_transmutation", true);
        serverBuilder.pop();

        COMMON_SPEC = commonBuilder.build();
        SERVER_SPEC = serverBuilder.build();
    }
}
