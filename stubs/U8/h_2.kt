// Stand-in for the Flutter embedding's activity (a host program, not rebuilt): it makes an engine
// when created and hands it to p, and to v when destroyed. Its screen is a plain view.
package U8

import android.app.Activity
import android.os.Bundle
import android.view.View
import io.flutter.embedding.engine.FlutterEngine

open class h_2 : Activity() {
    var flutterEngine: FlutterEngine? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(View(this))
        flutterEngine = FlutterEngine(this).also(::p)
    }

    open fun p(flutterEngine: FlutterEngine) {}

    open fun v(flutterEngine: FlutterEngine) {}

    override fun onDestroy() {
        flutterEngine?.let(::v)
        flutterEngine = null
        super.onDestroy()
    }
}
