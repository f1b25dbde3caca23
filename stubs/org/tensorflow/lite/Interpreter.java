/*
 * Stands in for TensorFlow Lite's Interpreter, whose native runtime can't be loaded on this host.
 * It takes a model and runs nothing: inference throws IllegalStateException, as a failed run does.
 * The liveness engine stand-in (com.welvarex.sdk.detect.DetectTask) needs no inference.
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.Map;

public final class Interpreter {

    public static class Options {
    }

    public Interpreter(ByteBuffer model, Options options) {
    }

    public Interpreter(ByteBuffer model, int numThreads) {
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        throw new IllegalStateException("TensorFlow Lite native runtime is not available");
    }

    public void close() {
    }
}
