package com.quatelin.payment.layouts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatelin.debugger.RmDebugger;
import com.quatelin.payment.models.SmartCardDummy;

import java.util.ArrayList;
import java.util.List;

import routematch.payment.R;

/**
 * Used to create menu alerts from XML files to avoid the boilerplate java code necessary to create these systems.
 */

public class MenuFactory {

    // Fixed menu items
    public static final String ADD_FARE    = "Add FareTicker";
    public static final String CONNECT     = "Connect";
    public static final String GET_FARES   = "Get Fares";

    /**
     * A custom menu dialog which pre-renders itself for easy invocation.
     */
    public static class MenuDialog extends Dialog {

        private static LayoutInflater inflater;
        /**
         * The static field keeps the first dialog ever built; later dialogs never overwrite it or
         * the shared inflater.
         */
        private static MenuDialog     menuDialog;
        private ListView listView;
        private MenuAdapter mMenuAdapter;
        private List<String> mMenuItems;

        public MenuDialog(Context context) {

            // Builds the content view in the constructor so addOption can look up the list view at
            // once.
            super(context, R.style.PauseDialog);

            // Hide the title bar
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fixed_menu_dialog);

            // Defining the inflater if needed
            if (menuDialog == null) {
                menuDialog = this;
                inflater = menuDialog.getLayoutInflater();
            }
        }

        /**
         * Used to add information to the menu including the text to be displayed for the menu option and a on click listener function.
         *
         * @param text The text label for the menu option.
         * @param cl   The listener handling the on click event for this menu item.
         *
         * @return The menu dialog, which allows for chaining in order to add more options through {@link #addOption(String, View.OnClickListener)}.
         */
        public MenuDialog addOption(String text,
                                    View.OnClickListener cl) {

            // Connecting the list view
            if (mMenuItems == null) {
                // The adapter and list view are set up on the first option only; later calls reuse
                // them.
                mMenuItems = new ArrayList<>();
                mMenuAdapter = new MenuAdapter(getContext(), mMenuItems);
                listView = (ListView) findViewById(R.id.list_fixed_menu);
            }

            mMenuAdapter.add(text, cl);
            // Resetting the same adapter each time refreshes the list after every addition.
            listView.setAdapter(mMenuAdapter);

            return this;
        }
    }

    /**
     * Menu popup view.
     */
    public static class MenuPopup extends PopupWindow {

        /**
         * This field is per-instance and starts null, so the check in the constructor is always
         * true and each popup refers to itself.
         */
        private MenuPopup menuPopup;
        private ListView listView;
        /**
         * The activity this popup was built in, for its adapter and colors.
         */
        private Activity mActivity;
        private List<String>    mMenuItems;
        private MenuAdapter mMenuAdapter;
        private View mainLayout;
        private LayoutInflater mInflater;

        public MenuPopup(Activity activity) {

            // A placeholder view is required by the superclass; real content is set later through
            // setContentView.
            super(new View(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mActivity = activity;

            // Defining the inflater if needed
            if (menuPopup == null) {
                RmDebugger.i("creating new popup menu");
                menuPopup = this;
                // Fixed pixel width; addView replaces it with the caller's width.
                menuPopup.setWidth(300);

                Drawable popupBg = activity.getDrawable(R.drawable.btn_background);
                menuPopup.setBackgroundDrawable(popupBg);
                mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
        }

        /**
         * Used to set an option in order to be displayed in the popup menu.  This will connect to a {@link ListView} when done.  Additional items
         * should chain this call.
         *
         * @param text                 The text to be displayed for the menu option.
         * @param onClickListener      The on click listener to handle when this option is selected.
         *
         * @return The {@link MenuPopup} which allows for the chaining of these calls.
         */
        public MenuPopup addOption(String text,
                                   View.OnClickListener onClickListener) {

            if (mMenuItems == null) {

                // The layout is inflated once with no parent, so its own root layout params are
                // dropped.
                mainLayout = mInflater.inflate(R.layout.fixed_menu_dialog, null);

                mMenuItems = new ArrayList<>();
                mMenuAdapter = new MenuAdapter(mActivity, mMenuItems);
                listView = (ListView) mainLayout.findViewById(R.id.list_fixed_menu);

                // The animation style is set only the first time, before the popup is shown.
                menuPopup.setAnimationStyle(R.style.PopupMenuAnimation);
            }

            mMenuAdapter.add(text, onClickListener);
            listView.setAdapter(mMenuAdapter);

            // Connecting the popup to the layout
            menuPopup.setContentView(mainLayout);

            return menuPopup;
        }

        /**
         * Used to show the view in the popup.
         *
         * @param view           The layout to show.
         * @param smartCardDummy The card whose details are displayed.
         * @param width          The desired width of the view.
         * @param height         The desired height of the view.
         *
         * @return A {@link MenuPopup}.
         */
        public MenuPopup addView(@LayoutRes int view, SmartCardDummy smartCardDummy, int width, int height){

            // Each call inflates a fresh layout that replaces any menu list set by addOption.
            mainLayout = mInflater.inflate(view, null);
            ImageView icon = (ImageView) mainLayout.findViewById(R.id.image_card_circle);
            TextView type = (TextView) mainLayout.findViewById(R.id.text_card_cust_type);
            TextView status = (TextView) mainLayout.findViewById(R.id.text_card);
            View background = mainLayout.findViewById(R.id.view_card_background);

            icon.setImageResource(smartCardDummy.getImageRes());
            status.setText(smartCardDummy.getStatus());
            type.setText(smartCardDummy.getType());

            // setting the coloring
            type.setTextColor(smartCardDummy.getTextColorRes(mActivity));
            status.setTextColor(smartCardDummy.getTextStatusColorRes(mActivity));
            background.setBackgroundColor(smartCardDummy.getBackgroundColorRes(mActivity));

            // on click listeners
            mainLayout.setOnClickListener(v -> menuPopup.dismiss());

            // Setting on focus changes
            mainLayout.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    // The popup also closes when the card view loses focus.
                    dismiss();
                }
            });

            // changing the layout params
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
            // The given size is set on the view and also applied to the popup window below, which
            // decides the shown size.
            mainLayout.setLayoutParams(layoutParams);
            menuPopup.setContentView(mainLayout);

            Log.i("MenuFactory",
                  "setting width to " + mainLayout.getLayoutParams().width + " and height to " + mainLayout.getLayoutParams().height + " params are (" + layoutParams.width + "," +
                  layoutParams.height + ")");
            menuPopup.setWidth(layoutParams.width);
            menuPopup.setHeight(layoutParams.height);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Elevation is only available from API 21 onward, so older devices skip it.
                menuPopup.setElevation(10);
            }

            return menuPopup;
        }
    }

    /**
     * A custom adapter class, which handles the functionality of accepting menu items to be added to the given list view.
     */
    public static class MenuAdapter extends ArrayAdapter<String> {

        Context mCtx;
        List<String> mItems;
        List<View.OnClickListener> mListeners;

        /**
         * Constructor.
         *
         * @param ctx   The context.
         * @param items An initial list of items to be added to the menu list.
         */
        public MenuAdapter(@NonNull Context ctx, @NonNull List<String> items) {
            super(ctx, 0, items);
            mCtx = ctx;
            // The adapter and the owning dialog share this list, so adding through the adapter
            // also fills mMenuItems.
            mItems = items;
            mListeners = new ArrayList<>();
        }

        @Nullable
        @Override
        public String getItem(int position) {

            return super.getItem(position);
        }

        @Override
        public void add(@Nullable String object) {
            super.add(object);
        }

        /**
         * Adds an item to the {@link ListView} including the on click listener information.  The listener must be handled appropriately in the UI layer.
         *
         * @param object               The object to be added, which represents this menu option.
         * @param onClickListener The on click listener to be used to handle commands that come from this option.
         */
        public void add(@Nullable String object,
                        final View.OnClickListener onClickListener) {

            // Text and listener are added together so their positions stay lined up; calling the
            // one-argument add alone would shift every later listener.
            add(object);

            // Adding the on click listener
            mListeners.add(onClickListener);
        }

        @NonNull
        @Override
        public View getView(final int position,
                            @Nullable View convertView,
                            @NonNull ViewGroup parent) {

            // Define the layout that will be used to find the views for modification below
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.fixed_menu_item, parent, false);
            }

            // Define the field that will display the title of the menu item
            TextView item = (TextView) convertView.findViewById(R.id.text_fixed_menu_item_name);

            // Access the object from the model
            String menuItemText = getItem(position);

            item.setText(menuItemText);

            // Attach the listener registered for this menu option
            convertView.setOnClickListener(mListeners.get(position));

            return convertView;
        }
    }
}
