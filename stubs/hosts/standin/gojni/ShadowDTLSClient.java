// Stand-in for libgojni.so, the native half of gomobile package dalvovik (not to be had): binds the native methods of dalvovik.DTLSClient.
package standin.gojni;

import dalvovik.DTLSClient;

import go.dalvovik.Client;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric shadow that gives dalvovik.DTLSClient's native methods their bodies, so the binding's
 * own Java file runs unchanged: Robolectric instruments the class (it is named in robolectric.properties
 * "shadows") and turns each native call into a call of the method of the same name here. Each one
 * hands on to the Go-side object, go.dalvovik.Client (stubs/lib), under the handle's refnum; __New
 * makes that object and returns its number, as the Go library would.
 */
@Implements(value = DTLSClient.class, isInAndroidSdk = false)
public class ShadowDTLSClient {

    @RealObject
    private DTLSClient realClient;

    @Implementation
    protected static int __New() {
        return Client.newRef();
    }

    private Client go() {
        int refnum = ReflectionHelpers.getField(realClient, "refnum");
        return Client.ref(refnum);
    }

    @Implementation
    protected void close() {
        go().close();
    }

    @Implementation
    protected String getImei() {
        return go().getImei();
    }

    @Implementation
    protected String getIp() {
        return go().getIp();
    }

    @Implementation
    protected String getPassword() {
        return go().getPassword();
    }

    @Implementation
    protected long getPort() {
        return go().getPort();
    }

    @Implementation
    protected long getStatus() {
        return go().getStatus();
    }

    @Implementation
    protected String getUuid() {
        return go().getUuid();
    }

    @Implementation
    protected float getVersion() {
        return go().getVersion();
    }

    @Implementation
    protected void init(String ip, long port, String password, String imei, String uuid, float version) {
        go().init(ip, port, password, imei, uuid, version);
    }

    @Implementation
    protected void reConnect() {
        go().reConnect();
    }

    @Implementation
    protected String read() {
        return go().read();
    }

    @Implementation
    protected void setImei(String imei) {
        go().setImei(imei);
    }

    @Implementation
    protected void setIp(String ip) {
        go().setIp(ip);
    }

    @Implementation
    protected void setPassword(String password) {
        go().setPassword(password);
    }

    @Implementation
    protected void setPort(long port) {
        go().setPort(port);
    }

    @Implementation
    protected void setStatus(long status) {
        go().setStatus(status);
    }

    @Implementation
    protected void setUuid(String uuid) {
        go().setUuid(uuid);
    }

    @Implementation
    protected void setVersion(float version) {
        go().setVersion(version);
    }

    @Implementation
    protected boolean write(String data) {
        return go().write(data);
    }

    @Implementation
    protected void writeBytes(byte[] data) {
        go().writeBytes(data);
    }
}
