/*
 * Streams the device log to a LogcatProxy: start runs logcat on one background thread, splits each
 * output line into priority, tag and message, stamps it with the local time and a running count,
 * and passes it to the proxy. init must come before start, since the thread calls proxy.log; start
 * works only once, as a Thread cannot be restarted.
 */
package com.lannorio.logcatsampler;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 输出logcat日志
 *
 */
public class LogcatSampler {
    private LogcatProxy proxy;

    /**
     * Works although timePatten is declared below, because static constants are set before
     * instance fields.
     */
    private SimpleDateFormat format = new SimpleDateFormat(timePatten);

    public void init(LogcatProxy proxy){
        this.proxy = proxy;
    }

    public void start(){
        samplerThread.start();
    }

    private Thread samplerThread = new Thread(new Runnable() {
        @Override
        public void run() {
           sampler();
        }
    });

    private void sampler(){
        try{
            // Lines look like "I/ActivityManager: Start proc"; *:i keeps Info priority and above.
            String command = "logcat -v tag *:i";
            Process process = Runtime.getRuntime().exec(command);
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            BufferedReader buffReader = new BufferedReader(reader);//获取管道的输入流

            String logLine = null;
            int logNo = 0;
            //将LOG打印出来
            while((logLine = buffReader.readLine()) != null){
                if(logLine.length() > 0){
                    ++ logNo;
                    // Limit 2 splits at the first colon only, giving "I/ActivityManager" and "
                    // Start proc" with its leading space, so colons in the message stay in it.
                    String[] split = logLine.split(":",2);
                    String logInfo = logLine;
                    String thePackage = "E";
                    String theTag;
                    if (split !=null && split.length > 1 ){
                        logInfo = split[1];
                        String[] split1 = split[0].split("/");
                        if (split1 != null && split1.length >1){
                            thePackage = split1[0];
                            theTag = split1[1];
                        } else {
                            theTag = "SampleErrorBy'/'";
                        }
                    } else {
                        theTag = "SampleErrorBy':'";
                    }
                    String datetime = format.format(new Date());
                    // Counts non-empty lines only, so the 42nd becomes "42\t Start proc".
                    logInfo = logNo +"\t" + logInfo;
                    if (datetime == null) {
                        datetime = "null time";
                    }
                    if (thePackage == null) {
                        thePackage = "null priority";
                    }
                    if (theTag == null) {
                        theTag = "null tag";
                    }
                    if (logInfo == null) {
                        logInfo = "null info";
                    }
                    proxy.log(datetime, thePackage, theTag, logInfo);
                }
            }
        }
        catch (IOException e){
            // A failed launch or read ends the thread; nothing restarts it.
            Log.e("oasis","something wrong happened when sampling logcat.");
        }
    }

    private static final String timePatten = "yyyy-MM-dd HH:mm:ss.SSS";
}
