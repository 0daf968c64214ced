package android.support.v8.renderscript;

import android.graphics.Bitmap;

/**
 * Stand-in, see RenderScript: it holds no pixels and copies none.
 */
public class Allocation {
	public enum MipmapControl {
		MIPMAP_NONE
	}
	public static Allocation createFromBitmap(RenderScript renderScript, Bitmap bitmap, MipmapControl mipmapControl, int usage) {
		return new Allocation();
	}
	public static Allocation createTyped(RenderScript renderScript, Type type) {
		return new Allocation();
	}
	public Type getType() {
		return new Type();
	}
	/**
	 * copyTo here writes no pixels into the bitmap, unlike the real library.
	 */
	public void copyTo(Bitmap bitmap) {
	}
	public void destroy() {
	}
}
