package com.data.sharing.copymydata.bundle;

import java.io.IOException;
import java.util.Map;

/**
 * A link item. Progress treats it as a FileItem, so it is one; nothing sends links yet.
 */
public class UrlItem extends FileItem {

    public static final String TYPE_NAME = "url";

    public UrlItem(String transferDirectory, Map<String, Object> properties) throws IOException {
        super(transferDirectory, properties);
    }
}
