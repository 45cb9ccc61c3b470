// Stand-in for the image loader's mapper (coil-base is served only as an AAR, which this Maven
// build cannot compile against).
package coil.map

import coil.request.Options

interface Mapper<T : Any, V : Any> {
    fun map(data: T, options: Options): V?
}
