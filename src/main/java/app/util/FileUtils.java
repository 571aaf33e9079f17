package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class providing common file IO helpers used across the application.
 * All methods are static and operate on streams/files directly.
 */
public abstract class FileUtils
{
    /**
     * Copies all bytes from the {@code source} {@link FileInputStream} to the {@code destination}
     * {@link FileOutputStream} using efficient file channels.
     * Both streams are closed through their channels by this method.
     */
    public static void copyChannel(FileInputStream source, FileOutputStream destination) throws IOException {
        // Closing a channel also closes the stream it came from, so neither stream is usable
        // afterwards. Copying starts at position 0 whatever the stream's current position is.
        try (FileChannel src = source.getChannel();
             FileChannel dest = destination.getChannel()) {
            src.transferTo(0, src.size(), dest);
        }
    }

    /**
     * Zips multiple files into the provided {@code destination} {@link FileOutputStream}.
     * Entries are written using only the file name (no directories). The output stream is closed
     * by this method after zipping completes.
     */
    public static void zipFiles(String[] files, FileOutputStream destination) throws IOException {
        byte[] data = new byte[2048];
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(destination))) {
            for (String filePath : files) {
                try (FileInputStream in = new FileInputStream(filePath);
                     BufferedInputStream origin = new BufferedInputStream(in, data.length)) {
                    // Only the bare name is stored, so two paths with the same file name collide
                    // and make putNextEntry throw ZipException.
                    ZipEntry entry = new ZipEntry(getFileName(filePath));
                    out.putNextEntry(entry);
                    int count;
                    while ((count = origin.read(data, 0, data.length)) != -1) {
                        out.write(data, 0, count);
                    }
                }
            }
        }
    }

    /**
     * Decrypts data from {@code source} and writes to {@code destination}.
     * A symmetric AES key is derived from {@code deviceId} using SHA-1 and truncated to 16 bytes.
     * The output stream is flushed by this method, while the input stream is closed.
     */
    public static void decrypt(FileInputStream source, FileOutputStream destination, String deviceId)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] keyStart = ("SALT_PLACEHOLDER" + deviceId).getBytes(StandardCharsets.UTF_8);
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        // The key must be derived exactly as in encrypt; the same deviceId is required to read the
        // data back. The 16 bytes make this AES-128.
        byte[] key = sha.digest(keyStart);
        key = Arrays.copyOf(key, 16);
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        // Closing the CipherInputStream closes source; destination stays open.
        try (CipherInputStream decrypt = new CipherInputStream(source, cipher)) {
            byte[] input = new byte[8];
            int byteRead;
            while ((byteRead = decrypt.read(input)) != -1) {
                destination.write(input, 0, byteRead);
            }
            destination.flush();
        }
    }

    /** Deletes the provided file silently. */
    public static void deleteFile(File file) {
        try {
            if (file.exists())
                //noinspection ResultOfMethodCallIgnored
                file.delete();
        } catch (Exception ignored) {
        }
    }

    /**
     * Encrypts data from {@code source} and writes to {@code destination}.
     * A symmetric AES key is derived from {@code deviceId} using SHA-1 and truncated to 16 bytes.
     * The output stream is flushed and closed by this method, while the input stream is left open.
     */
    public static void encrypt(FileInputStream source, FileOutputStream destination, String deviceId)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] keyStart = ("SALT_PLACEHOLDER" + deviceId).getBytes(StandardCharsets.UTF_8);
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        // The key must be derived exactly as in decrypt, or the output cannot be read back.
        byte[] key = sha.digest(keyStart);
        key = Arrays.copyOf(key, 16);
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // Flushing alone does not emit the final padded block; closing at the end of the try does,
        // and it also closes destination.
        try (CipherOutputStream encrypt = new CipherOutputStream(destination, cipher)) {
            byte[] input = new byte[8];
            int byteRead;
            while ((byteRead = source.read(input)) != -1) {
                encrypt.write(input, 0, byteRead);
            }
            encrypt.flush();
        }
    }

    /** Extracts the file name from a full path. */
    public static String getFileName(String fullPath) {
        // split drops trailing empty strings, so "a/b/" gives "b" and "/" gives an empty array,
        // hence "".
        String[] pathArray = fullPath.split(File.separator);
        if (pathArray.length == 0) return "";
        return pathArray[pathArray.length - 1];
    }

    /**
     * Unzips {@code source} into {@code destFolder}. Directories are created as needed.
     * The input stream is closed by this method after unzipping completes.
     */
    public static void unzip(String destFolder, FileInputStream source) throws IOException {
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(source))) {
            String destPath = new File(destFolder).getCanonicalPath();
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File resultFile = new File(destFolder, entry.getName());
                // Reject entries that would be written outside the target folder
                String resultPath = resultFile.getCanonicalPath();
                // Comparing canonical paths rejects entries such as "../x" that resolve outside
                // destFolder.
                if (!resultPath.equals(destPath) && !resultPath.startsWith(destPath + File.separator)) {
                    throw new IOException("Zip entry outside of target folder: " + entry.getName());
                }
                // A directory entry creates itself; a file entry needs its parent folder.
                File ensureDir = entry.isDirectory() ? resultFile : resultFile.getParentFile();
                if (!ensureDir.isDirectory() && !ensureDir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + ensureDir.getAbsolutePath());
                }
                if (!entry.isDirectory()) {
                    try (FileOutputStream fos = new FileOutputStream(resultFile)) {
                        int len;
                        while ((len = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    }
                    // Only file entries are closed explicitly; getNextEntry closes any entry still
                    // open.
                    zis.closeEntry();
                }
            }
        }
    }
}
