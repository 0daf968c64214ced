package android.support.v8.renderscript;

/**
 * Stand-in, see RenderScript.
 */
public class Element {
	/**
	 * Carries no type, unlike the library's four-byte element.
	 */
	public static Element U8_4(RenderScript renderScript) {
		return new Element();
	}
}
