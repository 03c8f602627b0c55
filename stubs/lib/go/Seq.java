/*
 * Stand-in for gomobile's go.Seq runtime class (the gomobile .aar and its libgojni.so are not to
 * be had): the members dalvovik's bindings call, at compile level. touch() loads no native library,
 * and trackGoRef/incGoRef keep no count, as nothing frees Go objects here. The native side of
 * dalvovik is go.dalvovik.Client (README: Stand-ins).
 */
package go;

public class Seq {

    private Seq() {
    }

    /** Readies the runtime; here nothing native is loaded. */
    public static void touch() {
    }

    /** Called as a Java handle for the Go object numbered refnum is made. */
    public static void trackGoRef(int refnum, Proxy proxy) {
    }

    /** Called as a handle of the Go object numbered refnum is passed on. */
    public static void incGoRef(int refnum, Proxy proxy) {
    }

    /** A Java object standing for a Go object. */
    public interface Proxy {
        int incRefnum();
    }
}
