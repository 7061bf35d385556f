/*
 * Binds each ExtraSelection to a row with name, price, count and icon, plus buttons that raise or
 * lower the count. Each tap writes a new ExtraSelection into the list shared with the ArrayAdapter
 * base. It then turns the new count into an Extra with a total price and records it in the single
 * FareExtraEvent this adapter keeps. That same event object is posted on the application bus after
 * every tap. The second constructor seeds the event with extras chosen earlier, so the first post
 * already carries them.
 */
package com.quatelin.payment.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.payment.MainApplication;
import com.quatelin.payment.util.FareExtraEvent;
import com.quatelin.paymodels.models.Extra;
import com.quatelin.paymodels.models.ExtraSelection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import routematch.payment.R;

public final class ExtraSelectionListViewAdapter extends ArrayAdapter<ExtraSelection> {

    /**
     * Same list object handed to the ArrayAdapter base, so set() on it changes what getItem()
     * returns the next time a row is bound.
     */
    private ArrayList<ExtraSelection> mExtraSelectionList;
    /**
     * One event object for the adapter's whole lifetime; every tap mutates it and posts it again
     * instead of posting a new event.
     */
    private FareExtraEvent mEvent;
    private Context mCtx;

    public ExtraSelectionListViewAdapter(
            @NonNull Context context,
            ArrayList<ExtraSelection> extraSelectionArrayList) {
        super(context, 0, extraSelectionArrayList);
        mCtx = context;
        mExtraSelectionList = extraSelectionArrayList;
        mEvent = new FareExtraEvent();
    }

    public ExtraSelectionListViewAdapter(
            @NonNull Context context,
            ArrayList<ExtraSelection> extraSelectionArrayList,
            ArrayList<Extra> extras) {
        super(context, 0, extraSelectionArrayList);
        mCtx = context;
        mExtraSelectionList = extraSelectionArrayList;
        mEvent = new FareExtraEvent();
        // Each given extra goes into the event before any tap, so the first posted event includes
        // them along with the tapped one.
        for (Extra extra : extras) {
            mEvent.addExtra(extra);
        }
    }

    @NonNull
    @Override
    public View getView(final int position,
                        @Nullable View convertView,
                        @NonNull ViewGroup parent) {

        final ExtraSelection extraSelection = getItem(position);
        if (convertView == null) {
            // A recycled row keeps its old text and listeners, so every view and both listeners
            // are set again below for the current position.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fare_extra_selection_item,
                    parent, false);
        }

        TextView mExtraName = (TextView) convertView.findViewById(R.id.extra_name);
        TextView mExtraPrice = (TextView) convertView.findViewById(R.id.extra_fare_price);
        ImageView mExtraIcon = (ImageView) convertView.findViewById(R.id.extra_icon);
        Button mAddBtn = (Button) convertView.findViewById(R.id.extra_plus);
        Button mRemoveBtn = (Button) convertView.findViewById(R.id.extra_minus);
        final TextView mExtraAmount = (TextView) convertView.findViewById(R.id.extra_amount);

        final String extraSelectionName = extraSelection.getItemName();
        mExtraName.setText(extraSelectionName);
        mExtraAmount.setText(String.valueOf(extraSelection.getAmount()));
        // The raw price string follows the US dollar symbol whatever the device locale, with no
        // number formatting, so a price of "2.5" shows as $2.5.
        mExtraPrice.setText(Currency.getInstance(Locale.US).getSymbol() + extraSelection.getPrice());
        setExtraIcon(extraSelectionName, mExtraIcon);

        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read back from the row's text view; the row's ExtraSelection takes
                // each new count, so a row bound again starts from it.
                int count = Integer.valueOf(mExtraAmount.getText().toString());
                mExtraAmount.setText(String.valueOf(++count));

                // The total is count times the decimal price. For example, 3 at "2.50" gives 7.50.
                BigDecimal totalPrice = new BigDecimal(extraSelection.getPrice()).multiply(BigDecimal.valueOf(count));
                // Only the count changes; the name and price come from the item captured when this
                // row was bound.
                mExtraSelectionList.set(position, new ExtraSelection(extraSelectionName, count, extraSelection.getPrice()));

                Extra extra = new Extra(extraSelectionName
                        , count
                        , totalPrice);
                mEvent.addExtra(extra);
                MainApplication.getBusInstance().post(mEvent);
            }
        });

        mRemoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.valueOf(mExtraAmount.getText().toString());
                // At zero the decrement gives -1, the branch is skipped and nothing is posted;
                // from 1 a tap posts a count of 0 and a total of 0.
                if (--count >= 0) {
                    BigDecimal totalPrice = new BigDecimal(extraSelection.getPrice()).multiply(BigDecimal.valueOf(count));
                    mExtraAmount.setText(String.valueOf(count));
                    mExtraSelectionList.set(position, new ExtraSelection(extraSelectionName, count, extraSelection.getPrice()));
                    Extra extra = new Extra(extraSelectionName
                            , count
                            , totalPrice);
                    // removeExtra receives the lowered count and its total, not a single unit.
                    mEvent.removeExtra(extra);
                    MainApplication.getBusInstance().post(mEvent);
                }
            }
        });
        return convertView;
    }

    /**
     * Picks the row icon by comparing the name with localized string resources; any other name
     * falls back to the box icon.
     */
    private void setExtraIcon(String extraSelectionName, ImageView extraIconIV) {
        // noinspection IfCanBeSwitch
        if (extraSelectionName.equals(mCtx.getString(R.string.extras_companion))) {
            extraIconIV.setImageResource(R.drawable.extras_companion);
        } else if (extraSelectionName.equals(mCtx.getString(R.string.extras_bicycle))) {
            extraIconIV.setImageResource(R.drawable.extras_bicycle);
        } else if (extraSelectionName.equals(mCtx.getString(R.string.extras_luggage))) {
            extraIconIV.setImageResource(R.drawable.extras_luggage);
        } else if (extraSelectionName.equals(mCtx.getString(R.string.extras_pet))) {
            extraIconIV.setImageResource(R.drawable.extras_pet);
        } else {
            extraIconIV.setImageResource(R.drawable.extras_box);
        }
    }
}
