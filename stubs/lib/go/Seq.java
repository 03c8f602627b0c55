/*
 * Stand-in for gomobile's go.Seq runtime class (the gomobile .aar and its libgojni.so are not to
 * be had): the members dalvovik's bindings call, at compile level. touch() loads no native library;
 * trackGoRef/incGoRef only keep a count of the Java handles per Go reference number. The native
 * side of dalvovik is go.dalvovik.Client (README: Stand-ins).
 */
package go;

import java.util.HashMap;
import java.util.Map;

public class Seq {

    private static final Map<Integer, Integer> goRefs = new HashMap<>();

    private Seq() {
    }

    /** Readies the runtime; here nothing native is loaded. */
    public static void touch() {
    }

    /** Records a Java handle for the Go object numbered refnum. */
    public static synchronized void trackGoRef(int refnum, Proxy proxy) {
        goRefs.merge(refnum, 1, Integer::sum);
    }

    /** Adds one reference to the Go object numbered refnum, as a handle is passed on. */
    public static synchronized void incGoRef(int refnum, Proxy proxy) {
        goRefs.merge(refnum, 1, Integer::sum);
    }

    /** A Java object standing for a Go object. */
    public interface Proxy {
        int incRefnum();
    }
}
