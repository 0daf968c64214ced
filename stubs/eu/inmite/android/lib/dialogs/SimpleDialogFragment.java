package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Small replacement of the styled-dialogs library (eu.inmite.android.lib.dialogs), which no
 * registry serves, written from its callers. A dialog with a title, a message and up to two
 * buttons; a button calls the activity's ISimpleDialogListener with the request code and closes
 * the dialog.
 */
public class SimpleDialogFragment extends DialogFragment {
	public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new SimpleDialogBuilder(context, fragmentManager);
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(args.getCharSequence("title"))
				.setMessage(args.getCharSequence("message"));
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Unlike the library, which checks the target fragment, then the activity, and
				// skips the call when neither implements the listener, this casts the activity
				// unchecked.
				ISimpleDialogListener activity = (ISimpleDialogListener) getActivity();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					activity.onPositiveButtonClicked(args.getInt("request_code"));
				} else {
					activity.onNegativeButtonClicked(args.getInt("request_code"));
				}
			}
		};
		if (args.containsKey("positive_button")) {
			builder.setPositiveButton(args.getCharSequence("positive_button"), listener);
		}
		// No neutral button can be set here, so onNeutralButtonClicked is never called, unlike in
		// the library.
		if (args.containsKey("negative_button")) {
			builder.setNegativeButton(args.getCharSequence("negative_button"), listener);
		}
		return builder.create();
	}

	public static class SimpleDialogBuilder {
		private final Context context;
		private final FragmentManager fragmentManager;
		private final Bundle args = new Bundle();
		SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
			this.context = context;
			this.fragmentManager = fragmentManager;
		}
		public SimpleDialogBuilder setTitle(int titleResourceId) {
			return setTitle(context.getString(titleResourceId));
		}
		public SimpleDialogBuilder setTitle(CharSequence title) {
			args.putCharSequence("title", title);
			return this;
		}
		public SimpleDialogBuilder setMessage(int messageResourceId) {
			args.putCharSequence("message", context.getString(messageResourceId));
			return this;
		}
		public SimpleDialogBuilder setPositiveButtonText(int textResourceId) {
			args.putCharSequence("positive_button", context.getString(textResourceId));
			return this;
		}
		public SimpleDialogBuilder setNegativeButtonText(int textResourceId) {
			args.putCharSequence("negative_button", context.getString(textResourceId));
			return this;
		}
		public SimpleDialogBuilder setRequestCode(int requestCode) {
			args.putInt("request_code", requestCode);
			return this;
		}
		public DialogFragment show() {
			SimpleDialogFragment fragment = new SimpleDialogFragment();
			fragment.setArguments(args);
			fragment.show(fragmentManager, "simple_dialog");
			return fragment;
		}
	}
}
