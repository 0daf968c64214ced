package android.support.v8.renderscript;

/**
 * Stand-in, see RenderScript.
 */
public class Type {
}
