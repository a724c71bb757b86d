// Stand-in for PullToRefreshListView of the pull-to-refresh library (com.handmark.pulltorefresh.library), which no
// registry serves. The wrapped ListView already carries one header row (an empty view, where the library shows its
// loading indicator), so item positions of data rows start at 1, as the app's click handlers expect.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout's list attributes (divider, selector...) apply to the inner list. Id, visibility and padding
		// stay on this view only.
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		listView.setVisibility(VISIBLE);
		listView.setPadding(0, 0, 0, 0);
		View header = new View(context);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		listView.addHeaderView(header, null, false);
		return listView;
	}
}
