package com.dradelia.ringtones99;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * The Favorites page. Like RingtonesFragment, each new view overwrites the static list and
 * adapter, which MainActivity and the adapters read directly.
 */
public class FavoritesFragment extends SherlockFragment  {
	static ScrollDisabledListView list;
	static FavoritesListAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ringtones, container,false);
		list = rootView.findViewById(R.id.listViewRingtones);
		// The adapter shows MainActivity's static favorites list itself, not a copy.
		adapter = new FavoritesListAdapter(getActivity(),MainActivity.favorites);
		list.setAdapter(adapter);
        return rootView;
    }
}
