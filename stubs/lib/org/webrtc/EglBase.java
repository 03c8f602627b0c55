/*
 * Stand-in for org.webrtc's EglBase (io.github.webrtc-sdk:android is Android-native and can't run
 * on the JVM); written from the project's callers. There is no EGL on the JVM: the base and its
 * Context are plain objects that the renderer and the codec factories take and keep; webrtc-java
 * decodes in software.
 */
package org.webrtc;

public class EglBase {
    private final Context context = new Context();

    private EglBase() {
    }

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public static class Context {
        Context() {
        }
    }
}
