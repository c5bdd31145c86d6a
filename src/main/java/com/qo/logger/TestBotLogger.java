/*
 * Logger that echoes each message to logcat and appends a timestamped, level-tagged, single-line
 * record with memory figures to a file. The file path comes from LoggerConfig, with a fixed
 * default. If the file cannot be opened, only logcat output happens.
 */
package com.qo.logger;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TestBotLogger extends BaseLogger
{

    /**
     * Shared across instances and guarded by synchronized, since SimpleDateFormat is not
     * thread-safe; hh is a 12-hour clock.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss.SSS");
    private String logFilePath;
    private PrintStream printStream;

    public TestBotLogger()
    {
        logFilePath = LoggerConfig.getProperty("com.qo.android.logger.testlogger.file");
        Log.d("TestBotLogger", (new StringBuilder()).append("createing new... on file: ").append(logFilePath).toString());
        if(logFilePath == null)
            logFilePath = "/sdcard/TestBot.log";
        
        File file = new File(logFilePath);
        try
        {
            // Opens in append mode so that records from earlier runs are kept; on failure
            // printStream stays null.
            PrintStream printstream = new PrintStream(new FileOutputStream(file, true));
            Log.d("TestBotLogger", (new StringBuilder()).append(" new file created: ").append(file.getAbsolutePath()).toString());
            printStream = printstream;
        }
        catch(IOException ioexception)
        {
            Log.e("TestBotLogger", (new StringBuilder()).append("Cannot open log file: ").append(Log.getStackTraceString(ioexception)).toString());
        }
    }

    // Escapes '&' as "&&" and newlines as "&n" so each entry stays on one line
    private static StringBuilder appendEscaped(CharSequence charsequence, StringBuilder stringbuilder)
    {
        int i = 0;
        int j = charsequence.length();
        while(i < j) 
        {
            char c = charsequence.charAt(i);
            if(c == '&')
            {
            	stringbuilder.append('&');
            	stringbuilder.append('&');
            } else
            if(c == '\n')
            {
            	stringbuilder.append('&');
            	stringbuilder.append('n');
            } else
            {
            	stringbuilder.append(c);
            }

            i++;
        }
        
        return stringbuilder;
    }

    /**
     * The first argument is a Log priority and the third is the message text.
     */
    @Override
    protected final void println(int i, String s, String s1)
    {
        Log.println(i, "Lormelio", s1);
        if(printStream == null)
        {
            Log.w("TestBotLogger", "printstream is unavailable!");
        } else
        {
            StringBuilder stringbuilder = new StringBuilder();
            synchronized(timeFormat)
            {
                stringbuilder.append(timeFormat.format(new Date(System.currentTimeMillis())));
            }
            stringbuilder.append(" ");
            
            // 3 to 6 are Log.DEBUG through Log.ERROR; any other value, including VERBOSE and
            // ASSERT, is written as V.
            switch(i)
            {
            case 3: // '\003'
                stringbuilder.append("D");
                break;

            case 4: // '\004'
                stringbuilder.append("I");
                break;

            case 5: // '\005'
                stringbuilder.append("W");
                break;

            case 6: // '\006'
                stringbuilder.append("E");
                break;

            default:
            	stringbuilder.append("V");
                break;
            }
            
            stringbuilder.append(" ");
            appendEscaped(s1, stringbuilder);
            // Appended straight after the message with no space: total heap, used (total minus
            // free), then free, in bytes.
            stringbuilder.append("[memory:").append(Runtime.getRuntime().totalMemory()).append("/").append(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()).append("/").append(Runtime.getRuntime().freeMemory()).append("]");
            printStream.println(stringbuilder);
        }
    }

    @Override
    public final boolean isLoggable(int i)
    {
        // Accepts every priority, so filtering is left to the caller or the logcat settings.
        return true;
    }

}
