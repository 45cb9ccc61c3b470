// Stand-in for Compose's semantics Role (shortened name, no served package).
package Z0

class h_2(val value: Int)
