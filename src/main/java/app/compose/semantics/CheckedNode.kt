/*
 * Node that exposes its checked flag as the selected semantics property and passes the other click
 * settings to its superclass m_2. The constructor and update both pass null as the fourth
 * superclass argument. update stores the new flag, calls B0_2.b only when the flag changed, then
 * calls e2.
 */
package app.compose.semantics

import D.Q_2
import D.m_2
import R0.B0_2
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected

class CheckedNode(
    checked: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Q_2?,
    enabled: Boolean,
    role: Role,
    onClick: () -> Unit
) : m_2(
    interactionSource,
    indication,
    enabled,
    null,
    role,
    onClick
) {
    /**
     * Mutable so that update can replace it; Q1 reads the current value.
     */
    var checked: Boolean = checked

    override fun SemanticsPropertyReceiver.Q1() {
        selected = this@CheckedNode.checked
    }

    fun update(
        checked: Boolean,
        interactionSource: MutableInteractionSource,
        indication: Q_2?,
        enabled: Boolean,
        role: Role?,
        onClick: () -> Unit
    ) {
        // Compared before assigning, so passing the same value again, e.g. true after true, does
        // not call B0_2.b.
        val checkedChanged = this.checked != checked
        this.checked = checked
        if (checkedChanged) {
            B0_2.b(this)
        }
        e2(interactionSource, indication, enabled, null, role, onClick)
    }
}
