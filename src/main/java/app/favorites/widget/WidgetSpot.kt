/*
 * Holds one spot's speed, gust, lull, direction, unit and window for the widget.
 */
package app.favorites.widget

data class WidgetSpot(
  val id: String,
  val name: String,
  val live: Boolean,
  val quiet: Boolean,
  val speed: Int,
  val gust: Int,
  val lull: Int?,
  val unit: String,
  val directionDeg: Double,
  val band: Int,
  val shade: Int,
  val updatedAtMillis: Long?,
  val window: WidgetWindow,
) {
  /**
   * Any unit other than exactly kmh counts as not km/h.
   */
  val isKmh: Boolean get() = unit == "kmh"
}
