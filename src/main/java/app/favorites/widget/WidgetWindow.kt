/*
 * Pairs a widget state with optional start and end times in milliseconds.
 */
package app.favorites.widget

data class WidgetWindow(
  val state: WidgetState,
  val startMillis: Long?,
  val endMillis: Long?,
)
