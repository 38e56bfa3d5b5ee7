package com.aldazo.speechsynthesizer.data;

/**
 * One reply of the synthesis server: the audio of one index of a serial number, or an error.
 */
public class SpeechPackage {
    public byte[] audioData;
    public int errorNumber;
    public String errorMessage;
    public String serialNumber;
    public int index;
    /** Percent of the text synthesized so far. */
    public int progress;
}
