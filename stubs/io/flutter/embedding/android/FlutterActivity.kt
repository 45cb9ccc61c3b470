// Stand-in for the Flutter embedding's activity (a host program, not rebuilt): it makes an engine
// when created and hands it to configureFlutterEngine, and to cleanUpFlutterEngine when destroyed.
// Its screen is a plain view.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import android.view.View
import io.flutter.embedding.engine.FlutterEngine

open class FlutterActivity : Activity() {
    var flutterEngine: FlutterEngine? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(View(this))
        flutterEngine = FlutterEngine(this).also(::configureFlutterEngine)
    }

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}

    open fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {}

    override fun onDestroy() {
        flutterEngine?.let(::cleanUpFlutterEngine)
        // The engine is only dropped; Flutter's activity also destroys an engine it created.
        flutterEngine = null
        super.onDestroy()
    }
}
