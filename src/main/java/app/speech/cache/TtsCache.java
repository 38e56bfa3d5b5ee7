package app.speech.cache;

import com.cm.speech.G7Codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Audio conversions between synthesized speech and the device: MP3 to 16 kHz mono 16-bit PCM,
 * and PCM to and from the device's audio frames (40 coded bytes per 640 PCM bytes, through
 * com.cm.speech.G7Codec). PCM that
 * does not fill a whole frame waits in the cache for the next call; reset and finish drop it.
 */
public class TtsCache {
    public static final int SAMPLE_RATE = 16000;

    public final G7Codec codec = new G7Codec();
    public final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public synchronized void reset() {
        pending.reset();
    }

    public byte[] readFile(String path) throws IOException {
        File file = new File(path);
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) Math.max(0, file.length()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        }
    }

    /** MP3 bytes to device frames. */
    public byte[] decode(byte[] mp3) throws Exception {
        return convertPcmToG722(mp3ToPcm(new ByteArrayInputStream(mp3)));
    }

    /** MP3 file to PCM, or null when it cannot be read. */
    public byte[] convertMp3ToPcm(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return mp3ToPcm(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** PCM to device frames; a trailing part frame waits for the next call or finish. */
    public synchronized byte[] convertPcmToG722(byte[] pcm) {
        pending.write(pcm, 0, pcm.length);
        byte[] all = pending.toByteArray();
        int whole = all.length / G7Codec.PCM_FRAME * G7Codec.PCM_FRAME;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] frame = new byte[G7Codec.CODED_FRAME];
        byte[] in = new byte[G7Codec.PCM_FRAME];
        for (int off = 0; off < whole; off += G7Codec.PCM_FRAME) {
            System.arraycopy(all, off, in, 0, G7Codec.PCM_FRAME);
            if (codec.acodecEncode(in, in.length, frame, frame.length) != 0) {
                throw new IllegalStateException("device audio frame not encoded");
            }
            out.write(frame, 0, frame.length);
        }
        pending.reset();
        pending.write(all, whole, all.length - whole);
        return out.toByteArray();
    }

    /** A whole utterance of PCM to device frames, the last part frame padded with silence. */
    public synchronized byte[] process(byte[] pcm) {
        byte[] body = convertPcmToG722(pcm);
        int rest = pending.size();
        if (rest == 0) {
            return body;
        }
        byte[] tail = convertPcmToG722(new byte[G7Codec.PCM_FRAME - rest]);
        byte[] all = new byte[body.length + tail.length];
        System.arraycopy(body, 0, all, 0, body.length);
        System.arraycopy(tail, 0, all, body.length, tail.length);
        return all;
    }

    /** Ends an utterance: PCM still waiting for a whole frame is dropped. */
    public synchronized void finish() {
        pending.reset();
    }

    /** Device frames (from the pen) to PCM. */
    public synchronized byte[] encode(byte[] g722) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] frame = new byte[G7Codec.CODED_FRAME];
        byte[] pcm = new byte[G7Codec.PCM_FRAME];
        for (int off = 0; off + G7Codec.CODED_FRAME <= g722.length; off += G7Codec.CODED_FRAME) {
            System.arraycopy(g722, off, frame, 0, G7Codec.CODED_FRAME);
            if (codec.acodecDecode(frame, frame.length, pcm, pcm.length) != 0) {
                throw new IllegalStateException("device audio frame not decoded");
            }
            out.write(pcm, 0, pcm.length);
        }
        return out.toByteArray();
    }

    /** Decodes an MP3 stream to 16 kHz mono 16-bit little-endian PCM. */
    public byte[] mp3ToPcm(InputStream in) throws Exception {
        Bitstream bitstream = new Bitstream(in);
        Decoder decoder = new Decoder();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        double position = 0;
        try {
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                SampleBuffer buffer = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                int channels = buffer.getChannelCount();
                int frames = buffer.getBufferLength() / channels;
                short[] samples = buffer.getBuffer();
                double step = buffer.getSampleFrequency() / (double) SAMPLE_RATE;
                while (position < frames) {
                    int i = (int) position;
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        sum += samples[i * channels + c];
                    }
                    int v = sum / channels;
                    out.write(v & 0xff);
                    out.write((v >> 8) & 0xff);
                    position += step;
                }
                position -= frames;
                bitstream.closeFrame();
            }
        } finally {
            bitstream.close();
        }
        return out.toByteArray();
    }
}
