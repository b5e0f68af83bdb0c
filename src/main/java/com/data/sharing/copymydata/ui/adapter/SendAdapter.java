/*
 * Lists the files and folders queued for sending, each row showing a thumbnail, a display name and
 * a human-readable size. setThumbData chooses both thumbnail and name. Folders get a fixed-size
 * Glide load. Other files branch first on the MIME type from Utils.getMimeType (audio art, APK
 * label and icon, images, zip and rar icons), then on the path extension for document icons.
 * Unknown files fall back to a Glide load of the File with a generic placeholder. Folder sizes
 * come from Utils.getFolderSize and file sizes from File.length.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.util.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

public class SendAdapter extends RecyclerView.Adapter<SendAdapter.ViewHolder> {
    Context context;
    /**
     * Owned by the adapter; both setters empty it and add the caller's entries rather than keeping
     * the caller's list.
     */
    ArrayList<File> filelist = new ArrayList<>();
    LayoutInflater inflater;

    public SendAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list and refreshes every row.
     */
    public void setList(ArrayList<File> list) {
        filelist.clear();
        filelist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list and refreshes every row, also when the new list is empty.
     */
    public void setListmain(ArrayList<File> list) {
        filelist.clear();
        filelist.addAll(list);
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_transfer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        File file = filelist.get(position);
        // "unknown" is the fallback name; setThumbData returns it unchanged only for an APK whose
        // archive info cannot be read, since every other branch sets the file name or app label.
        String name = setThumbData(holder, file, "unknown", position);
        // File.length is not a content total for a directory, so directories have their size
        // replaced by the recursive total from Utils.getFolderSize.
        String Size = Utils.getStringSizeLengthFile(file.length());
        if (file != null && file.isDirectory()) {
            Size = Utils.getStringSizeLengthFile(Utils.getFolderSize(file));
        }

        holder.tv_name.setText(name);
        holder.tv_size.setText(Size);

    }

    private String setThumbData(ViewHolder thumbData, File file, String title, int position) {
        Drawable drawable = null;
        String extension, name = title;
        if (file.isDirectory()) {
            name = file.getName();
            // Folder thumbnails are forced to a _30sdp square before the load, and the folder
            // drawable is shown while Glide loads the path.
            thumbData.iv_tumb.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen._30sdp);
            thumbData.iv_tumb.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen._30sdp);
            Glide.with(context).load(file.getPath()).dontTransform().apply(new RequestOptions().centerCrop()).placeholder(R.drawable.iv_folder).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbData.iv_tumb);
        } else {
            Uri uri = Uri.fromFile(file);
            // The MIME type is resolved from the file's Uri; when it is null the extension-only
            // chain further down decides the icon.
            String s = Utils.getMimeType(context, uri);
            extension = Utils.getFileExtension(file.getPath());
            if (s != null) {
                if (s.startsWith("audio/")) {
                    name = file.getName();
                    // Album art comes from the Uri returned by Utils.getArtUriFromMusicFile, with
                    // the music placeholder shown while it loads.
                    Glide.with(context).load(Utils.getArtUriFromMusicFile(context, file)).placeholder(context.getResources().getDrawable(R.drawable.music_placeholder)).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbData.iv_tumb);
                } else if (s.equalsIgnoreCase("application/vnd.android.package-archive")) {
                    PackageManager packageManager = context.getPackageManager();
                    // getPackageArchiveInfo returns null for an archive it cannot parse; such a
                    // row keeps the given title and gets no icon.
                    PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getPath(), 0);
                    if (packageInfo != null) {
                        // APK rows are labelled with the application name read from the archive,
                        // not with the file name.
                        name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                        try {
                            // getApplicationIcon looks up an installed package by name, so it
                            // succeeds only when the same package is installed; otherwise it
                            // throws NameNotFoundException and the catch shows the generic APK
                            // drawable with the same rounded crop.
                            Glide.with(context).load(context.getPackageManager().getApplicationIcon(packageInfo.packageName)).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(24))).placeholder(context.getResources().getDrawable(R.drawable.apk)).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbData.iv_tumb);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            Glide.with(context).load(context.getResources().getDrawable(R.drawable.apk)).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(24))).placeholder(context.getResources().getDrawable(R.drawable.apk)).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbData.iv_tumb);
                        }
                    }
                } else if (s.startsWith("image/") || extension.equalsIgnoreCase("image/jpeg") || extension.equalsIgnoreCase("image/png") || extension.equalsIgnoreCase("image/webp") || extension.equalsIgnoreCase("image/jpg")) {
                    name = file.getName();
                    Glide.with(context).load(Utils.getBitmap(file.getPath())).placeholder(context.getResources().getDrawable(R.drawable.image_placeholder)).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbData.iv_tumb);
                } else if (s.equalsIgnoreCase("application/zip") || s.equalsIgnoreCase("gzip") || s.equalsIgnoreCase("gz")) {
                    name = file.getName();
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_zip)).placeholder(context.getResources().getDrawable(R.drawable.ic_zip)).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbData.iv_tumb);
                } else if (s.equalsIgnoreCase("application/rar")) {
                    name = file.getName();
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_rar)).placeholder(context.getResources().getDrawable(R.drawable.ic_rar)).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbData.iv_tumb);
                } else if (extension != null) {
                    name = file.getName();
                    if (extension.equalsIgnoreCase("pdf")) {
                        drawable = context.getResources().getDrawable(R.drawable.ic_pdf);
                    } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                        drawable = context.getResources().getDrawable(R.drawable.ic_doc);
                    } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlc") || extension.equalsIgnoreCase("xld")) {
                        drawable = context.getResources().getDrawable(R.drawable.ic_xls);
                    } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("pptm")) {
                        drawable = context.getResources().getDrawable(R.drawable.ic_ppt);
                    } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("tex") || extension.equalsIgnoreCase("text") || extension.equalsIgnoreCase("pptm")) {
                        drawable = context.getResources().getDrawable(R.drawable.ic_txt);
                    } else if (extension.equalsIgnoreCase("xml")) {
                        drawable = context.getResources().getDrawable(R.drawable.ic_xml);
                    } else if (extension.equalsIgnoreCase("html") || extension.equalsIgnoreCase("htm")) {
                        drawable = context.getResources().getDrawable(R.drawable.ic_html);
                    } else if (extension.equalsIgnoreCase("conf")) {
                        drawable = context.getResources().getDrawable(R.drawable.ic_txt);
                    } else if (extension.equalsIgnoreCase("json")) {
                        drawable = context.getResources().getDrawable(R.drawable.ic_json);
                    } else if (extension.equalsIgnoreCase("apk")) {
                        drawable = context.getResources().getDrawable(R.drawable.ic_apk);
                    } else if (extension.equalsIgnoreCase("jar")) {
                        drawable = context.getResources().getDrawable(R.drawable.ic_jar);
                    } else if (extension.equalsIgnoreCase("vcf")) {
                        drawable = context.getResources().getDrawable(R.drawable.ic_contact);
                    } else if (extension.equalsIgnoreCase("ics")) {
                        drawable = context.getResources().getDrawable(R.drawable.ic_calendar);
                    } else {
                        name = file.getName();
                        Glide.with(context).load(filelist.get(position)).placeholder(R.drawable.filetransfer).into(thumbData.iv_tumb);
                    }
                    if (drawable != null) {
                        // Rows with a known document icon get wrap-content layout params with
                        // 20-pixel margins on each side, replacing the view's params from the
                        // inflated layout.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(20, 20, 20, 20);
                        thumbData.iv_tumb.setLayoutParams(params);
                        Glide.with(context).load(drawable).placeholder(context.getResources().getDrawable(R.drawable.ic_calendar))
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbData.iv_tumb);
                    }
                } else {
                    name = file.getName();
                    Glide.with(context).load(filelist.get(position)).placeholder(R.drawable.filetransfer).into(thumbData.iv_tumb);
                }
            } else if (extension != null) {
                name = file.getName();
                if (extension.equalsIgnoreCase("pdf")) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_pdf);
                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_doc);
                } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlc") || extension.equalsIgnoreCase("xld")) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_xls);
                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("pptm")) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_ppt);
                } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("tex") || extension.equalsIgnoreCase("text") || extension.equalsIgnoreCase("pptm")) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_txt);
                } else if (extension.equalsIgnoreCase("xml")) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_xml);
                } else if (extension.equalsIgnoreCase("html") || extension.equalsIgnoreCase("htm")) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_html);
                } else if (extension.equalsIgnoreCase("conf")) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_txt);
                } else if (extension.equalsIgnoreCase("json")) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_json);
                } else if (extension.equalsIgnoreCase("apk")) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_apk);
                } else if (extension.equalsIgnoreCase("jar")) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_jar);
                } else if (extension.equalsIgnoreCase("vcf")) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_contact);
                } else if (extension.equalsIgnoreCase("ics")) {
                    drawable = context.getResources().getDrawable(R.drawable.ic_calendar);
                } else {
                    name = file.getName();
                    Glide.with(context).load(filelist.get(position)).placeholder(R.drawable.filetransfer).into(thumbData.iv_tumb);
                }
                if (drawable != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(20, 20, 20, 20);
                    thumbData.iv_tumb.setLayoutParams(params);
                    Glide.with(context).load(drawable).placeholder(context.getResources().getDrawable(R.drawable.ic_calendar))
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbData.iv_tumb);
                }
            } else {
                // With neither a MIME type nor an extension, the File itself is given to Glide
                // with the file-transfer placeholder.
                name = file.getName();
                Glide.with(context).load(filelist.get(position)).placeholder(R.drawable.filetransfer).into(thumbData.iv_tumb);

            }
        }
        // Either the file or folder name, the APK label, or the unchanged title.
        return name;
    }

    @Override
    public int getItemCount() {
        return filelist.size();
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView iv_tumb;
        private final ImageView iv_select;
        private final TextView tv_name;
        private final TextView tv_size;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_tumb = itemView.findViewById(R.id.iv_tumb);
            iv_select = itemView.findViewById(R.id.iv_select);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_size = itemView.findViewById(R.id.tv_size);
        }
    }


}
