/*
 * Immutable voice description made of a locale, display name, gender string and enabled flag. The
 * one-argument form uses an empty name, "Female" and true. The full form substitutes "Female" only
 * for a null gender and keeps enabled exactly as passed.
 */
package com.microsoft.speech.tts;

public class Voice
{
  public enum Gender
	{
    Male,
		Female;
  }
  
  public final String locale;
  public final String displayName;
  public final String gender;
  public final Boolean enabled;
  
  public Voice(String locale)
  {
    this.locale = locale;
    this.displayName = "";
    this.gender = "Female";
    this.enabled = Boolean.valueOf(true);
  }
  
  public Voice(String locale, String displayName, String gender, Boolean enabled)
  {
    this.locale = locale;
    this.displayName = displayName;
    if (gender != null) {
      this.gender = gender;
    } else {
      this.gender = "Female";
    }
    this.enabled = enabled;
  }
}
