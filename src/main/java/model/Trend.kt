/*
 * Wind trend; the ordinals index the live watch trend strings, so the order matters.
 */
package model

enum class Trend { BUILDING, STEADY, DYING, NONE }
