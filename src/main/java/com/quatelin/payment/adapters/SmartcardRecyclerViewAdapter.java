/*
 * Shows smart card entries in a RecyclerView, one inflated row per item of the list it was given,
 * with each row's image, type, status text and colours taken from the item. Tapping a row toggles
 * a popup menu over it. The popup is built per view holder from the activity set through
 * setActivity, and it is dismissed when its row leaves the window.
 */
package com.quatelin.payment.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.payment.activities.FixedActivity;
import com.quatelin.payment.layouts.MenuFactory;
import com.quatelin.payment.models.SmartCardDummy;
import com.quatelin.payment.models.SmartcardSelectionEvent;

import java.util.List;

import routematch.payment.R;

public class SmartcardRecyclerViewAdapter extends RecyclerView.Adapter<SmartcardRecyclerViewAdapter.ViewHolder> {
    private SmartcardSelectionEvent mEvent;
    private List<SmartCardDummy> mCardList;
    private Context mCtx;
    private LayoutInflater mInflater; //Used to inflate the UI elements

    /**
     * Read by each ViewHolder constructor, so setActivity must be called before the first holder
     * is created, or the popups are built with a null activity.
     */
    private FixedActivity mActivity;

    public SmartcardRecyclerViewAdapter(Context context, List<SmartCardDummy> cardList) {
        mCtx = context;
        mCardList = cardList;
        mEvent = new SmartcardSelectionEvent();
        mInflater = LayoutInflater.from(mCtx);
    }

    public void setActivity(FixedActivity activity) {
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fixed_item_listview_smartcard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final SmartCardDummy item = getItem(position);
        bindViewValues(holder, item);
        final View view = holder.mListItem;
        final MenuFactory.MenuPopup popup = holder.mPopup;
        // The listener is replaced on every bind, so a recycled row always acts on the item bound
        // last.
        holder.mListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("SmartCardAdapter", "setting width to " + view.getWidth() + " and height to " + view.getHeight());
                if (popup.isShowing()) {
                    popup.dismiss();
                } else {
                    // Example: a row 300 wide and 120 high gets a popup 330 wide and 120 high, and
                    // the vertical offset of -120 shifts it up by one row height.
                    popup.addView(R.layout.fixed_item_listview_smartcard, item, view.getWidth() + 30, view.getHeight())
                            .showAsDropDown(view, 0, -1 * (view.getHeight()));
                }
            }
        });
    }

    /**
     * Copies the item's image, texts and colours into the holder's views and returns the same
     * holder; colours are resolved through the adapter's context.
     */
    public ViewHolder bindViewValues(ViewHolder cardViewHolder, SmartCardDummy item) {
        cardViewHolder.mCircle.setImageResource(item.getImageRes());
        cardViewHolder.mStatus.setText(item.getStatus());
        cardViewHolder.mCustomerType.setText(item.getType());
        cardViewHolder.mCustomerType.setTextColor(item.getTextColorRes(mCtx));
        cardViewHolder.mStatus.setTextColor(item.getTextStatusColorRes(mCtx));
        cardViewHolder.mCardBackground.setBackgroundColor(item.getBackgroundColorRes(mCtx));
        return cardViewHolder;
    }

    @Override
    public int getItemCount() {
        return mCardList.size();
    }

    SmartCardDummy getItem(int position) {
        return mCardList.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mCircle;
        TextView mCustomerType;
        TextView mStatus;
        View mCardBackground;
        View mListItem;
        MenuFactory.MenuPopup mPopup;

        ViewHolder(View itemView) {
            super(itemView);
            mCircle = itemView.findViewById(R.id.image_card_circle);
            mCustomerType = itemView.findViewById(R.id.text_card_cust_type);
            mStatus = itemView.findViewById(R.id.text_card);
            mCardBackground = itemView.findViewById(R.id.view_card_background);
            mListItem = itemView;
            // The inner class reads the adapter's mActivity here, when the holder is created, not
            // when the popup is shown.
            mPopup = new MenuFactory.MenuPopup(mActivity);
        }
    }

    /**
     * Inserts at the front of the shared list, so the new card takes position 0 and the earlier
     * cards move down by one.
     */
    public void addCard(SmartCardDummy card) {
        mCardList.add(0, card);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Closes any popup still open for a row that scrolls off or is removed, so it does not
        // stay on screen over another row.
        holder.mPopup.dismiss();
    }
}
