package app.compose.semantics

import Z0.SemanticsElement
import Z0.h_2
import androidx.compose.ui.Modifier
import b1.b_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SemanticsNodesTest {
    private val src = H.m_2()
    private val role = h_2(1)

    @Test
    fun checkedNodeReportsSelectedAndInvalidatesOnlyOnChange() {
        val node = CheckedNode(true, src, null, true, role) {}
        assertEquals(true, node.semantics().properties["Selected"])
        node.update(true, src, null, true, role) {}
        assertEquals(0, node.invalidations)
        node.update(false, src, null, true, role) {}
        assertEquals(1, node.invalidations)
        assertEquals(false, node.semantics().properties["Selected"])
    }

    @Test
    fun toggleableNodeReportsStateAndClickInvertsCurrentValue() {
        val first = ArrayList<Boolean>()
        val second = ArrayList<Boolean>()
        val node = ToggleableNode(false, src, null, true, role) { first += it }
        assertEquals(b_2.Off, node.semantics().properties["ToggleableState"])
        node.click()
        node.update(true, src, null, true, role) { second += it }
        assertEquals(b_2.On, node.semantics().properties["ToggleableState"])
        node.click()
        assertEquals(listOf(true), first)
        assertEquals(listOf(false), second)
    }

    @Test
    fun clearAndSetSemanticsClearsChildren() {
        val element = Modifier.clearAndSetSemantics()
            .foldIn<SemanticsElement?>(null) { found, e -> found ?: e as? SemanticsElement }!!
        assertTrue(element.semantics().isClearingSemantics)
    }
}
