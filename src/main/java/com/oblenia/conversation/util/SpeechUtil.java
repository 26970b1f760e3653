package com.oblenia.conversation.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * One shared text-to-speech engine for the whole app, made with the application context.
 */
public class SpeechUtil implements TextToSpeech.OnInitListener {

    private static SpeechUtil instance;

    private final TextToSpeech textToSpeech;
    private boolean ready;
    // The latest text asked for before the engine was ready; spoken once it is.
    private String pendingText;

    private SpeechUtil(Context context) {
        textToSpeech = new TextToSpeech(context.getApplicationContext(), this);
    }

    public static synchronized SpeechUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechUtil(context);
        }
        return instance;
    }

    /**
     * Speaks the text at once, dropping whatever is being spoken. Before the engine reports ready
     * only the latest text is kept, and it is spoken when the engine comes up.
     */
    public void say(String text) {
        if (ready) {
            speak(text);
        } else {
            pendingText = text;
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(Locale.US);
            ready = true;
            if (pendingText != null) {
                speak(pendingText);
                pendingText = null;
            }
        }
    }

    private void speak(String text) {
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "SpeechUtil");
    }
}
