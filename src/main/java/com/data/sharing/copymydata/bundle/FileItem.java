package com.data.sharing.copymydata.bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A file whose bytes follow its header. "size" is the file length as text.
 */
public class FileItem extends Item {

    private Map<String, Object> mProperties;
    public static final String TYPE_NAME = "file";
    private File mFile;
    private InputStream mInputStream;
    private OutputStream mOutputStream;

    public FileItem(File file) {
        mFile = file;
        mProperties = new HashMap<String, Object>();
        mProperties.put("type", TYPE_NAME);
        mProperties.put("name", file.getName());
        mProperties.put("size", String.valueOf(file.length()));
    }

    /**
     * The receiving side: the content is written under the item's name, without any folder part,
     * inside the transfer directory.
     */
    public FileItem(String transferDirectory, Map<String, Object> properties) throws IOException {
        mProperties = properties;
        mFile = new File(transferDirectory, new File(getStringProperty("name", true)).getName());
    }

    public String getPath() {
        return mFile.getAbsolutePath();
    }

    public File getFile() {
        return mFile;
    }

    @Override
    public Map<String, Object> getProperties() {
        return mProperties;
    }

    @Override
    public void open(Mode mode) throws IOException {
        if (mode == Mode.Read) {
            mInputStream = new FileInputStream(mFile);
        } else {
            mFile.getParentFile().mkdirs();
            mOutputStream = new FileOutputStream(mFile);
        }
    }

    @Override
    public void close() throws IOException {
        if (mInputStream != null) {
            mInputStream.close();
        }
        if (mOutputStream != null) {
            mOutputStream.close();
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        mOutputStream.write(b);
    }

    @Override
    public int read(byte[] b) throws IOException {
        return mInputStream.read(b);
    }
}
