// Stand-in for Compose's semantics invalidation (shortened name, no served package).
package R0

import D.m_2

object B0_2 {
    /** Invalidates the node's semantics so they are computed again. */
    fun b(node: m_2) = node.invalidateSemantics()
}
