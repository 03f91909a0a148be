/*
 * Runs only on the physical client, registering NeoForge's generic ConfigurationScreen as this
 * mod's config screen factory.
 */
package com.zalletec.rangesautomation;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

// Client-side entrypoints only.
@Mod(value = RangesAutomation.MODID, dist = Dist.CLIENT)
public final class RangesAutomationClient {
    public RangesAutomationClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
