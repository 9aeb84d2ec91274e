// Stand-in for the voice library (com.ffb.voice.player): speaks a text through Android's
// TextToSpeech, one player per application.
package com.ffb.voice.player;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class VoicePlayer {
    private static VoicePlayer instance;
    private final Context context;
    private final TextToSpeech textToSpeech;

    private VoicePlayer(Context context) {
        this.context = context;
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
    }

    public static synchronized VoicePlayer getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new VoicePlayer(app);
        return instance;
    }

    public void speak(String text) {
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, "alarm");
    }
}
