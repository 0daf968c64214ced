package eu.inmite.android.lib.dialogs;

/**
 * Part of the small replacement of the styled-dialogs library, see SimpleDialogFragment. The
 * activity that shows a ListDialogFragment gets the chosen item's text and index.
 */
public interface IListDialogListener {
	void onListItemSelected(String value, int number);
}
