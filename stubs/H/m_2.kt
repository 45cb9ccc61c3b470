// Stand-in for Compose's MutableInteractionSource (shortened name, no served package): only passed on.
package H

class m_2
