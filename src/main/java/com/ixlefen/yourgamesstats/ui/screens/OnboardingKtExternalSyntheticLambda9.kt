package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

// Holds the captured values of an onboarding lambda and forwards them when invoked.
class OnboardingKtExternalSyntheticLambda9(
    @JvmField val enabled: Boolean,
    @JvmField val keyboardController: SoftwareKeyboardController?,
    @JvmField val onDone: Function2<*, *, *>,
    @JvmField val firstState: MutableState<*>,
    @JvmField val secondState: MutableState<*>
) : () -> Any? {

    override fun invoke(): Any? {
        // The same five captured values go to a different target, whose result is returned
        // unchanged. Swapping firstState and secondState would still compile.
        return `onboardingAction$lambda$7$lambda$6`(this.enabled, this.keyboardController, this.onDone, this.firstState, this.secondState)
    }
}
