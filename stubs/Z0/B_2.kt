// Stand-in for a Compose semantics property setter (shortened name, no served package names it).
package Z0

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object B_2 {
    /** Set by R: the children's semantics are cleared. */
    val ClearsChildren = SemanticsPropertyKey<Unit>("ClearsChildren")

    /** The property of clearAndSetSemantics: clears the children's semantics. */
    fun R(receiver: SemanticsPropertyReceiver) {
        receiver[ClearsChildren] = Unit
    }
}
