/*
 * Forwards each client key event to the mod's hotkey handling before the game's own keyboard
 * processing runs.
 */
package com.pritenix.hutiertiertagger.mixin.client;

import com.pritenix.hutiertiertagger.input.HutierTaggerHotkeys;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(KeyboardHandler.class)
public abstract class KeyboardHandlerMixin {
    /**
     * Injected at HEAD and never cancels the callback, so the game still handles every key after
     * this hook returns.
     */
    @Inject(method = "keyPress", at = @At("HEAD"))
    private void hutierTagger$keyPress(long window, int action, KeyEvent input, CallbackInfo ci) {
        // The window handle is dropped; only the action code and key event are passed on.
        HutierTaggerHotkeys.handleKeyPress(action, input);
    }
}
