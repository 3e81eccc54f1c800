// Stand-in for Flutter's embedding, a host not served by Maven Central: the engine runs no Dart; its
// dartExecutor is the messenger through which a test plays Dart's side.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import io.flutter.plugin.common.BinaryMessenger

class DartExecutor : BinaryMessenger() {
    val binaryMessenger get() = this
}

class FlutterEngine {
    val dartExecutor = DartExecutor()
}

open class FlutterActivity : Activity() {
    var flutterEngine: FlutterEngine? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterEngine = FlutterEngine()
    }
}
