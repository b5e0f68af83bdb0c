/*
 * Feeds a RecyclerView of documents grouped under date headers, and keeps each row's and header's
 * selected state in step with the app-wide selection counters. The static data list interleaves
 * DateHeader objects with the DocumentModel rows that follow them up to the next header, while
 * documentData1 holds the same documents as a flat list used for sorting. InitData or InitData1
 * supply both lists, and sortData needs documentData1 set first; it hands a reordered flat list
 * back to the fragment, while addNewData inserts a single file under its date header. Row and
 * header taps change selection, update Constent and the Utils folder data, and post an
 * UpdateSelection event on EventBus. The StickyHeaderInterface methods let the item decoration
 * find, lay out and bind the header above the top visible row.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.net.Uri;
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
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.fragment.FileDocumentsFragment;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.DocumentModel;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;
import com.data.sharing.copymydata.view.StickHeaderItemDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements StickyHeaderInterface so StickHeaderItemDecoration can ask which position holds the
 * header for a row, which layout it uses and how to bind a copy of it.
 */
public class DocumentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; documents
     * use TypeLIST or TypeGRID depending on isGrid, and DateHeader items use TYPE_HEADER.
     */
    public static final int TypeLIST = 0;
    public static final int TypeGRID = 1;
    public static final int TYPE_HEADER = 2;
    /**
     * Chooses grid or list cells for documents; setGrid changes it without notifying, so the
     * caller must refresh the list for existing rows to switch holder type.
     */
    public boolean isGrid = false;
    /**
     * activity supplies the inflater, drawables and colors, and fragment receives the reordered
     * list from sortData.
     */
    HomeActivity activity;
    FileDocumentsFragment fragment;
    /**
     * Flat list of the same DocumentModel objects without headers; sortData reads it, and
     * addNewData prepends to it when it is not null.
     */
    ArrayList<DocumentModel> documentData1;
    /**
     * Static, so every instance shares it: the latest InitData or InitData1 call on any adapter
     * replaces it. Positions in this list are the adapter positions that the click handlers, the
     * update methods and the sticky header methods all index into.
     */
    public static ArrayList<Object> data = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * temp_date and yesterday use the header pattern "EE, MMM dd, yyyy", so they can equal a
     * header string for the "Today" and "Yesterday" labels.
     */
    String temp_date = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(System.currentTimeMillis()));
    String dateToday, yesterday;

    /**
     * The yesterday string, like temp_date, is fixed when the adapter is built, so the Today and
     * Yesterday labels compare against the day of construction.
     */
    public DocumentsAdapter(HomeActivity activity, FileDocumentsFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        inflater = LayoutInflater.from(activity);
        dateToday = new SimpleDateFormat("MMM d, yyyy").format(new Date(System.currentTimeMillis()));
        // Calendar.add with -1 days rolls back across month and year boundaries, so the first day
        // of a month yields the last day of the month before.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        yesterday = new SimpleDateFormat("EE, MMM dd, yyyy").format(calendar.getTime());
    }

    /**
     * Replaces both lists and redraws every row, for use when the adapter is already attached.
     */
    public void InitData(ArrayList<Object> data, ArrayList<DocumentModel> documentData1) {
        DocumentsAdapter.data = data;
        this.documentData1 = documentData1;
        notifyDataSetChanged();
    }

    /**
     * Stores the same lists as InitData but without notifyDataSetChanged, so the caller must
     * notify or attach the adapter afterward for the rows to appear.
     */
    public void InitData1(ArrayList<Object> data, ArrayList<DocumentModel> documentData1) {
        DocumentsAdapter.data = data;
        this.documentData1 = documentData1;
    }

    public void setGrid(boolean grid) {
        isGrid = grid;
    }


    // sort data
    public void sortData(int sortOption) {
        // Sort options: 0, 3 and any unknown value order by size, largest first; 1 puts the newest
        // date first and 2 the oldest; 4 orders by size, smallest first; 5 sorts names ascending
        // and 6 descending.
        Comparator<DocumentModel> comparator;

        switch (sortOption) {
            case 0:
            default:
                comparator = new Comparator<DocumentModel>() {
                    @Override
                    public int compare(DocumentModel fileModel1, DocumentModel fileModel2) {
                        // getSize is a decimal string; Long.parseLong throws NumberFormatException
                        // on anything else, which aborts the sort. Long.compare avoids the
                        // overflow that subtracting two longs could cause.
                        long size1 = Long.parseLong(fileModel1.getSize());
                        long size2 = Long.parseLong(fileModel2.getSize());
                        return Long.compare(size2, size1);
                    }
                };
                break;
            case 1:
                comparator = new Comparator<DocumentModel>() {
                    @Override
                    public int compare(DocumentModel fileModel1, DocumentModel fileModel2) {
                        // The arguments are swapped relative to case 2, so larger timestamps come
                        // first.
                        return Long.compare(fileModel2.getDate(), fileModel1.getDate());
                    }
                };
                break;
            case 2:
                comparator = new Comparator<DocumentModel>() {
                    @Override
                    public int compare(DocumentModel fileModel1, DocumentModel fileModel2) {
                        return Long.compare(fileModel1.getDate(), fileModel2.getDate());
                    }
                };
                break;
            case 3:
                comparator = new Comparator<DocumentModel>() {
                    @Override
                    public int compare(DocumentModel fileModel1, DocumentModel fileModel2) {
                        long size1 = Long.parseLong(fileModel1.getSize());
                        long size2 = Long.parseLong(fileModel2.getSize());
                        return Long.compare(size2, size1);
                    }
                };
                break;
            case 4:
                comparator = new Comparator<DocumentModel>() {
                    @Override
                    public int compare(DocumentModel fileModel1, DocumentModel fileModel2) {
                        long size1 = Long.parseLong(fileModel1.getSize());
                        long size2 = Long.parseLong(fileModel2.getSize());
                        return Long.compare(size1, size2);
                    }
                };
                break;
            case 5:

                comparator = new Comparator<DocumentModel>() {
                    @Override
                    public int compare(DocumentModel fileModel1, DocumentModel fileModel2) {
                        // String.compareTo is case-sensitive, so for example "Zeta" sorts before
                        // "alpha" because uppercase letters have lower char values.
                        return fileModel1.getName().compareTo(fileModel2.getName());
                    }
                };
                break;
            case 6:

                comparator = new Comparator<DocumentModel>() {
                    @Override
                    public int compare(DocumentModel fileModel1, DocumentModel fileModel2) {
                        return fileModel2.getName().compareTo(fileModel1.getName());
                    }
                };
                break;
        }

        // Contacts and Calendar entries are split out and put in front in reverse order of their
        // appearance, and this allItems list is the one passed on.
        ArrayList<DocumentModel> allItems = new ArrayList<>();
        ArrayList<DocumentModel> contactsAndCalendar = new ArrayList<>();

        // Separate "Contacts" and "Calendar" from other items
        for (DocumentModel fileModel : documentData1) {
            // Types 0 and 1 are the Contacts and Calendar entries; they never reach the
            // comparator, so their getSize is never parsed here.
            if (fileModel.getType() == 0 || fileModel.getType() == 1) {
                contactsAndCalendar.add(fileModel);
            } else {
                allItems.add(fileModel);
            }
        }

        // Sort the items other than Contacts and Calendar
        Collections.sort(allItems, comparator);

        // Add "Contacts" and "Calendar" to the top
        for (DocumentModel fileModel : contactsAndCalendar) {
            // Collections.sort is stable, so files that compare equal, such as two of the same
            // size, keep their documentData1 order. Each add(0) pushes earlier entries down:
            // [Contacts, Calendar] ends with Calendar at index 0 and Contacts at index 1.
            allItems.add(0, fileModel);
        }

        // allItems is a new list, so the fragment can replace the adapter's lists without sharing
        // documentData1 itself.
        fragment.sortData(allItems);
    }

    /**
     * Inserts one file into data under the first header whose text equals the file's date in the
     * header pattern. Example: a matching header at index 3 puts the file at index 4, ahead of
     * files already in that section. With no match, a new header goes to index 0 and the file to
     * index 1, and every existing row shifts down by two.
     */
    public void addNewData(DocumentModel documentModel) {
        // SimpleDateFormat without a Locale uses the device's default locale, so a match needs the
        // headers to have been formatted the same way.
        String model = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(documentModel.getDate()));

        int headerIndex = -1;

        // Check if the header for the given date already exists in the data
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof DateHeader && model.equals(((DateHeader) data.get(i)).getDate())) {
                headerIndex = i;
                break;
            }
        }

        // Add the file to documentData1
        if (documentData1 != null) {
            // The file goes to the front of documentData1 so a later sortData includes it; this
            // happens whether or not a header already exists.
            documentData1.add(0, documentModel);

        }

        // If the header exists, add the file under that header
        if (headerIndex != -1) {
            // Inserting right after the header places the newest file first in its section.
            data.add(headerIndex + 1, documentModel);
            notifyItemInserted(headerIndex + 1);
        } else {
            // If the header does not exist, create a new header and add it to the data
            DateHeader newHeader = new DateHeader(model);
            newHeader.setDate(model);

            // Add the new header as the first item
            data.add(0, newHeader);
            notifyItemInserted(0);

            // Add the file right after the newly added header
            data.add(1, documentModel);
            notifyItemInserted(1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the three constants throws here, including the -1 that
        // getItemViewType returns for an object in data that is neither a document nor a header.
        switch (viewType) {
            case TypeLIST:
                View list = inflater.inflate(R.layout.item_documents, parent, false);
                return new ViewHolder(list);
            case TypeGRID:
                View grid = inflater.inflate(R.layout.grid_music1, parent, false);
                return new ViewHolderGrid(grid);
            case TYPE_HEADER:
                View header = inflater.inflate(R.layout.item_header, parent, false);
                return new Header_View(header);
            default:
                throw new IllegalStateException("Unexpected value: " + viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // isGrid is read on every call, so toggling it changes which holder type later binds
        // create.
        if (data.get(position) instanceof DocumentModel) {
            if (isGrid) {
                return TypeGRID;
            } else {
                return TypeLIST;
            }
        } else if (data.get(position) instanceof DateHeader) {
            return TYPE_HEADER;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header branch casts to Header_View and DateHeader, so the object at the holder's
        // current position must match the holder type created for it.
        if (getItemViewType(holder.getAdapterPosition()) == TYPE_HEADER) {
            Header_View view = (Header_View) holder;
            DateHeader date = (DateHeader) data.get(holder.getAdapterPosition());
            String string = date.getDate();
            // Labels: a string equal to temp_date shows "Today", one equal to yesterday shows
            // "Yesterday", and one containing ", " plus the current year has that suffix removed;
            // dates from other years show in full.
            if (temp_date.equals(string)) {
                view.getTextView().setText("Today");
            } else if (yesterday.equals(string)) {
                view.getTextView().setText("Yesterday");
            } else if (string.contains(", " + Calendar.getInstance().get(Calendar.YEAR))) {
                view.getTextView().setText(string.replace(", " + Calendar.getInstance().get(Calendar.YEAR), ""));
            } else {
                view.getTextView().setText(string);
            }

            if (date.isSelected()) {
                view.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte_date));
            } else {
                view.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            }

            // Tapping the header icon toggles the header, then gives every document row below it,
            // up to the next header, the header's new state.
            view.ivSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loop starts at the header itself, so the first DateHeader it meets is
                    // this one and gets toggled; the next DateHeader ends the loop.
                    int startPos = holder.getAdapterPosition();
                    boolean selectAll = false;
                    for (int i = startPos; i < data.size(); i++) {
                        if (data.get(i) instanceof DateHeader) {
                            if (i == holder.getAdapterPosition()) {
                                // Handle the currently clicked header
                                DateHeader dateHeader = (DateHeader) data.get(i);
                                dateHeader.setSelected(!dateHeader.isSelected());
                                selectAll = dateHeader.isSelected();
                                notifyItemChanged(i);
                            } else {
                                break; // Stop when the next header is encountered
                            }
                        } else if (data.get(i) instanceof DocumentModel) {
                            // Rows already in the target state are skipped, so
                            // Constent.selecteditem moves by exactly the number of rows that flip.
                            // Example: a section of 4 rows with 1 already selected adds 3 when
                            // selected as a whole.
                            DocumentModel item = (DocumentModel) data.get(i);
                            // Only update if the selection state needs to change
                            if (item.isSelected() != selectAll) {
                                long size = Long.parseLong(item.getSize());
                                item.setSelected(selectAll);
                                if (!selectAll) {
                                    Constent.selecteditem--;
                                    Utils.removeParentFolderData(item.getFile());
                                } else {
                                    Constent.selecteditem++;
                                    Utils.addParentFolderData(item.getFile());
                                }
                                notifyItemChanged(i);
                            }
                        }
                    }
                    // One event and one recalculation after the loop cover every row this tap
                    // changed.
                    EventBus.getDefault().post(new UpdateSelection(5, "", false));
                    Utils.calculateAndUpdateSelectionData();
                }
            });

        } else {

            // The grid holder passes rv_main as both the background view and the click target,
            // while the list holder colors li_back and listens on rv_main.
            if (isGrid) {
                ViewHolderGrid grid = (ViewHolderGrid) holder;
                DocumentModel model = (DocumentModel) data.get(grid.getAdapterPosition());

                loadMainData(model, isGrid, grid.iv_tumb, grid.iv_select, grid.rv_main, grid.tv_size, grid.tv_name, grid.rv_main);

            } else {
                ViewHolder list = (ViewHolder) holder;
                DocumentModel model1 = (DocumentModel) data.get(list.getAdapterPosition());

                loadMainData(model1, isGrid, list.iv_tumb, list.iv_select, list.li_back, list.tv_size, list.tv_name, list.rv_main);

            }

        }

    }

    /**
     * Fills a document, Contacts or Calendar cell and attaches its click handler. rv receives the
     * selected or unselected background color and rv_main receives the click listener; the two may
     * be the same view.
     */
    private void loadMainData(DocumentModel model, boolean isGrid, ImageView iv_tumb, ImageView iv_select, ViewGroup rv, TextView tv_size, TextView tv_name, ViewGroup rv_main) {
        // Types other than 0 and 1 are files: they show a size, a name and an icon chosen first by
        // MIME type, then by extension. getFile must not be null, since its parent directory is
        // passed to Utils on every bind.
        if (model.getType() != 0 && model.getType() != 1) {
            // Document handling (not Contacts/Calendar)
            Utils.saveparentFolderDataSize(model.getFile().getParentFile());
            tv_size.setVisibility(View.VISIBLE);
            iv_tumb.setScaleType(ImageView.ScaleType.FIT_XY);
            tv_name.setText(model.getName());
            String mimeType = Utils.getMimeType(activity, Uri.parse(model.getUri()));
            String fileExtension = Utils.getFileExtension(model.getUri());
            // The MIME type wins: zip, gzip, gz, rar and the Android package archive type all show
            // ic_zip, so an .apk file reaches ic_apk only when its MIME type resolves to something
            // else or to null.
            if (mimeType != null) { // Check if mimeType is not null
                if (mimeType.equalsIgnoreCase("application/zip") || mimeType.equalsIgnoreCase("gzip") || mimeType.equalsIgnoreCase("gz")) {
                    iv_tumb.setImageResource(R.drawable.ic_zip);
                } else if (mimeType.equalsIgnoreCase("application/rar")) {
                    iv_tumb.setImageResource(R.drawable.ic_zip);
                } else if (mimeType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                    iv_tumb.setImageResource(R.drawable.ic_zip);
                } else {
                    // Otherwise the icon follows the extension, compared case-insensitively, with
                    // ic_file for unknown or missing extensions; an extension of "DOCX", for
                    // example, shows ic_doc.
                    if (fileExtension != null) { // Check if fileExtension is not null
                        if (fileExtension.equalsIgnoreCase("pdf")) {
                            iv_tumb.setImageResource(R.drawable.ic_pdf);
                        } else if (fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx")) {
                            iv_tumb.setImageResource(R.drawable.ic_doc);
                        } else if (fileExtension.equalsIgnoreCase("xlsx") || fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlc") || fileExtension.equalsIgnoreCase("xld")) {
                            iv_tumb.setImageResource(R.drawable.ic_xls);
                        } else if (fileExtension.equalsIgnoreCase("ppt") || fileExtension.equalsIgnoreCase("pptx") || fileExtension.equalsIgnoreCase("ppsx") || fileExtension.equalsIgnoreCase("pptm")) {
                            iv_tumb.setImageResource(R.drawable.ic_ppt);
                        } else if (fileExtension.equalsIgnoreCase("txt") || fileExtension.equalsIgnoreCase("tex") || fileExtension.equalsIgnoreCase("text") || fileExtension.equalsIgnoreCase("pptm")) {
                            iv_tumb.setImageResource(R.drawable.ic_txt);
                        } else if (fileExtension.equalsIgnoreCase("xml")) {
                            iv_tumb.setImageResource(R.drawable.ic_xml);
                        } else if (fileExtension.equalsIgnoreCase("html") || fileExtension.equalsIgnoreCase("htm")) {
                            iv_tumb.setImageResource(R.drawable.ic_html);
                        } else if (fileExtension.equalsIgnoreCase("conf")) {
                            iv_tumb.setImageResource(R.drawable.ic_txt);
                        } else if (fileExtension.equalsIgnoreCase("json")) {
                            iv_tumb.setImageResource(R.drawable.ic_json);
                        } else if (fileExtension.equalsIgnoreCase("apk")) {
                            iv_tumb.setImageResource(R.drawable.ic_apk);
                        } else if (fileExtension.equalsIgnoreCase("jar")) {
                            iv_tumb.setImageResource(R.drawable.ic_jar);
                        } else {
                            iv_tumb.setImageResource(R.drawable.ic_file);
                        }
                    } else {
                        iv_tumb.setImageResource(R.drawable.ic_file);
                    }
                }
            } else { // Handle case where mimeType is null
                // This is the same extension mapping as above, used when no MIME type could be
                // resolved for the URI.
                if (fileExtension != null) { // Check if fileExtension is not null
                    if (fileExtension.equalsIgnoreCase("pdf")) {
                        iv_tumb.setImageResource(R.drawable.ic_pdf);
                    } else if (fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx")) {
                        iv_tumb.setImageResource(R.drawable.ic_doc);
                    } else if (fileExtension.equalsIgnoreCase("xlsx") || fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlc") || fileExtension.equalsIgnoreCase("xld")) {
                        iv_tumb.setImageResource(R.drawable.ic_xls);
                    } else if (fileExtension.equalsIgnoreCase("ppt") || fileExtension.equalsIgnoreCase("pptx") || fileExtension.equalsIgnoreCase("ppsx") || fileExtension.equalsIgnoreCase("pptm")) {
                        iv_tumb.setImageResource(R.drawable.ic_ppt);
                    } else if (fileExtension.equalsIgnoreCase("txt") || fileExtension.equalsIgnoreCase("tex") || fileExtension.equalsIgnoreCase("text") || fileExtension.equalsIgnoreCase("pptm")) {
                        iv_tumb.setImageResource(R.drawable.ic_txt);
                    } else if (fileExtension.equalsIgnoreCase("xml")) {
                        iv_tumb.setImageResource(R.drawable.ic_xml);
                    } else if (fileExtension.equalsIgnoreCase("html") || fileExtension.equalsIgnoreCase("htm")) {
                        iv_tumb.setImageResource(R.drawable.ic_html);
                    } else if (fileExtension.equalsIgnoreCase("conf")) {
                        iv_tumb.setImageResource(R.drawable.ic_txt);
                    } else if (fileExtension.equalsIgnoreCase("json")) {
                        iv_tumb.setImageResource(R.drawable.ic_json);
                    } else if (fileExtension.equalsIgnoreCase("apk")) {
                        iv_tumb.setImageResource(R.drawable.ic_apk);
                    } else if (fileExtension.equalsIgnoreCase("jar")) {
                        iv_tumb.setImageResource(R.drawable.ic_jar);
                    } else {
                        iv_tumb.setImageResource(R.drawable.ic_file);
                    }
                } else {
                    iv_tumb.setImageResource(R.drawable.ic_file);
                }
            }
            // The numeric size string is formatted through Utils.getStringSizeLengthFile; a
            // non-numeric size throws NumberFormatException here.
            tv_size.setText(Utils.getStringSizeLengthFile(Long.parseLong(model.getSize())) + "");
        } else {
            // The size field is hidden for Contacts and Calendar; because views are recycled, the
            // document branch sets it visible again each time.
            tv_size.setVisibility(View.GONE);
            // Contacts and Calendar rows are told apart by their type: 0 shows Contacts and 1
            // shows Calendar, wherever the row stands in data.
            if (model.getType() == 0) {
                iv_tumb.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_contact));
                tv_name.setText("Contacts");
            } else {
                iv_tumb.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_calendar));
                tv_name.setText("Calendar");
            }
        }
        // Handle selection state for both Contacts/Calendar and Documents
        if (model.isSelected()) {
            // Both branches set visibility, icon and background, so a recycled view never keeps
            // the look of the item it showed before.
            iv_select.setVisibility(View.VISIBLE);
            iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
            rv.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
        } else {
            iv_select.setVisibility(View.GONE);
            iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            rv.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
        }
        rv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row acts on the item bound to it, and its current index is looked up again,
                // so items inserted above it without a rebind do not shift the click.
                int currentPosition = data.indexOf(model);
                long size = 0;
                if (model.getType() == 2) {
                    size = Long.parseLong(model.getSize());
                }
                // A tap flips the item: deselecting lowers Constent.selecteditem and removes the
                // file from the parent folder data, selecting does the reverse, and both post an
                // UpdateSelection carrying the item's URI and then recompute the totals.
                if (model.isSelected()) {
                    Constent.selecteditem--;
                    model.setSelected(false);
                    // The views change directly here rather than through notifyItemChanged, so
                    // this row is not rebound.
                    iv_select.setVisibility(View.GONE);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                    rv.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
                    Utils.removeParentFolderData(model.getFile());
                    EventBus.getDefault().post(new UpdateSelection(5, model.getUri(), false));
                    Utils.calculateAndUpdateSelectionData();

                } else {
                    Constent.selecteditem++;
                    model.setSelected(true);
                    iv_select.setVisibility(View.VISIBLE);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
                    rv.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                    Utils.addParentFolderData(model.getFile());
                    EventBus.getDefault().post(new UpdateSelection(5, model.getUri(), false));
                    Utils.calculateAndUpdateSelectionData();
                }

                // Find the header for the current item and update its selection state
                int headerPosition = -1;
                // Walks up from the row, skipping the row itself, to the nearest DateHeader. If
                // indexOf gave -1, or no header lies above, as for rows placed before the first
                // header, headerPosition stays -1 and no header changes.
                for (int i = currentPosition; i >= 0; i--) {
                    if (i != currentPosition && data.get(i) instanceof DateHeader) {
                        headerPosition = i;
                        break;
                    }
                }

                if (headerPosition != -1) {
                    // Check if all items under this header are selected
                    boolean allSelected = true;
                    // Scans this header's section; any row whose state differs from the tapped
                    // row's new state clears allSelected. The scan continues after a mismatch and
                    // ends at the next header or at the end of data.
                    for (int i = headerPosition + 1; i < data.size(); i++) {
                        if (data.get(i) instanceof DocumentModel) {
                            if (((DocumentModel) data.get(i)).isSelected() != model.isSelected()) {
                                allSelected = false;
                            }
                        }

                        if (data.get(i) instanceof DateHeader) {
                            break; // Stop if the next header is encountered
                        }
                    }

                    // Update header state if all items are selected/deselected
                    if (data.get(headerPosition) instanceof DateHeader) {
                        // The header ends up selected only when every row in its section is
                        // selected. Example: with 3 rows of which 2 are selected, tapping the
                        // third selects it and the header; tapping any row afterwards clears the
                        // header.
                        if (allSelected) {
                            ((DateHeader) data.get(headerPosition)).setSelected(model.isSelected());
                            notifyItemChanged(headerPosition);
                        } else {
                            ((DateHeader) data.get(headerPosition)).setSelected(false);
                            notifyItemChanged(headerPosition);
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies the selection state of a model changed elsewhere onto every row in data whose id
     * equals its id under ==, then refreshes that row and its section header. Counters and folder
     * data are not changed here.
     */
    public void updateSelectionFromSearch(DocumentModel model1) {
        for (int i = 0; i < data.size(); i++) {
            // Check if the item matches the given model
            if (data.get(i) instanceof DocumentModel && ((DocumentModel) data.get(i)).getId() == model1.getId()) {

                // Update selection state of the matched item
                ((DocumentModel) data.get(i)).setSelected(model1.isSelected());
                notifyItemChanged(i);

                // The upward search skips index i itself, so a row is never taken as its own
                // header.
                int headerPosition = -1;
                // Find the header for the current item and update its selection state
                for (int j = i; j >= 0; j--) {
                    if (j != i && data.get(j) instanceof DateHeader) {
                        headerPosition = j;
                        break;
                    }
                }

                // Update header state if a header is found
                if (headerPosition != -1) {
                    // Check if all items under this header are selected/deselected
                    boolean allSelected = true;
                    for (int j = headerPosition + 1; j < data.size(); j++) {
                        if (data.get(j) instanceof DocumentModel) {
                            if (((DocumentModel) data.get(j)).isSelected() != model1.isSelected()) {
                                allSelected = false;
                                // This scan stops at the first mismatch, which gives the same
                                // result as a full scan, since one mismatch is enough to clear the
                                // header.
                                break;
                            }
                        }
                        // Stop if another header is encountered
                        if (data.get(j) instanceof DateHeader) {
                            break;
                        }
                    }

                    // Update the DateHeader based on item selection state
                    if (data.get(headerPosition) instanceof DateHeader) {
                        if (allSelected) {
                            ((DateHeader) data.get(headerPosition)).setSelected(model1.isSelected());
                            notifyItemChanged(headerPosition);
                        } else {
                            ((DateHeader) data.get(headerPosition)).setSelected(false);
                            notifyItemChanged(headerPosition);
                        }
                    }
                }
            }
        }
    }

    /**
     * Brings each row's selected flag in line with Constent.selectedFoldersData1, a map from a
     * parent directory path to the list of selected file paths in it. A row counts as selected
     * when its path is listed under its parent, and a row whose parent has no entry is cleared if
     * it was selected. Example: a selected row whose folder key is missing gets
     * needToUpdateSelection true and isSelected false, so it is deselected.
     */
    public void updateSelectionFromSelectedData() {
        for (int i = 0; i < data.size(); i++) {

            if (data.get(i) instanceof DocumentModel) {
                DocumentModel item = (DocumentModel) data.get(i);
                File selectedFile = item.getFile();
                boolean needToUpdateSelection = false;
                boolean isSelected = false;

                // Check if the file's parent directory exists in selectedFoldersData1
                if (Constent.selectedFoldersData1.containsKey(selectedFile.getParent())) {
                    List<String> selectedFiles = Constent.selectedFoldersData1.get(selectedFile.getParent());

                    // Determine if the file should be marked as selected based on the current selection state
                    if (item.isSelected()) {
                        // If the item is already selected, update it when it's missing from the selected folder data
                        needToUpdateSelection = !selectedFiles.contains(selectedFile.getPath());
                    } else {
                        // If the item is not selected, update it when it's in the selected folder data
                        needToUpdateSelection = selectedFiles.contains(selectedFile.getPath());
                    }
                    // isSelected is the target state, and needToUpdateSelection is true only when
                    // it differs from the row's current flag, so unchanged rows are not notified.
                    isSelected = selectedFiles.contains(selectedFile.getPath());

                } else {
                    needToUpdateSelection = item.isSelected();
                }

                if (needToUpdateSelection) {
                    ((DocumentModel) data.get(i)).setSelected(isSelected);
                    notifyItemChanged(i);

                    // The header update follows updateSelectionFromSearch, with the target state
                    // isSelected in place of the search model's state.
                    int headerPosition = -1;
                    // Find the header for the current item and update its selection state
                    for (int j = i; j >= 0; j--) {
                        if (j != i && data.get(j) instanceof DateHeader) {
                            headerPosition = j;
                            break;
                        }
                    }

                    // Update header state if a header is found
                    if (headerPosition != -1) {
                        // Check if all items under this header are selected/deselected
                        boolean allSelected = true;
                        for (int j = headerPosition + 1; j < data.size(); j++) {
                            if (data.get(j) instanceof DocumentModel) {
                                if (((DocumentModel) data.get(j)).isSelected() != isSelected) {
                                    allSelected = false;
                                    break;
                                }
                            }
                            // Stop if another header is encountered
                            if (data.get(j) instanceof DateHeader) {
                                break;
                            }
                        }

                        // Update the DateHeader based on item selection state
                        if (data.get(headerPosition) instanceof DateHeader) {
                            if (allSelected) {
                                ((DateHeader) data.get(headerPosition)).setSelected(isSelected);
                                notifyItemChanged(headerPosition);
                            } else {
                                ((DateHeader) data.get(headerPosition)).setSelected(false);
                                notifyItemChanged(headerPosition);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts headers and documents together, since both occupy positions in data.
        return data.size();
    }

    /**
     * Walks backward from itemPosition, itself included, to the nearest header. If none is found
     * it returns 0 even when position 0 is a document. Example: with headers at 0 and 5, item 7
     * gives 5, item 5 gives 5 and item 3 gives 0.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        int headerPosition = 0;
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);
        return headerPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // Returns the layout for the object at the position: item_photo or item_documents for a
        // document depending on isGrid, item_header for a DateHeader, and -1 otherwise.
        if (data.get(headerPosition) instanceof DocumentModel) {
            if (isGrid) {
                return R.layout.item_photo;
            } else {
                return R.layout.item_documents;
            }
        } else if (data.get(headerPosition) instanceof DateHeader) {
            return R.layout.item_header;
        } else {
            return -1;
        }
    }

    /**
     * Fills the sticky header copy from the DateHeader at headerPosition, using the same label
     * rules as onBindViewHolder: "Today", "Yesterday", the date without the current year, or the
     * full string.
     */
    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // The header view is bound only for an in-range position whose item is a DateHeader.
        if (data != null && data.size() != 0 && data.size() > headerPosition && data.get(headerPosition) instanceof DateHeader) {
            DateHeader model = (DateHeader) data.get(headerPosition);

            // The views are looked up by id on each call, so the header layout must contain
            // R.id.header and R.id.iv_dateSelect.
            TextView date = header.findViewById(R.id.header);
            ImageView iv_dateSelect = header.findViewById(R.id.iv_dateSelect);

            String string = model.getDate();
            if (model.isSelected()) {
                iv_dateSelect.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte_date));
            } else {
                iv_dateSelect.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            }
            if (temp_date.equals(string)) {
                date.setText("Today");
            } else if (yesterday.equals(string)) {
                date.setText("Yesterday");
            } else if (string.contains(", " + Calendar.getInstance().get(Calendar.YEAR))) {
                date.setText(string.replace(", " + Calendar.getInstance().get(Calendar.YEAR), ""));
            } else {
                date.setText(string);
            }

            // The sticky header's icon only selects: it marks the header and each document in its
            // section as selected and redraws them, stopping at the next header; it changes no
            // counters and posts no event.
            iv_dateSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Update the DateHeader model to reflect that it is selected
                    model.setSelected(true);
                    notifyItemChanged(headerPosition); // Update the header item in the list

                    // Loop through items under the current header, select them, and notify changes
                    for (int i = headerPosition + 1; i < data.size(); i++) {
                        if (data.get(i) instanceof DateHeader) {
                            break;
                        }
                        if (data.get(i) instanceof DocumentModel) {
                            ((DocumentModel) data.get(i)).setSelected(true);
                            notifyItemChanged(i); // Notify the adapter of the item change
                        }
                    }
                }
            });

        }
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // Positions at or past the end of data are not headers, so a stale position from the
        // decoration returns false rather than throwing.
        if (itemPosition < data.size()) {
            return data.get(itemPosition) instanceof DateHeader; // Check if the item is a header
        }
        return false;
    }

    /**
     * Holds the header text and the select-all icon; onBindViewHolder sets both and attaches the
     * icon's click handler on every bind.
     */
    public class Header_View extends RecyclerView.ViewHolder {
        private final TextView header;
        ImageView ivSelectAll;

        public Header_View(@NonNull View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            ivSelectAll = itemView.findViewById(R.id.iv_dateSelect);
        }

        public TextView getTextView() {
            return header;
        }

    }

    /**
     * Holder for grid cells; its rv_main serves both for the selection background and for clicks.
     */
    public class ViewHolderGrid extends RecyclerView.ViewHolder {
        private final ImageView iv_select;
        private final ImageView iv_tumb;
        private final TextView tv_name;
        private final TextView tv_size;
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
     * Holder for list cells: the check icon has id R.id.selected, li_back takes the selection
     * color and rv_main takes clicks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_select;
        private final ImageView iv_tumb;
        private final TextView tv_name;
        private final TextView tv_size;
        LinearLayout rv_main, li_back;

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
