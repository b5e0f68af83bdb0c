/*
 * Shows transfer entries in a RecyclerView, one row per entry, where each entry is tied to a peer
 * device and matched to it by case-insensitive device name. Callers add rows with addNewDevice,
 * push progress and file details into matching rows with updateDevice, and drop rows with
 * removeDevice or removeAllDevice. Each of these changes to the backing list is reported to
 * RecyclerView at the index it touched, which rebinds only the affected rows. Binding picks an
 * icon and a display name from the file's MIME type and then its extension, shows bytes
 * transferred against the total, and in the send direction shows pause and resume toggles. Those
 * toggles write the play flag both into the row's entry and into matching entries of the shared
 * Constent.connectedDeviceList.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.transfer.TransferStatus;
import com.data.sharing.copymydata.ui.model.TransferProcess;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.File;
import java.util.ArrayList;

/**
 * The adapter's own list is the only source of rows, so every list change goes through the methods
 * below to keep the notify calls in step with the data.
 */
public class SendProcessAdapter extends RecyclerView.Adapter<SendProcessAdapter.ViewHolder> {

    /**
     * Used for inflating rows, Glide requests, resource drawables, the PackageManager and size
     * formatting, so it must stay valid for as long as rows are bound.
     */
    Context context;
    LayoutInflater inflater;
    /**
     * Backing list of rows; an index here is the adapter position. It starts empty, so
     * getItemCount is 0 until addNewDevice is called.
     */
    ArrayList<TransferProcess>processData = new ArrayList<>();

    public SendProcessAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Updates every entry whose device name equals the given device's name ignoring case, not just
     * the first one, and notifies each changed index so onBindViewHolder redraws progress, size
     * text, icon and name. For example, two entries both named "Pixel" both receive the same
     * status, path and file. A null status is tolerated later, because binding skips the progress
     * and size views when the status is null.
     */
    public void updateDevice(Device device, TransferStatus status, String filePath, File file) {
        for (int i=0;i<processData.size();i++){
            if (processData.get(i).getDeviceData().getName().equalsIgnoreCase(device.getName())){
                processData.get(i).setTransferStatus(status);
                processData.get(i).setFilepath(filePath);
                processData.get(i).setFile(file);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Linear scan that stops at the first case-insensitive name match and returns true. It returns
     * false for an empty list or when no name matches.
     */
    public boolean checkForDevice(Device device) {
        for (int i=0;i<processData.size();i++){
            if (device.getName().equalsIgnoreCase(processData.get(i).getDeviceData().getName())){
                return true;
            }
        }
        return false;
    }


    /**
     * Removes entries whose device name matches ignoring case, reporting each removal at the index
     * it had. The return value is false on every path, so it carries no information about whether
     * anything was removed.
     */
    public boolean removeDevice(Device device) {
        for (int i=0;i<processData.size();i++){
            if (device.getName().equalsIgnoreCase(processData.get(i).getDeviceData().getName())){
                processData.remove(i);
                notifyItemRemoved(i);
            }
        }
        return false;
    }
    /**
     * Empties the list one item at a time, issuing a separate removal notice per index so
     * RecyclerView can animate each row out. Like removeDevice, it returns false on every path.
     */
    public boolean removeAllDevice() {
        // Walk backwards so removals do not shift the items still to visit
        for (int i=processData.size()-1;i>=0;i--){
            processData.remove(i);
            notifyItemRemoved(i);
        }
        return false;
    }

    /**
     * Same value as getItemCount, exposed for callers outside the RecyclerView machinery.
     */
    public int getSize() {
        return processData.size();
    }
    /**
     * Appends to the end and reports the new last index: if the list had 3 entries, the new one is
     * at index 3 and notifyItemInserted(3) is sent after the add makes the size 4.
     */
    public void addNewDevice(TransferProcess device){
        processData.add(device);
        notifyItemInserted(processData.size() - 1);
    }

    @NonNull
    @Override
    public SendProcessAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params from the item layout are applied.
        View view = inflater.inflate(R.layout.item_transfer_process, parent, false);
        return new SendProcessAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Progress is only pushed when a status has arrived; entries added before the first
        // updateDevice call have no status.
        if (processData.get(position).getTransferStatus()!=null) {
                holder.transfer_progress.setProgress(processData.get(position).getTransferStatus().getProgress());
            Log.e("TAG", "onBindViewHolder progress: "+processData.get(position).getTransferStatus().getProgress() );
        }


            // setImageThumb both starts the icon load into iv_tumb and returns the text to show.
            // The "unknown" argument is overwritten on every branch, and only the APK branch can
            // end with "unknown" again, when the archive cannot be parsed.
            String s = setImageThumb(holder,"unknown",position);

            if (holder.tv_name != null)
        {
            String fs="";
            // For file type 6 the text after the last dot is dropped, so "photo.v2.jpg" shows as
            // "photo.v2"; a name without a dot, and every other file type, is shown unchanged.
            if(processData.get(position).getFileType()==6){if( s.contains(".")) fs = s.substring(0, s.lastIndexOf("."));
            else fs=s;}
            else fs=s;
            holder.tv_name.setText(fs);
        }
            if (holder.tv_deviceName != null) {
                // The device label comes from the entry's own device, not from the status.
                holder.tv_deviceName.setText(processData.get(position).getDeviceData().getName());
            }
            if (holder.tv_size != null && processData.get(position).getTransferStatus() != null) {
                // Formatter.formatShortFileSize turns both byte counts into short localized sizes,
                // giving text such as "1.2 MB of 4.5 MB". This needs a status, so rows without one
                // keep whatever size text the view already had.
                holder.tv_size.setText(Formatter.formatShortFileSize(context, processData.get(position).getTransferStatus().getBytesTransferred()) + " of " + Formatter.formatShortFileSize(context, processData.get(position).getTransferStatus().getBytesTotal()));
            }
            // The controls exist only when the shared direction equals "Send" ignoring case; a
            // null direction goes to the else branch and hides both buttons.
            if(Constent.direction!=null&&Constent.direction.equalsIgnoreCase("Send")) {
                // The play flag picks which single button is visible: true shows resume and hides
                // pause, false does the opposite. Tapping pause sets the flag true, so the row
                // then offers resume, and tapping resume sets it false.
                if (processData.get(position).isPlay()) {
                    holder.tv_pause.setVisibility(View.GONE);
                    holder.tv_resume.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_resume.setVisibility(View.GONE);
                    holder.tv_pause.setVisibility(View.VISIBLE);
                }
                // Listeners are replaced on every bind and look up the row through
                // holder.getAdapterPosition() at click time, not the captured bind position, so a
                // click acts on the row's current index after insertions or removals above it.
                holder.tv_resume.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        processData.get(holder.getAdapterPosition()).setPlay(false);
                        // The same flag is copied onto each connected device whose name matches
                        // ignoring case, so the shared device list and this row agree on the
                        // paused state.
                        for (int i = 0; i < Constent.connectedDeviceList.size(); i++) {
                            Device device = processData.get(holder.getAdapterPosition()).getDeviceData();
                            if (Constent.connectedDeviceList.get(i).getName().equalsIgnoreCase(device.getName())) {
                                Log.e("KJSDGHJDGSCFDG", device.getName() + "::");
                                Constent.connectedDeviceList.get(i).setPlay(false);
                            }
                        }
                        // The rebind swaps which of the two buttons is visible, following the rule
                        // set at the top of this block.
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                });
                holder.tv_pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the row flag before notifying, so the rebind already shows resume;
                        // the shared device list is updated right after in the same click.
                        processData.get(holder.getAdapterPosition()).setPlay(true);
                        notifyItemChanged(holder.getAdapterPosition());
                        for (int i = 0; i < Constent.connectedDeviceList.size(); i++) {
                            Device device = processData.get(holder.getAdapterPosition()).getDeviceData();
                            if (Constent.connectedDeviceList.get(i).getName().equalsIgnoreCase(device.getName())) {
                                Log.e("KJSDGHJDGSCFDG", device.getName() + "::");
                                Constent.connectedDeviceList.get(i).setPlay(true);
                            }
                        }
                    }
                });
            }else{
                // Outside the send direction neither control is offered, so a recycled row that
                // last showed one is reset here.
                holder.tv_pause.setVisibility(View.GONE);
                holder.tv_resume.setVisibility(View.GONE);
            }
    }

    /**
     * Loads the thumbnail icon for the item's file and
     * returns the name to show (the app label for APKs)
     *
     * @param holder the view holder to apply the icon to
     */
    private String setImageThumb(ViewHolder  holder, String result,int position) {
        // Get type
        File f=processData.get(position).getFile();

        // Resolution order: MIME type first (audio, package archive, image, zip, rar), then the
        // extension table for other MIME types, then the extension table when no MIME type is
        // found, and finally a generic icon.
        String filepath=processData.get(position).getFilepath();

        // The MIME type is derived from a file Uri built on the entry's file, and the extension
        // from its path; either may be null, and each null case has its own branch below.
        String mime= Utils.getMimeType(context, Uri.fromFile(f));
        String ext=Utils.getFileExtension(f.getPath());
        if (mime != null) {

            /**
             * Check mime type
             */
            if (mime.startsWith("audio/")) {
                // Common audio files
                result=f.getName();
                // Every branch marks the entry as loaded, whichever icon it chooses.
                processData.get(position).setDataLoaded(true);
                // Audio files get a fixed resource drawable; the same drawable is used as
                // placeholder so the slot never flashes empty while Glide loads.
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.music_placeholder)).placeholder(context.getResources().getDrawable(R.drawable.music_placeholder))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            }else if (mime.equalsIgnoreCase("application/vnd.android.package-archive")) {

                // The archive at the file path is parsed with flags 0, which is enough to read the
                // application label.
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(f.getPath(), 0);
                result = "unknown";
                if(packageInfo!= null)
                {
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    // The label comes from the archive's ApplicationInfo through the
                    // PackageManager, so the row shows the app's name instead of the file name.
                    result=appInfo.loadLabel(packageManager).toString();

                }
                processData.get(position).setDataLoaded(true);
                // Only this icon is center-cropped and given 24-pixel rounded corners; all other
                // icons load without a transform.
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.apk)).placeholder(context.getResources().getDrawable(R.drawable.apk)).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(24)))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            } else if (mime.startsWith("image/") ||
                    ext.equalsIgnoreCase("image/jpeg") ||
                    ext.equalsIgnoreCase("image/png") ||
                    ext.equalsIgnoreCase("image/webp") ||
                    ext.equalsIgnoreCase("image/jpg")) {
                result=f.getName();
                processData.get(position).setDataLoaded(true);
                // Images are the only type that shows the file's own content: Utils.getBitmap
                // decodes it from the path, and the placeholder stays visible until Glide delivers
                // the result.
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(Utils.getBitmap(f.getPath())).placeholder(context.getResources().getDrawable(R.drawable.image_placeholder))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            } else if (mime.equalsIgnoreCase("application/zip")||mime.equalsIgnoreCase("gzip")||mime.equalsIgnoreCase("gz")) {
                result=f.getName();
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_zip)).placeholder(context.getResources().getDrawable(R.drawable.ic_zip))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            }else if (mime.equalsIgnoreCase("application/rar")) {
                result=f.getName();
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_rar)).placeholder(context.getResources().getDrawable(R.drawable.ic_rar))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            } else if(ext!=null){
                result=f.getName();

                if (ext.equalsIgnoreCase("pdf")) {
                    processData.get(position).setDataLoaded(true);
                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_pdf)).placeholder(context.getResources().getDrawable(R.drawable.ic_pdf))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (requestBuilder != null) {
                        requestBuilder.into(holder.iv_tumb);
                    }
                } else if (ext.equalsIgnoreCase("doc")||ext.equalsIgnoreCase("docx")) {
                    processData.get(position).setDataLoaded(true);
                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_doc)).placeholder(context.getResources().getDrawable(R.drawable.ic_doc))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (requestBuilder != null) {
                        requestBuilder.into(holder.iv_tumb);
                    }
                } else if (ext.equalsIgnoreCase("xlsx")||ext.equalsIgnoreCase("xls")||ext.equalsIgnoreCase("xlc")||ext.equalsIgnoreCase("xld")) {
                    processData.get(position).setDataLoaded(true);
                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_xls)).placeholder(context.getResources().getDrawable(R.drawable.ic_xls))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (requestBuilder != null) {
                        requestBuilder.into(holder.iv_tumb);
                    }
                } else if (ext.equalsIgnoreCase("ppt")||ext.equalsIgnoreCase("pptx")||ext.equalsIgnoreCase("ppsx")||ext.equalsIgnoreCase("pptm")) {
                    processData.get(position).setDataLoaded(true);
                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_ppt)).placeholder(context.getResources().getDrawable(R.drawable.ic_ppt))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (requestBuilder != null) {
                        requestBuilder.into(holder.iv_tumb);
                    }
                } else if (ext.equalsIgnoreCase("txt")||ext.equalsIgnoreCase("tex")||ext.equalsIgnoreCase("text")||ext.equalsIgnoreCase("pptm")) {
                    processData.get(position).setDataLoaded(true);
                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_txt)).placeholder(context.getResources().getDrawable(R.drawable.ic_txt))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (requestBuilder != null) {
                        requestBuilder.into(holder.iv_tumb);
                    }
                } else if (ext.equalsIgnoreCase("xml")) {
                    processData.get(position).setDataLoaded(true);
                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_xml)).placeholder(context.getResources().getDrawable(R.drawable.ic_xml))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (requestBuilder != null) {
                        requestBuilder.into(holder.iv_tumb);
                    }
                }else if (ext.equalsIgnoreCase("html")||ext.equalsIgnoreCase("htm")) {
                    processData.get(position).setDataLoaded(true);
                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_html)).placeholder(context.getResources().getDrawable(R.drawable.ic_html))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (requestBuilder != null) {
                        requestBuilder.into(holder.iv_tumb);
                    }
                } else if (ext.equalsIgnoreCase("conf")) {
                    processData.get(position).setDataLoaded(true);
                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_txt)).placeholder(context.getResources().getDrawable(R.drawable.ic_txt))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (requestBuilder != null) {
                        requestBuilder.into(holder.iv_tumb);
                    }
                } else if (ext.equalsIgnoreCase("json")) {
                    processData.get(position).setDataLoaded(true);
                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_json)).placeholder(context.getResources().getDrawable(R.drawable.ic_json))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (requestBuilder != null) {
                        requestBuilder.into(holder.iv_tumb);
                    }
                } else if (ext.equalsIgnoreCase("apk")) {
                    processData.get(position).setDataLoaded(true);

                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_apk)).placeholder(context.getResources().getDrawable(R.drawable.ic_apk))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (requestBuilder != null) {
                        requestBuilder.into(holder.iv_tumb);
                    }
                } else if (ext.equalsIgnoreCase("jar")) {
                    processData.get(position).setDataLoaded(true);
                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_jar)).placeholder(context.getResources().getDrawable(R.drawable.ic_jar))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (requestBuilder != null) {
                        requestBuilder.into(holder.iv_tumb);
                    }
                } else if (ext.equalsIgnoreCase("vcf")) {
                    processData.get(position).setDataLoaded(true);
                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_vcf)).placeholder(context.getResources().getDrawable(R.drawable.ic_vcf))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (requestBuilder != null) {
                        requestBuilder.into(holder.iv_tumb);
                    }
                }else if (ext.equalsIgnoreCase("ics")) {
                    processData.get(position).setDataLoaded(true);
                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_ics)).placeholder(context.getResources().getDrawable(R.drawable.ic_ics))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (requestBuilder != null) {
                        requestBuilder.into(holder.iv_tumb);
                    }
                }else {
                    result=f.getName();
                    processData.get(position).setDataLoaded(true);
                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context).load(context.getResources().getDrawable(R.drawable.filetransfer)).placeholder(context.getResources().getDrawable(R.drawable.filetransfer))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (requestBuilder != null) {
                        requestBuilder.into(holder.iv_tumb);
                    }
                }
            }else {
                result=f.getName();

                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.filetransfer)).placeholder(context.getResources().getDrawable(R.drawable.filetransfer))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            }
        } else if(ext!=null){
            // No mime type known, fall back to the file extension
            result=f.getName();

            // This table mirrors the one used under a known MIME type, except for the vcf and ics
            // icons and the fact that image, audio and archive types cannot be detected here.
            if (ext.equalsIgnoreCase("pdf")) {
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_pdf)).placeholder(context.getResources().getDrawable(R.drawable.ic_pdf))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            } else if (ext.equalsIgnoreCase("doc")||ext.equalsIgnoreCase("docx")) {
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_doc)).placeholder(context.getResources().getDrawable(R.drawable.ic_doc))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            } else if (ext.equalsIgnoreCase("xlsx")||ext.equalsIgnoreCase("xls")||ext.equalsIgnoreCase("xlc")||ext.equalsIgnoreCase("xld")) {
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_xls)).placeholder(context.getResources().getDrawable(R.drawable.ic_xls))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            } else if (ext.equalsIgnoreCase("ppt")||ext.equalsIgnoreCase("pptx")||ext.equalsIgnoreCase("ppsx")||ext.equalsIgnoreCase("pptm")) {
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_ppt)).placeholder(context.getResources().getDrawable(R.drawable.ic_ppt))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            } else if (ext.equalsIgnoreCase("txt")||ext.equalsIgnoreCase("tex")||ext.equalsIgnoreCase("text")||ext.equalsIgnoreCase("pptm")) {
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_txt)).placeholder(context.getResources().getDrawable(R.drawable.ic_txt))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            } else if (ext.equalsIgnoreCase("xml")) {
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_xml)).placeholder(context.getResources().getDrawable(R.drawable.ic_xml))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            }else if (ext.equalsIgnoreCase("html")||ext.equalsIgnoreCase("htm")) {
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_html)).placeholder(context.getResources().getDrawable(R.drawable.ic_html))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            } else if (ext.equalsIgnoreCase("conf")) {
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_txt)).placeholder(context.getResources().getDrawable(R.drawable.ic_txt))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            } else if (ext.equalsIgnoreCase("json")) {
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_json)).placeholder(context.getResources().getDrawable(R.drawable.ic_json))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            } else if (ext.equalsIgnoreCase("apk")) {
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_apk)).placeholder(context.getResources().getDrawable(R.drawable.ic_apk))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            } else if (ext.equalsIgnoreCase("jar")) {
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_jar)).placeholder(context.getResources().getDrawable(R.drawable.ic_jar))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            } else if (ext.equalsIgnoreCase("vcf")) {
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_contact)).placeholder(context.getResources().getDrawable(R.drawable.ic_contact))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            }else if (ext.equalsIgnoreCase("ics")) {
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_calendar)).placeholder(context.getResources().getDrawable(R.drawable.ic_calendar))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            }else {
                result=f.getName();
                processData.get(position).setDataLoaded(true);
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(context).load(context.getResources().getDrawable(R.drawable.filetransfer)).placeholder(context.getResources().getDrawable(R.drawable.filetransfer))
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (requestBuilder != null) {
                    requestBuilder.into(holder.iv_tumb);
                }
            }
        }else {
            result=f.getName();
            processData.get(position).setDataLoaded(true);
            RequestBuilder<Drawable> requestBuilder =
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.filetransfer)).placeholder(context.getResources().getDrawable(R.drawable.filetransfer))
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
            if (requestBuilder != null) {
                requestBuilder.into(holder.iv_tumb);
            }
        }
        // The file name for every case except an APK detected by MIME type, which yields the app
        // label or "unknown".
        return result;
    }

    /**
     * Row count comes straight from the backing list, so it changes only through the list-changing
     * methods above.
     */
    @Override
    public int getItemCount() {
        return processData.size();
    }

    /**
     * Caches the row's child views once per inflated layout, so binding does not repeat view
     * lookups each time a row is recycled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView iv_tumb;
        ImageView iv_select;
        TextView tv_name;
        TextView tv_size;
        TextView tv_deviceName;
        RoundedHorizontalProgressBar transfer_progress;
        /**
         * Clickable toggle images; in the send direction binding keeps exactly one of the two
         * visible.
         */
        ImageView tv_pause,tv_resume;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Each lookup returns null if the layout lacks that id, which is why binding checks
            // the name, device name and size views for null before use.
            iv_tumb = itemView.findViewById(R.id.iv_tumb);
            iv_select = itemView.findViewById(R.id.iv_select);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_deviceName = itemView.findViewById(R.id.tv_deviceName);
            tv_size = itemView.findViewById(R.id.tv_size);
            transfer_progress = itemView.findViewById(R.id.transfer_progress);
            tv_pause = itemView.findViewById(R.id.tv_pause);
            tv_resume = itemView.findViewById(R.id.tv_resume);

        }
    }
}
