/*
 * Shows the connected devices as rows with a name and a round avatar. In binding, image data that
 * is non-null and not one of the Constent.listStringsProfile values goes to Glide, while anything
 * else goes to loadThumbData, which maps preset keys to bundled profile drawables.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.util.Constent;
import com.github.abdularis.civ.AvatarImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConnectedDeviceAdapter extends RecyclerView.Adapter<ConnectedDeviceAdapter.Header_View> {
    /**
     * Replaced by the constructor's list; the adapter reads that list directly, so callers must
     * notify after changing it.
     */
    List<Device>deviceList=new ArrayList<>();
     Context context;

    public ConnectedDeviceAdapter(Context context, List<Device>deviceList) {
        this.context = context;
        this.deviceList=deviceList;
    }



    @NonNull
    @Override
    public Header_View onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(context).inflate(R.layout.item_connected_device,parent,false);

        return new Header_View(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Header_View holder, int position) {
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.txtdeviceName.setText(""+deviceList.get(position).getName());
        // Preset profile keys are shown from local drawables, and only other values are handed to
        // Glide, with the first profile drawable as placeholder.
        if(deviceList.get(position).getImageData()!=null && !Arrays.asList(Constent.listStringsProfile).contains(deviceList.get(position).getImageData())) {
            Glide.with(context).load(deviceList.get(position).getImageData()).placeholder(ContextCompat.getDrawable(context,R.drawable.iv_profile_1))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.textImage);
        }else{
            loadThumbData(deviceList.get(position).getImageData(),holder.textImage);
        }


    }

    /**
     * Keys "1" to "7" choose a bundled drawable; null returns at once, and any other value leaves
     * whatever image the view already shows.
     */
    private void loadThumbData(String image,AvatarImageView textImage) {

        if (image == null) {
            return;
        }
        switch (image) {
            case "1":
                textImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.iv_profile_1));
                break;
            case "2":
                textImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.iv_profile_2));
                break;
            case "3":
                textImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.iv_profile_3));
                break;
            case "4":
                textImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.iv_profile_4));
                break;
            case "5":
                textImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.iv_profile_5));
                break;
            case "6":
                textImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.iv_profile_6));
                break;
            case "7":
                textImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.iv_profile_7));
                break;

        }
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    /**
     * Holds the name text and avatar view for one device row.
     */
    public class Header_View extends RecyclerView.ViewHolder{
        TextView txtdeviceName;
        AvatarImageView textImage;

        public Header_View(@NonNull View itemView) {
            super(itemView);
            txtdeviceName = itemView.findViewById(R.id.txtdeviceName);
            textImage = itemView.findViewById(R.id.textImage);

        }
    }
}
