/*
 * Loading and Failed are Load<Nothing>, so covariance lets them stand in for any Load<T>.
 */
package com.ixlefen.yourgamesstats.ui.screens

/** Stato di caricamento generico. */
internal sealed interface Load<out T> {
    data class Done<T>(val value: T) : Load<T>

    data object Loading : Load<Nothing>

    data class Failed(val message: String) : Load<Nothing>
}
