// Stand-in for the mzip ZipArchive class, which no registry serves: zips a folder (entries
// relative to it) or a single file, and unzips an archive into a folder, with java.util.zip.
// The password is ignored (callers always pass ""); failures are printed, not thrown.
package ir.mahdi.mzip.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipArchive {

    public static void zip(String targetPath, String destZip, String password) {
        File target = new File(targetPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destZip))) {
            if (target.isDirectory()) {
                addFolder(out, target, "");
            } else {
                addFile(out, target, target.getName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void unzip(String zipPath, String destFolder, String password) {
        File dest = new File(destFolder);
        dest.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        copy(in, out);
                    }
                }
                in.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Adds the contents of folder under the entry prefix; subfolders get their own entry. */
    private static void addFolder(ZipOutputStream out, File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                addFolder(out, child, name + "/");
            } else {
                addFile(out, child, name);
            }
        }
    }

    private static void addFile(ZipOutputStream out, File file, String name) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        out.closeEntry();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
