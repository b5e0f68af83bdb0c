/*
 * Fills a RecyclerView with one row per file path string, and each row shows a thumbnail, a
 * display name and a readable size. onBindViewHolder wraps the path at a position in a File and
 * calls loadThumbData, which starts a Glide load into the row's image view and returns the name to
 * show. The size then comes from Utils, and for a directory it is the summed size of its contents.
 * The thumbnail is chosen first by whether the path is a directory, then by the MIME type from
 * Utils, then by the file extension. Each holder keeps a copy of its image view's inflated layout
 * params, so a recycled row can be reset before a branch resizes it.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class ReceiveAdapter extends RecyclerView.Adapter<ReceiveAdapter.ViewHolder> {
    LayoutInflater inflater;
    Context context;
    /**
     * Paths read by adapter position. Starts empty, so getItemCount returns 0 until setListmain
     * supplies a list.
     */
    ArrayList<String> filelist = new ArrayList<>();

    public ReceiveAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Reads only the size of the given list, and filelist, and so getItemCount, stay as they are.
     * A non-empty list announces one insertion at position 0, and an empty one announces nothing.
     */
    public void setList(ArrayList<String> arrayList) {
        if (arrayList.size() != 0) {
            notifyItemInserted(0);
        }
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list are what
     * getItemCount and onBindViewHolder read. Every row is refreshed, also for an empty list.
     */
    public void setListmain(ArrayList<String> arrayList) {
        this.filelist = arrayList;
        notifyDataSetChanged();
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params of item_transfer resolve.
        return new ViewHolder(this.inflater.inflate(R.layout.item_transfer, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Position i must be below filelist.size(). The path need not exist, because File only
        // wraps the string and later calls report on what is on disk.
        File file = new File(this.filelist.get(i));
        // Runs before either text is set, because it both starts the image load and decides the
        // name, and it must reset the image view's size for this row.
        String loadThumbData = loadThumbData(file, file.getName(), viewHolder);
        // For a path that does not exist, File.length() gives 0, so the row shows the formatted
        // size of 0 bytes.
        String stringSizeLengthFile = Utils.getStringSizeLengthFile(file.length());
        // For a directory, length() does not count what is inside, so the file size is replaced by
        // the recursive total from Utils.getFolderSize.
        if (file.isDirectory()) {
            stringSizeLengthFile = Utils.getStringSizeLengthFile(Utils.getFolderSize(file));
        }
        viewHolder.tv_name.setText(loadThumbData);
        viewHolder.tv_size.setText(stringSizeLengthFile);
    }

    // Loads the thumbnail for the file into the holder and returns the name to display
    private String loadThumbData(File file, String defaultName, ViewHolder viewHolder) {
        // Every branch below assigns name before the single return, so the caller always gets a
        // non-null label unless a package label is null.
        String name;
        Log.e("GHSFDGHSGHDFSD", file.getAbsolutePath() + "::" + file.isDirectory() + "::" + file.exists());
        // Resets the thumbnail to its inflated size and margins from a fresh copy of the saved
        // params. The directory and document-icon branches change these params, and a recycled
        // holder would otherwise keep the last row's size. Copying keeps later edits from reaching
        // defaultTumbParams.
        viewHolder.iv_tumb.setLayoutParams(new LinearLayout.LayoutParams(viewHolder.defaultTumbParams));
        if (file.isDirectory()) {
            name = file.getName();
            // Directories get a square thumbnail of the _30sdp dimension, converted to pixels by
            // getDimension and truncated to int, set on the copy installed above.
            viewHolder.iv_tumb.getLayoutParams().height = (int) this.context.getResources().getDimension(R.dimen._30sdp);
            viewHolder.iv_tumb.getLayoutParams().width = (int) this.context.getResources().getDimension(R.dimen._30sdp);
            Glide.with(this.context).load(file.getPath()).dontTransform().apply(new RequestOptions().centerCrop()).placeholder(R.drawable.iv_folder).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_tumb);
        } else {
            // The MIME type is found from the file Uri and the extension from the path. Either can
            // be null, and the branches below test both.
            String mimeType = Utils.getMimeType(this.context, Uri.fromFile(file));
            String fileExtension = Utils.getFileExtension(file.getPath());
            if (mimeType != null) {
                // Audio rows show art found by Utils for the track, with the music placeholder
                // shown until Glide has a result.
                if (mimeType.startsWith("audio/")) {
                    name = file.getName();
                    Glide.with(this.context).load(Utils.getArtUriFromMusicFile(this.context, file)).placeholder(R.drawable.music_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_tumb);
                } else if (mimeType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                    PackageManager packageManager = this.context.getPackageManager();
                    // Parses the archive file itself with no extra flags, and gives null when it
                    // cannot be read as a package. In that case the default name is used and no
                    // image load is started.
                    PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(file.getPath(), 0);
                    if (packageArchiveInfo != null) {
                        // Shows the app label stored in the archive instead of the file name, for
                        // example an app's title rather than its .apk name.
                        name = packageArchiveInfo.applicationInfo.loadLabel(packageManager).toString();
                        try {
                            // getApplicationIcon looks the package up by name among installed
                            // packages. When it is not installed, NameNotFoundException leads to
                            // the generic apk drawable below. Both paths crop to centre and round
                            // the corners with a radius of 24 pixels.
                            Glide.with(this.context).load(this.context.getPackageManager().getApplicationIcon(packageArchiveInfo.packageName)).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(24))).placeholder(R.drawable.apk).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_tumb);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            Glide.with(this.context).load(R.drawable.apk).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(24))).placeholder(R.drawable.apk).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_tumb);
                        }
                    } else {
                        name = defaultName;
                    }
                } else if (mimeType.startsWith("image/") || fileExtension.equalsIgnoreCase("image/jpeg") || fileExtension.equalsIgnoreCase("image/png") || fileExtension.equalsIgnoreCase("image/webp") || fileExtension.equalsIgnoreCase("image/jpg")) {
                    name = file.getName();
                    // Image rows hand Glide the bitmap decoded by Utils.getBitmap from the path
                    // rather than the path itself.
                    Glide.with(this.context).load(Utils.getBitmap(file.getPath())).placeholder(R.drawable.image_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_tumb);
                } else if (mimeType.startsWith("video/mp4") || mimeType.equalsIgnoreCase("video/x-matroska") || mimeType.equalsIgnoreCase("video/mkv")) {
                    name = file.getName();
                    // MP4 and Matroska video rows load from the file path, cropped to centre, with
                    // the video placeholder.
                    Glide.with(this.context).load(file.getPath()).dontTransform().apply(new RequestOptions().centerCrop()).placeholder(R.drawable.video_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_tumb);
                } else if (mimeType.equalsIgnoreCase("application/zip") || mimeType.equalsIgnoreCase("gzip") || mimeType.equalsIgnoreCase("gz")) {
                    name = file.getName();
                    // Archives get fixed zip or rar icons, used as both source and placeholder.
                    Glide.with(this.context).load(this.context.getResources().getDrawable(R.drawable.ic_zip)).placeholder(this.context.getResources().getDrawable(R.drawable.ic_zip)).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_tumb);
                } else if (mimeType.equalsIgnoreCase("application/rar")) {
                    name = file.getName();
                    Glide.with(this.context).load(this.context.getResources().getDrawable(R.drawable.ic_rar)).placeholder(this.context.getResources().getDrawable(R.drawable.ic_rar)).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_tumb);
                } else if (fileExtension != null) {
                    file.getName();
                    name = file.getName();
                    Drawable drawable;
                    if (fileExtension.equalsIgnoreCase("pdf")) {
                        drawable = this.context.getResources().getDrawable(R.drawable.ic_pdf);
                    } else if (fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx")) {
                        drawable = this.context.getResources().getDrawable(R.drawable.ic_doc);
                    } else if (fileExtension.equalsIgnoreCase("xlsx") || fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlc") || fileExtension.equalsIgnoreCase("xld")) {
                        drawable = this.context.getResources().getDrawable(R.drawable.ic_xls);
                    } else if (fileExtension.equalsIgnoreCase("ppt") || fileExtension.equalsIgnoreCase("pptx") || fileExtension.equalsIgnoreCase("ppsx") || fileExtension.equalsIgnoreCase("pptm")) {
                        drawable = this.context.getResources().getDrawable(R.drawable.ic_ppt);
                    } else if (fileExtension.equalsIgnoreCase("txt") || fileExtension.equalsIgnoreCase("tex") || fileExtension.equalsIgnoreCase("text") || fileExtension.equalsIgnoreCase("pptm")) {
                        drawable = this.context.getResources().getDrawable(R.drawable.ic_txt);
                    } else if (fileExtension.equalsIgnoreCase("xml")) {
                        drawable = this.context.getResources().getDrawable(R.drawable.ic_xml);
                    } else if (fileExtension.equalsIgnoreCase("html") || fileExtension.equalsIgnoreCase("htm")) {
                        drawable = this.context.getResources().getDrawable(R.drawable.ic_html);
                    } else if (fileExtension.equalsIgnoreCase("conf")) {
                        drawable = this.context.getResources().getDrawable(R.drawable.ic_txt);
                    } else if (fileExtension.equalsIgnoreCase("json")) {
                        drawable = this.context.getResources().getDrawable(R.drawable.ic_json);
                    } else if (fileExtension.equalsIgnoreCase("apk")) {
                        drawable = this.context.getResources().getDrawable(R.drawable.ic_apk);
                    } else if (fileExtension.equalsIgnoreCase("jar")) {
                        drawable = this.context.getResources().getDrawable(R.drawable.ic_jar);
                    } else if (fileExtension.equalsIgnoreCase("vcf")) {
                        drawable = this.context.getResources().getDrawable(R.drawable.ic_contact);
                    } else if (fileExtension.equalsIgnoreCase("ics")) {
                        drawable = this.context.getResources().getDrawable(R.drawable.ic_calendar);
                    } else {
                        // An extension with no icon loads the file path itself with the generic
                        // placeholder. drawable stays null, so the icon block below is skipped and
                        // the default layout from the reset is kept.
                        name = file.getName();
                        Glide.with(this.context).load(file.getPath()).dontTransform().apply(new RequestOptions().centerCrop()).placeholder(R.drawable.filetransfer).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_tumb);
                        drawable = null;
                    }
                    if (drawable != null) {
                        // -2 is WRAP_CONTENT for both width and height, with a 20-pixel margin on
                        // each side, so the icon keeps its own size and sits inset in the row. The
                        // reset at the top of the method undoes this on the next bind.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams.setMargins(20, 20, 20, 20);
                        viewHolder.iv_tumb.setLayoutParams(layoutParams);
                        // Every document icon uses ic_pdf as its placeholder, whatever the type.
                        Glide.with(this.context).load(drawable).placeholder(this.context.getResources().getDrawable(R.drawable.ic_pdf)).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_tumb);
                    }
                } else {
                    // A known MIME type with no extension loads the path directly and does not set
                    // a disk cache strategy.
                    name = file.getName();
                    Glide.with(this.context).load(file.getPath()).placeholder(R.drawable.filetransfer).into(viewHolder.iv_tumb);
                }
            } else if (fileExtension != null) {
                file.getName();
                name = file.getName();
                Drawable drawable;
                if (fileExtension.equalsIgnoreCase("pdf")) {
                    drawable = this.context.getResources().getDrawable(R.drawable.ic_pdf);
                } else if (fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx")) {
                    drawable = this.context.getResources().getDrawable(R.drawable.ic_doc);
                } else if (fileExtension.equalsIgnoreCase("xlsx") || fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlc") || fileExtension.equalsIgnoreCase("xld")) {
                    drawable = this.context.getResources().getDrawable(R.drawable.ic_xls);
                } else if (fileExtension.equalsIgnoreCase("ppt") || fileExtension.equalsIgnoreCase("pptx") || fileExtension.equalsIgnoreCase("ppsx") || fileExtension.equalsIgnoreCase("pptm")) {
                    drawable = this.context.getResources().getDrawable(R.drawable.ic_ppt);
                } else if (fileExtension.equalsIgnoreCase("txt") || fileExtension.equalsIgnoreCase("tex") || fileExtension.equalsIgnoreCase("text") || fileExtension.equalsIgnoreCase("pptm")) {
                    drawable = this.context.getResources().getDrawable(R.drawable.ic_txt);
                } else if (fileExtension.equalsIgnoreCase("xml")) {
                    drawable = this.context.getResources().getDrawable(R.drawable.ic_xml);
                } else if (fileExtension.equalsIgnoreCase("html") || fileExtension.equalsIgnoreCase("htm")) {
                    drawable = this.context.getResources().getDrawable(R.drawable.ic_html);
                } else if (fileExtension.equalsIgnoreCase("conf")) {
                    drawable = this.context.getResources().getDrawable(R.drawable.ic_txt);
                } else if (fileExtension.equalsIgnoreCase("json")) {
                    drawable = this.context.getResources().getDrawable(R.drawable.ic_json);
                } else if (fileExtension.equalsIgnoreCase("apk")) {
                    drawable = this.context.getResources().getDrawable(R.drawable.ic_apk);
                } else if (fileExtension.equalsIgnoreCase("jar")) {
                    drawable = this.context.getResources().getDrawable(R.drawable.ic_jar);
                } else if (fileExtension.equalsIgnoreCase("vcf")) {
                    drawable = this.context.getResources().getDrawable(R.drawable.ic_contact);
                } else if (fileExtension.equalsIgnoreCase("ics")) {
                    drawable = this.context.getResources().getDrawable(R.drawable.ic_calendar);
                } else {
                    name = file.getName();
                    Glide.with(this.context).load(file.getPath()).dontTransform().apply(new RequestOptions().centerCrop()).placeholder(R.drawable.filetransfer).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_tumb);
                    drawable = null;
                }
                if (drawable != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(20, 20, 20, 20);
                    viewHolder.iv_tumb.setLayoutParams(layoutParams);
                    Glide.with(this.context).load(drawable).placeholder(this.context.getResources().getDrawable(R.drawable.ic_pdf)).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_tumb);
                }
            } else {
                // With neither a MIME type nor an extension, the path is handed to Glide with the
                // generic placeholder.
                name = file.getName();
                Glide.with(this.context).load(file.getPath()).placeholder(R.drawable.filetransfer).into(viewHolder.iv_tumb);
            }
        }
        return name;
    }

    public int getItemCount() {
        // Counts the list that setListmain stored, so changes the caller makes to that list show
        // up here only after a notify call.
        return this.filelist.size();
    }

    /**
     * Caches the row's views once per inflation so that binding does not search the view tree each
     * time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView iv_tumb;
        private final ImageView iv_select;
        private final TextView tv_name;
        private final TextView tv_size;
        private final LinearLayout.LayoutParams defaultTumbParams;

        public ViewHolder(View view) {
            super(view);
            this.iv_tumb = (RoundedImageView) view.findViewById(R.id.iv_tumb);
            // The cast requires iv_tumb's params to be LinearLayout params, meaning its parent in
            // item_transfer must be a LinearLayout. A copy is taken so the inflated size survives
            // later edits and loadThumbData can restore it.
            this.defaultTumbParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) this.iv_tumb.getLayoutParams());
            this.iv_select = (ImageView) view.findViewById(R.id.iv_select);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_size = (TextView) view.findViewById(R.id.tv_size);
        }
    }
}
