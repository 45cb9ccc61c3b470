/*
 * Node that reports its checked flag as a ToggleableState and turns a click into onCheckedChange
 * called with the flipped flag. update stores the new flag and callback, calls B0_2.b only when
 * the flag changed, then passes toggleAction to e2.
 */
package app.compose.semantics

import D.Q_2
import D.m_2
import R0.B0_2
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState

class ToggleableNode(
    checked: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Q_2?,
    enabled: Boolean,
    role: Role,
    onCheckedChange: ((Boolean) -> Unit)
) : m_2(
    interactionSource,
    indication,
    enabled,
    null,
    role,
    { onCheckedChange(!checked) }
) {
    var checked: Boolean = checked
    var onCheckedChange: (Boolean) -> Unit = onCheckedChange
    // Reads both fields each time it runs, so it uses values set by update. The constructor's
    // lambda captures the constructor parameters instead, so until update runs it always flips the
    // initial flag.
    val toggleAction: () -> Unit = { this.onCheckedChange(!this.checked) }

    override fun SemanticsPropertyReceiver.Q1() {
        // ToggleableState(true) is On and ToggleableState(false) is Off.
        toggleableState = ToggleableState(this@ToggleableNode.checked)
    }

    fun update(
        checked: Boolean,
        interactionSource: MutableInteractionSource,
        indication: Q_2?,
        enabled: Boolean,
        role: Role?,
        onCheckedChange: ((Boolean) -> Unit)
    ) {
        val checkedChanged = this.checked != checked
        this.checked = checked
        if (checkedChanged) {
            B0_2.b(this)
        }
        // No new lambda is needed because toggleAction reads this field each time it runs.
        this.onCheckedChange = onCheckedChange
        e2(interactionSource, indication, enabled, null, role, toggleAction)
    }
}
