// Stand-in for ez-vcard's Android AndroidCustomFieldScribe class, which no registry serves: a
// scribe for the X-ANDROID-CUSTOM lines of vCards exported by Android, so that a reader with it
// registered keeps them as AndroidCustomField properties (value kept as written).
package ezvcard.android;

import ezvcard.VCardDataType;
import ezvcard.VCardVersion;
import ezvcard.io.ParseContext;
import ezvcard.io.scribe.VCardPropertyScribe;
import ezvcard.io.text.WriteContext;
import ezvcard.parameter.VCardParameters;
import ezvcard.property.TextProperty;

public class AndroidCustomFieldScribe extends VCardPropertyScribe<AndroidCustomFieldScribe.AndroidCustomField> {

    public AndroidCustomFieldScribe() {
        super(AndroidCustomField.class, "X-ANDROID-CUSTOM");
    }

    @Override
    protected VCardDataType _defaultDataType(VCardVersion version) {
        return VCardDataType.TEXT;
    }

    @Override
    protected String _writeText(AndroidCustomField property, WriteContext context) {
        return property.getValue();
    }

    @Override
    protected AndroidCustomField _parseText(String value, VCardDataType dataType, VCardParameters parameters, ParseContext context) {
        return new AndroidCustomField(value);
    }

    /** One X-ANDROID-CUSTOM line, e.g. "vnd.android.cursor.item/nickname;Nick;...". */
    public static class AndroidCustomField extends TextProperty {

        public AndroidCustomField(String value) {
            super(value);
        }
    }
}
