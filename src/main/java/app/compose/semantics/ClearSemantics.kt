/*
 * Modifier extension adding a semantics block that passes its receiver to B_2.R.
 */
package app.compose.semantics

import Z0.B_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

fun Modifier.clearAndSetSemantics(): Modifier = semantics { B_2.R(this) }
