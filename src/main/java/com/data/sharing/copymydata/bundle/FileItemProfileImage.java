package com.data.sharing.copymydata.bundle;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * The sender's own avatar image. It is not a FileItem, so it is neither recorded as a received
 * file nor unpacked; the receiver keeps it under the same file name in its shared cache folder.
 */
public class FileItemProfileImage extends Item {

    public static final String TYPE_NAME = "profileimage";
    private final FileItem mFileItem;

    public FileItemProfileImage(File file) {
        mFileItem = new FileItem(file);
        mFileItem.getProperties().put("type", TYPE_NAME);
    }

    public FileItemProfileImage(String directory, Map<String, Object> properties) throws IOException {
        mFileItem = new FileItem(directory, properties);
    }

    public String getPath() {
        return mFileItem.getPath();
    }

    @Override
    public Map<String, Object> getProperties() {
        return mFileItem.getProperties();
    }

    @Override
    public void open(Mode mode) throws IOException {
        mFileItem.open(mode);
    }

    @Override
    public void close() throws IOException {
        mFileItem.close();
    }

    @Override
    public void write(byte[] b) throws IOException {
        mFileItem.write(b);
    }

    @Override
    public int read(byte[] b) throws IOException {
        return mFileItem.read(b);
    }
}
