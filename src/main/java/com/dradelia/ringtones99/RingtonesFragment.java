/*
 * Shows the full ringtone list. Each time its view is created, it stores its activity and a new
 * adapter in static fields that MainActivity reads. The adapter is built from the names
 * MainActivity loaded into items and from the shared favourites list.
 */
package com.dradelia.ringtones99;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

public class RingtonesFragment extends SherlockFragment  {
	static ScrollDisabledListView list;
	static Activity activity;
	static String[] items;
	static RingtonesListAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ringtones, container,false);
		activity = getActivity();
		list = rootView.findViewById(R.id.listViewRingtones);
		adapter = new RingtonesListAdapter(getActivity(),items,MainActivity.favorites);
		list.setAdapter(adapter);
        return rootView;
    }
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}
}
