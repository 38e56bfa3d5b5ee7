/*
 * Declares a public class that has no fields or methods of its own.
 */
package main.lookup;

public class TtsErrorMapping {
}
