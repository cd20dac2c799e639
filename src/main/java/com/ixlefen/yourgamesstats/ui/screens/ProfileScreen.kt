/*
 * Builds the profile tab as one lazy list of eight keyed sections, with four dialogs drawn over
 * it. Most sections are small item objects that are invoked with the item scope. ProfileScreen
 * owns the open flags of the date-format, change-password, delete-account and sign-out dialogs as
 * saveable state, so an open dialog survives configuration changes. The sections receive those
 * flags, and the dialog blocks at the end read them. Every change leaves through a callback and
 * shows up only when a new UiState comes back. The file also defines ProfileHeader, PresenceEditor
 * and ToggleRow.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.AppCard
import com.ixlefen.yourgamesstats.ui.components.AppTextField
import com.ixlefen.yourgamesstats.ui.components.Avatar
import com.ixlefen.yourgamesstats.ui.components.ChoiceChip
import com.ixlefen.yourgamesstats.ui.components.ListRow
import com.ixlefen.yourgamesstats.ui.components.PrimaryButton
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.LocalLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

/** The date format styles that Format.date knows. */
val DATE_FORMATS = listOf("smart", "short", "iso")

/** A date format's name in the given language. */
fun dateFormatLabel(format: String, lang: AppLanguage): String = when (format) {
    "short" -> lang.t("Breve (gg/mm/aa)", "Short (mm/dd/yy)")
    "iso" -> "ISO (yyyy-mm-dd)"
    else -> lang.t("Intelligente (2 ore fa)", "Smart (2 hours ago)")
}

/** Profile: who you are, presence, Steam sync, language and dates, notifications, account and about. */
@Composable
fun ProfileScreen(
    state: UiState,
    contentPadding: PaddingValues,
    version: String,
    onSaveLanguage: (AppLanguage) -> Unit,
    onSaveDateFormat: (String) -> Unit,
    onSaveNotificationPreference: (String, Boolean) -> Unit,
    onUpdatePresence: (status: String, statusText: String, currentGameName: String?) -> Unit,
    onConnectSteam: () -> Unit,
    onSync: () -> Unit,
    onNotifications: () -> Unit,
    onLogout: () -> Unit,
    onChangePassword: (current: String, new: String, done: () -> Unit) -> Unit,
    onDeleteAccount: (password: String, onComplete: () -> Unit) -> Unit,
    openGame: (Int) -> Unit,
) {
    // lang is read once here. It is passed to the sections and also labels the formats in the date
    // dialog.
    val lang = LocalLanguage.current
    val uriHandler = LocalUriHandler.current
    // Each flag opens one of the dialogs below, and rememberSaveable keeps that dialog open across
    // rotation.
    val pickDateFormat = rememberSaveable { mutableStateOf(false) }
    val changePassword = rememberSaveable { mutableStateOf(false) }
    val deleteAccount = rememberSaveable { mutableStateOf(false) }
    val confirmLogout = rememberSaveable { mutableStateOf(false) }

    // Only the top and bottom of contentPadding are used, each with extra space added. The sides
    // use Space.page instead.
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = Space.page, end = Space.page,
            top = contentPadding.calculateTopPadding() + Space.md,
            bottom = contentPadding.calculateBottomPadding() + Space.xl,
        ),
        verticalArrangement = Arrangement.spacedBy(Space.md),
    ) {
        // Stable keys let the list track each section by identity. Each item object is called with
        // this, the LazyItemScope, to draw itself.
        item(key = "header") { ProfileHeaderItem(state, openGame)(this) }
        item(key = "presence") { PresenceEditorItem(state, onUpdatePresence)(this) }
        item(key = "sync") { SyncGroupItem(state, lang, onConnectSteam, onSync)(this) }
        // Unlike the other sections, this one is drawn through a Content extension reached with
        // with. It receives pickDateFormat.
        item(key = "settings") { with(ProfileScreenItem(state, lang, pickDateFormat, onSaveLanguage)) { Content() } }
        item(key = "notifications") { ProfileNotificationsItem(state, onSaveNotificationPreference, onNotifications)(this) }
        item(key = "account") { AccountActionsItem(changePassword, deleteAccount)(this) }
        item(key = "about") { AboutItem(uriHandler, version, state)(this) }
        item(key = "logout") { ProfileLogoutItem(confirmLogout)(this) }
    }

    // confirmButton is empty because tapping a format both closes the dialog and saves it. Cancel
    // and taps outside only close the dialog.
    if (pickDateFormat.value) {
        AlertDialog(
            onDismissRequest = { pickDateFormat.value = false },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { pickDateFormat.value = false }) { Text(tr("Annulla", "Cancel")) } },
            title = { Text(tr("Formato date", "Date format")) },
            text = {
                Column {
                    // The entry equal to state.dateFormat is tinted with the accent colour. A
                    // stored value that is not in DATE_FORMATS highlights no entry.
                    DATE_FORMATS.forEach { format ->
                        Text(
                            dateFormatLabel(format, lang),
                            Modifier.fillMaxWidth().clickable { pickDateFormat.value = false; onSaveDateFormat(format) }.padding(vertical = Space.sm),
                            color = if (format == state.dateFormat) AppColors.accent else AppColors.textPrimary,
                        )
                    }
                }
            },
            containerColor = AppColors.surfaceRaised,
        )
    }
    // The dialog closes only when onChangePassword calls its done callback, so a failed change
    // leaves it open with the typed fields kept.
    if (changePassword.value) {
        ChangePasswordDialog(state.loading, onDismiss = { changePassword.value = false }) { current, new ->
            onChangePassword(current, new) { changePassword.value = false }
        }
    }
    // Likewise, the delete dialog closes only once onDeleteAccount calls onComplete.
    if (deleteAccount.value) {
        DeleteAccountDialog(
            loading = state.loading,
            onDismiss = { deleteAccount.value = false },
            onConfirm = { password -> onDeleteAccount(password) { deleteAccount.value = false } },
        )
    }
    // The flag is cleared before onLogout runs, so the dialog is gone whatever signing out does
    // next.
    if (confirmLogout.value) {
        AlertDialog(
            onDismissRequest = { confirmLogout.value = false },
            confirmButton = {
                TextButton(onClick = { confirmLogout.value = false; onLogout() }) { Text(tr("Esci", "Sign out"), color = AppColors.danger) }
            },
            dismissButton = { TextButton(onClick = { confirmLogout.value = false }) { Text(tr("Annulla", "Cancel")) } },
            title = { Text(tr("Uscire dall'account?", "Sign out?")) },
            containerColor = AppColors.surfaceRaised,
        )
    }
}

/** Asks for the current and the new password; done closes it once the change went through. */
@Composable
private fun ChangePasswordDialog(loading: Boolean, onDismiss: () -> Unit, onConfirm: (String, String) -> Unit) {
    // The fields are saveable but tied to this dialog's composition, so closing and reopening the
    // dialog starts with both fields empty.
    var current by rememberSaveable { mutableStateOf("") }
    var new by rememberSaveable { mutableStateOf("") }
    // Change needs a non-empty current password, a new password of at least MIN_PASSWORD_LENGTH
    // characters and no pending request. There is no repeat field, and pressing the button does
    // not close the dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { onConfirm(current, new) },
                enabled = current.isNotEmpty() && new.length >= MIN_PASSWORD_LENGTH && !loading,
            ) { Text(tr("Cambia", "Change")) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(tr("Annulla", "Cancel")) } },
        title = { Text(tr("Cambia password", "Change password")) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(Space.sm)) {
                AppTextField(current, { current = it }, tr("Password attuale", "Current password"),
                    keyboardType = KeyboardType.Password, visualTransformation = PasswordVisualTransformation())
                // The length hint is always shown here. On the registration form it appears only
                // after a short password is typed.
                AppTextField(new, { new = it }, tr("Nuova password", "New password"),
                    keyboardType = KeyboardType.Password, visualTransformation = PasswordVisualTransformation(),
                    supportingText = tr("Almeno $MIN_PASSWORD_LENGTH caratteri", "At least $MIN_PASSWORD_LENGTH characters"))
            }
        },
        containerColor = AppColors.surfaceRaised,
    )
}

/** Avatar, name, presence and, while playing, the game (which opens its page). */
@Composable
fun ProfileHeader(state: UiState, onGame: (Int) -> Unit) {
    val lang = LocalLanguage.current
    val account = state.account
    // Without an account, the name falls back to Player and the avatar gets a null URL.
    val name = account?.username ?: tr("Giocatore", "Player")
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The ring and the Playing line both depend only on currentGameAppId being set.
        Avatar(account?.avatarUrl, name, size = 64.dp, statusColor = presenceColor(state.presence.status, state.presence.online),
            ring = account?.currentGameAppId != null)
        Spacer(Modifier.width(Space.md))
        Column(Modifier.weight(1f)) {
            Text(name, style = MaterialTheme.typography.headlineSmall, color = AppColors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A blank status text is dropped. For example, status busy with text raid shows the
            // busy label, a middle dot and raid, while text made only of spaces shows the label
            // alone.
            val presence = state.presence.statusText?.takeIf { it.isNotBlank() }?.let { "${presenceLabel(state.presence.status, lang)} · $it" }
                ?: presenceLabel(state.presence.status, lang)
            Text(presence, style = MaterialTheme.typography.bodyMedium, color = presenceColor(state.presence.status, state.presence.online))
            val appId = account?.currentGameAppId
            // A non-null appId means account is non-null, so the smart cast below is valid. A
            // missing game name falls back to App plus the id, for example App 440, and tapping
            // the line opens that id.
            if (appId != null) {
                Text(
                    tr("In gioco: ", "Playing: ") + (account.currentGameName ?: "App $appId"),
                    Modifier.clickable { onGame(appId) },
                    style = MaterialTheme.typography.bodySmall, color = AppColors.positive,
                )
            }
        }
    }
}

/** Sets the presence shown to others: a status, a line of text and the game being played. */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
fun PresenceEditor(state: UiState, onPresenceChange: (status: String, statusText: String, currentGameName: String) -> Unit) {
    val lang = LocalLanguage.current
    // Each draft is keyed on its value in state, so a new value arriving in state resets that
    // draft. Other recompositions keep the user's edits.
    var status by rememberSaveable(state.presence.status) { mutableStateOf(state.presence.status) }
    var text by rememberSaveable(state.presence.statusText) { mutableStateOf(state.presence.statusText.orEmpty()) }
    var game by rememberSaveable(state.presence.currentGameName) { mutableStateOf(state.presence.currentGameName.orEmpty()) }
    AppCard {
        Text(tr("Il tuo stato", "Your status"), style = MaterialTheme.typography.titleSmall, color = AppColors.textPrimary)
        Spacer(Modifier.height(Space.sm))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(Space.xs), verticalArrangement = Arrangement.spacedBy(Space.xs)) {
            // These fixed status codes are also the values sent on save; presenceLabel turns each
            // one into its visible label.
            listOf("available", "away", "busy", "offline").forEach { option ->
                ChoiceChip(presenceLabel(option, lang), selected = status == option, onClick = { status = option })
            }
        }
        Spacer(Modifier.height(Space.sm))
        AppTextField(text, { text = it }, tr("Messaggio di stato", "Status message"))
        Spacer(Modifier.height(Space.xs))
        AppTextField(game, { game = it }, tr("Gioco in corso", "Current game"), leadingIcon = Icons.Filled.SportsEsports)
        Spacer(Modifier.height(Space.sm))
        // All three drafts are sent together, and the game is sent as typed, so an empty field
        // sends an empty string rather than null.
        PrimaryButton(tr("Salva stato", "Save status"), onClick = { onPresenceChange(status, text, game) }, modifier = Modifier.fillMaxWidth())
    }
}

/** A setting that is on or off. */
@Composable
fun ToggleRow(title: String, subtitle: String, icon: ImageVector, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The row holds no state. Both the row tap, which sends the opposite of checked, and the
    // switch call onCheckedChange, so the switch only moves once the caller updates checked.
    ListRow(
        title = title,
        icon = icon,
        iconTint = AppColors.accent,
        subtitle = subtitle,
        onClick = { onCheckedChange(!checked) },
        showChevron = false,
        trailing = {
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                colors = SwitchDefaults.colors(checkedTrackColor = AppColors.accent, checkedThumbColor = AppColors.onAccent),
            )
        },
    )
}
