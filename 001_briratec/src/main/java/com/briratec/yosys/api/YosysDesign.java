package com.briratec.yosys.api;

import java.io.File;
import java.lang.ref.Cleaner;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

import org.jspecify.annotations.Nullable;

/**
 * Yosys_design handle
 *
 */
public class YosysDesign implements AutoCloseable {

    private static final Cleaner CLEANER = Cleaner.create();

    /**
     * Written by create_native, then copied into state, which owns the pointer from then on.
     */
    private long ref;

    private final NativeState state;
    private final Cleaner.Cleanable cleanable;

    private @Nullable File logFile;

    private @Nullable File basePath;

    private native void create_native() throws OutOfMemoryError;

    private native static void free_native(long designPtr);

    public YosysDesign() {
        Yosys.cleanup_native();
        this.state = new NativeState();
        this.create_native();
        state.attach(this.ref);
        // Registered after attach, so the cleaner always sees the real pointer.
        this.cleanable = CLEANER.register(this, state);
    }

    public YosysDesign(File logFile) {
        this();
        this.logFile = logFile;
    }

    public YosysDesign(File logFile, File basePath) {
        this(logFile);
        this.basePath = basePath;
    }

    /**
     * Explicitly releases the underlying native design. Idempotent.
     */
    public final void free() {
        // Marked before cleaning, so an explicit free never prints the garbage-collection warning.
        state.markExplicit();
        // Disarm.
        ref = 0L;
        // A Cleanable runs its action at most once, which makes repeated free or close calls
        // harmless.
        cleanable.clean();
    }

    /**
     * Equivalent to {@link #free()}. Lets the design participate in try-with-resources.
     */
    @Override
    public void close() {
        free();
    }

    public final void callPass(String[] arguments) {
        if (logFile != null) {
            // "tee -q -a" appends the pass output to the log file.
            YosysPass.call(
                    this,
                    Stream
                            .concat(
                                    Arrays.stream(new String[] { "tee", "-q", "-a", logFile.getAbsolutePath() }),
                                    Arrays.stream(arguments))
                            .toArray(String[]::new),
                    basePath != null ? basePath.getAbsolutePath().getBytes() : null);
        } else {
            YosysPass.call(this, arguments,
                    basePath != null ? basePath.getAbsolutePath().getBytes() : null);
        }
    }

    /**
     * Lifecycle state of the native design, shared by the instance and the {@link Cleaner}.
     * The cleanup {@link Runnable} below must not reach back into the instance fields (it
     * would otherwise pin the instance and prevent it from being reclaimed).
     */
    private static final class NativeState implements Runnable {

        /**
         * getAndSet(0) guarantees free_native runs at most once, even if an explicit free and the
         * cleaner overlap.
         */
        private final AtomicLong nativeRef = new AtomicLong();
        private final AtomicBoolean explicit = new AtomicBoolean();

        void attach(long ref) {
            this.nativeRef.set(ref);
        }

        void markExplicit() {
            this.explicit.set(true);
        }

        @Override
        public void run() {
            long ptr = this.nativeRef.getAndSet(0L);
            if (ptr == 0L) {
                return;
            }
            if (!this.explicit.get()) {
                System.err.println("Warning: Design object not freed before garbage collection.\n");
            }
            YosysDesign.free_native(ptr);
        }
    }
}
