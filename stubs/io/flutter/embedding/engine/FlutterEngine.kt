// Stand-in for Flutter's embedding.
package io.flutter.embedding.engine

import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine {
    /**
     * Unlike Flutter's engine, built without a Context.
     */
    val dartExecutor = DartExecutor(BinaryMessenger())
}

class DartExecutor(val binaryMessenger: BinaryMessenger)
