/*
 * Builds the first-run flow: a splash screen that waits on an update check, the language choice,
 * the welcome choice, and the login, registration and password-reset forms. Each screen sits
 * inside OnboardingPage and most open with FormTitle. The three forms keep their fields in
 * rememberSaveable state, so typed text survives configuration changes. Each form works out an
 * enabled flag from its fields and state.loading on every recomposition. It passes that flag and
 * the field states to a submit object, which serves both the keyboard's Done action and the
 * primary button. Results come back only through UiState, and FormError shows its error below the
 * fields.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.AppTextField
import com.ixlefen.yourgamesstats.ui.components.PrimaryButton
import com.ixlefen.yourgamesstats.ui.components.SecondaryButton
import com.ixlefen.yourgamesstats.ui.components.SegmentedControl
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

/** Passwords shorter than this are refused by the registration form. */
const val MIN_PASSWORD_LENGTH = 8

/** The frame of the onboarding screens: a back arrow when onBack is set, then the content. */
@Composable
fun OnboardingPage(onBack: (() -> Unit)?, content: @Composable ColumnScope.() -> Unit) {
    // The background is set before safeDrawingPadding, so it also paints behind the system bars,
    // while the content stays inside the safe area. The padding comes after verticalScroll, so it
    // scrolls with the content.
    Column(
        Modifier.fillMaxSize().background(AppColors.background).safeDrawingPadding()
            .verticalScroll(rememberScrollState()).padding(horizontal = Space.page, vertical = Space.md),
    ) {
        // With no back action, a 48 dp spacer takes the button's place, so content starts at about
        // the same height as on pages that have the back arrow.
        if (onBack != null) IconButton(onClick = onBack) { OnboardingBackIcon() } else Spacer(Modifier.height(48.dp))
        Spacer(Modifier.height(Space.sm))
        // content runs in the Column's scope, which is why callers can use ColumnScope helpers
        // such as FormTitle.
        content()
    }
}

/** Step current of total, as a row of bars. */
@Composable
fun StepIndicator(current: Int, total: Int) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Bars are numbered from 1, and every bar up to and including current is filled. For
        // example, current 1 of total 2 gives one accent bar and one surfaceHigh bar. A total
        // below 1 draws nothing, and a current at or above total fills every bar.
        for (step in 1..total) {
            Box(
                Modifier.width(28.dp).height(4.dp).clip(RoundedCornerShape(50))
                    .background(if (step <= current) AppColors.accent else AppColors.surfaceHigh),
            )
        }
    }
}

/**
 * The shared heading of the onboarding pages: a title, a subtitle and a Space.xl gap before the
 * fields. The ColumnScope receiver means it can only be called inside a column.
 */
@Composable
private fun ColumnScope.FormTitle(title: String, subtitle: String) {
    Text(title, style = MaterialTheme.typography.headlineLarge, color = AppColors.textPrimary)
    Text(subtitle, style = MaterialTheme.typography.bodyLarge, color = AppColors.textSecondary)
    Spacer(Modifier.height(Space.xl))
}

@Composable
private fun FormError(state: UiState) {
    // Draws nothing while state.error is null, so no space is reserved for an error.
    val error = state.error ?: return
    Text(error, color = AppColors.danger, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = Space.sm))
}

/** Shows the name and version, runs the update check, then goes on unless the check holds it. */
@Composable
fun SplashScreen(versionName: String, onCheckForUpdate: suspend () -> Boolean, onGoHome: () -> Unit) {
    // Because the key is Unit, the check runs once, when the splash first enters composition, and
    // not on later recompositions. onGoHome follows only if onCheckForUpdate returns true;
    // otherwise this screen does nothing more.
    LaunchedEffect(Unit) {
        if (onCheckForUpdate()) onGoHome()
    }
    Box(Modifier.fillMaxSize().background(AppColors.background), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("YourGamesStats", style = MaterialTheme.typography.headlineLarge, fontWeight = FontWeight.Bold, color = AppColors.textPrimary)
            Spacer(Modifier.height(Space.xs))
            // versionName is printed after a v, so 1.2 shows as v1.2.
            Text("v$versionName", style = MaterialTheme.typography.bodyMedium, color = AppColors.textTertiary)
        }
    }
}

/** The first-run language choice. */
@Composable
fun LanguageScreen(current: AppLanguage, onContinue: (AppLanguage) -> Unit) {
    // The choice is local and saveable. Nothing is applied until Continue hands it to onContinue.
    var choice by rememberSaveable { mutableStateOf(current) }
    OnboardingPage(onBack = null) {
        // The texts come from choice.t with the pending choice, so the page switches language as
        // soon as a segment is tapped.
        FormTitle(choice.t("Scegli la lingua", "Choose your language"), choice.t("Puoi cambiarla in seguito dal profilo.", "You can change it later in your profile."))
        SegmentedControl(
            options = listOf(AppLanguage.IT to "🇮🇹 Italiano", AppLanguage.EN to "🇬🇧 English"),
            selected = choice,
            onSelect = { choice = it },
        )
        Spacer(Modifier.height(Space.xl))
        PrimaryButton(choice.t("Continua", "Continue"), onClick = { onContinue(choice) }, modifier = Modifier.fillMaxWidth())
    }
}

/** Create an account or sign in. */
@Composable
fun WelcomeScreen(onRegister: () -> Unit, onLogin: () -> Unit) {
    // Both buttons only pass the tap on; this screen holds no state.
    OnboardingPage(onBack = null) {
        FormTitle("YourGamesStats", tr("Le tue statistiche di gioco Steam, in un colpo d'occhio.", "Your Steam gaming stats at a glance."))
        PrimaryButton(tr("Crea un account", "Create an account"), onClick = onRegister, modifier = Modifier.fillMaxWidth())
        Spacer(Modifier.height(Space.sm))
        SecondaryButton(tr("Accedi", "Sign in"), onClick = onLogin, modifier = Modifier.fillMaxWidth())
    }
}

@Composable
fun LoginScreen(
    state: UiState,
    initialEmail: String,
    onBack: () -> Unit,
    onLogin: (email: String, password: String) -> Unit,
    onGoRegister: () -> Unit,
    onForgotPassword: (email: String) -> Unit,
) {
    // initialEmail fills the field only the first time. A later change to initialEmail does not
    // overwrite what the user has typed.
    val email = rememberSaveable { mutableStateOf(initialEmail) }
    val password = rememberSaveable { mutableStateOf("") }
    // submit is rebuilt on every recomposition, so enabled always matches the current fields and
    // loading state. The email needs a non-blank character, while the password only needs to be
    // non-empty, so whitespace counts. LoginSubmit trims the email but passes the password
    // unchanged.
    val submit = LoginSubmit(
        enabled = email.value.isNotBlank() && password.value.isNotEmpty() && !state.loading,
        keyboardController = LocalSoftwareKeyboardController.current,
        onDone = onLogin,
        email = email,
        password = password,
    )
    OnboardingPage(onBack = onBack) {
        FormTitle(tr("Bentornato", "Welcome back"), tr("Accedi per vedere le tue statistiche.", "Sign in to see your stats."))
        AppTextField(email.value, { email.value = it }, tr("Email", "Email"), leadingIcon = Icons.Filled.Email,
            keyboardType = KeyboardType.Email, imeAction = ImeAction.Next)
        Spacer(Modifier.height(Space.sm))
        // The keyboard's Done key calls the same submit as the button, so the enabled check guards
        // both paths.
        AppTextField(password.value, { password.value = it }, tr("Password", "Password"), leadingIcon = Icons.Filled.Lock,
            keyboardType = KeyboardType.Password, imeAction = ImeAction.Done, onImeAction = submit,
            visualTransformation = PasswordVisualTransformation())
        FormError(state)
        Spacer(Modifier.height(Space.lg))
        // Loading both disables the button, through submit.enabled, and drives the button's
        // loading look.
        PrimaryButton(tr("Accedi", "Sign in"), onClick = submit, modifier = Modifier.fillMaxWidth(), enabled = submit.enabled, loading = state.loading)
        // The trimmed email is passed on even when it is blank. This link does not depend on the
        // enabled check.
        TextButton(onClick = { onForgotPassword(email.value.trim()) }) { Text(tr("Password dimenticata?", "Forgot password?"), color = AppColors.accent) }
        TextButton(onClick = onGoRegister) { Text(tr("Non hai un account? Registrati", "No account? Sign up"), color = AppColors.accent) }
    }
}

@Composable
fun RegisterScreen(
    state: UiState,
    onBack: () -> Unit,
    onDone: (email: String, password: String) -> Unit,
    onReuseServer: () -> Unit,
) {
    val email = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }
    val repeat = rememberSaveable { mutableStateOf("") }
    // mismatch and tooShort only turn on once the field they check has text, so empty fields show
    // no warning. For example, a password of abc sets tooShort (3 < 8) and shows the hint. With a
    // ten-character password and repeat still empty, neither flag is set, yet the form stays
    // disabled.
    val mismatch = repeat.value.isNotEmpty() && repeat.value != password.value
    val tooShort = password.value.isNotEmpty() && password.value.length < MIN_PASSWORD_LENGTH
    // enabled applies the hint rules without their exceptions for empty fields. A blank email, a
    // password shorter than MIN_PASSWORD_LENGTH, a repeat that differs, or a pending request each
    // keep it off.
    val submit = RegisterSubmit(
        enabled = email.value.isNotBlank() && password.value.length >= MIN_PASSWORD_LENGTH && repeat.value == password.value && !state.loading,
        keyboardController = LocalSoftwareKeyboardController.current,
        onDone = onDone,
        email = email,
        password = password,
        repeat = repeat,
    )
    OnboardingPage(onBack = onBack) {
        // Registration is step 1 of 2, so one of the two bars is filled.
        StepIndicator(1, 2)
        Spacer(Modifier.height(Space.md))
        FormTitle(tr("Crea il tuo account", "Create your account"), tr("Poi collegherai il tuo profilo Steam.", "Next you'll link your Steam profile."))
        AppTextField(email.value, { email.value = it }, tr("Email", "Email"), leadingIcon = Icons.Filled.Email,
            keyboardType = KeyboardType.Email, imeAction = ImeAction.Next)
        Spacer(Modifier.height(Space.sm))
        // Both languages build the length hint from MIN_PASSWORD_LENGTH, so changing the constant
        // also updates the text.
        AppTextField(password.value, { password.value = it }, tr("Password", "Password"), leadingIcon = Icons.Filled.Lock,
            keyboardType = KeyboardType.Password, imeAction = ImeAction.Next, visualTransformation = PasswordVisualTransformation(),
            supportingText = if (tooShort) tr("Almeno $MIN_PASSWORD_LENGTH caratteri", "At least $MIN_PASSWORD_LENGTH characters") else null)
        Spacer(Modifier.height(Space.sm))
        AppTextField(repeat.value, { repeat.value = it }, tr("Ripeti la password", "Repeat password"), leadingIcon = Icons.Filled.Lock,
            keyboardType = KeyboardType.Password, imeAction = ImeAction.Done, onImeAction = submit,
            visualTransformation = PasswordVisualTransformation(),
            supportingText = if (mismatch) tr("Le password non coincidono", "Passwords don't match") else null)
        FormError(state)
        Spacer(Modifier.height(Space.lg))
        PrimaryButton(tr("Registrati", "Sign up"), onClick = submit, modifier = Modifier.fillMaxWidth(), enabled = submit.enabled, loading = state.loading)
        // onReuseServer only receives the tap; the button's text offers signing in instead.
        TextButton(onClick = onReuseServer) { Text(tr("Hai già un account? Accedi", "Already have an account? Sign in"), color = AppColors.accent) }
    }
}

@Composable
fun ForgotPasswordScreen(
    state: UiState,
    initialEmail: String,
    onBack: () -> Unit,
    onSubmit: (email: String, onDone: () -> Unit) -> Unit,
) {
    val email = rememberSaveable { mutableStateOf(initialEmail) }
    // sent is saveable, so the confirmation survives configuration changes. It becomes true only
    // when onSubmit calls the callback it was given.
    val sent = rememberSaveable { mutableStateOf(false) }
    val submit = ForgotPasswordSubmit(
        enabled = email.value.isNotBlank() && !state.loading,
        keyboardController = LocalSoftwareKeyboardController.current,
        onDone = onSubmit,
        email = email,
        sent = sent,
    )
    OnboardingPage(onBack = onBack) {
        FormTitle(tr("Reimposta la password", "Reset your password"), tr("Ti mandiamo un link per sceglierne una nuova.", "We'll send you a link to choose a new one."))
        // Any edit clears sent, so the confirmation never stays below an address other than the
        // one that was submitted.
        AppTextField(email.value, { email.value = it; sent.value = false }, tr("Email", "Email"), leadingIcon = Icons.Filled.Email,
            keyboardType = KeyboardType.Email, imeAction = ImeAction.Done, onImeAction = submit)
        FormError(state)
        // The message reads the same whether or not the address is registered.
        if (sent.value) {
            Text(
                tr("Se l'indirizzo è registrato, riceverai un'email con il link.", "If the address is registered, you'll get an email with the link."),
                color = AppColors.positive, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = Space.sm),
            )
        }
        Spacer(Modifier.height(Space.lg))
        PrimaryButton(tr("Invia il link", "Send the link"), onClick = submit, modifier = Modifier.fillMaxWidth(), enabled = submit.enabled, loading = state.loading)
    }
}
