package com.fenvarel.client.event;

import com.fenvarel.config.FenvaRelConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Modifie le tooltip des aliments empoisonnés pour afficher
 * uniquement les poisons au lieu d'une raison générique.
 */
@Mod.EventBusSubscriber(modid = "fenvarel", value = Dist.CLIENT)
public class PoisonedFoodTooltip {
    
    public static final String POISON_TAG_LIST = "PoisonEffects";
    
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        if (event.getEntity() == null) return;
        
        ItemStack stack = event.getItemStack();
        
        // Vérifie si l'item possède notre tag d'empoisonnement
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_(POISON_TAG_LIST)) {
            return;
        }
        
        Player player = event.getEntity();
        
        // Vérifie si le joueur a l'origine "The Poisoner"
        if (!hasPoisonerOrigin(player)) {
            // The global switch is checked first, so it wins over the single-poison option.
            if (FenvaRelConfig.ALWAYS_HIDE_SMELL_WARNING.get()) {
                return; // Désactivation globale de l'avertissement
            }
            if (FenvaRelConfig.HIDE_SMELL_WARNING_SINGLE_POISON.get()) {
                // Vérifier si tous les poisons sont du même type
                ListTag poisonList = stack.m_41783_().m_128437_(POISON_TAG_LIST, 8);
                Set<String> uniqueTypes = new HashSet<>();
                for (int i = 0; i < poisonList.size(); i++) {
                    uniqueTypes.add(poisonList.m_128778_(i));
                }
                // Only a single distinct poison id hides the warning; several stacks of one poison
                // still count as one type.
                if (uniqueTypes.size() == 1) {
                    return; // Tous les poisons sont du même type, on cache l'avertissement
                }
            }
            // Si le joueur n'a pas l'origine, on cache les poisons
            event.getToolTip().add(Component.m_237113_("Something smells... off.")
                    .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            return;
        }
        
        // Récupère la liste des poisons (qui peut contenir des doublons)
        CompoundTag tag = stack.m_41783_();
        // Type 8 selects string entries; entries of another type are not returned, and a missing
        // key yields an empty list.
        ListTag poisonList = tag.m_128437_(POISON_TAG_LIST, 8); // 8 = StringTag
        
        // Convertit en HashMap pour compter les stacks de chaque poison
        Map<String, Integer> poisonCounts = new HashMap<>();
        // Duplicates in the list are the stack count: ["poison","poison","ender"] gives poison=2,
        // ender=1.
        for (int i = 0; i < poisonList.size(); i++) {
            String poisonId = poisonList.m_128778_(i);
            poisonCounts.put(poisonId, poisonCounts.getOrDefault(poisonId, 0) + 1);
        }
        
        // On ajoute une ligne vide
        event.getToolTip().add(Component.m_237119_());
        
        // Ajoute "Poisons:" en vert foncé
        event.getToolTip().add(Component.m_237113_("☣ Poisons:")
                .m_130940_(ChatFormatting.DARK_GREEN));
        
        // Ajoute chaque poison avec le compte de stacks
        for (Map.Entry<String, Integer> entry : poisonCounts.entrySet()) {
            String poisonId = entry.getKey();
            int stackCount = entry.getValue();
            String displayName = getTieredDisplayName(poisonId, stackCount);
            ChatFormatting color = getPoisonColor(poisonId);
            
            // Composants pour formater différemment le nom du poison et les infos de timing
            MutableComponent poisonName = Component.m_237113_(displayName).m_130940_(color);
            
            // Affiche les stacks actuels et la durée
            // poison, paralyzing et hallucinogen plafonnent à 2:00, les autres à 5:00
            boolean hasReducedTiming = poisonId.equals("poison") || poisonId.equals("paralyzing") || poisonId.equals("hallucinogen");
            String maxDuration = hasReducedTiming ? "2:00" : "5:00";
            // Below 5 stacks the shown duration is always "2:30", whatever the poison; only at 5
            // or more is the per-poison cap shown.
            String currentDuration = (stackCount >= 5) ? maxDuration : "2:30";
            // Counts above 5 show "(MAX)" and the tier-5 name, since getTieredDisplayName clamps
            // to 5.
            String stackInfo = (stackCount >= 5) ? " (MAX)" : " (Tier " + stackCount + ")";
            MutableComponent stackComp = Component.m_237113_(stackInfo + " [" + currentDuration + "]")
                    .m_130940_(ChatFormatting.GRAY);
            
            event.getToolTip().add(
                Component.m_237113_(" - ")
                        .m_7220_(poisonName)
                        .m_7220_(stackComp)
            );
        }
    }
    
    /**
     * Vérifie si le joueur a l'origine "The Poisoner".
     * Scan les entrées d'origine dans les données du joueur.
     */
    private static boolean hasPoisonerOrigin(Player player) {
        try {
            // Tente d'accéder aux données d'origine du joueur
            CompoundTag playerData = new CompoundTag();
            // Serialises the whole entity into a fresh tag and searches its text, so a match
            // anywhere in the data counts, not just an origin field.
            player.m_20240_(playerData);
            
            // Cherche l'identifiant de l'origine
            String playerDataStr = playerData.toString();
            return playerDataStr.contains("fenvarel:fenvarel");
        } catch (Exception e) {
            // En cas d'erreur, par défaut on masque
            return false;
        }
    }
    
    /**
     * Retourne la couleur du texte selon le type de poison.
     */
    private static ChatFormatting getPoisonColor(String poisonId) {
        return switch (poisonId) {
            case "poison" -> ChatFormatting.GREEN;
            case "paralyzing" -> ChatFormatting.YELLOW;
            case "anticoagulant" -> ChatFormatting.DARK_RED;
            case "hallucinogen" -> ChatFormatting.LIGHT_PURPLE;
            case "wither" -> ChatFormatting.DARK_GRAY;
            case "infernal" -> ChatFormatting.GOLD;
            case "ender" -> ChatFormatting.DARK_PURPLE;
            case "oceanic" -> ChatFormatting.AQUA;
            case "skulk" -> ChatFormatting.DARK_AQUA;
            case "ascension" -> ChatFormatting.WHITE;
            // Ids without a case fall back to white, same as "ascension".
            default -> ChatFormatting.WHITE;
        };
    }
    
    /**
     * Retourne le nom générique/commun d'une tier.
     * Maximum 5 tiers par effet.
     */
    private static String getTieredDisplayName(String poisonId, int stackCount) {
        // Plafonne stackCount à 5
        int tier = Math.min(stackCount, 5);
        
        return switch (poisonId) {
            case "poison" -> switch (tier) {
                case 1 -> "Poison";
                case 2 -> "Concentrated Poison";
                case 3 -> "Composed Poison";
                case 4 -> "Concentrated Toxin";
                case 5 -> "Composed Toxin";
                default -> "Poison";
            };
            case "paralyzing" -> switch (tier) {
                case 1 -> "Paralyzing Poison";
                case 2 -> "Concentrated Paralyzing Poison";
                case 3 -> "Paralyzing Toxin";
                case 4 -> "Concentrated Paralyzing Toxin";
                case 5 -> "Paralyzing Neurotoxin";
                default -> "Paralyzing Poison";
            };
            case "anticoagulant" -> switch (tier) {
                case 1 -> "Anticoagulant Poison";
                case 2 -> "Concentrated Anticoagulant Poison";
                case 3 -> "Composed Anticoagulant Poison";
                case 4 -> "Anticoagulant Toxin";
                case 5 -> "Concentrated Anticoagulant Toxin";
                default -> "Anticoagulant Poison";
            };
            case "hallucinogen" -> switch (tier) {
                case 1 -> "Hallucinogen Poison";
                case 2 -> "Concentrated Hallucinogen Poison";
                case 3 -> "Hallucinogen Toxin";
                case 4 -> "Concentrated Hallucinogen Toxin";
                case 5 -> "Hallucinogen Neurotoxin";
                default -> "Hallucinogen Poison";
            };
            case "wither" -> switch (tier) {
                case 1 -> "Wither Poison";
                case 2 -> "Concentrated Wither Poison";
                case 3 -> "Composed Wither Poison";
                case 4 -> "Wither Toxin";
                case 5 -> "Concentrated Wither Toxin";
                default -> "Wither Poison";
            };
            case "infernal" -> switch (tier) {
                case 1 -> "Infernal Poison";
                case 2 -> "Concentrated Infernal Poison";
                case 3 -> "Composed Infernal Poison";
                case 4 -> "Infernal Toxin";
                case 5 -> "Concentrated Infernal Toxin";
                default -> "Infernal Poison";
            };
            case "ender" -> switch (tier) {
                case 1 -> "Ender Poison";
                case 2 -> "Concentrated Ender Poison";
                case 3 -> "Composed Ender Poison";
                case 4 -> "Ender Toxin";
                case 5 -> "Concentrated Ender Toxin";
                default -> "Ender Poison";
            };
            case "oceanic" -> switch (tier) {
                case 1 -> "Oceanic Poison";
                case 2 -> "Concentrated Oceanic Poison";
                case 3 -> "Composed Oceanic Poison";
                case 4 -> "Oceanic Toxin";
                case 5 -> "Concentrated Oceanic Toxin";
                default -> "Oceanic Poison";
            };
            case "skulk" -> switch (tier) {
                case 1 -> "Skulk Corruption Poison";
                case 2 -> "Concentrated Skulk Corruption Poison";
                case 3 -> "Composed Skulk Corruption Poison";
                case 4 -> "Skulk Corruption Toxin";
                case 5 -> "Concentrated Skulk Corruption Toxin";
                default -> "Skulk Corruption Poison";
            };
            case "ascension" -> switch (tier) {
                case 1 -> "Ascension";
                case 2 -> "Concentrated Ascension";
                case 3 -> "Composed Ascension";
                case 4 -> "Pure Ascension";
                case 5 -> "Absolute Ascension";
                default -> "Ascension";
            };
            // Ids not listed here still get a tooltip line, using this generic name.
            default -> "Unknown Toxin";
        };
    }
}
