/*
 * Java handle to an object that lives on the native side and is identified only by an integer
 * reference number. Every getter, setter and operation is a native call on that reference, so the
 * Java class holds no copy of the fields. A handle is built either by allocating a new native
 * object through __New or by wrapping a number that already exists, and both paths register it
 * with go.Seq. equals, hashCode and toString read all seven fields through the native getters, so
 * they reflect the native state at the moment of the call.
 */
package dalvovik;

public final class DTLSClient implements go.Seq.Proxy {
	/**
	 * Fixed for the handle's lifetime and passed to go.Seq in every reference-count call.
	 */
	private final int refnum;

	static {
		// Make sure the package's native bindings are initialised first.
		Dalvovik.touch();
	}

	private static native int __New();

	/**
	 * Bumps the native reference count on this handle before handing out its number.
	 */
	@Override
	public final int incRefnum() {
		go.Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Wraps a native object whose number is already known, without allocating a new one.
	 */
	DTLSClient(int nref) {
		refnum = nref;
		go.Seq.trackGoRef(refnum, this);
	}

	/**
	 * Allocates a fresh native object and must register the returned number at once, so go.Seq can
	 * tie the native lifetime to this Java object.
	 */
	public DTLSClient() {
		refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	public native void close();

	public final native java.lang.String getImei();

	public final native java.lang.String getIp();

	public final native java.lang.String getPassword();

	public final native long getPort();

	public final native long getStatus();

	public final native java.lang.String getUuid();

	public final native float getVersion();

	public native void init(java.lang.String ip, long port, java.lang.String password, java.lang.String imei, java.lang.String uuid, float version);

	public native void reConnect();

	public native java.lang.String read();

	public final native void setImei(java.lang.String imei);

	public final native void setIp(java.lang.String ip);

	public final native void setPassword(java.lang.String password);

	public final native void setPort(long port);

	public final native void setStatus(long status);

	public final native void setUuid(java.lang.String uuid);

	public final native void setVersion(float version);

	public native boolean write(String data);

	public native void writeBytes(byte[] data);


	@Override
	public boolean equals(Object obj) {
		// Each field is fetched natively from both clients. Strings count as equal when both are
		// null, so two clients that both have a null Ip match on that field.
		if (obj == null || !(obj instanceof DTLSClient)) return false;
		DTLSClient them = (DTLSClient) obj;
		float fThis_Version = this.getVersion();
		float fThat_Version = them.getVersion();
		if (fThis_Version != fThat_Version) return false;
		String fThis_Ip = this.getIp();
		String fThat_Ip = them.getIp();
		if (fThis_Ip == null) {
			if (fThat_Ip != null) return false;
		} else {
			if (!fThis_Ip.equals(fThat_Ip)) return false;
		}
		long fThis_Port = this.getPort();
		long fThat_Port = them.getPort();
		if (fThis_Port != fThat_Port) return false;
		String fThis_Password = this.getPassword();
		String fThat_Password = them.getPassword();
		if (fThis_Password == null) {
			if (fThat_Password != null) return false;
		} else {
			if (!fThis_Password.equals(fThat_Password)) return false;
		}
		String fThis_Imei = this.getImei();
		String fThat_Imei = them.getImei();
		if (fThis_Imei == null) {
			if (fThat_Imei != null) return false;
		} else {
			if (!fThis_Imei.equals(fThat_Imei)) return false;
		}
		String fThis_Uuid = this.getUuid();
		String fThat_Uuid = them.getUuid();
		if (fThis_Uuid == null) {
			if (fThat_Uuid != null) return false;
		} else {
			if (!fThis_Uuid.equals(fThat_Uuid)) return false;
		}
		long fThis_Status = this.getStatus();
		long fThat_Status = them.getStatus();
		if (fThis_Status != fThat_Status) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same seven values that equals compares, so equal clients always hash alike.
		return java.util.Arrays.hashCode(new Object[]{
				getVersion(),
				getIp(),
				getPort(),
				getPassword(),
				getImei(),
				getUuid(),
				getStatus()
		});
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		// A comma follows every field, including the last, giving output such as
		// Version:1.0,...,Status:0,}.
		b.append("DTLSClient").append("{");
		b.append("Version:").append(getVersion()).append(",");
		b.append("Ip:").append(getIp()).append(",");
		b.append("Port:").append(getPort()).append(",");
		b.append("Password:").append(getPassword()).append(",");
		b.append("Imei:").append(getImei()).append(",");
		b.append("Uuid:").append(getUuid()).append(",");
		b.append("Status:").append(getStatus()).append(",");
		return b.append("}").toString();
	}
}
