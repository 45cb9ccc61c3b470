/*
 * Window states for a widget row; NOW and LATER rows print a time, NONE prints a fixed text.
 */
package app.favorites.widget

enum class WidgetState { NOW, LATER, NONE }
