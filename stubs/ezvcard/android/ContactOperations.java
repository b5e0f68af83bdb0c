// Stand-in for ez-vcard's Android ContactOperations class, which no registry serves: inserts
// one vCard as a raw contact of the given account, with its name, phone numbers and e-mails,
// through ContactsContract in a single batch.
package ezvcard.android;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

import ezvcard.VCard;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Telephone;

public class ContactOperations {

    private final Context context;
    private final String accountName;
    private final String accountType;

    public ContactOperations(Context context, String accountName, String accountType) {
        this.context = context;
        this.accountName = accountName;
        this.accountType = accountType;
    }

    public void insertContact(VCard vcard) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_NAME, accountName)
                .withValue(RawContacts.ACCOUNT_TYPE, accountType)
                .build());

        ezvcard.property.StructuredName n = vcard.getStructuredName();
        ezvcard.property.FormattedName fn = vcard.getFormattedName();
        if (n != null || fn != null) {
            ContentProviderOperation.Builder name = data(StructuredName.CONTENT_ITEM_TYPE);
            if (fn != null) {
                name.withValue(StructuredName.DISPLAY_NAME, fn.getValue());
            }
            if (n != null) {
                name.withValue(StructuredName.GIVEN_NAME, n.getGiven())
                        .withValue(StructuredName.FAMILY_NAME, n.getFamily());
            }
            ops.add(name.build());
        }

        for (Telephone tel : vcard.getTelephoneNumbers()) {
            String number = tel.getText() != null ? tel.getText()
                    : tel.getUri() != null ? tel.getUri().getNumber() : null;
            if (number == null) {
                continue;
            }
            int type = tel.getTypes().contains(TelephoneType.CELL) ? Phone.TYPE_MOBILE
                    : tel.getTypes().contains(TelephoneType.HOME) ? Phone.TYPE_HOME
                    : tel.getTypes().contains(TelephoneType.WORK) ? Phone.TYPE_WORK
                    : Phone.TYPE_OTHER;
            ops.add(data(Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, number)
                    .withValue(Phone.TYPE, type)
                    .build());
        }

        for (ezvcard.property.Email email : vcard.getEmails()) {
            int type = email.getTypes().contains(EmailType.HOME) ? Email.TYPE_HOME
                    : email.getTypes().contains(EmailType.WORK) ? Email.TYPE_WORK
                    : Email.TYPE_OTHER;
            ops.add(data(Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.ADDRESS, email.getValue())
                    .withValue(Email.TYPE, type)
                    .build());
        }

        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    /** A data row of the given kind, attached to the raw contact inserted by operation 0. */
    private static ContentProviderOperation.Builder data(String mimeType) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mimeType);
    }
}
