// Stand-in for Compose's clickable node (shortened name, no served package): its parameters,
// updated by e2, its semantics computed through Q1 and kept until invalidated, and a click.
package D

import Z0.D_2
import Z0.h_2

open class m_2(
    var interactionSource: H.m_2,
    var indication: Q_2?,
    var enabled: Boolean,
    var onClickLabel: String?,
    var role: h_2?,
    var onClick: () -> Unit,
) {
    private var semantics: D_2? = null

    /** How many times the semantics were invalidated. */
    var invalidations = 0
        private set

    open fun D_2.Q1() {}

    fun e2(interactionSource: H.m_2, indication: Q_2?, enabled: Boolean, onClickLabel: String?, role: h_2?, onClick: () -> Unit) {
        this.interactionSource = interactionSource
        this.indication = indication
        this.enabled = enabled
        this.onClickLabel = onClickLabel
        this.role = role
        this.onClick = onClick
    }

    fun semantics(): D_2 = semantics ?: D_2().also { it.Q1() }.also { semantics = it }

    fun invalidateSemantics() {
        invalidations++
        semantics = null
    }

    fun click() {
        if (enabled) onClick()
    }
}
