/*
 * Shows each string of a list in a ListView row, in list order, and passes a tapped row's position
 * back to the main screen. The adapter keeps the list reference it is given rather than a copy.
 * The owner therefore edits that list and then notifies the adapter so the rows follow.
 */
package com.syvaza.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvaza.R;
import com.syvaza.activity.MainActivity;

import java.util.ArrayList;

/**
 * One row per history entry, in the list's own order (newest first). Tapping a row opens the
 * action popup of MainActivity for that entry.
 */
public class HistoryAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Read live by getCount and getView, so it must not be null and any change to it shows on the
     * next refresh.
     */
    private final ArrayList<String> arHistoryList;
    private final MainActivity mainActivity;

    public HistoryAdapter(Context context, ArrayList<String> arHistoryList, MainActivity mainActivity) {
        this.context = context;
        this.arHistoryList = arHistoryList;
        this.mainActivity = mainActivity;
    }

    @Override
    public int getCount() {
        return arHistoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return arHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated row_history root is cast to TextView below, so that layout's root must
            // be a TextView.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_history, parent, false);
        }
        ((TextView) convertView).setText(arHistoryList.get(position));
        // The listener is replaced each time a recycled row is bound, so a tap reports the
        // position the row shows now.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainActivity.OnListviewItemClicked(position);
            }
        });
        return convertView;
    }

}
