package com.pritenix.hutiertiertagger.mixin.client;

import com.pritenix.hutiertiertagger.input.HutierTaggerHotkeys;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_309.class)
public abstract class KeyboardHandlerMixin {
    /**
     * Injects at HEAD and never cancels, so the game and other mods still receive the key.
     */
    @Inject(method = "method_1466", at = @At("HEAD"))
    private void hutierTagger$keyPress(long window, int action, class_11908 input, CallbackInfo ci) {
        // The returned flag is discarded, so a handled key is not consumed.
        HutierTaggerHotkeys.handleKeyPress(action, input);
    }
}
