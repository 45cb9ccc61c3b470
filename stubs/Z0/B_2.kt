// Stand-in for Compose's semantics properties (shortened name, no served package).
package Z0

object B_2 {
    /** Selected. */
    fun d0(receiver: D_2, selected: Boolean) {
        receiver.properties["Selected"] = selected
    }

    /** Toggleable state. */
    fun p0(receiver: D_2, state: b1.b_2) {
        receiver.properties["ToggleableState"] = state
    }

    /** The property of clearAndSetSemantics: clears the children's semantics. */
    fun R(receiver: D_2) {
        receiver.isClearingSemantics = true
    }
}
