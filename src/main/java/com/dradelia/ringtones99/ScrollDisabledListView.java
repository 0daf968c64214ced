package com.dradelia.ringtones99;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that does not scroll while it is disabled. Moves are dropped, so the list stays
 * where it is, while downs and ups still reach the rows, so the buttons of an open hover menu
 * take taps.
 */
public class ScrollDisabledListView extends ListView {
	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!isEnabled() && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
