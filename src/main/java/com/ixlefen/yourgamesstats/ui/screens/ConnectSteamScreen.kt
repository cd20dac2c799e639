/*
 * Renders the Steam account screen inside an onboarding page and picks one of two panels from
 * `state.account`: a link form when it is null, a management panel once it is set. The link form
 * keeps the typed identifier locally, normalizes it on every recomposition, and hands only the
 * normalized value to `onConnect`, from either the button or the keyboard Done key. The management
 * panel shows the linked profile and offers sync, opening the profile and unlinking behind a
 * confirmation dialog. No action changes data here. Each one is forwarded to a caller callback,
 * and the screen switches panels only when the caller passes a new `state`. Local UI state, such
 * as field text and dialog flags, lives in `rememberSaveable`, so it survives configuration
 * changes.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.LinkOff
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.core.utils.SteamIdentifierNormalizer
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.AppCard
import com.ixlefen.yourgamesstats.ui.components.IconBubble
import com.ixlefen.yourgamesstats.ui.components.PrimaryButton
import com.ixlefen.yourgamesstats.ui.components.SecondaryButton
import com.ixlefen.yourgamesstats.ui.components.Tag
import com.ixlefen.yourgamesstats.ui.components.AppTextField
import com.ixlefen.yourgamesstats.ui.i18n.LocalLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

/**
 * Collega o gestisce l'account Steam. Apre sul passo di collegamento se
 * non c'è ancora un profilo, oppure sul riquadro di gestione aggiornamento/scollega.
 */
@Composable
fun ConnectSteamScreen(
    state: UiState,
    onConnect: (String) -> Unit,
    onSync: () -> Unit,
    onDisconnect: () -> Unit,
    onDone: (() -> Unit)?,
    onLogout: () -> Unit,
    onDeleteAccount: (String, () -> Unit) -> Unit = { _, _ -> },
) {
    // The branch is read from the current `state` on every recomposition, so a successful connect
    // or disconnect moves the screen to the other panel with no navigation call here.
    val account = state.account
    // `onDone` is nullable and goes straight to the page's back action. The management panel reads
    // the same value to decide whether to add bottom spacing.
    OnboardingPage(onBack = onDone) {
        if (account == null) {
            LinkSteamContent(state, onConnect, onLogout, onDeleteAccount)
        } else {
            ManageSteamContent(state, onSync, onDisconnect, onDone)
        }
    }
}

/**
 * This is a `ColumnScope` extension so its children can use `Modifier.align`, which the sign-out
 * and delete buttons need to centre themselves in the page column. Account deletion is offered
 * here, before any Steam profile is linked.
 */
@Composable
private fun ColumnScope.LinkSteamContent(
    state: UiState,
    onConnect: (String) -> Unit,
    onLogout: () -> Unit,
    onDeleteAccount: (String, () -> Unit) -> Unit,
) {
    // The dialog flag and the field text use `rememberSaveable`, so the field text and an open
    // delete dialog survive rotation. `showHelp` is kept as a `State` object instead of a delegate
    // so the card click and the help content share one toggle.
    var showDelete by rememberSaveable { mutableStateOf(false) }
    var identifier by rememberSaveable { mutableStateOf("") }
    val showHelp = rememberSaveable { mutableStateOf(false) }
    // This value is derived on each recomposition and never stored. Every use below (the hint, the
    // button's enabled flag and `submit`) therefore sees the latest text.
    val normalized = SteamIdentifierNormalizer.normalize(identifier)
    val clipboard = LocalClipboardManager.current
    val keyboard = LocalSoftwareKeyboardController.current
    // `normalized` is one of the remember keys, so a new lambda is built whenever the text
    // changes. Without that key, the IME Done action would send the value captured at first
    // composition.
    val submit = remember(onConnect, normalized, keyboard) {
        {
            // A blank normalized value makes submit do nothing. This guards the keyboard path,
            // which the button's `enabled` flag does not cover.
            if (normalized.isNotBlank()) {
                // The keyboard is hidden before the callback fires, so any loading or error shown
                // after connecting is not hidden behind it.
                keyboard?.hide()
                onConnect(normalized)
            }
        }
    }
    val uriHandler = LocalUriHandler.current

    StepIndicator(2, 2)
    Spacer(Modifier.height(Space.md))
    Text(
        tr("Collega il tuo Steam", "Link your Steam"),
        style = MaterialTheme.typography.headlineLarge,
        color = AppColors.textPrimary,
    )
    Text(
        tr(
            "Ci serve il tuo profilo per leggere libreria e ore di gioco. Non tocchiamo nulla del tuo account.",
            "We need your profile to read your library and playtime. We never change anything on your account.",
        ),
        style = MaterialTheme.typography.bodyLarge,
        color = AppColors.textSecondary,
    )
    Spacer(Modifier.height(Space.xl))

    AppTextField(
        value = identifier,
        onValueChange = { identifier = it },
        label = tr("Profilo Steam", "Steam profile"),
        placeholder = tr("SteamID64, nome o link profilo", "SteamID64, name or profile link"),
        leadingIcon = Icons.Filled.Link,
        keyboardType = KeyboardType.Uri,
        imeAction = ImeAction.Done,
        onImeAction = submit,
        supportingText = if (normalized.isNotBlank() && normalized != identifier.trim()) {
            tr("Useremo: $normalized", "We'll use: $normalized")
        } else {
            null
        },
        trailing = {
            val paste: () -> Unit = remember(clipboard) {
                {
                    // Pasting replaces the whole field rather than inserting at the cursor. If the
                    // clipboard has no text, the field keeps its value.
                    clipboard.getText()?.text?.let { identifier = it }
                }
            }
            IconButton(onClick = paste) {
                Text("⧉", style = MaterialTheme.typography.titleMedium)
            }
        },
    )
    Spacer(Modifier.height(Space.md))

    // The button is enabled by the same non-blank check that `submit` applies. `state.loading`
    // only drives the spinner, so repeat taps during a request still reach `submit`.
    PrimaryButton(
        label = tr("Collega profilo", "Link profile"),
        onClick = submit,
        modifier = Modifier.fillMaxWidth(),
        icon = Icons.Filled.Link,
        enabled = normalized.isNotBlank(),
        loading = state.loading,
    )
    Spacer(Modifier.height(Space.lg))

    // Riquadro espandibile con i passi per trovare il proprio profilo.
    AppCard(modifier = Modifier.fillMaxWidth(), onClick = { showHelp.value = !showHelp.value }) {
        // The help content is built with the shared toggle state and the URI handler, then applied
        // to this card's content scope.
        ProfileHelpCardContent(showHelp, uriHandler)(this)
    }

    Spacer(Modifier.height(Space.sm))
    // Steam non condivide le ore di gioco di un profilo privato.
    AppCard(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.Top) {
            IconBubble(
                icon = Icons.Filled.Public,
                tint = AppColors.warning,
                size = 36.dp,
            )
            Spacer(Modifier.width(Space.sm))
            Column(verticalArrangement = Arrangement.Top) {
                Text(
                    tr("Il profilo deve essere pubblico", "Your profile must be public"),
                    style = MaterialTheme.typography.titleSmall,
                    color = AppColors.textPrimary,
                )
                Text(
                    tr(
                        "In Steam: Profilo › Modifica profilo › Privacy, imposta " +
                            "\u201cDettagli dei giochi\u201d su Pubblico. Altrimenti Steam " +
                            "non condivide le ore di gioco.",
                        "In Steam: Profile › Edit Profile › Privacy, set " +
                            "\u201cGame details\u201d to Public. Otherwise Steam won't share " +
                            "your playtime.",
                    ),
                    style = MaterialTheme.typography.bodySmall,
                    color = AppColors.textSecondary,
                )
                // This opens the privacy settings page through the platform URI handler, so the
                // browser or the Steam app handles it outside this screen.
                TextButton(
                    onClick = { uriHandler.openUri("https://steamcommunity.com/my/edit/settings") },
                    modifier = Modifier.padding(start = 0.dp),
                ) {
                    Text(tr("Apri impostazioni privacy", "Open privacy settings"))
                }
            }
        }
    }

    Spacer(Modifier.height(Space.sm))
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = Space.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            Icons.Filled.Shield,
            contentDescription = null,
            tint = AppColors.positive,
            modifier = Modifier.size(18.dp),
        )
        Spacer(Modifier.width(8.dp))
        Text(
            tr(
                "Accesso in sola lettura. Puoi scollegare il profilo in qualsiasi momento.",
                "Read-only access. You can unlink your profile at any time.",
            ),
            style = MaterialTheme.typography.bodySmall,
            color = AppColors.textTertiary,
        )
    }
    Spacer(Modifier.height(Space.lg))
    TextButton(onClick = onLogout, modifier = Modifier.align(Alignment.CenterHorizontally)) {
        Text(tr("Esci", "Sign out"), color = AppColors.textTertiary)
    }
    TextButton(
        onClick = { showDelete = true },
        modifier = Modifier.align(Alignment.CenterHorizontally),
    ) {
        Text(
            tr("Elimina account", "Delete account"),
            color = AppColors.danger,
            style = MaterialTheme.typography.labelMedium,
        )
    }
    // The dialog closes on Cancel or dismiss. On confirm it closes only when the caller invokes
    // the second argument of `onDeleteAccount`, so it stays open while the request runs and shows
    // `state.loading`.
    if (showDelete) {
        DeleteAccountDialog(
            loading = state.loading,
            onDismiss = { showDelete = false },
            onConfirm = { password -> onDeleteAccount(password) { showDelete = false } },
        )
    }
}

@Composable
internal fun HelpStep(number: String, text: String) {
    Row(verticalAlignment = Alignment.Top) {
        Tag(text = number, color = AppColors.violet)
        Spacer(Modifier.width(Space.sm))
        Text(
            text,
            style = MaterialTheme.typography.bodyMedium,
            color = AppColors.textSecondary,
        )
    }
}

/**
 * Riquadro di gestione: identità Steam collegata + Aggiorna / Apri profilo / Scollega.
 */
@Composable
private fun ColumnScope.ManageSteamContent(
    state: UiState,
    onSync: () -> Unit,
    onDisconnect: () -> Unit,
    onDone: (() -> Unit)?,
) {
    // This returns early and draws nothing if the account is null, even though the caller only
    // reaches this panel with a non-null account. The early return also gives a non-null `account`
    // for the rest of the function.
    val account = state.account ?: return
    val lang = LocalLanguage.current
    val uriHandler = LocalUriHandler.current

    var confirm by rememberSaveable { mutableStateOf(false) }
    // `displayName` falls back to a generic localized label when the username is missing. The card
    // heading and the unlink dialog title both use it.
    val displayName = account.username ?: tr("Profilo Steam", "Steam profile")

    Text(
        tr("Account Steam", "Steam account"),
        style = MaterialTheme.typography.headlineLarge,
        color = AppColors.textPrimary,
    )
    Spacer(Modifier.height(Space.lg))

    AppCard(modifier = Modifier.fillMaxWidth(), gradient = AppColors.heroGradient) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconBubble(
                icon = Icons.Filled.Sync,
                tint = AppColors.positive,
            )
            Spacer(Modifier.width(Space.md))
            Column(Modifier.weight(1f)) {
                Text(
                    displayName,
                    style = MaterialTheme.typography.titleMedium,
                    color = AppColors.textPrimary,
                )
                // The syncing line is shown only while `state.syncing` is true. The name stays
                // visible either way.
                if (state.syncing) {
                    Text(
                        tr("Sincronizzazione…", "Syncing…"),
                        color = AppColors.textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }

    Spacer(Modifier.height(Space.md))
    // The label and spinner both follow `state.syncing`. Each tap forwards `onSync` to the caller.
    PrimaryButton(
        label = if (state.syncing) {
            tr("Aggiornamento in corso…", "Updating…")
        } else {
            tr("Aggiorna ora", "Update now")
        },
        onClick = onSync,
        modifier = Modifier.fillMaxWidth(),
        icon = Icons.Filled.Sync,
        loading = state.syncing,
    )
    Spacer(Modifier.height(Space.sm))
    // The lambda is keyed on `account`, so it rebuilds when a different profile arrives. It
    // prefers the stored `profileUrl` and otherwise builds a community profile address from
    // `steamId`.
    val openProfile = remember(uriHandler, account) {
        { uriHandler.openUri(account.profileUrl ?: "https://steamcommunity.com/profiles/${account.steamId}") }
    }
    SecondaryButton(
        label = tr("Apri profilo su Steam", "Open profile on Steam"),
        onClick = openProfile,
        modifier = Modifier.fillMaxWidth(),
        icon = Icons.AutoMirrored.Filled.OpenInNew,
    )

    Spacer(Modifier.height(Space.xl))
    Text(
        tr(
            "I dati si aggiornano da soli una volta al giorno e ogni volta che apri " +
                "l'app. Per collegare un altro profilo, scollega prima questo.",
            "Data refreshes on its own once a day and whenever you open the app. To link a " +
                "different profile, unlink this one first.",
        ),
        style = MaterialTheme.typography.bodySmall,
        color = AppColors.textTertiary,
    )

    Spacer(Modifier.height(Space.md))
    // Order matters in this chain. `clip` comes before `clickable` so the ripple follows the 14 dp
    // rounded corners, and `padding` comes after it so the vertical padding is part of the touch
    // area. The row only opens the confirmation; nothing is unlinked yet.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .clickable { confirm = true }
            .padding(vertical = Space.sm),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.LinkOff, null, tint = AppColors.danger, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(
            tr("Scollega profilo Steam", "Unlink Steam profile"),
            color = AppColors.danger,
            style = MaterialTheme.typography.labelLarge,
        )
    }
    // `confirm` is cleared before `onDisconnect` runs, so the dialog is already closing when the
    // account becomes null and the screen swaps to the link panel.
    if (confirm) {
        AlertDialog(
            onDismissRequest = { confirm = false },
            confirmButton = {
                TextButton(onClick = {
                    confirm = false
                    onDisconnect()
                }) { Text(tr("Scollega", "Unlink"), color = AppColors.danger) }
            },
            dismissButton = {
                TextButton(onClick = { confirm = false }) { Text(tr("Annulla", "Cancel")) }
            },
            title = { Text(tr("Scollegare $displayName?", "Unlink $displayName?")) },
            text = {
                Text(
                    tr(
                        "L'app smetterà di leggere questo profilo. Potrai ricollegarlo o usarne un altro quando vuoi.",
                        "The app will stop reading this profile. You can re-link it or use a different one anytime.",
                    ),
                )
            },
            containerColor = AppColors.surfaceRaised,
        )
    }
    // When there is no `onDone` handler, extra space is added at the bottom of the panel.
    if (onDone == null) Spacer(Modifier.height(Space.lg))
}

/** Asks for the password before the account is deleted; loading shows while the request runs. */
@Composable
fun DeleteAccountDialog(loading: Boolean, onDismiss: () -> Unit, onConfirm: (password: String) -> Unit) {
    // The typed password lives in `rememberSaveable`, so it survives rotation while the dialog is
    // open.
    var password by rememberSaveable { mutableStateOf("") }
    // Confirm is enabled only when the password is non-empty and no request is loading, which
    // blocks a second submit while one is in flight. Dismissing goes straight to `onDismiss`
    // whatever the loading state.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(password) }, enabled = password.isNotEmpty() && !loading) {
                Text(if (loading) tr("Eliminazione…", "Deleting…") else tr("Elimina", "Delete"), color = AppColors.danger)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(tr("Annulla", "Cancel")) } },
        title = { Text(tr("Eliminare l'account?", "Delete your account?")) },
        text = {
            Column {
                Text(tr("Tutti i tuoi dati verranno cancellati. Inserisci la password per confermare.",
                    "All your data will be erased. Enter your password to confirm."))
                Spacer(Modifier.height(Space.sm))
                // The field uses the password keyboard type and a visual transformation that masks
                // each character on screen while `password` keeps the real text.
                AppTextField(password, { password = it }, tr("Password", "Password"), keyboardType = KeyboardType.Password,
                    visualTransformation = PasswordVisualTransformation())
            }
        },
        containerColor = AppColors.surfaceRaised,
    )
}
