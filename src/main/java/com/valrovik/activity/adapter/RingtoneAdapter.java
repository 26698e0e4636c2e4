package com.valrovik.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.valrovik.activity.model.RingItem;
import com.valrovik.activity.tools.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The rings of one list, one checkable row each. Until a row is tapped the saved ring
 * (resultIndex "position-type") is checked; after that the tapped one.
 */
public class RingtoneAdapter extends BaseAdapter {
	private final Context context;
	private String ringType = "";
	private List<RingItem> ringList = new ArrayList<RingItem>();
	private boolean defaultSelected = true;

	public RingtoneAdapter(Context context) {
		this.context = context;
	}

	/** Type code of the list: sms 0, phone 1, clock 2, SD card 3, zhiyou 4. */
	public void setRingType(String ringType) {
		this.ringType = ringType;
	}

	public void setRingList(List<RingItem> ringList) {
		this.ringList = ringList;
	}

	/** The preview plays in MainService; the rows have nothing to stop. */
	public void setStopPlay(boolean stopPlay) {
	}

	/** true: check the saved ring; false: check the rows marked selected. */
	public void setDefaultSelected(boolean defaultSelected) {
		this.defaultSelected = defaultSelected;
	}

	@Override
	public int getCount() {
		return ringList.size();
	}

	@Override
	public Object getItem(int position) {
		return ringList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(
						android.R.layout.simple_list_item_single_choice, parent, false));
		RingItem item = ringList.get(position);
		row.setText(item.getTitle());
		row.setChecked(defaultSelected
				? (position + "-" + ringType).equals(SharedPrefs.getJxtValue(context, "resultIndex"))
				: item.isSelected());
		return row;
	}
}
