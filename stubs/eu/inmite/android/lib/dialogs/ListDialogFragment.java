package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Part of the small replacement of the styled-dialogs library, see SimpleDialogFragment. A
 * dialog with a title, a list of items and a cancel button; an item calls the activity's
 * IListDialogListener with its text and index and closes the dialog.
 */
public class ListDialogFragment extends DialogFragment {
	public static ListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new ListDialogBuilder(context, fragmentManager);
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String[] items = getArguments().getStringArray("items");
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString("title"))
				.setItems(items, new DialogInterface.OnClickListener() {
					// A tap casts the activity to IListDialogListener with no check and ignores
					// any target fragment. The library instead looks in the target fragment, then
					// the activity, and calls nothing when neither implements the listener.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((IListDialogListener) getActivity()).onListItemSelected(items[which], which);
					}
				})
				.setNegativeButton(getArguments().getString("cancel_button"), null)
				.create();
	}

	public static class ListDialogBuilder {
		private final Context context;
		private final FragmentManager fragmentManager;
		private final Bundle args = new Bundle();
		ListDialogBuilder(Context context, FragmentManager fragmentManager) {
			this.context = context;
			this.fragmentManager = fragmentManager;
		}
		public ListDialogBuilder setItems(String[] items) {
			args.putStringArray("items", items);
			return this;
		}
		public ListDialogBuilder setTitle(String title) {
			args.putString("title", title);
			return this;
		}
		public ListDialogBuilder setCancelButtonText(int textResourceId) {
			args.putString("cancel_button", context.getString(textResourceId));
			return this;
		}
		public DialogFragment show() {
			ListDialogFragment fragment = new ListDialogFragment();
			fragment.setArguments(args);
			fragment.show(fragmentManager, "list_dialog");
			return fragment;
		}
	}
}
