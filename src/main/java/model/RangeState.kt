/*
 * Where the wind sits against the range; the ordinals index the live watch range strings, so the
 * order matters.
 */
package model

enum class RangeState { IN, ABOVE, BELOW }
