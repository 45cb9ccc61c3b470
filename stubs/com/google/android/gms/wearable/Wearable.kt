// Stand-in for the Wear Data Layer (play-services-wearable, not usable here): a paired watch
// that keeps the last data item put under each path, so what was sent can be read back.
package com.google.android.gms.wearable

import android.content.Context
import com.google.android.gms.tasks.Task

class DataMap {
    val strings = LinkedHashMap<String, String>()

    fun putString(key: String, value: String) {
        strings[key] = value
    }
}

class PutDataRequest(val path: String, val data: Map<String, String>) {
    var isUrgent = false
        private set

    fun setUrgent(): PutDataRequest = apply { isUrgent = true }
}

class PutDataMapRequest private constructor(private val path: String) {
    val dataMap = DataMap()

    /**
     * Only string entries travel, as a map; the real PutDataRequest carries the DataMap serialized
     * to bytes.
     */
    fun asPutDataRequest() = PutDataRequest(path, HashMap(dataMap.strings))

    companion object {
        fun create(path: String) = PutDataMapRequest(path)
    }
}

class DataClient internal constructor() {
    fun putDataItem(request: PutDataRequest): Task<PutDataRequest> {
        Wearable.watchItems[request.path] = request
        return Task<PutDataRequest>().complete()
    }
}

object Wearable {
    /** The paired watch: the last item put under each path. */
    val watchItems = HashMap<String, PutDataRequest>()

    fun getDataClient(context: Context) = DataClient()
}
