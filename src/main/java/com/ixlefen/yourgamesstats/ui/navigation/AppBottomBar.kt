/*
 * Draws the bottom navigation bar with one item per Tab entry, in the order the entries are
 * declared. The bar holds no state of its own: it marks the tab equal to selected and passes taps
 * to onSelect.
 */
package com.ixlefen.yourgamesstats.ui.navigation

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.ui.theme.AppColors

/** The tabs' bar; selected may be null while the bar slides away. */
@Composable
fun AppBottomBar(selected: Tab?, onSelect: (Tab) -> Unit) {
    NavigationBar(containerColor = AppColors.surface) {
        // Tabs are compared with ==, so when selected is null every item is unselected and shows
        // its plain icon.
        Tab.entries.forEach { tab ->
            val isSelected = tab == selected
            // A selected item switches to selectedIcon and accent colours. The icon has no content
            // description, so the label names the tab.
            NavigationBarItem(
                selected = isSelected,
                onClick = { onSelect(tab) },
                icon = { Icon(if (isSelected) tab.selectedIcon else tab.icon, contentDescription = null) },
                label = { Text(tab.label()) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = AppColors.accent,
                    selectedTextColor = AppColors.accent,
                    indicatorColor = AppColors.surfaceHigh,
                    unselectedIconColor = AppColors.textTertiary,
                    unselectedTextColor = AppColors.textTertiary,
                ),
            )
        }
    }
}
