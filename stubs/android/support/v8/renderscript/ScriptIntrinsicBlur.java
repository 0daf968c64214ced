package android.support.v8.renderscript;

/**
 * Stand-in, see RenderScript: it blurs nothing.
 */
public class ScriptIntrinsicBlur {
	public static ScriptIntrinsicBlur create(RenderScript renderScript, Element element) {
		return new ScriptIntrinsicBlur();
	}
	public void setRadius(float radius) {
	}
	public void setInput(Allocation input) {
	}
	/**
	 * Writes nothing to the output, unlike the library's blur.
	 */
	public void forEach(Allocation output) {
	}
	public void destroy() {
	}
}
