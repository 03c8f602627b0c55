// Stand-in for libgojni.so, the native half of gomobile package dalvovik (not to be had): binds the native method of dalvovik.Dalvovik.
package standin.gojni;

import dalvovik.Dalvovik;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow for dalvovik.Dalvovik (named in robolectric.properties "shadows"): its native
 * _init, which the class's static initializer calls after go.Seq.touch(), is the Go package's
 * initialisation; the Java side (go.dalvovik.Client) needs none, so it does nothing.
 */
@Implements(value = Dalvovik.class, isInAndroidSdk = false)
public class ShadowDalvovik {

    @Implementation
    protected static void _init() {
    }
}
