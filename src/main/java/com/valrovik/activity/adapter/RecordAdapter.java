/*
 * Binds each RecordItem backup to a record_item row showing its name and date. A row does not
 * restore anything itself; its restore button posts to the caller's handler. Because msg.what
 * carries the page, one handler can serve several pages' adapters.
 */
package com.valrovik.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrovik.activity.R;
import com.valrovik.activity.model.RecordItem;

import java.util.List;

/**
 * One page's backups; an item's restore button sends the handler a message whose what is the
 * page and whose obj is the item.
 */
public class RecordAdapter extends BaseAdapter {
	private final Context context;
	private final List<RecordItem> items;
	/**
	 * This value is sent as msg.what, telling the handler which page's list the tapped item came
	 * from.
	 */
	private final int page;
	private final Handler handler;

	public RecordAdapter(Context context, List<RecordItem> items, int page, Handler handler) {
		this.context = context;
		this.items = items;
		this.page = page;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old contents until every field below is set again for this
		// position.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.record_item, parent, false);
		final RecordItem item = items.get(position);
		((TextView) view.findViewById(R.id.record_name)).setText(item.getName());
		((TextView) view.findViewById(R.id.record_date)).setText(item.getDate());
		// A new listener replaces any the recycled row had, capturing this position's item.
		view.findViewById(R.id.record_restore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obtainMessage(what, obj) draws from the message pool. For example, a tap on page
				// 2 for item X arrives with what 2 and obj X.
				handler.sendMessage(handler.obtainMessage(page, item));
			}
		});
		return view;
	}
}
