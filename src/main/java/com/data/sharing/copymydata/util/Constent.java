/*
 * Holds application-wide state as public static fields, alongside final string constants used as
 * tags. OnClearFromRecentService, for example, passes CLOSECONNECTION both as a Transfer's type
 * and as its status process. Every mutable field here is shared by any code that touches the
 * class, with no synchronization or access methods, so the order in which callers write and read
 * these fields is what keeps them consistent. Fields without initializers start as null, false or
 * 0 until some caller assigns them.
 */
package com.data.sharing.copymydata.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.ui.model.Calender;
import com.data.sharing.copymydata.ui.model.Contacts;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Constent {

    /**
     * These pin strings are null until assigned; nothing here sets them.
     */
    public static String pin;
    public static String pinmain;
    /**
     * OnClearFromRecentService starts the disconnect service on task removal when this list or
     * connectionRequestedDevice is non-empty, so stale entries left here trigger a disconnect.
     */
    public static List<Device> connectedDeviceList = new ArrayList<>();
    public static List<Device> connectionRequestedDevice = new ArrayList<>();
    public static List<Device> receivingFilesList = new ArrayList<>();
    public static Context context;
    public static ArrayList<String> selectedFoldersData = new ArrayList<>();
    public static HashMap<String, ArrayList<String>> selectedFoldersData1 = new HashMap<>();
    public static ArrayList<String> selectedApkssData1 = new ArrayList<>();

    public static List<String> finalListSelected = new ArrayList<>();

    /**
     * Every tag value in this class is distinct text, so a tag compared by its value maps back to
     * exactly one constant.
     */
    public static final String TRANSFER = "Transfer";
    public static final String AUTHGET = "AuthGet";
    public static final String AUTHCOMPLETED = "AuthCompleted";
    public static final String AUTHCOMPLETEDRECIVER = "AuthCompletedReciver";
    public static final String FINISH = "Finish";
    public static final String REQUESTPACKET = "RequestPacket";
    public static final String START = "Start";
    public static final String PAUSE = "Pause";
    public static final String STOP = "Stop";
    public static final String FINALSTOP = "FinalStop";
    public static final String RECIVE = "Recive";
    /**
     * Unlike the tags around it, state is mutable and starts null.
     */
    public static String state;

    public static final String UpdateSendingCount = "UpdateSendingCount";

    /**
     * Values for the state fields carry a State prefix that keeps them apart from the action tags
     * above.
     */
    public static final String STATE_START = "StateStart";
    public static final String STATE_STOP = "StateStop";
    public static final String STATE_PAUSE = "StatePause";
    public static final String STATE_COMPLETE = "StateComplete";

    public static final String STOPCONNECTION = "ConnectionStop";

    public static final String CLOSECONNECTION = "ConnectionClose";

    public static final String CONNECTIONSEND = "ConnectionSend";
    public static final String CONNECTIONSTOPSEND = "ConnectionSendSend";

    public static final String CONNECTIONSENDDECLINEBYSENDER = "ConnectionSendDeclineBySender";
    public static final String CONNECTIONSENDDECLINE = "ConnectionSendDECLINE";
    public static final String CONNECTIONSENDACCEPT = "ConnectionSendACCEPT";
    public static final String CONNECTIONRECEIVE = "ConnectionReceive";
    public static final String TRANSFERCALENDERSENDER = "TransferCalenderSender";
    public static final String TRANSFERCALENDER = "TransferCalender";
    public static final String CALENDARFINISH = "CalendarFinish";
    public static final String TRANSFERCONTACT = "TransferContact";
    public static final String CONTACTFINISH = "ContactFinish";
    public static final String FINISHCALENDER = "FinishCalender";
    public static final String FINISHFINAL = "FinishFinal";
    public static final String FINISHCONTACT = "FinishContact";
    public static final String FINISHMAIN = "FinishMain";
    public static ArrayList<Calender> calenders;

    public static Device deviceDecline;
    public static Device deviceCurrent;

    public static boolean isMainDevice = false;
    public static boolean isReceiveShowed1 = false;


    /**
     * A plain int counter with no bounds check; whatever increments it must also reset it between
     * transfers.
     */
    public static int completeItemCount = 0;

    public static boolean isCompletedAll = false;
    /**
     * Both times start as the text "-1" rather than a number, so readers must parse the string
     * before using it as a time.
     */
    public static String sendTime = "-1";
    public static String sendTime1 = "-1";
    public static boolean isKilledByUser = false;
    public static boolean isStopTransfer = false;

    public static String recivepin;

    /**
     * This flag is a string holding "false", not a boolean, so it has to be tested by string
     * comparison.
     */
    public static String isSTOPTRANSFERINGG = "false";

    public static int i = 0;
    public static boolean stop = false;
    public static boolean stop1 = false;
    /**
     * Set when the class is first loaded, and again by TransferService when a new send is queued.
     */
    public static long currentTime = Calendar.getInstance().getTimeInMillis();

    /**
     * The plain type flags and their main-suffixed counterparts are two independent sets; nothing
     * here ties one to the other.
     */
    public static boolean video = false;
    public static boolean images = false;
    public static boolean contact = false;
    public static boolean calender = false;
    public static boolean videomain = false;
    public static boolean imagesmain = false;
    public static boolean contactmain = false;
    public static boolean calendermain = false;
    public static boolean istransferactivity = false;
    public static String isUpdateCount;
    public static int sendcount = 0;
    public static int totalSendFiles = 0;
    public static String totalSendingData;
    public static boolean isNetworkConnected = true;
    public static String networkName = null;
    /**
     * These lists are created at class load and are never null, unlike videoList, imageList,
     * contacts and calenders, which stay null until assigned.
     */
    public static ArrayList<File> sendfile = new ArrayList<>();
    public static ArrayList<String> receivefile = new ArrayList<>();
    public static int selecteditem = 0;

    public static long totalSize = 0;

    public static ArrayList<Uri> videoList;
    public static ArrayList<Uri> imageList;
    public static ArrayList<Contacts> contacts;

    /**
     * Load flags per content type; all start false.
     */
    public static boolean videoload = false;
    public static boolean imageload = false;
    public static boolean musicload = false;
    public static boolean appload = false;
    public static boolean docsload = false;
    public static boolean folderload = false;
    public static boolean contactload = false;
    public static boolean calendarload = false;

    /**
     * Both selection flags start false and change only when a caller assigns them.
     */
    public static boolean isSelectedContact = false;
    public static boolean isSelectedCalendar = false;


    public static boolean isInterShow = false;
    public static boolean isFromSplash = true;

    /**
     * The exported ics and vcf files and the device fields below are null until some caller sets
     * them.
     */
    public static File fileics;
    public static File filevcf;
    public static Device device;
    public static Device device1;
    public static String statemain = "";
    public static String devicename;
    public static String devicename1;

    public static String direction;
    public static boolean play = false;

    public static int id = 0;
    public static boolean isAdShow = false;
    /**
     * Computed once when the class loads, as the absolute path of a CopyData folder under the
     * external storage root; later storage changes do not update it.
     */
    public static String directory_folder = new File(Environment.getExternalStorageDirectory(), "CopyData").getAbsolutePath();

    public static String sharedCacheDir;

    public static String tempZipPath = "";

    /**
     * Seven fixed entries in this order; the array is public and non-final, so both the reference
     * and its elements can be changed by any caller.
     */
    public static String[] listStringsProfile = {"1", "2", "3", "4", "5", "6", "7"};
}
