/*
 * Class loading starts go.Seq first and then runs this package's native _init.
 */
package dalvovik;

public abstract class Dalvovik {
	private Dalvovik() {
	} // uninstantiable

	private static native void _init();

	static {
		go.Seq.touch();
		_init();
	}

	public static void touch() {
	}
}
