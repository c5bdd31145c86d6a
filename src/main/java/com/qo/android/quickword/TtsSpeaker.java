package com.qo.android.quickword;

import android.app.AlertDialog;
import com.qo.android.quickword.cursor.CreateFilesTask;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import com.qo.android.quickword.cursor.PositionNode;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * One shared speaker, created only after the voice data check passes. Texts are queued with their
 * locales and spoken one at a time; the head of the queue is the text being spoken.
 */
public final class TtsSpeaker implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    /**
     * Index 0 is null; isSupportedLocale starts its loop at 1 to skip it.
     */
    public static final Locale[] supportedLocales = { null, Locale.ENGLISH, Locale.FRENCH,
            Locale.GERMAN,
            Locale.ITALIAN, new Locale("es") };

    /**
     * Shared by every instance and kept across stopTts; this class has no way to remove a
     * listener.
     */
    private static final HashSet<TtsListener> listeners = new HashSet<TtsListener>();

    static TtsSpeaker instance;
    static Dialog ttsDialog;
    static Quickword activity;

    /**
     * List of queued locales. Used to know the language of the text being spoken.
     */
    private final ArrayList<Locale> queuedLocales = new ArrayList<Locale>();
    /**
     * List of queued text strings. Used to know what text to speak in which language.
     * Note that the locale is stored with the text, so they get removed together.
     */
    private final ArrayList<String> queuedTexts = new ArrayList<String>();

    private TextToSpeech tts;
    private HashMap<String, String> speakParams;

    public static void setActivity(Quickword quickword) {
        activity = quickword;
    }

    /**
     * The instance is dropped even when idle, so the next speak() starts again with a voice data
     * check.
     */
    public static void stopTts() {
        Logger2.debug("TTS finish");
        Logger2.debug("TTS stopTTS");

        if (instance != null) {
            if (instance.isSpeaking()) {
                instance.stopSpeaking();
            }
            if (instance.tts != null) {
                instance.tts.shutdown();
            }
        }
        instance = null;
    }

    /**
     * Works as a toggle. If speaking, it stops. With no instance it only launches the data check
     * and speaks nothing. Otherwise it queues text from the selection or cursor onward.
     */
    public static void speak(PageControl pc) {
        if (instance != null && isSpeaking()) {
            instance.stopSpeaking();
        }
        else if (instance == null) {
            // Check the TTS data first; its result creates the instance
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            // The voice data filter is sent only on API level 16 and above.
            if (Build.VERSION.SDK_INT > 15) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(activity.getTtsLocale().getISO3Language());
                checkIntent.putStringArrayListExtra(TextToSpeech.Engine.EXTRA_CHECK_VOICE_DATA_FOR, list);
            }

            activity.getActivityResultHandler().startActivityForResult2(checkIntent, new TtsCheckReceiver());
        }
        else {
            Locale locale = activity.getTtsLocale();
            // Availability is checked on every call. Missing data or an unsupported language drops
            // the instance, so the next call checks the data again.
            if (instance.isLanguageAvailable(locale) != TextToSpeech.LANG_MISSING_DATA && instance.isLanguageAvailable(locale) != TextToSpeech.LANG_NOT_SUPPORTED) {
                try {
                    // Get the beginning and the end of the selection if there is one,
                    //otherwise get the current cursor position
                    TextPosition beginningTxtPs;
                    TextPosition endTxtPs = null; //null is used to signal there is no selection
                    final int beginningRelPos;
                    final int endRelPos;

                    if (pc.getSelectionController().hasSelection()) {
                        TextPosition[] selection = pc.getSelectionController().getOrderedPositions();
                        beginningTxtPs = selection[0];
                        endTxtPs = selection[1];
                    }
                    else {
                        beginningTxtPs = pc.getTextEditor().getCursorPosition();
                    }

                    // Convert the beginning and end of selection cursors from absolute since we
                    //are collecting text starting from the beginning of a paragraph
                    beginningRelPos = beginningTxtPs.getCursorPos();
                    // With no selection this 0 is never used, because the collector gets a null
                    // end.
                    endRelPos = endTxtPs == null? 0 : endTxtPs.getCursorPos();

                    // Copy the TextPosition(s)
                    beginningTxtPs = new TextPosition(beginningTxtPs, 0);
                    // The collector compares against the copies. The scan gets the copied start
                    // and the original end.
                    TextPosition endCopy = endTxtPs == null? null : new TextPosition(endTxtPs, 0);

                    // Create the filter and scan the document
                    CreateFilesTask.scanRange(pc.quickword.getDocumentModel(),
                            new TtsTextCollector(beginningTxtPs, beginningRelPos, endCopy, endRelPos, locale), beginningTxtPs, endTxtPs);
                }
                catch (Exception e) {
                    // Failures are only logged, and nothing is queued.
                    Logger2.errorThrowable(e);
                }
            }
            else {
                instance.tts.shutdown();
                instance = null;
                showInstallDialog();
            }
        }
    }

    /**
     * Only CHECK_VOICE_DATA_PASS creates the instance. Engine start-up then finishes in onInit,
     * which hands control to the activity.
     */
    public static void handleInitResult(int resultCode) {
        Logger2.debug("TTS resultCode = " + resultCode);
        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            // Instantiate the TTS
            instance = new TtsSpeaker();

            Logger2.debug("TTS instance created!");
        }
        else {
            showInstallDialog();
        }
    }

    public static boolean isSpeaking() {
        // True while the engine is speaking or texts are still queued. False when there is no
        // instance or engine.
        return instance == null ? false : (instance.tts == null ? false : (instance.queuedLocales == null ? false : (instance.tts.isSpeaking() || instance.queuedLocales.size() > 0) ? true : false));
    }

    private static void showInstallDialog() {
        Logger2.debug("TTS install TTS Data");
        ttsDialog = new AlertDialog.Builder(activity).setTitle(R.string.tts_market_title).setMessage(
                R.string.tts_market).setPositiveButton(android.R.string.ok,
                new InstallTtsDataListener()).setNegativeButton(android.R.string.cancel,
                new CancelInstallListener()).create();
        ttsDialog.show();
    }

    /**
     * Needs setActivity to have run first. Only handleInitResult calls this.
     */
    private TtsSpeaker() {
        tts = new TextToSpeech(activity, this);

        // Set up the params so that we know when the end of speaking occurs
        speakParams = new HashMap<String, String>();
        // Every text uses this same utterance ID, and onUtteranceCompleted matches on it.
        speakParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "end speak");
    }

    public synchronized void addText(Locale locale, String text) {
        queuedLocales.add(locale);
        queuedTexts.add(text);

        Logger2.debug("TTS addText: " + text + " locales.size()" + queuedLocales.size());

        // If the list of locales is empty, it means the speech has not been initiated. So
        // start speech now. Otherwise, the speech will continue until the list queuedLocales is empty.
        if (queuedLocales.size() == 1) {
            startSpeaking();
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            activity.startTextToSpeech();
        }
    }

    @Override
    public synchronized void onUtteranceCompleted(String p) {
        // Once a text string has been spoken, we remove the locale for it from the
        // list. If it's the last locale in the list, we finish.
        if (p.equals("end speak")) {
            // The spoken head is removed before the next text starts. When nothing is left,
            // startSpeaking reports the end to listeners.
            if (queuedLocales.size() > 0) {
                queuedLocales.remove(0);
            }
            if (queuedTexts.size() > 0) {
                queuedTexts.remove(0);
            }

            startSpeaking();
        }
    }

    /**
     * Starts the speech
     */
    private void startSpeaking() {
        Logger2.debug("TTS startSpeak");

        if (queuedLocales.size() > 0) {
            Locale locale = queuedLocales.get(0);
            String text = queuedTexts.get(0);

            tts.setOnUtteranceCompletedListener(this);
            tts.setLanguage(locale);
            // Only one text is handed to the engine at a time, so the language can be set for each
            // text.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, speakParams);

            for (TtsListener listener : listeners) {
                if (listener != null) {
                    listener.onSpeakStart();
                }
            }
        }
        else {
            for (TtsListener listener : listeners) {
                if (listener != null) {
                    listener.onSpeakEnd();
                }
            }
        }

    }

    /**
     * Stops the speech
     */
    private synchronized void stopSpeaking() {
        Logger2.debug("TTS stopSpeak");
        // Queues are cleared first, so any completion callback that still arrives finds them empty
        // and only reports the end.
        queuedLocales.clear();
        queuedTexts.clear();
        // Errors from stop are ignored so the listeners are still told the speech ended.
        try {
            if (tts != null) {
                tts.stop();
            }
        }
        catch (Exception ex) {
            // Ignore
        }

        for (TtsListener listener : listeners) {
            if (listener != null) {
                listener.onSpeakEnd();
            }
        }
    }

    private int isLanguageAvailable(Locale loc) {
        return tts.isLanguageAvailable(loc);
    }

    public static void addListener(TtsListener listener) {
        listeners.add(listener);
    }

    /**
     * Locale.equals is exact. Locale.US does not match Locale.ENGLISH, because only language-only
     * locales are listed.
     */
    public static boolean isSupportedLocale(Locale locale) {
        boolean isSupported = false;
        // Skip the first element in supportedLocales because it is null.
        for (int i = 1; i < supportedLocales.length; i++) {
            if (supportedLocales[i].equals(locale)) {
                isSupported = true;
                break;
            }
        }
        return isSupported;
    }

}
