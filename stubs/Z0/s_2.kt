// Stand-in for Compose's semantics modifier (shortened name, no served package), returning a real
// androidx.compose.ui.Modifier.
package Z0

import androidx.compose.ui.Modifier

class SemanticsElement(val mergeDescendants: Boolean, private val properties: (D_2) -> Unit) : Modifier.Element {
    fun semantics(): D_2 = D_2().also(properties)
}

object s_2 {
    /** The defaults form: bit 1 of mask leaves mergeDescendants at its default, false. */
    fun f(modifier: Modifier, mergeDescendants: Boolean, properties: (D_2) -> Unit, mask: Int, marker: Any?): Modifier =
        modifier.then(SemanticsElement(if (mask and 1 != 0) false else mergeDescendants, properties))
}
