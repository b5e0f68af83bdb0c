/*
 * Lists contacts in a RecyclerView, one row per Contacts entry, and lets the user toggle each
 * row's selection by tapping it. The adapter keeps the list reference the caller passed in, so the
 * selected flags it flips are seen by whoever holds that list. Binding draws a row from its
 * entry's flag. A tap flips the flag and restyles that row's check mark and background in place,
 * without notifying the adapter.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.model.Contacts;
import com.github.abdularis.civ.AvatarImageView;

import java.util.ArrayList;
import java.util.Random;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.Header_View> {


    private AppCompatActivity activity;
    /**
     * The empty list is replaced by the constructor argument, and the rows follow whatever that
     * list holds.
     */
    ArrayList<Contacts> contactList = new ArrayList<>();

    public ContactListAdapter(AppCompatActivity activity, ArrayList<Contacts> contactList) {
        this.activity = activity;
        this.contactList = contactList;

    }

    /**
     * Returns an opaque colour with each channel drawn from 0 to 255 inclusive. A new colour is
     * drawn on every bind, so a contact's avatar colour can change when its row is rebound during
     * scrolling.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.rgb(rnd.nextInt(256) + 0, rnd.nextInt(256) + 0, rnd.nextInt(256) + 0);
    }


    @Override
    public Header_View onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes the parent so layout params apply, with attachToRoot false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.contact_item1, parent, false);
        return new Header_View(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Header_View holder, final int position) {

        holder.txt_name.setText(contactList.get(position).getContactDisplayName());

        // Takes the first character of the display name as the avatar letter; an empty name gives
        // an empty avatar letter.
        holder.textImage.setText(contactList.get(position).getContactDisplayName().isEmpty() ? "" : contactList.get(position).getContactDisplayName().substring(0, 1));
        holder.textImage.setAvatarBackgroundColor(getRandomColor());


        // Both branches set visibility and background because holders are recycled. Without this,
        // one row's selected look would carry over to the next contact bound into the same holder.
        if (contactList.get(position).isSelected()) {
            holder.iv_select.setVisibility(View.VISIBLE);
            holder.li_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
        } else {
            holder.iv_select.setVisibility(View.GONE);
            holder.li_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the entry through getAdapterPosition at click time rather than the
                // captured position, so the tap acts on the row's current place in the list.
                if (contactList.get(holder.getAdapterPosition()).isSelected()) {

                    contactList.get(holder.getAdapterPosition()).setSelected(false);
                    holder.iv_select.setVisibility(View.GONE);
                    holder.li_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));

                } else {
                    contactList.get(holder.getAdapterPosition()).setSelected(true);
                    holder.iv_select.setVisibility(View.VISIBLE);
                    holder.li_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    /**
     * Caches the row's child views, looked up once when the holder is created, so each bind only
     * sets values.
     */
    public class Header_View extends RecyclerView.ViewHolder {
        private TextView txt_name;
        AvatarImageView textImage;
        AvatarImageView iv_select;
        LinearLayout li_main;

        public Header_View(@NonNull View itemView) {
            super(itemView);

            txt_name = itemView.findViewById(R.id.txt_name);
            textImage = itemView.findViewById(R.id.textImage);
            iv_select = itemView.findViewById(R.id.iv_select);
            li_main = itemView.findViewById(R.id.li_main);
        }


    }
}
