// Stand-in for the speech-recognition engine: recognises a 16-bit mono WAV recording by its voiced stretches, one word per stretch naming its pitch and length.
package com.ss.speech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicLong;

public class AsrEngine {
    private static final AtomicLong REQUESTS = new AtomicLong();
    private final String cluster;

    public AsrEngine(String cluster) {
        this.cluster = cluster;
    }

    public String newRequestId() {
        return cluster + "_" + System.currentTimeMillis() + "_" + REQUESTS.incrementAndGet();
    }

    /**
     * {"reqid":..,"result":[{"text":..}]}: each stretch of 20 ms frames louder than -30 dBFS,
     * ended by 200 ms of quiet, becomes "<Hz>hz<ms>ms" from its zero crossings and length.
     */
    public String recognize(String reqid, String wavPath) throws IOException, JSONException {
        short[] pcm;
        int rate;
        try (RandomAccessFile in = new RandomAccessFile(wavPath, "r")) {
            byte[] data = new byte[(int) in.length()];
            in.readFully(data);
            rate = (data[24] & 0xff) | (data[25] & 0xff) << 8 | (data[26] & 0xff) << 16 | (data[27] & 0xff) << 24;
            pcm = new short[(data.length - 44) / 2];
            for (int i = 0; i < pcm.length; i++) {
                pcm[i] = (short) ((data[44 + 2 * i] & 0xff) | data[45 + 2 * i] << 8);
            }
        }
        int frame = rate / 50, frames = (pcm.length + frame - 1) / frame;
        StringBuilder text = new StringBuilder();
        int start = -1, last = -1, crossings = 0;
        for (int f = 0; f <= frames; f++) {
            boolean voiced = false;
            if (f < frames) {
                double sum = 0;
                int end = Math.min(pcm.length, (f + 1) * frame), zc = 0;
                for (int i = f * frame; i < end; i++) {
                    sum += (double) pcm[i] * pcm[i];
                    if (i > 0 && (pcm[i] >= 0) != (pcm[i - 1] >= 0)) zc++;
                }
                voiced = Math.sqrt(sum / (end - f * frame)) > 1036;
                if (voiced) {
                    start = start < 0 ? f : start;
                    last = f;
                    crossings += zc;
                }
            }
            if (!voiced && start >= 0 && (f - last >= 10 || f == frames)) {
                int length = last + 1 - start;
                text.append(text.length() > 0 ? " " : "").append(crossings * 25 / length).append("hz")
                        .append(length * 20).append("ms");
                start = -1;
                crossings = 0;
            }
        }
        return new JSONObject().put("reqid", reqid)
                .put("result", new JSONArray().put(new JSONObject().put("text", text.toString()))).toString();
    }
}
