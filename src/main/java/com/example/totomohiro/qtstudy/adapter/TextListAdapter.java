package com.example.totomohiro.qtstudy.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * A list whose rows show one text of their item, in the given row layout's text view; the host
 * handles taps.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {

    private final AppCompatActivity activity;
    private final List<T> list;
    private final int layoutId;
    private final int textId;

    protected TextListAdapter(AppCompatActivity activity, List<T> list, int layoutId, int textId) {
        this.activity = activity;
        this.list = list;
        this.layoutId = layoutId;
        this.textId = textId;
    }

    /** The text a row shows for its item. */
    protected abstract String text(T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, layoutId, null);
            convertView.setTag(convertView.findViewById(textId));
        }
        ((TextView) convertView.getTag()).setText(text(list.get(position)));
        return convertView;
    }
}
