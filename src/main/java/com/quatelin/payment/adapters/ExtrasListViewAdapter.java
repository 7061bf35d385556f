/*
 * Shows a read-only list of Extra items, each row with its name, its count and a summary icon
 * chosen from the name. refreshList replaces the adapter's content in place, and getView fills a
 * new or recycled row from the item at that position.
 */
package com.quatelin.payment.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.paymodels.models.Extra;

import java.util.ArrayList;

import routematch.payment.R;

public final class ExtrasListViewAdapter extends ArrayAdapter<Extra> {

    private ArrayList<Extra> mExtraList;
    private Context mCtx;
    /**
     * These hold the views of the row currently being bound; getView sets them before setExtraIcon
     * reads mExtraIcon, so the icon call has to stay after the lookups.
     */
    private TextView mExtraName;
    private TextView mExtraAmount;
    private ImageView mExtraIcon;

    public ExtrasListViewAdapter(@NonNull Context context,
                                 ArrayList<Extra> extraArrayList) {
        super(context, 0, extraArrayList);
        mCtx = context;
        mExtraList = extraArrayList;
    }

    /**
     * The ArrayAdapter's own list, which getItem() and getCount() read, takes the new extras.
     */
    public void refreshList(ArrayList<Extra> extras){
        // The copy is taken before clear(), so passing in the very list the adapter already holds
        // still yields its items rather than an empty list.
        mExtraList = new ArrayList<>(extras);
        // ArrayAdapter works on the list object given to its constructor, so clear() empties that
        // list as well.
        clear();
        addAll(mExtraList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position,
                        @Nullable View convertView,
                        @NonNull ViewGroup parent) {

        final Extra extra = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.extra_item,
                    parent, false);
        }

        mExtraName = (TextView) convertView.findViewById(R.id.extra_name);
        mExtraIcon = (ImageView) convertView.findViewById(R.id.extra_icon);
        mExtraAmount = (TextView) convertView.findViewById(R.id.extra_amount);

        final String extraSelectionName = extra.getItemName();
        mExtraName.setText(extraSelectionName);
        // The amount is shown in its String.valueOf form, with no currency formatting.
        mExtraAmount.setText(String.valueOf(extra.getAmount()));
        setExtraIcon(extraSelectionName);
        return convertView;
    }

    /**
     * An unmatched name shows no icon.
     */
    private void setExtraIcon(String extraSelectionName) {
        if (extraSelectionName.equals(mCtx.getString(R.string.extras_companion))) {
            mExtraIcon.setImageResource(R.drawable.extras_summary_companion);
        } else if (extraSelectionName.equals(mCtx.getString(R.string.extras_bicycle))) {
            mExtraIcon.setImageResource(R.drawable.extras_summary_bicycle);
        } else if (extraSelectionName.equals(mCtx.getString(R.string.extras_luggage))) {
            mExtraIcon.setImageResource(R.drawable.extras_summary_luggage);
        } else if (extraSelectionName.equals(mCtx.getString(R.string.extras_pet))) {
            mExtraIcon.setImageResource(R.drawable.extras_summary_pet);
        } else {
            mExtraIcon.setImageDrawable(null);
        }
    }
}
