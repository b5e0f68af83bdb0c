/*
 * Reads the device's contacts through the Context's ContentResolver and returns them as a list of
 * Contacts. fetchAll walks every contact row in primary sort-key order and records the lookup key,
 * the starred flag and an optional photo, which loadBitmap and toByteArray re-encode. It indexes
 * each entry by its _ID in a map. It then passes that map to matchContactNumbers and
 * matchContactEmails, which query the phone and email tables and attach rows to the matching
 * entries, so both must run after the contact loop has filled the map.
 */
package com.data.sharing.copymydata.ui.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.data.sharing.copymydata.transfer.TransferManager;
import com.data.sharing.copymydata.transfer.TransferService;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactFetcher {

    private final Context context;

    public ContactFetcher(Context context) {
        this.context = context;
    }
    /**
     * Returns an empty list when the query gives no cursor or no rows. Returns null rather than an
     * empty list if any exception is thrown, including from the number and email passes.
     */
    public ArrayList<Contacts> fetchAll() {
        ArrayList<Contacts> contactsList = new ArrayList<Contacts>();

        try {
            final ContentResolver contentResolver = context.getContentResolver();

            final Cursor cursor = contentResolver.query(
                    ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    ContactsContract.Contacts.SORT_KEY_PRIMARY);

            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    // Keyed by _ID so that phone and email rows, which carry CONTACT_ID, can be
                    // joined back to their contact.
                    Map<String, Contacts> contactsMap = new HashMap<String, Contacts>(cursor.getCount());
                    if (cursor.moveToFirst()) {
                        // Stores the current value of TransferManager.i in TransferService.send,
                        // then increments i; this runs once per fetch that has a first row.
                        TransferService.send = TransferManager.i++;
                        // Only these two indexes are resolved once; the other columns are looked
                        // up on each row. getColumnIndexOrThrow throws when LOOKUP_KEY is missing,
                        // which makes fetchAll return null.
                        final int contactIdIdx = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                        final int nameIdx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

                        int favourite = -1;

                        do {
                            final String contactId = cursor.getString(contactIdIdx);
                            String lookupKey = null;
                            final String name = cursor.getString(nameIdx);

                            lookupKey = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY));
                            // STARRED is 1 for starred contacts and 0 otherwise. Each row assigns
                            // it before setFavourite, so the -1 start value is never stored.
                            favourite = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.STARRED));
                            final Contacts contacts = new Contacts(contactId, name);
                            contacts.setLookupKey(lookupKey);
                            String photoPath = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                            if (photoPath != null) {
                                // loadBitmap returns null when the photo cannot be opened or
                                // decoded, and the contact is then kept without a photo.
                                Bitmap bt = loadBitmap(photoPath);
                                if (bt != null) {
                                    byte[] bt1 = toByteArray(bt);
                                    contacts.setContactProfile(bt1);
                                }
                            }
                            // The same instance goes into both the map and the list, so the later
                            // number and email passes update the returned entries in place.
                            contactsMap.put(contactId, contacts);
                            contacts.setFavourite(favourite);

                            contactsList.add(contacts);

                        } while (cursor.moveToNext());
                    }

                    matchContactNumbers(contactsMap);

                    matchContactEmails(contactsMap);
                }
                cursor.close();
            }
        } catch (Exception e) {
           e.printStackTrace();
            return null;
        }

        return contactsList;
    }

    /**
     * Copies chunks of up to 1024 bytes until read returns -1. The stream is left open, so closing
     * it stays with the caller.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to the byteBuffer
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }

    /**
     * Re-encodes as JPEG at quality 80, so the stored photo bytes are a lossy copy rather than the
     * provider's original file.
     */
    public byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns null if the URI cannot be opened or the stream is not a decodable image. The stream
     * is closed before returning.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        // Only FileNotFoundException is caught. Other exceptions from opening or decoding
        // propagate, and inside fetchAll they make the whole fetch return null.
        try {
            Uri thumbnailUri = Uri.parse(url);
            is = context.getContentResolver().openInputStream(thumbnailUri);
            if(is!=null) {
                bm = BitmapFactory.decodeStream(is);
            }
        } catch (FileNotFoundException  e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    public void matchContactNumbers(final Map<String, Contacts> contactsMap) {
        // Get numbers
        final String[] numberProjection = new String[] {
                Phone.NUMBER,
                Phone.TYPE,
                Phone.CONTACT_ID,
        };
        Cursor phone = context.getContentResolver().query(
                Phone.CONTENT_URI,
                numberProjection,
                null,
                null,
                null);

        if (phone.getCount() != 0) {
            if (phone.moveToFirst()) {
                final int numberIdx = phone.getColumnIndex(Phone.NUMBER);
                final int typeIdx = phone.getColumnIndex(Phone.TYPE);
                String number="";
                int type;
                final int pidIdx = phone.getColumnIndex(Phone.CONTACT_ID);
                while (!phone.isAfterLast()) {
                    number = phone.getString(numberIdx);
                    final String contactId = phone.getString(pidIdx);
                    final Contacts contacts = contactsMap.get(contactId);
                    // Phone rows for contacts not in the map are skipped. The moveToNext before
                    // continue keeps the isAfterLast loop advancing.
                    if (contacts == null) {
                        phone.moveToNext();
                        continue;
                    }
                    type = phone.getInt(typeIdx);
                    // Maps the numeric TYPE to a localized label such as Mobile or Home, with
                    // "Custom" as the label for custom-typed rows.
                    final CharSequence phoneType = Phone.getTypeLabel(context.getResources(), type, "Custom");
                    if (number != null) {
                        // Removes hyphens and spaces only: "+1 555-0100" becomes "+15550100",
                        // while parentheses and dots stay.
                        number = number.replaceAll("-", "").replaceAll(" ", "");
                        contacts.addNumber(number, phoneType.toString());
                        // addNumber has just set contactNumber to the JSON of all numbers so far,
                        // and this call overwrites it with the plain cleaned number. contactNumber
                        // therefore ends as the last number read for the contact, while numbers
                        // keeps them all.
                        contacts.setContactNumber(number);
                    }
                    phone.moveToNext();
                }
            }
        }

        phone.close();
    }

    /**
     * Same join as matchContactNumbers, applied to email rows. Addresses are stored unchanged with
     * no null check, and each addEmail rebuilds contactEmailId as JSON.
     */
    public void matchContactEmails(final Map<String, Contacts> contactsMap) {
        final String[] projection = new String[] {
                Email.DATA1,
                Email.TYPE,
                Email.CONTACT_ID,
        };

        final Cursor email = context.getContentResolver().query(
                Email.CONTENT_URI,
                projection,
                null,
                null,
                null);

        if (email.getCount() != 0) {
            if (email.moveToFirst()) {
                final int dataIdx = email.getColumnIndex(Email.DATA1);
                final int typeIdx = email.getColumnIndex(Email.TYPE);
                final int pidIdx = email.getColumnIndex(Email.CONTACT_ID);

                while (!email.isAfterLast()) {
                    final String address = email.getString(dataIdx);
                    final String contactId = email.getString(pidIdx);
                    final int type = email.getInt(typeIdx);
                    final Contacts contacts = contactsMap.get(contactId);
                    if (contacts == null) {
                        email.moveToNext();
                        continue;
                    }
                    final CharSequence emailType = Email.getTypeLabel(context.getResources(), type, "Custom");
                    contacts.addEmail(address, emailType.toString());
                    email.moveToNext();
                }
            }
        }
        email.close();
    }
}
