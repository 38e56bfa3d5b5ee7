/*
 * Holds four strings, platform, gender, name and format, set together by the one constructor and
 * changeable afterwards through setters.
 */
package com.cm.speech.sdk.beans;

public class TTSEntity {
    public String platform;
    public String gender;
    public String name;
    public String format;

    /**
     * The only constructor takes all four values in this order, so each instance starts with every
     * field assigned; nulls are stored without a check.
     */
    public TTSEntity(String platform, String gender, String name, String format) {
        this.platform = platform;
        this.gender = gender;
        this.name = name;
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Prints all four fields in TTSEntity{platform='...', ...} form, with null fields shown as
     * null.
     */
    @Override
    public String toString() {
        return "TTSEntity{" +
                "platform='" + platform + '\'' +
                ", gender='" + gender + '\'' +
                ", name='" + name + '\'' +
                ", format='" + format + '\'' +
                '}';
    }
}
