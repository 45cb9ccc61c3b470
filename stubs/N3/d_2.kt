// Stand-in for the image loader's mapper (shortened name, no served package).
package N3

import Q3.m_2

interface d_2<T : Any, V : Any> {
    fun a(data: T, options: m_2): V?
}
