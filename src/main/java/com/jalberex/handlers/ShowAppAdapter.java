/*
 * Shows each AppList entry's icon in a RecyclerView row and lets a tap toggle a per-package
 * blocked flag that SessionManager stores under the entry's name. Binding reads that flag to show
 * or hide the row's block overlay. Each toggle calls back into the hosting activity cast to
 * HomeActivity, so the adapter must be given a HomeActivity. addItem, deleteItem and selectAll all
 * work on the same list that binding reads.
 */
package com.jalberex.handlers;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalberex.HomeActivity;
import com.jalberex.R;
import com.jalberex.models.App;
import com.jalberex.utils.SessionManager;

import java.util.ArrayList;

public class ShowAppAdapter extends RecyclerView.Adapter<ShowAppAdapter.DataObjectHolder> {
    private static final String TAG = "ShowAppAdapter";
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private static MyClickListener myClickListener;
    private ArrayList<AppList> mDataset;
    Activity activity;
    Context context;
    SessionManager sessmng;
    ArrayList<App> selectedApps;

    /**
     * Holds the row's icon view, the tappable parent layout and the block overlay. They are looked
     * up once for each inflated item_home row.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder
            {
        ImageView show_app;
        RelativeLayout item_home_parent_rl;
        RelativeLayout block_rl;

        public DataObjectHolder(View itemView) {
            super(itemView);
            show_app = itemView.findViewById(R.id.row_home_showapps_iv);
            item_home_parent_rl=itemView.findViewById(R.id.item_home_parent_rl);
            block_rl=itemView.findViewById(R.id.row_home_block_rl);
        }
    }

    /**
     * Inserts into the shared list and notifies only that position, so RecyclerView binds just the
     * new row. The index must lie in 0..size, or ArrayList throws IndexOutOfBoundsException.
     */
    public void addItem(AppList dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    /**
     * Removes by position, so the index must lie in 0..size-1. Rows after it are shifted and
     * renumbered by notifyItemRemoved.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Keeps the caller's list reference itself, so later changes the caller makes to that list
     * show up only after a matching notify call.
     */
    public ShowAppAdapter(Activity myactivity, ArrayList<AppList> myDataset) {
        mDataset = myDataset;
        activity = myactivity;
        sessmng = new SessionManager(activity);
        selectedApps = new ArrayList<>();

    }

    @Override
    public ShowAppAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home, parent, false);
        ShowAppAdapter.DataObjectHolder dataObjectHolder = new ShowAppAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final ShowAppAdapter.DataObjectHolder holder, final int position) {
        holder.show_app.setImageDrawable(mDataset.get(position).getIcon());

        final String packname = mDataset.get(position).getName();

        final String label=mDataset.get(position).getState();

        Log.v(TAG, "onBindViewHolder: " + packname + "---" + label);

        Log.v(TAG, "sessmng.getStoreData(packname) is : " + packname + "----------" + sessmng.getStoreData(packname));
        // "1" marks the app as blocked
        if (sessmng.getStoreData(packname).equals("1")) {
            holder.block_rl.setVisibility(RelativeLayout.VISIBLE);
        } else {
            // Any stored value other than "1" hides the overlay. INVISIBLE keeps the row's layout
            // space, unlike GONE.
            holder.block_rl.setVisibility(RelativeLayout.INVISIBLE);
        }

        holder.item_home_parent_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The package name is read again at click time, at the row's current position.
                String packname = mDataset.get(holder.getAdapterPosition()).getName();
                Log.i(TAG, "onClick: "+sessmng.getStoreData(packname)+"---"+packname);
                // Only an exact "0" turns blocking on. Any other value, "1" included, takes the
                // else branch and is stored as "0", so a package whose value is neither "0" nor
                // "1" becomes unblocked on its first tap.
                if (sessmng.getStoreData(packname).equals("0")) {
                    holder.block_rl.setVisibility(RelativeLayout.VISIBLE);
                    sessmng.setStoreData(packname, "1");
                    ((HomeActivity) activity).setselectbutton();

                } else {
                    holder.block_rl.setVisibility(RelativeLayout.INVISIBLE);
                    sessmng.setStoreData(packname, "0");
                    ((HomeActivity) activity).setselectbutton();
                }
                Log.e(TAG, "onClick: "+sessmng.getStoreData(packname) );
                Log.e(TAG, "onClick: "+packname );
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Stores "1" for every entry's name without a notify call, so rows already on screen keep
     * their overlay state until they are bound again.
     */
    public void selectAll() {
        for (int i = 0; i < mDataset.size(); i++) {
            sessmng.setStoreData(mDataset.get(i).getName(), "1");
        }


    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
