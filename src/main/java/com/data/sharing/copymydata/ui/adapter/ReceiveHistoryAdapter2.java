/*
 * Shows received files in a RecyclerView, grouped under date labels, and lets the user toggle each
 * file's selection. The backing list `data` mixes String entries, which render as header rows,
 * with ReceiveHistoryModel entries, which render as file rows showing a thumbnail, display name
 * and size; DateHeader entries are read only by the two selection-sync methods. A tap on a file
 * row flips its model flag, updates the shared folder-selection store through Utils, posts an
 * UpdateSelection event on EventBus and recomputes totals. updateSelectionFromSearch and
 * updateSelectionFromSelectedData push selection changes made elsewhere back into rows and
 * re-derive the enclosing DateHeader's flag. Audio artwork is fetched on background threads and
 * applied on the UI thread only while the ImageView's tag still holds the same file path.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.ReceiveHistoryModel;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter with two row kinds keyed by TYPE_HEADER and TYPE_PHOTOS; all list mutations and notify
 * calls work on the shared `data` reference.
 */
public class ReceiveHistoryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Last inflated header view; overwritten on every header creation, so it refers only to the
     * most recent one.
     */
    View view1;
    /**
     * Last inflated file-row view; overwritten on every file-row creation.
     */
    View view2;
    /**
     * The constructor replaces this list with the caller's reference, so changes the caller makes
     * to that list show up here and the other way round.
     */
    public ArrayList<Object> data = new ArrayList<>();
    public final int TYPE_HEADER = 1;
    public final int TYPE_PHOTOS = 2;

    /**
     * Holds the moment of construction minus one calendar day.
     */
    Calendar cal;
    OnClickPhotos listener;
    /**
     * One day before construction, formatted with the pattern "EE, MMM dd, yyyy" in the default
     * locale.
     */
    String yesterday;
    /**
     * Chooses the event code posted on a row tap: 0 gives 50, any other value gives 51.
     */
    int type = 0;

    AppCompatActivity activity;


    public ReceiveHistoryAdapter2(AppCompatActivity activity, ArrayList<Object> data, int type) {

        this.activity = activity;

        DisplayMetrics displaymetrics = new DisplayMetrics();

        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Calendar.add with -1 on DATE rolls month and year as needed, so the first day of a month
        // yields the last day of the previous month.
        cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);

        this.data = data;
        this.type = type;

        SimpleDateFormat dateFormat = new SimpleDateFormat("EE, MMM dd, yyyy");

        yesterday = dateFormat.format(cal.getTime());

    }


    public void setListener(OnClickPhotos listener) {
        this.listener = listener;
    }

    /**
     * Finds every file row whose id equals data1's id, copies data1's selected flag onto it, then
     * re-derives the nearest DateHeader above it. The header is selected only when every file row
     * in its section now matches the new flag; otherwise it is cleared.
     */
    public void updateSelectionFromSearch(ReceiveHistoryModel data1) {

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof ReceiveHistoryModel) {
                if (((ReceiveHistoryModel) data.get(i)).getId() == data1.getId()) {
                    ((ReceiveHistoryModel) data.get(i)).setSelected(data1.isSelected());
                    notifyItemChanged(i);

                    // Walks backwards from the row just above i to find the nearest DateHeader;
                    // pos stays -1 when no header precedes the row.
                    int pos = -1;
                    for (int j = i; j >= 0; j--) {
                        if (j != i) {
                            if (data.get(j) instanceof DateHeader) {
                                pos = j;
                                break;
                            }
                        }
                    }

                    // Without a preceding DateHeader there is no section flag to update.
                    if (pos != -1) {
                        boolean isMinSelected = true;
                        // Scans from the first entry after the header up to the next DateHeader.
                        // The changed row is included and already carries the new flag, so one
                        // mismatching row is enough to clear isMinSelected.
                        for (int j = pos + 1; j < data.size(); j++) {
                            if (data.get(j) instanceof ReceiveHistoryModel) {
                                if (((ReceiveHistoryModel) data.get(j)).isSelected() != data1.isSelected()) {
                                    isMinSelected = false;
                                }
                            }

                            // Stops at the start of the next section so rows from other dates
                            // don't affect this header.
                            if (data.get(j) instanceof DateHeader)
                                break;
                        }

                        if (data.get(pos) instanceof DateHeader) {


                            // Example: header at index 3, file rows at 4 to 6, rows 4 and 6
                            // already selected, row 5 now selected: every row matches, so the
                            // header becomes selected. If row 4 were unselected, the header would
                            // be cleared. When the new flag is false, both branches clear the
                            // header.
                            if (isMinSelected) {
                                ((DateHeader) (data.get(pos))).setSelected(data1.isSelected());
                                notifyItemChanged(pos);
                            } else {
                                ((DateHeader) (data.get(pos))).setSelected(false);
                                notifyItemChanged(pos);
                            }
                        }
                    }

                }
            }
        }


    }

    /**
     * Reconciles every file row with Constent.selectedFoldersData1, a map from a parent folder
     * path to the list of selected file paths inside it. Only rows whose flag disagrees with the
     * map are changed and redrawn, and each change re-derives its section header as
     * updateSelectionFromSearch does.
     */
    public void updateSelectionFromSelectedData() {

        for (int i = 0; i < data.size(); i++) {

            if (data.get(i) instanceof ReceiveHistoryModel) {

                boolean isChanged = false;
                boolean isSelected = false;
                ReceiveHistoryModel model = (ReceiveHistoryModel) data.get(i);

                // The map is keyed by the parent directory string, so the lookup uses getParent
                // and the membership test uses the full path.
                File file = new File(model.getPath());
                if (Constent.selectedFoldersData1.containsKey(file.getParent())) {
                    List<String> mData = Constent.selectedFoldersData1.get(file.getParent());
                    // isChanged is set when the row's flag and list membership disagree;
                    // isSelected is then set to the membership result, which becomes the new flag.
                    if (model.isSelected()) {
                        if (!mData.contains(file.getPath())) {
                            isChanged = true;

                        }

                    } else {
                        if (mData.contains(file.getPath())) {
                            isChanged = true;
                        }
                    }
                    isSelected = mData.contains(file.getPath());
                } else {
                    // With no entry for the parent folder the row should be unselected, so it
                    // changes only if it is currently selected; isSelected stays false. Example: a
                    // selected row for /a/b.jpg while the map has no "/a" key is cleared.
                    isChanged = model.isSelected();
                }

                if (isChanged) {
                    ((ReceiveHistoryModel) data.get(i)).setSelected(isSelected);
                    notifyItemChanged(i);

                    // Same backward search for the section's DateHeader as in
                    // updateSelectionFromSearch.
                    int pos = -1;
                    for (int j = i; j >= 0; j--) {
                        if (j != i) {
                            if (data.get(j) instanceof DateHeader) {
                                pos = j;
                                break;
                            }
                        }
                    }

                    if (pos != -1) {
                        boolean isMinSelected = true;
                        // A section header stays selected only if every file row up to the next
                        // DateHeader has the reconciled flag.
                        for (int j = pos + 1; j < data.size(); j++) {
                            if (data.get(j) instanceof ReceiveHistoryModel) {
                                if (((ReceiveHistoryModel) data.get(j)).isSelected() != isSelected) {
                                    isMinSelected = false;
                                }
                            }

                            if (data.get(j) instanceof DateHeader)
                                break;
                        }

                        if (data.get(pos) instanceof DateHeader) {


                            if (isMinSelected) {
                                ((DateHeader) (data.get(pos))).setSelected(isSelected);
                                notifyItemChanged(pos);
                            } else {
                                ((DateHeader) (data.get(pos))).setSelected(false);
                                notifyItemChanged(pos);
                            }
                        }
                    }
                }
            }

        }


    }

    /**
     * Inflates the header layout for TYPE_HEADER and the file-row layout for TYPE_PHOTOS; any
     * other view type reaches the final return of null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        switch (viewType) {

            case TYPE_HEADER:
                view1 = layoutInflater.inflate(R.layout.item_header_history, parent, false);
                return new Header_View(view1);

            case TYPE_PHOTOS:
                view2 = layoutInflater.inflate(R.layout.item_historymain, parent, false);
                return new Photos_View(view2);

        }
        return null;

    }

    /**
     * String entries map to TYPE_HEADER and ReceiveHistoryModel entries to TYPE_PHOTOS; any other
     * element type yields -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.get(position) instanceof ReceiveHistoryModel) {
            return TYPE_PHOTOS;
        } else if (data.get(position) instanceof String) {
            return TYPE_HEADER;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        final int viewType = getItemViewType(holder.getAdapterPosition());

        switch (viewType) {

            case TYPE_HEADER:
                final Header_View header_view = (Header_View) holder;

                // The select-all icon is hidden on every header row bound by this adapter, so
                // headers here show only their text.
                header_view.ivSelectAll.setVisibility(View.GONE);
                String dateLabel = (String) data.get(holder.getAdapterPosition());
                header_view.getTextView().setText(dateLabel);

                break;

            case TYPE_PHOTOS:
                final Photos_View photos_view = (Photos_View) holder;
                ReceiveHistoryModel media_data = (ReceiveHistoryModel) data.get(holder.getAdapterPosition());

                final File file = new File(media_data.getPath());

                // loadThumbData returns the display name. "unknown" survives only in the APK
                // branch when the archive's package info can't be read; every other branch
                // replaces it with the file or folder name.
                String nameFile = "unknown";

                nameFile = loadThumbData(media_data, nameFile, photos_view.iv_tumb, file, photos_view.tv_size);

                // For a plain file the size is its byte length; directories instead use
                // Utils.getFolderSize, as the plain length of a directory does not reflect its
                // contents.
                String sizeFile = Utils.getStringSizeLengthFile(file.length());

                if (file.isDirectory()) {
                    sizeFile = Utils.getStringSizeLengthFile(Utils.getFolderSize(file));
                }

                // Null checks let layouts that omit the name or size view still bind.
                if (photos_view.tv_name != null) {
                    photos_view.tv_name.setText(nameFile);
                }

                if (photos_view.tv_size != null) {
                    photos_view.tv_size.setText(sizeFile);
                }


                // Both branches set the icon, its visibility and the background, so a recycled
                // holder never keeps the previous row's selection look.
                if (media_data.isSelected()) {
                    photos_view.selected.setVisibility(View.VISIBLE);
                    photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
                    photos_view.li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                } else {
                    photos_view.selected.setVisibility(View.GONE);
                    photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                    photos_view.li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
                }


                // The listener captures this row's model and holder. It flips the model flag and
                // repaints the holder directly, without notifyItemChanged, then updates the shared
                // store, posts the event and recomputes totals in that order.
                photos_view.li_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This local shadows the field: adapter type 0 posts 50, anything else
                        // posts 51.
                        int type = ReceiveHistoryAdapter2.this.type == 0 ? 50 : 51;
                        if (media_data.isSelected()) {
                            media_data.setSelected(false);
                            ((Photos_View) holder).selected.setVisibility(View.GONE);
                            ((Photos_View) holder).selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                            ((Photos_View) holder).li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
                            // Deselection removes by path string, while selection adds by File
                            // object.
                            Utils.removeParentFolderData(media_data.getPath());
                        } else {
                            media_data.setSelected(true);
                            ((Photos_View) holder).selected.setVisibility(View.VISIBLE);
                            ((Photos_View) holder).selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
                            ((Photos_View) holder).li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                            Utils.addParentFolderData(media_data.getFile());
                        }
                        // Posted after the shared store has been updated for this toggle.
                        EventBus.getDefault().post(new UpdateSelection(type, media_data.getPath(), false));
                        Utils.calculateAndUpdateSelectionData();
                    }
                });


                break;

        }

    }

    /**
     * Chooses the thumbnail and display name for one file row and returns the name. The
     * ImageView's tag is set first to the absolute path; every asynchronous audio callback
     * compares against this tag and gives up if the view has since been bound to another file.
     */
    private String loadThumbData(ReceiveHistoryModel media_data, String nameFile, ImageView iv_tumb, File file, TextView tv_size) {
        iv_tumb.setTag(R.id.iv_tumb, file.getAbsolutePath());

        // Folders get a fixed 30sdp square and the folder icon, and keep the size view visible for
        // the folder size.
        if (file.isDirectory()) {
            tv_size.setVisibility(View.VISIBLE);
            nameFile = file.getName();

            iv_tumb.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen._30sdp);
            iv_tumb.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen._30sdp);
            iv_tumb.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_folder));
        } else {
            Drawable drawable = null;
            String mimeType = media_data.getMimeType();

            // Despite its name, `path` holds the value returned by Utils.getFileExtension, used by
            // the extension-based branches below.
            String path = Utils.getFileExtension(file.getPath());

            tv_size.setVisibility(View.VISIBLE);
            // MIME checks run in this order: audio, APK, image, MP4 or MKV video, zip/gzip, rar,
            // then the extension table, and finally a generic Glide load.
            if (mimeType != null) {

                if (mimeType.startsWith("audio/")) {
                    nameFile = file.getName();

                    // The MediaStore query runs off the UI thread. It looks up the ALBUM_ID of the
                    // audio row whose DATA column equals this path.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            String filePath = file.getAbsolutePath();
                            if (filePath != null) {
                                Cursor cur = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.ALBUM_ID},
                                        MediaStore.Audio.Media.DATA + " = ?", new String[]{filePath}, "");

                                if (cur != null) {
                                    if (cur.moveToNext()) {
                                        // The artwork uri is the albumart base uri with the album
                                        // id appended, so album id 7 gives the albumart base
                                        // followed by "/7".
                                        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                                        Uri uri1 = Uri.withAppendedPath(sArtworkUri, "" + cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));

                                        // loadThumbnail does its own metadata reading on a further
                                        // background thread and posts the result to the UI thread
                                        // itself.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {

                                                loadThumbnail(file, uri1, iv_tumb);

                                            }
                                        }).start();
                                    }
                                    // The cursor is closed right after its first row is read, or
                                    // when it has no row.
                                    cur.close();
                                } else {
                                    // A null cursor from the query shows the music placeholder,
                                    // but only while the view still belongs to this path.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!filePath.equals(iv_tumb.getTag(R.id.iv_tumb))) {
                                                return;
                                            }
                                            iv_tumb.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music_placeholder));
                                        }
                                    });
                                }
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!filePath.equals(iv_tumb.getTag(R.id.iv_tumb))) {
                                            return;
                                        }
                                        iv_tumb.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music_placeholder));
                                    }
                                });
                            }
                        }
                    }).start();

                } else if (mimeType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                    // getPackageArchiveInfo parses the APK file itself, so the label and package
                    // name come from the archive, not from installed apps.
                    PackageManager packageManager = activity.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getPath(), 0);
                    if (packageInfo != null) {

                        String packagename = packageInfo.applicationInfo.packageName;

                        nameFile = packageInfo.applicationInfo.loadLabel(packageManager).toString();

                        // Loads the icon from Utils.parsePackageIcon through Glide, center-cropped
                        // with 24 px rounded corners and the APK drawable as placeholder.
                        Glide.with(activity)
                                .load(Utils.parsePackageIcon(activity, packagename))
                                .apply(new RequestOptions()
                                        .transform(new CenterCrop(), new RoundedCorners(24)))
                                .placeholder(R.drawable.apk)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(iv_tumb);

                        // APK rows hide the size view.
                        tv_size.setVisibility(View.GONE);
                    }
                } else if (mimeType.startsWith("image/") || path.equalsIgnoreCase("image/jpeg") ||
                        path.equalsIgnoreCase("image/png") || path.equalsIgnoreCase("image/webp") || path.equalsIgnoreCase("image/jpg")) {

                    nameFile = file.getName();

                    // Glide loads straight from the file path, showing the image placeholder until
                    // the load completes.
                    Glide.with(activity).
                            load(file.getPath()).
                            placeholder(R.drawable.image_placeholder).into(iv_tumb);

                } else if (mimeType.startsWith("video/mp4") || path.equalsIgnoreCase("video/x-matroska") || path.equalsIgnoreCase("video/mkv")) {

                    nameFile = file.getName();

                    // Glide is given the video's file path and shows the video placeholder until
                    // it produces an image.
                    Glide.with(activity).
                            load(file.getPath()).
                            placeholder(R.drawable.video_placeholder).into(iv_tumb);

                } else if (mimeType.equalsIgnoreCase("application/zip") || mimeType.equalsIgnoreCase("gzip") || mimeType.equalsIgnoreCase("gz")) {

                    // Archives get a static icon with no file read.
                    nameFile = file.getName();

                    iv_tumb.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_zip));


                } else if (mimeType.equalsIgnoreCase("application/rar")) {

                    nameFile = file.getName();

                    iv_tumb.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_rar));

                } else if (path != null) {
                    // Known extensions map to static drawables; an unrecognised extension falls
                    // back to a Glide load of the file with the generic placeholder, center crop
                    // and the ALL disk cache strategy.
                    nameFile = file.getName();
                    if (path.equalsIgnoreCase("pdf")) {

                        drawable = activity.getResources().getDrawable(R.drawable.ic_pdf);

                    } else if (path.equalsIgnoreCase("doc") || path.equalsIgnoreCase("docx")) {

                        drawable = activity.getResources().getDrawable(R.drawable.ic_doc);

                    } else if (path.equalsIgnoreCase("xlsx") || path.equalsIgnoreCase("xls") || path.equalsIgnoreCase("xlc") || path.equalsIgnoreCase("xld")) {

                        drawable = activity.getResources().getDrawable(R.drawable.ic_xls);

                    } else if (path.equalsIgnoreCase("ppt") || path.equalsIgnoreCase("pptx") || path.equalsIgnoreCase("ppsx") || path.equalsIgnoreCase("pptm")) {

                        drawable = activity.getResources().getDrawable(R.drawable.ic_ppt);

                    } else if (path.equalsIgnoreCase("txt") || path.equalsIgnoreCase("tex") || path.equalsIgnoreCase("text") || path.equalsIgnoreCase("pptm")) {

                        drawable = activity.getResources().getDrawable(R.drawable.ic_txt);

                    } else if (path.equalsIgnoreCase("xml")) {

                        drawable = activity.getResources().getDrawable(R.drawable.ic_xml);

                    } else if (path.equalsIgnoreCase("html") || path.equalsIgnoreCase("htm")) {

                        drawable = activity.getResources().getDrawable(R.drawable.ic_html);

                    } else if (path.equalsIgnoreCase("conf")) {

                        drawable = activity.getResources().getDrawable(R.drawable.ic_txt);

                    } else if (path.equalsIgnoreCase("json")) {

                        drawable = activity.getResources().getDrawable(R.drawable.ic_json);

                    } else if (path.equalsIgnoreCase("apk")) {

                        drawable = activity.getResources().getDrawable(R.drawable.ic_apk);

                    } else if (path.equalsIgnoreCase("jar")) {

                        drawable = activity.getResources().getDrawable(R.drawable.ic_jar);

                    } else if (path.equalsIgnoreCase("vcf")) {

                        drawable = activity.getResources().getDrawable(R.drawable.ic_contact);

                    } else if (path.equalsIgnoreCase("ics")) {

                        drawable = activity.getResources().getDrawable(R.drawable.ic_calendar);

                    } else {
                        nameFile = file.getName();

                        Glide.with(activity).
                                load(file.getPath()).
                                dontTransform().apply(new RequestOptions().centerCrop()).
                                placeholder(R.drawable.filetransfer).
                                diskCacheStrategy(DiskCacheStrategy.ALL).
                                into(iv_tumb);
                    }
                    // Static icons replace the ImageView's layout params with wrap-content
                    // LinearLayout params and a 20 px margin on every side, so the icon draws at
                    // its intrinsic size.
                    if (drawable != null) {
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );

                        int margin = 20;
                        param.setMargins(margin, margin, margin, margin);

                        iv_tumb.setLayoutParams(param);

                        iv_tumb.setImageDrawable(drawable);
                    }

                } else {


                    nameFile = file.getName();

                    Glide.with(activity).
                            load(file.getPath()).
                            dontTransform().apply(new RequestOptions().centerCrop()).
                            placeholder(R.drawable.filetransfer).
                            diskCacheStrategy(DiskCacheStrategy.ALL).
                            into(iv_tumb);

                }

            } else if (path != null) {
                // With no MIME type, the same extension table decides the icon.
                nameFile = file.getName();
                if (path.equalsIgnoreCase("pdf")) {

                    drawable = activity.getResources().getDrawable(R.drawable.ic_pdf);

                } else if (path.equalsIgnoreCase("doc") || path.equalsIgnoreCase("docx")) {

                    drawable = activity.getResources().getDrawable(R.drawable.ic_doc);

                } else if (path.equalsIgnoreCase("xlsx") || path.equalsIgnoreCase("xls") || path.equalsIgnoreCase("xlc") || path.equalsIgnoreCase("xld")) {

                    drawable = activity.getResources().getDrawable(R.drawable.ic_xls);

                } else if (path.equalsIgnoreCase("ppt") || path.equalsIgnoreCase("pptx") || path.equalsIgnoreCase("ppsx") || path.equalsIgnoreCase("pptm")) {

                    drawable = activity.getResources().getDrawable(R.drawable.ic_ppt);

                } else if (path.equalsIgnoreCase("txt") || path.equalsIgnoreCase("tex") || path.equalsIgnoreCase("text") || path.equalsIgnoreCase("pptm")) {

                    drawable = activity.getResources().getDrawable(R.drawable.ic_txt);

                } else if (path.equalsIgnoreCase("xml")) {

                    drawable = activity.getResources().getDrawable(R.drawable.ic_xml);

                } else if (path.equalsIgnoreCase("html") || path.equalsIgnoreCase("htm")) {

                    drawable = activity.getResources().getDrawable(R.drawable.ic_html);

                } else if (path.equalsIgnoreCase("conf")) {

                    drawable = activity.getResources().getDrawable(R.drawable.ic_txt);

                } else if (path.equalsIgnoreCase("json")) {

                    drawable = activity.getResources().getDrawable(R.drawable.ic_json);

                } else if (path.equalsIgnoreCase("apk")) {

                    drawable = activity.getResources().getDrawable(R.drawable.ic_apk);

                } else if (path.equalsIgnoreCase("jar")) {

                    drawable = activity.getResources().getDrawable(R.drawable.ic_jar);

                } else if (path.equalsIgnoreCase("vcf")) {

                    drawable = activity.getResources().getDrawable(R.drawable.ic_contact);

                } else if (path.equalsIgnoreCase("ics")) {

                    drawable = activity.getResources().getDrawable(R.drawable.ic_calendar);

                } else {
                    nameFile = file.getName();

                    Glide.with(activity).
                            load(file.getPath()).
                            dontTransform().apply(new RequestOptions().centerCrop()).
                            placeholder(R.drawable.filetransfer).
                            diskCacheStrategy(DiskCacheStrategy.ALL).
                            into(iv_tumb);
                }
                // Same wrap-content sizing with 20 px margins as in the MIME-typed extension
                // branch.
                if (drawable != null) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    int margin = 20;
                    param.setMargins(margin, margin, margin, margin);

                    iv_tumb.setLayoutParams(param);

                    iv_tumb.setImageDrawable(drawable);
                }

            } else {


                // With neither a MIME type nor an extension, Glide tries to decode the file
                // directly and shows the generic placeholder.
                nameFile = file.getName();

                Glide.with(activity).
                        load(file.getPath()).
                        dontTransform().apply(new RequestOptions().centerCrop()).
                        placeholder(R.drawable.filetransfer).
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        into(iv_tumb);

            }
        }
        return nameFile;
    }

    /**
     * Runs on a background thread. It returns true when every data source failed and the
     * placeholder was posted, and false after the embedded picture was read; either way the UI
     * update is posted with the same tag check.
     */
    private boolean loadThumbnail(File file, Uri uri1, ImageView holder) {

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        // One-element array so the Runnable below can read a value that is assigned only
        // conditionally, since captured locals must be effectively final.
        final Bitmap[] bitmap = {null};

        // Default options decode the embedded picture at full size.
        final BitmapFactory.Options bfo = new BitmapFactory.Options();
        final String filePath = file.getAbsolutePath();

        // Try the album art uri first, then the file descriptor, then the media store uri
        try {
            mmr.setDataSource(activity, uri1);
        } catch (Exception e) {
            try {
                setMediaPlayerDataSourceUsingFileDescriptor(mmr, filePath);
            } catch (Exception e1) {
                try {
                    mmr.setDataSource(getRingtoneUriFromPath(activity, filePath));
                } catch (Exception e2) {
                    // The retriever is released before leaving on this all-failed path as well.
                    Utils.releaseRetriever(mmr);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!filePath.equals(holder.getTag(R.id.iv_tumb))) {
                                return;
                            }
                            holder.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music_placeholder));
                        }
                    });
                    return true;
                }
            }
        }
        // Reads the embedded picture from whichever source succeeded; null when the file carries
        // no artwork.
        final byte[] rawArt = mmr.getEmbeddedPicture();
        // Released once the bytes are in hand, before decoding.
        Utils.releaseRetriever(mmr);
        if (null != rawArt) {
            bitmap[0] = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length, bfo);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Drops the result if the row has been rebound to another file while this thread
                // ran.
                if (!filePath.equals(holder.getTag(R.id.iv_tumb))) {
                    return;
                }
                if (bitmap[0] != null) {
                    holder.setImageBitmap(bitmap[0]);
                } else {
                    holder.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music_placeholder));

                }
            }
        });

        return false;
    }

    /**
     * Passes the file's descriptor to the retriever and closes the stream after setDataSource
     * returns; any exception goes to the caller's next fallback.
     */
    private static void setMediaPlayerDataSourceUsingFileDescriptor(MediaMetadataRetriever mmr, String filePath) throws Exception {
        File file = new File(filePath);
        FileInputStream inputStream = new FileInputStream(file);
        mmr.setDataSource(inputStream.getFD());
        inputStream.close();
    }

    /**
     * Builds a content uri for the audio row whose DATA equals the path, from the volume's content
     * uri and the row's _ID. Example: a base uri ending in "/media" and id 42 give that uri
     * followed by "/42". An empty result makes getLong throw, which loadThumbnail catches and
     * answers with the placeholder.
     */
    private static String getRingtoneUriFromPath(Context context, String ringtonePath) {
        Uri ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(ringtonePath);
        Cursor ringtoneCursor = context.getContentResolver().query(ringtoneUri, null, MediaStore.Audio.Media.DATA + "=?", new String[]{ringtonePath}, null);
        ringtoneCursor.moveToFirst();
        long id = ringtoneCursor.getLong(ringtoneCursor.getColumnIndex(MediaStore.Audio.Media._ID));
        ringtoneCursor.close();

        // The id is appended only when the uri doesn't already end with it.
        if (ringtoneUri.toString().endsWith(String.valueOf(id))) {
            return ringtoneUri.toString();
        } else {
            return ringtoneUri + "/" + id;
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Header row holder: the date-label text and a select-all icon that this adapter hides.
     */
    public class Header_View extends RecyclerView.ViewHolder {

        private final TextView header;
        ImageView ivSelectAll;


        public Header_View(@NonNull View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.header);
            ivSelectAll = itemView.findViewById(R.id.iv_dateSelect);
        }

        public TextView getTextView() {
            return header;
        }

    }

    /**
     * File row holder: thumbnail, selection check, name, size, the clickable root and the
     * background that shows selection.
     */
    public class Photos_View extends RecyclerView.ViewHolder {
        private final ImageView iv_tumb;
        private final ImageView selected;
        private final TextView tv_name;
        private final TextView tv_size;

        LinearLayout li_main;
        LinearLayout li_back;

        public Photos_View(@NonNull View itemView) {
            super(itemView);
            iv_tumb = (ImageView) itemView.findViewById(R.id.iv_tumb);
            selected = (ImageView) itemView.findViewById(R.id.selected);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_size = (TextView) itemView.findViewById(R.id.tv_size);
            li_main = (LinearLayout) itemView.findViewById(R.id.li_main);
            li_back = (LinearLayout) itemView.findViewById(R.id.li_back);

        }
    }

    /**
     * Cancels any pending Glide load so it can't land in a reused ImageView; skipped once the
     * activity is finishing. Audio artwork is not loaded through Glide here and relies on the tag
     * check instead.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder instanceof Photos_View) {
            if (activity != null && !activity.isFinishing()) {
                Glide.with(activity).clear(((Photos_View) holder).iv_tumb);
            }
        }
    }


    /**
     * Single no-argument callback stored by setListener.
     */
    public interface OnClickPhotos {

        void onClick();
    }


}
