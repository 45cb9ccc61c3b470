// Stand-in for Compose's clickable node (shortened name; foundation keeps its own internal): its parameters,
// updated by e2, its semantics computed through Q1 and kept until invalidated, and a click.
package D

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

open class m_2(
    var interactionSource: MutableInteractionSource,
    var indication: Q_2?,
    var enabled: Boolean,
    var onClickLabel: String?,
    var role: Role?,
    var onClick: () -> Unit,
) {
    private var semantics: SemanticsConfiguration? = null

    /** How many times the semantics were invalidated. */
    var invalidations = 0
        private set

    open fun SemanticsPropertyReceiver.Q1() {}

    fun e2(interactionSource: MutableInteractionSource, indication: Q_2?, enabled: Boolean, onClickLabel: String?, role: Role?, onClick: () -> Unit) {
        this.interactionSource = interactionSource
        this.indication = indication
        this.enabled = enabled
        this.onClickLabel = onClickLabel
        this.role = role
        this.onClick = onClick
    }

    fun semantics(): SemanticsConfiguration = semantics ?: SemanticsConfiguration().also { it.Q1() }.also { semantics = it }

    fun invalidateSemantics() {
        invalidations++
        semantics = null
    }

    fun click() {
        if (enabled) onClick()
    }
}
