package app.compose.semantics

import Z0.B_2
import Z0.D_2
import Z0.s_2
import androidx.compose.ui.Modifier

fun Modifier.clearAndSetSemantics(): Modifier = s_2.f(this, false, { receiver: D_2 -> B_2.R(receiver) }, 1, null)
