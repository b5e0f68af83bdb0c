/*
 * Shows one flat list that mixes date headers and calendar events in a single RecyclerView. Each
 * String entry becomes a header row, and every other entry is cast to CalenderModel and shown as
 * an event row. getItemViewType picks the row type from the entry's runtime class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it in. Tapping an
 * event row flips that model's selected flag in place and rebinds the row, so the list passed in
 * by the activity holds the selection state.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.CalenderEventActivity;
import com.data.sharing.copymydata.ui.model.CalenderModel;

import java.util.ArrayList;

public class Event_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; the two only need to differ and to match the
     * cases in onCreateViewHolder and onBindViewHolder.
     */
    public final int DATE_LAY = 1;
    public final int EVENT_LAY = 2;

    OnClickEvent onClickEvent;
    CalenderEventActivity activity;
    /**
     * Held by reference from the caller; entries must be String or CalenderModel, or the cast in
     * onBindViewHolder throws ClassCastException.
     */
    ArrayList<Object> events;
    LayoutInflater inflater;

    public Event_Adapter(CalenderEventActivity activity, ArrayList<Object> events, OnClickEvent onClickEvent) {
        this.activity = activity;
        this.events = events;
        this.onClickEvent = onClickEvent;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // A String entry is a header label, so a list of [header, eventA, eventB] yields types 1,
        // 2, 2.
        if (events.get(position) instanceof String) {
            return DATE_LAY;
        } else {
            return EVENT_LAY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Left null only for a type other than the two below, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case DATE_LAY:
                view = inflater.inflate(R.layout.item_header, parent, false);
                holder = new Date_ViewHolder(view);
                break;
            case EVENT_LAY:
                view = inflater.inflate(R.layout.item_event, parent, false);
                holder = new Event_ViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position is re-read from the holder rather than taken from the bind argument; during a
        // normal bind both point at the same entry.
        switch (getItemViewType(holder.getAdapterPosition())) {
            case DATE_LAY:
                Date_ViewHolder header = (Date_ViewHolder) holder;
                // Header rows in this list never show the date-select icon.
                header.iv_dateSelect.setVisibility(View.GONE);
                header.date.setText((String) (events.get(holder.getAdapterPosition())));
                break;
            case EVENT_LAY:
                Event_ViewHolder event_holder = (Event_ViewHolder) holder;
                event_holder.divider.setVisibility(View.GONE);
                CalenderModel calenderModel = (CalenderModel) events.get(holder.getAdapterPosition());
                event_holder.event_name.setText(calenderModel.getTitle());
                // Both branches set both the icon and the background, so a recycled row never
                // keeps the previous event's look.
                if (calenderModel.isSelected()) {
                    event_holder.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
                    event_holder.event_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                } else {
                    event_holder.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                    event_holder.event_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
                }

                event_holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Position is read at click time, so the toggle acts on the entry the row
                        // shows now, even if items moved after binding.
                        if (((CalenderModel) (events.get(holder.getAdapterPosition()))).isSelected()) {
                            ((CalenderModel) (events.get(holder.getAdapterPosition()))).setSelected(false);
                        } else {
                            ((CalenderModel) (events.get(holder.getAdapterPosition()))).setSelected(true);
                        }
                        // Rebinding this row re-runs the selected/unselected branch above, which
                        // redraws the icon and background.
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                });
                break;

        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Callback type taken by the constructor and stored in onClickEvent.
     */
    public interface OnClickEvent {
        void onClickEvent(int position, CalenderModel calenderModel);
    }

    public class Event_ViewHolder extends RecyclerView.ViewHolder {

        ImageView selected;
        TextView event_name;
        LinearLayout event_back;
        View divider;

        public Event_ViewHolder(View itemView) {
            super(itemView);
            selected = itemView.findViewById(R.id.selected);
            event_name = itemView.findViewById(R.id.event_name);
            event_back = itemView.findViewById(R.id.event_back);
            divider = itemView.findViewById(R.id.divider);

        }
    }

    /**
     * Header row; iv_dateSelect is looked up here and hidden on every bind.
     */
    public class Date_ViewHolder extends RecyclerView.ViewHolder {

        private final TextView date;
        ImageView iv_dateSelect;

        public Date_ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.header);
            iv_dateSelect = itemView.findViewById(R.id.iv_dateSelect);

        }
    }

}
