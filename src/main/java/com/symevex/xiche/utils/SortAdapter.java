/*
 * List adapter for SortModel items that shows each name and, above the first item of each letter
 * group, a header with its sort letters. A section is the character code of an item's first sort
 * letter. getView shows the header only where the current position equals the first position found
 * for that section, so the list must already be sorted for equal letters to sit together; a letter
 * appearing in two separate runs gets a header only at its first run.
 */
package com.symevex.xiche.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.symevex.xiche.R;
import com.symevex.xiche.model.SortModel;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private List<SortModel> data = null;

    private Context context;

    public SortAdapter(Context context, List<SortModel> data) {
        this.context = context;
        this.data = data;
    }


    /**
     * Replaces the list reference and redraws the rows; later changes to that list show after the
     * next refresh.
     */
    public void updateData(List<SortModel> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan, so each getView call costs a pass over the list; it returns -1 when no item
        // matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = data.get(i).getSortLetters();
            // An empty sort string throws StringIndexOutOfBoundsException here.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw character code, for example 66 for "B".
        return data.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final SortModel mContent = data.get(position);
        // A holder is created only when a row is inflated; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item,
                    null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.catalog = (TextView) convertView
                    .findViewById(R.id.catalog);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(mContent.getSortLetters());
        } else {
            // Recycled rows may still show a header from an earlier item, so it must be hidden
            // explicitly.
            viewHolder.catalog.setVisibility(View.GONE);
        }

         viewHolder.title.setText(this.data.get(position).getName());

        return convertView;
    }


}
