/*
 * Converts between bytes and lowercase hex text and computes MD5 digests of strings, byte arrays,
 * byte ranges and files, each returned by toHex as 32 characters. The digest helpers catch every
 * exception and return null, while the hex conversions throw on bad arguments. A token is a
 * 12-character prefix from the digest of the current time, followed by 20 characters of the digest
 * of that prefix joined with the data.
 */
package video.wrapper_vesdk;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class HexDigest {
    final static char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    //Byte[] to String
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        return toHexRange(bytes,0,bytes.length);
    }

    public static String toHexRange(byte[] bytes, int begin, int length) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        // begin + length may equal bytes.length, so a range that ends on the last byte is
        // accepted.
        if(begin < 0 || begin+length> bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        char[] chars = new char[2 * length];
        for (int ii = 0, bite, ixC = 0; ii < length; ii++) {
            // Masking with 0xff maps a negative byte into 0 to 255: byte -85 becomes 171, whose
            // nibbles 10 and 11 give "ab".
            bite = bytes[ii+begin] & 0xff;
            chars[ixC++] = HEX_CHARS[bite >> 4];      //High nibble
            chars[ixC++] = HEX_CHARS[bite & 0x0f];    //Low nibble
        }
        return new String(chars, 0, 2 * length);
    }

    //String to Byte[]
    public static byte[] fromHex(String hexBinary) {
        if ((hexBinary == null) || (hexBinary.length() % 2 == 1)) {
            throw new IllegalArgumentException("hexBinary needs to be even-length: " + hexBinary);
        }
        char[] hexChars = hexBinary.toCharArray();
        int length = hexChars.length;
        byte[] bytes = new byte[length / 2];       //Count of bytes
        for (int ii = 0, ci = 0; ci < length;) {
            // Each pair of characters forms one byte, high digit first: "1f" gives (1 << 4) + 15 =
            // 31.
            byte b = (byte)((Character.digit(hexChars[ci++], 16) << 4) + Character.digit(hexChars[ci++], 16));
            bytes[ii++] = b;
        }
        return bytes;
    }
    
    public static String md5File(File file){
        try {
            MessageDigest md=MessageDigest.getInstance("MD5");
            if(md==null){
                return null;
            }
            FileInputStream fis= new FileInputStream(file);
            try {
                byte[] buffer= new byte[8192];
                int read;
                // Reads 8192-byte chunks until read returns -1 at end of file; the finally block
                // closes the stream even if reading throws.
                while((read= fis.read(buffer, 0, buffer.length))>0){
                    md.update(buffer , 0, read);
                }
            } finally {
                fis.close();
            }
            byte[] bData=md.digest();
            return toHex(bData);
        }catch(Exception e){
        }
        return null;
    }

    public static String md5(final String content) {
        try {
            // Null or empty content returns null instead of a digest; other strings are hashed as
            // their UTF-8 bytes.
            if(content == null || content.length() == 0) {
                return null;
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(content.getBytes("UTF-8"));
            byte[] bData = md.digest();
            return toHex(bData);
        } catch (Exception e) {
        }
        return null;
    }

    public static String md5Bytes(byte[] bytes) {
        try {
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            return toHex(md.digest());
        } catch (Exception e) {
        }
        return null;
    }

    public static String md5Range(byte[] bytes,int begin,int length) {
        try {
            if (bytes == null || begin<0||length<=0||(begin+length)>bytes.length) {
                return null;
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes,begin,length);
            return toHex(md.digest());
        } catch (Exception e) {
        }
        return null;
    }



    public static String createToken(String data){
        String timeMD5=HexDigest.md5(System.currentTimeMillis()+"");
        String tmp = HexDigest.md5(timeMD5.substring(0, 12) + data);
        // The token is the 12-character prefix followed by characters 12 to 31 of tmp, 32
        // characters in all.
        String token=timeMD5.substring(0, 12)+tmp.substring(12, 32);
        return token;
    }

    public static boolean verifyToken(String data,String token){
        // A null token throws NullPointerException here, and a non-empty token shorter than 12
        // characters makes substring throw; a token verifies when its prefix plus data reproduce
        // its last 20 characters.
        if(token.equals("")){
            return false;
        }
        String md5_1=HexDigest.md5(token.substring(0, 12) + data);
        String md5_2=token.substring(0, 12)+md5_1.substring(12,32);
        return md5_2.equals(token);
    }
}
