/*
 * Copies boxed lists of Integer, Float, Double, Long and String into new arrays of the same length
 * and order. A null or empty list gives a new empty array rather than null, so callers never need
 * a null check on the result.
 */
package video.wrapper_vesdk;

import java.util.List;

public class ArrayConverter {
    public static int[] toIntArray(List<Integer> inputArray) {
        if (inputArray == null || inputArray.isEmpty()) {
            return new int[0];
        }
        int[] intArray = new int[inputArray.size()];
        for (int i = 0; i < inputArray.size(); i++) {
            // Unboxing happens on this assignment, so a null element throws NullPointerException;
            // the float, double and long converters repeat this loop and share that behavior.
            intArray[i] = inputArray.get(i);
        }
        return intArray;
    }

    public static float[] toFloatArray(List<Float> inputArray) {
        if (inputArray == null || inputArray.isEmpty()) {
            return new float[0];
        }
        float[] floatArray = new float[inputArray.size()];
        for (int i = 0; i < inputArray.size(); i++) {
            floatArray[i] = inputArray.get(i);
        }
        return floatArray;
    }

    public static double[] toDoubleArray(List<Double> inputArray) {
        if (inputArray == null || inputArray.isEmpty()) {
            return new double[0];
        }
        double[] doubleArray = new double[inputArray.size()];
        for (int i = 0; i < inputArray.size(); i++) {
            doubleArray[i] = inputArray.get(i);
        }
        return doubleArray;
    }

    public static long[] toLongArray(List<Long> inputArray) {
        if (inputArray == null || inputArray.isEmpty()) {
            return new long[0];
        }
        long[] longArray = new long[inputArray.size()];
        for (int i = 0; i < inputArray.size(); i++) {
            longArray[i] = inputArray.get(i);
        }
        return longArray;
    }

    public static String[] toStringArray(List<String> inputArray) {
        if (inputArray == null || inputArray.isEmpty()) {
            return new String[0];
        }
        String[] strArray = new String[inputArray.size()];
        // The array is sized exactly to the list, so toArray fills it in place and any null
        // elements stay as null entries.
        inputArray.toArray(strArray);
        return strArray;
    }
}
