/*
 * Shows document categories either as grid tiles or as list rows, and tapping the first two
 * entries opens the contacts or calendar screen. setList() swaps in the caller's list and redraws
 * everything. isGrid decides both which layout is inflated and which holder type binding casts to,
 * and getItemViewType keeps the two in step. Entries of type 0 or 1 get a fixed icon and label
 * chosen by their position. Each entry's selected flag sets its check image and background colour.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.CalenderEventActivity;
import com.data.sharing.copymydata.ui.ContactListActivity;
import com.data.sharing.copymydata.ui.model.DocumentModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DocumentsAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    LayoutInflater inflater;
    Context context;
    String dateToday;
    String yesterday;
    /**
     * Defaults to grid mode. Read by onCreateViewHolder, getItemViewType and onBindViewHolder.
     */
    public boolean isGrid = true;
    ArrayList<DocumentModel> documentData = new ArrayList<>();

    public DocumentsAdapter1(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Today and yesterday are formatted once, with the default locale's month names. Yesterday
        // comes from Calendar.add, which crosses month and year boundaries, so the first day of a
        // month yields the last day of the month before.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
        dateToday = sdf.format(new Date(System.currentTimeMillis()));
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        yesterday = sdf.format(calendar.getTime());
    }

    /**
     * Keeps the caller's list reference and rebinds every row, since no position or range is
     * given.
     */
    public void setList(ArrayList<DocumentModel> documentData) {
        this.documentData = documentData;
        notifyDataSetChanged();
    }

    /**
     * Changes only the flag and notifies nothing. Rows already on screen keep their old layout
     * until the adapter is refreshed, for example through setList().
     */
    public void setGrid(boolean isGrid) {
        this.isGrid = isGrid;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout follows isGrid rather than the viewType argument. getItemViewType reports the
        // same mode, so RecyclerView keeps grid and list holders apart.
        if (isGrid) {
            View view = inflater.inflate(R.layout.grid_music1, parent, false);
            return new ViewHolderGrid(view);
        } else {
            View view = inflater.inflate(R.layout.item_documents1, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for grid and 0 for list, which gives the two holder kinds separate recycle
        // pools. A holder of one kind is then never bound as the other.
        if (isGrid) return 1;
        else return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (isGrid) {

            ViewHolderGrid viewHolderGrid = (ViewHolderGrid) holder;

            // Reads the entry at the holder's adapter position, which equals the position argument
            // during a normal bind.
            final DocumentModel models = documentData.get(viewHolderGrid.getAdapterPosition());


            if (models.getType() == 0 || models.getType() == 1) {

                viewHolderGrid.tv_size.setVisibility(View.GONE);
                // The label follows position, not type. An entry of type 0 or 1 at position 0
                // shows Contacts, and one at position 2 shows Calendar.
                if (position == 0) {
                    viewHolderGrid.iv_tumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_contact));
                    viewHolderGrid.tv_name.setText("Contacts");
                } else {
                    viewHolderGrid.iv_tumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_calendar));
                    viewHolderGrid.tv_name.setText("Calendar");
                }
            }

            // In the grid, the check image appears only when the entry is selected, and the tile
            // background switches between the accent and home colours.
            if (models.isSelected()) {
                viewHolderGrid.iv_select.setVisibility(View.VISIBLE);
                viewHolderGrid.iv_select.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selecte));
                viewHolderGrid.rv_main.setBackgroundColor(context.getResources().getColor(R.color.colorAccentTrans2));
            } else {
                viewHolderGrid.iv_select.setVisibility(View.GONE);
                viewHolderGrid.iv_select.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unselected));
                viewHolderGrid.rv_main.setBackgroundColor(context.getResources().getColor(R.color.home_back_color));
            }
            viewHolderGrid.rv_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes the tap by its current position. Position 0 opens
                    // ContactListActivity, 1 opens CalenderEventActivity, and 2 or later does
                    // nothing. The selected flag is neither read nor changed here.
                    if (holder.getAdapterPosition() == 0) {
                        Intent intent = new Intent(context, ContactListActivity.class);
                        context.startActivity(intent);
                    } else if (holder.getAdapterPosition() == 1) {
                        Intent intent = new Intent(context, CalenderEventActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // List rows follow the same icon, label and tap rules. Here the check image is never
            // hidden; only its drawable and the li_back colour change with selection.
            ViewHolder viewHolder = (ViewHolder) holder;
            DocumentModel models = documentData.get(viewHolder.getAdapterPosition());

            if (models.getType() == 0 || models.getType() == 1) {

                viewHolder.tv_size.setVisibility(View.GONE);
                if (position == 0) {
                    viewHolder.iv_tumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_contact));
                    viewHolder.tv_name.setText("Contacts");
                } else {
                    viewHolder.iv_tumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_calendar));
                    viewHolder.tv_name.setText("Calendar");
                }
            }
            if (models.isSelected()) {
                viewHolder.iv_select.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selecte));
                viewHolder.li_back.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccentTrans2));
            } else {
                viewHolder.iv_select.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unselected));
                viewHolder.li_back.setBackgroundColor(ContextCompat.getColor(context, R.color.home_back_color));
            }
            viewHolder.rv_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.getAdapterPosition() == 0) {
                        Intent intent = new Intent(context, ContactListActivity.class);
                        context.startActivity(intent);
                    } else if (holder.getAdapterPosition() == 1) {
                        Intent intent = new Intent(context, CalenderEventActivity.class);
                        context.startActivity(intent);
                    }
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return documentData.size();
    }

    /**
     * Grid tile views. rv_main is the tappable tile that also carries the selection colour.
     */
    public class ViewHolderGrid extends RecyclerView.ViewHolder {

        private final ImageView iv_tumb;
        private final TextView tv_name;
        private final TextView tv_size;
        private final ImageView iv_select;
        RelativeLayout rv_main;

        public ViewHolderGrid(@NonNull View itemView) {
            super(itemView);
            iv_select = itemView.findViewById(R.id.iv_select);
            iv_tumb = itemView.findViewById(R.id.iv_tumb);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_size = itemView.findViewById(R.id.tv_size);
            rv_main = itemView.findViewById(R.id.rv_main);
        }
    }

    /**
     * List row views. The check image uses the selected id, li_back carries the selection colour,
     * and rv_main takes the tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_tumb;
        private final ImageView iv_select;
        private final TextView tv_name;
        private final TextView tv_size;
        LinearLayout rv_main;
        LinearLayout li_back;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_tumb = itemView.findViewById(R.id.iv_tumb);
            iv_select = itemView.findViewById(R.id.selected);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_size = itemView.findViewById(R.id.tv_size);
            rv_main = itemView.findViewById(R.id.rv_main);
            li_back = itemView.findViewById(R.id.li_back);
        }
    }

}
