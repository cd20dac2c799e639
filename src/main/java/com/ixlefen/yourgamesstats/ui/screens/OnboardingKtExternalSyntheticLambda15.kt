package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

// Holds the captured values of an onboarding lambda and forwards them when invoked.
class OnboardingKtExternalSyntheticLambda15(
    @JvmField val enabled: Boolean,
    @JvmField val keyboardController: SoftwareKeyboardController?,
    @JvmField val onDone: Function2<*, *, *>,
    @JvmField val firstState: MutableState<*>,
    @JvmField val secondState: MutableState<*>
) : () -> Any? {

    override fun invoke(): Any? {
        // Arguments must follow the target's parameter order. enabled is fixed at construction,
        // while the state holders are passed as-is, so their current values apply.
        return `onboardingAction$lambda$46$lambda$45`(this.enabled, this.keyboardController, this.onDone, this.firstState, this.secondState)
    }
}
