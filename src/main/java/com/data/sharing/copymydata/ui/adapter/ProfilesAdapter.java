/*
 * Shows a row of profile avatars from a list of ProfileData and reports a tapped avatar to
 * whatever listener was set through setClickListener.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.model.ProfileData;
import com.github.abdularis.civ.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

public class ProfilesAdapter extends RecyclerView.Adapter<ProfilesAdapter.Header_View> {

    List<ProfileData> profilesList = new ArrayList<>();
    private AppCompatActivity activity;
    onItemClick listener;

    public void setClickListener(onItemClick listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it appear only after
     * the caller notifies the adapter.
     */
    public ProfilesAdapter(AppCompatActivity activity, ArrayList<ProfileData> profilesList) {
        this.activity = activity;
        this.profilesList = profilesList;
    }

    @NonNull
    @Override
    public Header_View onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_profile, parent, false);
        return new Header_View(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Header_View holder, int position) {
        holder.iv_image.setImageDrawable(profilesList.get(position).getIcon());
        // The handler captures the bind position and looks the profile up when tapped; taps before
        // a listener is set do nothing.
        holder.iv_image.setOnClickListener(view -> {
            if (listener != null)
                listener.onClick(profilesList.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return profilesList.size();
    }

    public class Header_View extends RecyclerView.ViewHolder {
        AvatarImageView iv_image;
        LinearLayout li_mainprofile;

        public Header_View(View view) {
            super(view);
            iv_image = view.findViewById(R.id.iv_image);
            li_mainprofile = view.findViewById(R.id.li_mainprofile);
        }
    }

    /**
     * Callback that receives the ProfileData of the tapped avatar.
     */
    public interface onItemClick {
        public void onClick(ProfileData profileData);
    }
}
