/*
 * Concrete VideoFavoriteListFragment that supplies its dependencies and view wiring, and moves its
 * work between threads. onCreate puts its own notifier in place while initDependencies registers
 * the fragment, creates the adapter and fetches the VideoHistory DAO, then restores the previous
 * one. onViewCreated fires the notifier, so onViewChanged finds the list and calls
 * initRecyclerView. queryPage runs the base query on a background executor, and onItemsLoaded
 * hands its result back to the UI thread. onDestroyView clears the view references, and onDestroy
 * releases the database helper.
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
import com.mideria.app.db.model.VideoHistory;
import com.mideria.app.ui.adapter.VideoHistoryAdapter_;
import com.mideria.videohay.dancinggirls.R;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoFavoriteListFragment_ extends VideoFavoriteListFragment implements HasViews, OnViewChangedListener {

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
			// The fragment_home layout is used here too; onViewChanged looks up R.id.listview in
			// it.
			view = inflater.inflate(R.layout.fragment_home, container, false);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		view = null;
		// With recyclerView null, a late onItemsLoaded skips the spinner but still fills the
		// adapter.
		recyclerView = null;
	}

	private void initDependencies(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		adapter = VideoHistoryAdapter_.create(getActivity());

		// Database Helper
		databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		try {
			dao = databaseHelper.getDao(VideoHistory.class);
		} catch (SQLException e) {
			Log.e("VideoFavoriteListFragme", "Could not create DAO videoVideoHistoryDao", e);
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
		initRecyclerView();
	}

	// Delivers the query result on the UI thread
	@Override
	void onItemsLoaded(final List<VideoHistory> result) {
		// Runs on the UI thread with zero delay, so the adapter and the list are only changed
		// there, even though the query finished on a worker thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				// The super call reaches the base implementation; calling onItemsLoaded directly
				// would post this task again without end.
				VideoFavoriteListFragment_.super.onItemsLoaded(result);
			}
		}, 0L);
	}

	// Runs the database query off the UI thread
	@Override
	void queryPage() {
		// Because the query is handed to a worker, queryPage returns at once, and this holds for
		// the first load as well as for later pages.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					// The base queryPage then calls onItemsLoaded, which resolves to the override
					// above and so returns to the UI thread.
					VideoFavoriteListFragment_.super.queryPage();
				} catch (final Throwable throwable) {
					// Anything thrown by the query goes to the default uncaught handler, as it
					// would on any other thread.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}

		});
	}

	@Override
	public void onDestroy() {
		// Releases the helper obtained in initDependencies before the base onDestroy runs.
		OpenHelperManager.releaseHelper();
		databaseHelper = null;
		super.onDestroy();
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, VideoFavoriteListFragment> {

		@Override
		public VideoFavoriteListFragment build() {
			// The builder returns this subclass, so the threading and wiring above are always in
			// place.
			VideoFavoriteListFragment_ fragment_ = new VideoFavoriteListFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}

}
