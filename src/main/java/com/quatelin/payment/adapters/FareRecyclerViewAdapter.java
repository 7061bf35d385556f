/*
 * Binds fare tickers to grid cells showing a title, a price, an optional tinted type label and a
 * counter with plus and minus buttons. Each tap updates the count shown, writes it back to the
 * FareTicker and reports it through the FareTickListener with a tick code. Binding records each
 * ticker's name against its list position. findTicker and incrementTickerByName use that record to
 * tick a ticker by name, and removeFare keeps the positions in step with the list. Smartcard
 * tickers are hidden and never recorded.
 */
package com.quatelin.payment.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.debugger.RmDebugger;
import com.quatelin.payment.interfaces.FareTickListener;
import com.quatelin.paymodels.models.fixedroute.FareTicker;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import routematch.payment.R;

public class FareRecyclerViewAdapter extends RecyclerView.Adapter<FareRecyclerViewAdapter.ViewHolder> {

    /**
     * Returned by findTicker when a name was never bound or its entry was dropped.
     */
    public static final int NO_TICKER_FOUND = -1;
    private int mTotalCount;
    private List<FareTicker> mFareTickers;
    //keep track of ticker button pressed
    private FareTickListener mFareTickListener;
    private LayoutInflater mInflater;
    /**
     * Filled only in onBindViewHolder, so a ticker that has never been bound is not found by name.
     */
    private Map<String, Integer> mTickerMap; // Key: ticker name, Object: list index
    private Context mCtx;

    // data is passed into the constructor
    public FareRecyclerViewAdapter(Context context, @NonNull List<FareTicker> fareTickers) {
        this.mInflater = LayoutInflater.from(context);
        this.mFareTickers = fareTickers;
        // The application context is used only to load the shake animation.
        this.mCtx = context.getApplicationContext();
        this.mTickerMap = new HashMap<>();
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fixed_item_gridview_fare, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view at each row position
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final FareTicker fareTicker = getItem(position);
        if (fareTicker.isSmartcard()) {
            // A hidden smartcard cell returns before any text or listener is set, and it never
            // enters mTickerMap.
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        // Add the ticker name as key, and the list index of that ticker as value
        mTickerMap.put(fareTicker.getName(), position);

        holder.fareTitle.setText(fareTicker.getName());
        // BigDecimal.equals also compares scale, so only a zero of scale 0 skips the price; a
        // value such as 0.00 takes the first branch.
        if (!fareTicker.getValue().equals(BigDecimal.ZERO)) {
            RmDebugger.i("setting value of " + fareTicker.getName()
                    + " price to: " + fareTicker.getValue());
            // The value is in hundredths of the currency unit: 250 divided by 100 at two places,
            // rounding half up, shows as 2.50 after the symbol.
            holder.fareValue.setText(fareTicker.getPrice().getSymbol()
                    + fareTicker.getValue().divide(new BigDecimal(100), 2,
                    BigDecimal.ROUND_HALF_UP).toString());
        } else {
            RmDebugger.w("setting value of " + fareTicker.getName()
                    + " price to: " + fareTicker.getValue()
                    + " but price is invisible");
        }

        //LABEL AND COLOR
        if ("".equals(fareTicker.getType()) || fareTicker.getType() == null) {
            holder.label.setVisibility(View.INVISIBLE);
            holder.labelBg.setVisibility(View.INVISIBLE);
        } else {
            holder.label.setText(fareTicker.getType());
            holder.labelBg.setImageResource(R.drawable.fare_ticker_label_orange_bg);
            if (fareTicker.getColor() != null) {
                RmDebugger.i("setting color of " + fareTicker.getName()
                        + " with type " + fareTicker.getType()
                        + " to: " + fareTicker.getColorInt());
                try {
                    // If the tint cannot be applied, the label keeps its orange drawable untinted.
                    holder.labelBg.setColorFilter(fareTicker.getColorInt(), PorterDuff.Mode.SRC_ATOP);
                } catch (Exception e) {
                    RmDebugger.e(e, "failed to set color: " + fareTicker.getName());
                    //do nothing with the exception and just set no color
                }
            }
        }

        holder.count.setText(String.valueOf(fareTicker.getCount()));
        holder.incrementButton.setOnClickListener(v -> {
            // The count is read from the cell's text rather than from the FareTicker, and the new
            // value is written to both.
            int current = Integer.parseInt(holder.count.getText().toString());
            current += 1;
            holder.count.setText(Integer.toString(current));
            fareTicker.setCount(current);
            mFareTickListener.onFareTicked(fareTicker, 1);
        });

        holder.decrementButton.setOnClickListener(v -> {
            int current = Integer.parseInt(holder.count.getText().toString());
            int tick;
            // Code 2 is reported when the count drops by one; at zero the count stays 0, the cell
            // shakes, and code 0 is still reported.
            if (current > 0) {
                tick = 2;
                current -= 1;
            } else {
                tick = 0;
                Animation animShake = AnimationUtils.loadAnimation(mCtx, R.anim.shake);
                animShake.reset();
                holder.count.clearAnimation();
                holder.count.startAnimation(animShake);
            }
            holder.count.setText(Integer.toString(current));
            fareTicker.setCount(current);
            mFareTickListener.onFareTicked(fareTicker, tick);
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mFareTickers.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView fareTitle;
        TextView fareValue;
        TextView label;
        ImageView labelBg;
        final TextView count;
        ImageButton incrementButton;
        ImageButton decrementButton;

        ViewHolder(final View itemView) {
            super(itemView);
            fareTitle = itemView.findViewById(R.id.text_fare_ticker_title);
            fareValue = itemView.findViewById(R.id.text_fare_ticker_value);
            label = itemView.findViewById(R.id.text_fare_label);
            labelBg = itemView.findViewById(R.id.image_fare_label_bg);
            count = itemView.findViewById(R.id.text_fare_item_value);
            incrementButton = itemView.findViewById(R.id.image_fixed_increment);
            decrementButton = itemView.findViewById(R.id.image_fixed_decrement);
        }
    }

    // convenience method for getting data at click position
    FareTicker getItem(final int id) {
        return mFareTickers.get(id);
    }

    /**
     * Smartcard tickers are not added; neither this method nor removeFare calls a notify method on
     * the adapter.
     */
    public void addFare(final FareTicker fareticker) {
        if (!fareticker.isSmartcard()) {
            mFareTickers.add(fareticker);
        }
    }

    public void removeFare(final FareTicker fareticker) {
        // The index is taken before removal. With A, B, C at 0, 1, 2, removing B drops the first
        // map entry holding 1 and moves C from 2 to 1.
        int removed = mFareTickers.indexOf(fareticker);
        if (mFareTickers.remove(fareticker)) {
            // The tickers after the removed one move up one place.
            mTickerMap.values().remove(Integer.valueOf(removed));
            for (Map.Entry<String, Integer> entry : mTickerMap.entrySet()) {
                if (entry.getValue() > removed) {
                    entry.setValue(entry.getValue() - 1);
                }
            }
        }
    }

    public void setFareTickListener(final FareTickListener fareTickListener) {
        this.mFareTickListener = fareTickListener;
    }

    public List<FareTicker> getFareTickers() {
        return mFareTickers;
    }

    /**
     * Get the given ticker name's index on the fare ticker list
     *
     * @param tickerName Ticker name
     * @return tickerName associated list index, -1 if unsuccessful
     */
    public int findTicker(final String tickerName) {
        // Only bound tickers are in the map; removeFare moves the later indices up.
        return (mTickerMap == null || mTickerMap.get(tickerName) == null)
                ? NO_TICKER_FOUND
                : mTickerMap.get(tickerName);
    }

    /**
     * Increment a ticker counter by ticker name
     */
    public void incrementTickerByName(final String name) {
        int index = findTicker(name);
        int value;
        if (index != NO_TICKER_FOUND) {
            // The listener receives whatever setCount returns; the cell's text view is not touched
            // here, so the shown count changes only on the next bind.
            value = mFareTickers.get(index).getCount() + 1;
            mFareTickListener.onFareTicked(mFareTickers.get(index).setCount(value), 1);
        } else {
            RmDebugger.w("ticker name '" + name + "' does not exist");
        }
    }


    /**
     * Returning the position gives every cell its own view type, so RecyclerView never reuses a
     * holder bound at one position for another, and each holder's listeners stay tied to its
     * ticker.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
