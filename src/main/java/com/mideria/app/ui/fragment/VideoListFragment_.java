/*
 * The builder stores the group id under VIDEO_GROUP_ID_ARG, and injectFragmentArguments_ reads it
 * back in onCreate. The adapter lives as long as the fragment, while the root view and list view
 * are cleared on each onDestroyView. A rebuilt view therefore reuses the items already loaded.
 */
package com.mideria.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.IRecyclerView;

import com.mideria.app.ui.adapter.VideoAdapter_;
import com.mideria.videohay.dancinggirls.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires VideoListFragment: reads the group id argument and creates the adapter before the base
 * setup. Once the view exists, it finds the list view and runs initView.
 */
public final class VideoListFragment_ extends VideoListFragment implements HasViews, OnViewChangedListener {

	/**
	 * Shared by FragmentBuilder_.videoGroupId and injectFragmentArguments_, so the two must use
	 * the same key.
	 */
	public static final String VIDEO_GROUP_ID_ARG = "videoGroupId";

	private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap makes initDependencies register this fragment on its own notifier; the previous
		// global notifier is restored after the base setup.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
		initDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before the view is created and after onDestroyView clears it.
		return (T) (view == null ? null : view.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = super.onCreateView(inflater, container, savedInstanceState);
		if (view == null) {
			// When the base supplies no view, fragment_home is inflated unattached.
			view = inflater.inflate(R.layout.fragment_home, container, false);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		view = null;
		// The listener callbacks check recyclerView for null.
		recyclerView = null;
	}

	private void initDependencies(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
		// The adapter is created once per fragment instance, not once per view. Items survive view
		// recreation, and the item-count check in initView skips a second fetch.
		adapter = VideoAdapter_.create(getActivity());
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		if (args_ != null) {
			// Without the argument videoGroupId stays null, and fetchVideos passes that null id to
			// the Facebook request.
			if (args_.containsKey(VIDEO_GROUP_ID_ARG)) {
				videoGroupId = args_.getString(VIDEO_GROUP_ID_ARG);
			}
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
		// initView configures the list at once, so recyclerView must be bound first.
		initView();
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, VideoListFragment> {

		@Override
		public VideoListFragment build() {
			VideoListFragment_ fragment_ = new VideoListFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ videoGroupId(String videoGroupId) {
			// Stored in the same bundle that build hands to the new fragment.
			args.putString(VIDEO_GROUP_ID_ARG, videoGroupId);
			return this;
		}
	}

}
