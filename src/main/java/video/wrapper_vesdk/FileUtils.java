/*
 * Static helpers for file and storage work on Android: existence checks and deletion, whole-file
 * reads, MD5 hashing and verification, free-space queries, zip extraction into a directory,
 * removal of indexes from a JSON array, and two-decimal rounding. The methods share no state and
 * can be called in any order. fileMd5 feeds verifyFileMd5 and relies on bytesToHex for its text
 * form. readFileToString, readFileBytes, removeIndexes and unzip rethrow failures through
 * sneakyThrow as the original, unchecked exception. fileMd5 instead swallows errors and returns an
 * empty string.
 */
package video.wrapper_vesdk;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;

public class FileUtils {

  /**
   * Returns false for a null or empty path and true when nothing exists there. Otherwise it
   * returns File.delete's result, which is false for a non-empty directory.
   */
  public static boolean deleteFile(String filePath) {
    if (TextUtils.isEmpty(filePath)) {
      return false;
    }
    File file = new File(filePath);
    if (file.exists()) {
      return file.delete();
    }
    return true;
  }

  public static boolean fileExists(String filePath) {
    if (TextUtils.isEmpty(filePath)) {
      return false;
    }
    return new File(filePath).exists();
  }

  /**
   * Scales by 100 and floors toward negative infinity. 1.239f gives floor(123.9) = 123, so 1.23;
   * -1.231f gives floor(-123.1) = -124, so -1.24.
   */
  public static float floorTo2Decimals(float number) {
    return ((float) Math.floor(100f * number) / 100f);
  }
  /**
   * Math.round sends halves toward positive infinity. 3.14159 becomes 314 and then 3.14, while
   * -0.125 scales to -12.5, rounds to -12 and returns -0.12.
   */
  public static double roundTo2Decimals(double number){
    return (double)Math.round(number * 100) / 100;
  }

  public static long getAvailableStorage(boolean internal) {
    File file = internal ? Environment.getDataDirectory() : Environment.getExternalStorageDirectory();
    StatFs statFs = new StatFs(file.getPath());
    // The fallback casts both factors to long before multiplying. For example, 1,000,000 blocks of
    // 4096 bytes is 4,096,000,000, which is past the int maximum.
    long availableBytes = Build.VERSION.SDK_INT >= 18 ? statFs.getAvailableBytes() : (long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize();
    return availableBytes;
  }

  public static String stackTraceToString(final Throwable throwable) {
    // A null throwable yields an empty string rather than an exception.
    if (throwable == null) {
      return "";
    }
    StringWriter writer = new StringWriter();
    PrintWriter p = new PrintWriter(writer);
    throwable.printStackTrace(p);
    return writer.toString();
  }

  public static boolean verifyFileMd5(String filePath, String urlMd5){
    // A null or empty expected value means there is nothing to verify, so the check passes even
    // when the file is absent.
    if(TextUtils.isEmpty(urlMd5)){
      return true;
    }
    if(TextUtils.isEmpty(filePath)){
      return false;
    }
    File file = new File(filePath);
    if(!file.exists()){
      return false;
    }
    // The expected digest is the text after the first '?', and a value with no '?' fails. For
    // "clip?abc123" the compared text is "abc123", matched case-insensitively against fileMd5's
    // lowercase hex.
    int index = urlMd5.indexOf("?");
    if(index == -1){
      return false;
    }
    String md5 = urlMd5.substring(index + 1);
    // An empty expected digest is rejected first, and fileMd5 returns "" on error, so a read
    // failure can never count as a match.
    return !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(fileMd5(file));
  }

  /**
   * Returns the 32-character lowercase hex MD5 of a regular file, read in 1024-byte chunks.
   * Directories, missing files and any read error all yield an empty string, and errors closing
   * the stream are ignored.
   */
  public static String fileMd5(File file) {
    if (!file.isFile()) {
      return "";
    }
    MessageDigest digest;
    BufferedInputStream in = null;
    byte[] buffer = new byte[1024];
    int len;
    try {
      digest = MessageDigest.getInstance("MD5");
      in = new BufferedInputStream(new FileInputStream(file));
      while ((len = in.read(buffer, 0, buffer.length)) != -1) {
        digest.update(buffer, 0, len);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {

        }
      }
    }
    // digest is definitely assigned here because every failure path returns from the catch block.
    return bytesToHex(digest.digest());
  }

  /**
   * to hex
   */
  public static String bytesToHex(byte[] bytes) {
    if (bytes == null || bytes.length <= 0) {
      return "";
    }
    final char[] hexChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    char[] chars = new char[2 * bytes.length];
    int i = 0;
    for (byte b : bytes) {
      // The byte is sign-extended to int before >>>, so the mask keeps just the high nibble.
      // (byte) 0xAB becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to 0xA, giving 'a'; the
      // next line then gives 'b'.
      chars[i++] = hexChar[b >>> 4 & 0x0f];
      chars[i++] = hexChar[b & 0x0f];
    }
    return new String(chars);
  }

  /**
   * Reads the whole file into memory and decodes it as UTF-8. A missing file or a read error
   * propagates as the original exception, unchecked.
   */
  public static String readFileToString(String path) {
    FileInputStream fin = null;
    try {
      fin = new FileInputStream(path);
      byte[] buffer = new byte[1024];
      int byteCount = 0;
      ByteArrayOutputStream text = new ByteArrayOutputStream();
      while ((byteCount = fin.read(buffer)) != -1) {
        text.write(buffer, 0, byteCount);
      }
      return text.toString("UTF-8");
    } catch (Exception e) {
      // sneakyThrow never returns. The throw keyword only tells the compiler that this path ends,
      // so no return value is needed.
      throw sneakyThrow(e);
    } finally {
      if (fin != null) {
        try {
          fin.close();
        } catch (IOException e) {

        }
      }
    }
  }

  /**
   * Unlike readFileToString, a missing file returns null instead of throwing. Other failures are
   * rethrown unchecked.
   */
  public static byte[] readFileBytes(String fileName) {
    BufferedInputStream in = null;
    try {
      File file = new File(fileName);
      if (!file.exists()) {
        return null;
      }
      // Presizes the buffer to the file length so the copy loop does not have to regrow it.
      ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
      in = new BufferedInputStream(new FileInputStream(file));
      int buf_size = 1024;
      byte[] buffer = new byte[buf_size];
      int len = 0;
      while (-1 != (len = in.read(buffer, 0, buf_size))) {
        bos.write(buffer, 0, len);
      }
      bos.close();
      return bos.toByteArray();
    } catch (Exception e) {
      throw sneakyThrow(e);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {

        }
      }
    }
  }

  public static <T> boolean isListEmpty(List<T> list) {
    return list == null || list.size() == 0;
  }

  public static JSONArray removeIndexes(JSONArray origin, List<Integer> indexes) {
    try {
      // Sorts the caller's list in place, so the caller sees its indexes reordered after the call.
      Collections.sort(indexes);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // Removes from the highest index down, so earlier removals do not shift positions still
        // waiting to be removed. [3, 1] sorts to [1, 3], and index 3 goes before index 1. This
        // path mutates and returns origin itself.
        for (int i = indexes.size() - 1; i >= 0; i--) {
          origin.remove(indexes.get(i));
        }
        return origin;
      } else {
        // JSONArray.remove arrived in API 19, so older systems build a new array of the kept
        // elements and leave origin untouched.
        JSONArray newOne = new JSONArray();
        for (int i = 0; i < origin.length(); i++) {
          if (!indexes.contains(i)) {
            newOne.put(origin.get(i));
          }
        }
        return newOne;
      }
    } catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  public static boolean unzip(String zipPath, String targetPath) {
    if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(targetPath)) {
      return false;
    }

    BufferedOutputStream outputStream;
    ZipFile mZipFile = null;
    try {
      File zipFile = new File(zipPath);
      File newEffectPath = new File(targetPath);
      if (!newEffectPath.exists()) {
        newEffectPath.mkdirs();
      }
      String canonicalTarget = newEffectPath.getCanonicalPath();
      // The trailing separator stops a sibling such as /data/out2 from passing a prefix test
      // against /data/out.
      String targetPrefix = canonicalTarget.endsWith(File.separator)
          ? canonicalTarget : canonicalTarget + File.separator;
      int BUFF_SIZE = 1024;
      byte[] buffer = new byte[BUFF_SIZE];

      //Get the list of files in a zip file
      mZipFile = new ZipFile(zipFile);
      Enumeration<? extends ZipEntry> zipList = mZipFile.entries();

      while (zipList.hasMoreElements()) {
        ZipEntry entry = zipList.nextElement();

        String outPut = targetPath + File.separator + entry.getName();
        File finalFile = new File(outPut);
        String canonicalOut = finalFile.getCanonicalPath();
        // Each entry's resolved path must be the target itself or lie under it. A name like ../x
        // resolves outside and aborts the whole extraction with an IOException, and any files
        // already written stay on disk.
        if (!canonicalOut.equals(canonicalTarget) && !canonicalOut.startsWith(targetPrefix)) {
          throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
        }
        // Zip entry names mark directories with a trailing slash.
        if (outPut.endsWith("/")) {
          if (!finalFile.exists()) {
            finalFile.mkdir();
          }
        } else {
          //create file
          String path = outPut;
          // Parents are created because a file entry may come before its directory entry, or with
          // no directory entry at all.
          finalFile.getParentFile().mkdirs();
          outputStream = new BufferedOutputStream(
              new FileOutputStream(path + "/"));
          BufferedInputStream inputStream = null;
          try {
            inputStream = new BufferedInputStream(mZipFile.getInputStream(entry));
            int readLength;
            while ((readLength = inputStream.read(buffer, 0, BUFF_SIZE)) != -1) {
              outputStream.write(buffer, 0, readLength);
            }
            outputStream.flush();
          } finally {
            try {
              outputStream.close();
            } finally {
              if (inputStream != null) {
                inputStream.close();
              }
            }
          }
        }
      }
      // True comes only after every entry is written. Apart from empty arguments, which return
      // false, failures throw rather than return false.
      return true;
    } catch (Exception e) {
      throw sneakyThrow(e);
    } finally {
      if (mZipFile != null) {
        try {
          mZipFile.close();
        } catch (IOException e) {

        }
      }
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    // With no other bound, T in a throws clause is inferred as RuntimeException, so callers need
    // no throws declaration. The erased cast leaves the original exception object unchanged.
    throw (T) throwable;
  }
}
