/*
 * Read-only view of an indexed audio chunk: its bytes, its size and a type code.
 */
package app.speech.audio;

public interface AudioChunk {

    int getIndex();

    byte[] getData();

    int getSize();

    int getType();
}
