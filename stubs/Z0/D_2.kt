// Stand-in for Compose's semantics receiver (shortened name, no served package): holds the
// properties set on it.
package Z0

class D_2 {
    val properties = LinkedHashMap<String, Any?>()

    /** Set by clearAndSetSemantics: the children's semantics are cleared. */
    var isClearingSemantics = false
}
