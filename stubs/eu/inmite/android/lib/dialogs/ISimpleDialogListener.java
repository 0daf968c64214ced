package eu.inmite.android.lib.dialogs;

/**
 * Part of the small replacement of the styled-dialogs library, see SimpleDialogFragment. The
 * activity that shows a SimpleDialogFragment gets its button clicks with the request code.
 */
public interface ISimpleDialogListener {
	void onPositiveButtonClicked(int requestCode);
	void onNegativeButtonClicked(int requestCode);
	void onNeutralButtonClicked(int requestCode);
}
