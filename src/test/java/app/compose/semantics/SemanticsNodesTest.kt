/*
 * Checks the semantics modifier nodes: what they report, when they invalidate and how a click
 * works out the toggle value.
 */
package app.compose.semantics

import Z0.B_2
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SemanticsNodesTest {
    private val src = MutableInteractionSource()
    private val role = Role.Checkbox

    @Test
    fun checkedNodeReportsSelectedAndInvalidatesOnlyOnChange() {
        // The trailing lambda is the change callback. An update with identical arguments must not
        // invalidate, and a changed value must invalidate exactly once.
        val node = CheckedNode(true, src, null, true, role) {}
        assertEquals(true, node.semantics()[SemanticsProperties.Selected])
        node.update(true, src, null, true, role) {}
        assertEquals(0, node.invalidations)
        node.update(false, src, null, true, role) {}
        assertEquals(1, node.invalidations)
        assertEquals(false, node.semantics()[SemanticsProperties.Selected])
    }

    @Test
    fun toggleableNodeReportsStateAndClickInvertsCurrentValue() {
        val first = ArrayList<Boolean>()
        val second = ArrayList<Boolean>()
        val node = ToggleableNode(false, src, null, true, role) { first += it }
        assertEquals(ToggleableState.Off, node.semantics()[SemanticsProperties.ToggleableState])
        // A click must invert the value held at click time and call the latest callback. The first
        // gets true while off; after the update to on, the second gets false.
        node.click()
        node.update(true, src, null, true, role) { second += it }
        assertEquals(ToggleableState.On, node.semantics()[SemanticsProperties.ToggleableState])
        node.click()
        assertEquals(listOf(true), first)
        assertEquals(listOf(false), second)
    }

    @Test
    fun clearAndSetSemanticsClearsChildren() {
        // Takes the first ModifierNodeElement in the chain, creates its node and applies its
        // semantics to an empty configuration.
        val element = Modifier.clearAndSetSemantics()
            .foldIn<ModifierNodeElement<*>?>(null) { found, e -> found ?: e as? ModifierNodeElement<*> }!!
        val semantics = SemanticsConfiguration()
        with(element.create() as SemanticsModifierNode) { semantics.applySemantics() }
        assertTrue(B_2.ClearsChildren in semantics)
    }
}
