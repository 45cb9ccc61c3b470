// Stand-in for the image loader's request options (coil-base is served only as an AAR, which this
// Maven build cannot compile against): only the Context is read.
package coil.request

import android.content.Context

class Options(val context: Context)
