/*
 * Fills list rows for history records: getView reuses the row the list hands back, otherwise
 * inflates the layout id kept from the constructor, then sets the row's two text views from the
 * record at that position.
 */
package com.pribetix.heartrateppf.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribetix.heartrateppf.R;
import com.pribetix.heartrateppf.Entities.HeartRate;

import java.util.ArrayList;

/**
 * Shows each history record in the given row layout: the value in toptext, the date in bottomtext.
 */
public class ItemAdapter extends ArrayAdapter<HeartRate> {

	private int layoutId;

	public ItemAdapter(Context context, int textViewResourceId, ArrayList<HeartRate> items) {
		super(context, textViewResourceId, items);
		this.layoutId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// attachToRoot stays false because the list adds the row itself, and an AdapterView
			// throws if a child is added to it directly.
			v = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		}
		HeartRate hr = getItem(position);
		((TextView) v.findViewById(R.id.toptext)).setText(hr.getValue());
		((TextView) v.findViewById(R.id.bottomtext)).setText(hr.getDate());
		return v;
	}
}
