// Stand-in for the Flutter engine's DartExecutor (not served here): only its messenger.
package io.flutter.embedding.engine.dart

class DartExecutor {
    val binaryMessenger = DartMessenger()
}
