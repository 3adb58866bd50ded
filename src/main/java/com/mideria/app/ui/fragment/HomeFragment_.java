/*
 * Concrete HomeFragment that supplies its dependencies and view wiring. onCreate puts its own
 * view-changed notifier in place while initDependencies registers the fragment, creates the
 * adapter and fetches the VideoGroup DAO, and then restores the previous notifier. onCreateView
 * inflates fragment_home unless the parent returned a view, and onViewCreated fires the notifier,
 * which makes onViewChanged find the list and call initView. onDestroyView drops the view
 * references, and onDestroy releases the database helper.
 */
package com.mideria.app.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.IRecyclerView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.mideria.app.db.DatabaseHelper;
import com.mideria.app.db.model.VideoGroup;
import com.mideria.app.ui.adapter.VideoAdapter_;
import com.mideria.videohay.dancinggirls.R;

import java.sql.SQLException;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_ extends HomeFragment implements HasViews, OnViewChangedListener {

	private DatabaseHelper databaseHelper;

	private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The registration in initDependencies goes to whichever notifier is current, so the swap
		// must come first; restoring it afterwards keeps later registrations from landing here.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
		initDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before the view is created and after onDestroyView() clears it.
		return (T) (view == null ? null : view.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = super.onCreateView(inflater, container, savedInstanceState);
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_home, container, false);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		view = null;
		// With recyclerView null, late video callbacks skip touching the list.
		recyclerView = null;
	}

	private void initDependencies(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// The adapter belongs to the fragment instance and not to its view, so rows survive a view
		// rebuild, and initView then skips the first refresh.
		adapter = VideoAdapter_.create(getActivity());

		// Database Helper
		databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		try {
			videoGroupDao = databaseHelper.getDao(VideoGroup.class);
		} catch(SQLException e) {
			Log.e("HomeFragment_", "Could not create DAO videoGroupDao", e);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		recyclerView = (IRecyclerView) hasViews.internalFindViewById(R.id.listview);
		initView();
	}

	@Override
	public void onDestroy() {
		// Releases the helper obtained in initDependencies before the base onDestroy destroys any
		// ad.
		OpenHelperManager.releaseHelper();
		databaseHelper = null;
		super.onDestroy();
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, HomeFragment> {

		@Override
		public HomeFragment build() {
			// The builder returns this subclass, so the wiring above is always in place.
			HomeFragment_ fragment_ = new HomeFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}

}
