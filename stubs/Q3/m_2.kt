// Stand-in for the image loader's request options (shortened name, no served package): g() is the Context.
package Q3

import android.content.Context

class m_2(private val context: Context) {
    fun g(): Context = context
}
