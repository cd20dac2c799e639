package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

// Holds the captured values of an onboarding lambda and forwards them when invoked.
class OnboardingKtExternalSyntheticLambda3(
    @JvmField val enabled: Boolean,
    @JvmField val keyboardController: SoftwareKeyboardController?,
    @JvmField val onDone: Function2<*, *, *>,
    @JvmField val firstState: MutableState<*>,
    @JvmField val secondState: MutableState<*>,
    @JvmField val thirdState: MutableState<*>
) : () -> Any? {

    override fun invoke(): Any? {
        // All six arguments must keep the target's parameter order; the three state holders share
        // one type, so a swap among them would still compile.
        return `onboardingAction$lambda$33$lambda$32`(this.enabled, this.keyboardController, this.onDone, this.firstState, this.secondState, this.thirdState)
    }
}
