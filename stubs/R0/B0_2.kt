// Stand-in for Compose's semantics invalidation of the clickable-node stand-in (shortened name).
package R0

import D.m_2

object B0_2 {
    /** Invalidates the node's semantics so they are computed again. */
    fun b(node: m_2) = node.invalidateSemantics()
}
