/*
 * Describes one TTS voice as four strings: platform, gender, voice name and audio format, with
 * getters, setters and a toString.
 */
package com.dordeza.lib_base_command.bean;

public class TTSInfo {

    /**
     * Field names are capitalized, so the accessors' names do not match the field names. The
     * setters assign without checks, so null is stored as given.
     */
    public String Platform;
    public String Gender;
    public String Name;
    public String Format;

    public String getFormat() {
        return Format;
    }

    public String getGender() {
        return Gender;
    }

    public String getName() {
        return Name;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setFormat(String format) {
        Format = format;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    @Override
    public String toString() {
        return "TTSInfo{" +
                "Platform='" + Platform + '\'' +
                ", Gender='" + Gender + '\'' +
                ", Name='" + Name + '\'' +
                ", Format='" + Format + '\'' +
                '}';
    }
}
