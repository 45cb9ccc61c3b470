// Stand-in for Compose's ToggleableState (shortened name, no served package).
package b1

enum class b_2 {
    On, Off, Indeterminate;

    companion object {
        fun a(value: Boolean) = if (value) On else Off
    }
}
