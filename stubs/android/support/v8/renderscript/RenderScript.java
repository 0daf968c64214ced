package android.support.v8.renderscript;

import android.content.Context;

/**
 * Stand-in for the support RenderScript library, which no registry serves, with the members
 * androidviewhover's Blur calls. It blurs nothing: Blur returns a copy of its input, so the
 * picture passes through unblurred.
 */
public class RenderScript {
	public static RenderScript create(Context context) {
		return new RenderScript();
	}
	public void destroy() {
	}
}
