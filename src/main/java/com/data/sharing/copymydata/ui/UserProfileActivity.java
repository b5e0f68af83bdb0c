/*
 * Lets the user choose a device name and a profile picture, then stores both in Settings. A
 * three-column grid shows nine ProfileData tiles: seven preset avatars (type 2), one camera tile
 * (type 0) and one gallery tile (type 1). onClick shows a preset at once, but a camera or gallery
 * pick only takes effect when onActivityResult hands the result to saveImage, which fills
 * profileBitmap. saveProfile then writes the name, restarting TransferService if the name changed,
 * and either the preset number or the path of a PNG saved in internal storage, before closing the
 * screen.
 */
package com.data.sharing.copymydata.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.data.sharing.copymydata.Ads.AdmobAdManager;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.transfer.TransferService;
import com.data.sharing.copymydata.ui.adapter.ProfilesAdapter;
import com.data.sharing.copymydata.ui.model.ProfileData;
import com.data.sharing.copymydata.util.FileUtils;
import com.data.sharing.copymydata.util.Settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class UserProfileActivity extends AppCompatActivity implements ProfilesAdapter.onItemClick {
    ImageView iv_back;
    RecyclerView rv_profile;
    ImageView iv_profileImage;
    EditText et_device_name;
    LinearLayout li_save;
    ProfilesAdapter adapteProfile;

    ArrayList<ProfileData> profileDataList = new ArrayList<>();
    /**
     * selectedProfileData is what saveProfile persists; selectedProfileData1 holds a camera or
     * gallery tile until its result arrives, so a cancelled pick leaves the earlier choice in
     * place.
     */
    ProfileData selectedProfileData, selectedProfileData1;
    /**
     * Latest camera or gallery image; it stays set after a later preset click and is only read by
     * saveProfile when the selected tile has type 0 or 1.
     */
    Bitmap profileBitmap;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    String profilePath;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_selection);
        // The portrait lock is applied on every API level except 26 (Android O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // init must run first: it finds rv_profile and fills profileDataList, which initAdapter
        // hands to the adapter.
        init();
        initAdapter();
        initClick();
        AdmobAdManager.getInstance(this).loadInterstitialAd(this,getResources().getString(R.string.interstitial_id),1,null);

    }

    private void initAdapter() {
        adapteProfile=new ProfilesAdapter(this,profileDataList);
        adapteProfile.setClickListener(this);
        rv_profile.setAdapter(adapteProfile);
    }

    private void initClick() {
        li_save.setOnClickListener(v -> saveProfile());
        iv_back.setOnClickListener(v -> {
            onBackPressed();
        });
    }


    private void init() {
        iv_back = findViewById(R.id.iv_back);
        rv_profile = findViewById(R.id.rv_profile);
        iv_profileImage = findViewById(R.id.iv_profileImage);
        et_device_name = findViewById(R.id.et_device_name);
        li_save = findViewById(R.id.li_save);

        profileDataList.clear();
        // First argument is the tile type and last is its number; for type 2 tiles the number (1
        // to 7) is what saveProfile stores and what setImageThumbnail switches on.
        profileDataList.add(new ProfileData(2, ContextCompat.getDrawable(this, R.drawable.iv_profile_1), 1));
        profileDataList.add(new ProfileData(2, ContextCompat.getDrawable(this, R.drawable.iv_profile_2), 2));
        profileDataList.add(new ProfileData(2, ContextCompat.getDrawable(this, R.drawable.iv_profile_3), 3));
        profileDataList.add(new ProfileData(2, ContextCompat.getDrawable(this, R.drawable.iv_profile_4), 4));
        profileDataList.add(new ProfileData(2, ContextCompat.getDrawable(this, R.drawable.iv_profile_5), 5));
        profileDataList.add(new ProfileData(2, ContextCompat.getDrawable(this, R.drawable.iv_profile_6), 6));
        profileDataList.add(new ProfileData(2, ContextCompat.getDrawable(this, R.drawable.iv_profile_7), 7));
        // Camera (type 0) and gallery (type 1) tiles reuse numbers 1 and 2, but saveProfile never
        // stores the number for these types.
        profileDataList.add(new ProfileData(0, ContextCompat.getDrawable(this, R.drawable.iv_profile_8), 1));
        profileDataList.add(new ProfileData(1, ContextCompat.getDrawable(this, R.drawable.iv_profile_9), 2));

        // Three columns put the nine tiles in three rows.
        rv_profile.setLayoutManager(new GridLayoutManager(this, 3));

        Settings settings = new Settings(this);
        et_device_name.setText(settings.getString(Settings.Key.DEVICE_NAME));

        setImageThumbnail(settings);

    }

    private void setImageThumbnail(Settings settings) {

        // For a custom image DEVICE_IMAGE holds a file path; memory and disk caching are off so
        // the file, rewritten under the same name on each save, is read fresh.
        if (settings.getBoolean(Settings.Key.DEVICE_IMAGE_CUSTOM)) {
            String code = settings.getString(Settings.Key.DEVICE_IMAGE);
            Glide.with(this).load(code).placeholder(ContextCompat.getDrawable(this,R.drawable.iv_profile_1)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_profileImage);

        } else {

            // Expects DEVICE_IMAGE to hold a number when the image is not custom; parseInt throws
            // otherwise.
            switch (Integer.parseInt(settings.getString(Settings.Key.DEVICE_IMAGE))) {
                // A number outside 1 to 7 matches no case and leaves the layout's default image.
                case 1:
                    iv_profileImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.iv_profile_1));
                    break;
                case 2:
                    iv_profileImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.iv_profile_2));
                    break;
                case 3:
                    iv_profileImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.iv_profile_3));
                    break;
                case 4:
                    iv_profileImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.iv_profile_4));
                    break;
                case 5:
                    iv_profileImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.iv_profile_5));
                    break;
                case 6:
                    iv_profileImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.iv_profile_6));
                    break;
                case 7:
                    iv_profileImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.iv_profile_7));
                    break;


            }
        }


    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(ProfileData data) {
        // Gallery and camera tiles only remember the tile here; selectedProfileData changes in
        // saveImage once an image comes back, while a preset is selected and previewed at once.
        if (data.getType() == 1) {
            selectedProfileData1 = data;
            imageChooser();
        } else if (data.getType() == 0) {
            selectedProfileData1 = data;
            dispatchTakePictureIntent();
        } else {
            selectedProfileData = data;
            iv_profileImage.setImageDrawable(data.getIcon());
        }

    }


    void imageChooser() {
        try {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            // Request code 102 is the one onActivityResult checks for the gallery result; the
            // extra narrows the accepted MIME types within the broader type.
            i.setType(getResources().getString(R.string.allType));
            i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{getResources().getString(R.string.imageType)});
            startActivityForResult(i, 102);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102 && resultCode == RESULT_OK) {
            saveImage(data, false);
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            saveImage(data, true);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Makes the pending camera or gallery tile the selection and previews the bitmap; nothing is
     * written to Settings until saveProfile.
     */
    private void saveImage(Intent data, boolean isCamera) {
        if (isCamera) {
            // Without EXTRA_OUTPUT the camera app returns only a small thumbnail Bitmap under the
            // "data" extra.
            Bundle extras = data.getExtras();
            selectedProfileData = selectedProfileData1;
            profileBitmap = (Bitmap) extras.get("data");
            Log.e("KJSGHDUSGYUHDA", profileBitmap + ":::");

        } else {
            Uri imageUri;
            imageUri = data.getData();
            // A null URI keeps both the previous selection and the previous bitmap.
            if (imageUri != null) {
                selectedProfileData = selectedProfileData1;
                profileBitmap = (getBitmap(imageUri));
            }
        }
        if (profileBitmap != null) {
            iv_profileImage.setImageBitmap(profileBitmap);

        }
    }


    public void saveProfile() {
        Settings settings = new Settings(this);

        // An empty name skips the name update, but the image is still saved below.
        if (!TextUtils.isEmpty(et_device_name.getText())) {

            // The pattern is only tested against the first character of the trimmed name, so
            // "my-phone" passes while "-phone" does not.
            Pattern pattern = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*(){}%!\\-_]");
            // A leading or trailing space returns before anything is stored, the image included.
            if(et_device_name.getText().toString().startsWith(" ")|| et_device_name.getText().toString().endsWith(" ")) {
                Toast.makeText(this, "Please enter valid file name or remove space", Toast.LENGTH_SHORT).show();
                return;
            }

            // After the error toast for a rejected first character, execution still goes on to the
            // image step and finish().
            if (!pattern.matcher(String.valueOf(et_device_name.getText().toString().trim().charAt(0)).toLowerCase()).find()) {

                // The match ignores case, so changing "phone" to "Phone" counts as unchanged and
                // is not stored.
                if (!settings.getString(Settings.Key.DEVICE_NAME).equalsIgnoreCase(et_device_name.getText().toString().trim())) {
                    // restart the transfer service so the new name is announced
                    TransferService.startStopService(this, false);
                    settings.putString(Settings.Key.DEVICE_NAME, et_device_name.getText().toString().trim());
                    // This property gets the untrimmed text, while Settings gets the trimmed one.
                    System.setProperty("net.hostname", et_device_name.getText().toString());
                    // The restart is posted 500 ms later on this thread's looper, and runs after
                    // finish() below has already been called.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TransferService.startStopService(UserProfileActivity.this, true);
                        }
                    }, 500);
                }
            } else {
                Toast.makeText(this, "First character should not be Special character." +
                        " Please enter valid file name!", Toast.LENGTH_SHORT).show();

            }
        }

        // Null when no tile was picked or only a camera or gallery pick was cancelled; the image
        // settings are then left as they were.
        if (selectedProfileData != null) {

            if (selectedProfileData.getType() == 2) {
                settings.putBoolean(Settings.Key.DEVICE_IMAGE_CUSTOM, false);
                settings.putString(Settings.Key.DEVICE_IMAGE, String.valueOf(selectedProfileData.getNum()));
            } else if (selectedProfileData.getType() == 1 || selectedProfileData.getType() == 0) {
                settings.putBoolean(Settings.Key.DEVICE_IMAGE_CUSTOM, true);
                if (profileBitmap != null) {
                    // The name depends only on DEVICE_UUID, so every save overwrites the same
                    // file.
                    String profileImageName = "device_" + settings.getString(Settings.Key.DEVICE_UUID) + ".png";
                    File file = bitmapToFile(this, profileBitmap, profileImageName);
                    if (file != null) {
                        profilePath = file.getAbsolutePath();
                        iv_profileImage.setImageBitmap(profileBitmap);
                    }

                    // profilePath is a field, so it can still hold a path from an earlier save in
                    // this activity when bitmapToFile returns null; with no path at all the value
                    // "1" is stored.
                    if (profilePath != null) {
                        settings.putString(Settings.Key.DEVICE_IMAGE, profilePath);
                    } else {
                        settings.putString(Settings.Key.DEVICE_IMAGE, String.valueOf(1));
                    }
                } else {
                    // Custom type chosen but no bitmap available: "1" is stored while
                    // DEVICE_IMAGE_CUSTOM stays true.
                    settings.putString(Settings.Key.DEVICE_IMAGE, String.valueOf(1));
                }
            }

        }


        Toast.makeText(this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
        finish();


    }

    private void dispatchTakePictureIntent() {
        // No output URI is given, so the result is the thumbnail read in saveImage; with no camera
        // app the exception is swallowed and the tap does nothing.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Resolves the URI to a file path, decodes it downsampled to about 1080x768, rotates it to
     * match the EXIF orientation tag, then recompresses it. Any exception, such as a null path, is
     * caught, and whatever was decoded so far is returned, possibly null.
     */
    public Bitmap getBitmap(Uri imageUri) {
        String picturePath = FileUtils.getRealPath(this, imageUri);
        Bitmap decodeFile = null;
        try {
            decodeFile = decodeSampledBitmap(new File(picturePath), 1080, 768);
            int orientation = new ExifInterface(picturePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90.0f);
                // createBitmap with the rotation matrix returns a rotated copy, so width and
                // height swap for 90 and 270 degrees.
                decodeFile = Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix, true);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180.0f);
                decodeFile = Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix, true);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270.0f);
                decodeFile = Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix, true);
            }

            if (decodeFile != null) {
                decodeFile = compressImage(decodeFile);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeFile;
    }

    // lowers JPEG quality in steps of 10 until the encoded image is at most 50 KB
    public Bitmap compressImage(Bitmap decodeFile) {
        // The first pass encodes at 100, and the loop re-encodes before lowering the quality, so
        // its first iteration repeats quality 100. For 120 KB at 100, then 60 KB, then 45 KB at
        // 90, the loop stops and the bytes at quality 90 are decoded. The returned Bitmap is
        // decoded from those JPEG bytes and so carries their loss.
        Bitmap bitmap;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int qualityOfCompress = 100;
        decodeFile.compress(Bitmap.CompressFormat.JPEG, qualityOfCompress, byteArrayOutputStream);
        // Integer division rounds down, so 52,000 bytes gives 50 and ends the loop.
        while (byteArrayOutputStream.toByteArray().length / 1024 > 50) {
            byteArrayOutputStream.reset();
            decodeFile.compress(Bitmap.CompressFormat.JPEG, qualityOfCompress, byteArrayOutputStream);
            qualityOfCompress -= 10;
        }
        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, null);
        return bitmap;
    }

    /**
     * Decodes in two passes over two streams: the first reads only the image size into options,
     * and the second decodes pixels using the sample size computed from it.
     */
    public Bitmap decodeSampledBitmap(File f, int reqWidth, int reqHeight) throws FileNotFoundException {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new FileInputStream(f), null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeStream(new FileInputStream(f), null, options);
        return bitmap;
    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, still reach the
     * requested size. For 4000x3000 against 1080x768, halves are 2000 and 1500: at 1 both fit,
     * giving 2; at 2, 1500/2 = 750 is below 768, so 2 is returned and the image decodes at
     * 2000x1500.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    /**
     * Writes the bitmap as PNG under filesDir/<app_name>/myProfile/ and returns the File. It
     * returns null only if a failure happens before the File is created; a later write failure
     * still returns the File.
     */
    public File bitmapToFile(Context context, Bitmap inImage, String name) {
        File f = null;
        try {
            String mainFolder = context.getFilesDir().getAbsolutePath() + File.separator + context.getResources().getString(R.string.app_name) + File.separator + "myProfile" + File.separator;
            File intentFolder = new File(mainFolder);
            if (!intentFolder.exists()) {
                intentFolder.mkdirs();
            }
            String path = intentFolder.getPath() + File.separator + name;
            f = new File(path);
            // createNewFile returns false for an existing file, but FileOutputStream truncates it
            // anyway, so the old image is replaced.
            f.createNewFile();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 0 does not lower image quality.
            inImage.compress(Bitmap.CompressFormat.PNG, 0, bytes);
            byte[] bitMapData = bytes.toByteArray();
            //write the bytes in file
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bitMapData);
            fos.flush();
            fos.close();


        } catch (Exception e) {
            e.printStackTrace();
        }

        return f;
    }

}
