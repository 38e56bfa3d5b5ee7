/*
 * Keeps the progress of one download in memory and in an append-only state file, so a download can
 * resume. Each line holds a marker character and a value; the constructor replays the file through
 * processLine, where later lines overwrite earlier ones, and then derives the planned and
 * downloaded lengths. Setters append their line first and change memory only if the write
 * succeeded. createPart carves parts one after another until totalLength is covered, and
 * setPartFinish records each finished part and appends the done marker once every byte is covered.
 */
package com.cm.speech.localservice.offline.sdk.downloader;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EmDownloadState {
    //标识 0:url 3:part(part: index/offset/length) 4:part finish(value:index) 5:done
    public static final char _URL = '0';
    /**
     * '1' holds the target file path and '2' the total length; '6' and '7' hold the free-text
     * values from setData and setData2.
     */
    public static final char _FILE = '1';
    public static final char _LEN = '2';
    public static final char _PART = '3';
    public static final char _STATE = '4';
    public static final char _DONE = '5';
    public static final char _DATA = '6';
    public static final char _DATA2 = '7';

    public final String stateFile;
    public String url = null;
    public String targetFile = null;
    public long totalLength = 0L;
    public boolean allDownloaded = false;
    public String data = "";
    public String data2 = "";

    /**
     * Sum of the lengths of finished parts.
     */
    public long downloadedlength = 0L;
    /**
     * Sum of the lengths of all parts created so far.
     */
    public long partlength = 0L;

    public boolean forceReload = false;

    /**
     * Opened lazily by writeLine and reused for every append.
     */
    public RandomAccessFile randomAccessFile = null;
    /**
     * Keyed by part index, which runs 0, 1, 2 and so on.
     */
    public Map<Integer, EmDownloadPart> partsInfo = new ConcurrentHashMap<Integer, EmDownloadPart>();

    public EmDownloadState(final String _stateFile) {
        this(_stateFile, false);
    }

    public EmDownloadState(final String _stateFile, final boolean _forceReload) {
        this.stateFile = _stateFile;
        this.forceReload = _forceReload;
        final File f = new File(stateFile);
        if (f.isFile()) {
            readFile();
        }
        // Skipped once the done marker was read or while the length is unknown; the two sums then
        // stay 0, and createPart still returns null when allDownloaded is set.
        if (!allDownloaded && totalLength > 0) {
            for (EmDownloadPart part : partsInfo.values()) {
                if (part.finish) {
                    downloadedlength += part.length;
                }
                partlength += part.length;
            }
            allDownloaded = downloadedlength >= totalLength;
        }
    }

    private synchronized void closeWrite() {
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * For the line "31/1515520/1515520", type is '3' and part 1 gets offset 1515520 and length
     * 1515520.
     */
    private void processLine(final String _line) {
        if (_line.isEmpty()) {
            return;
        }
        final char type = _line.charAt(0);
        final String value = _line.substring(1);
        switch (type) {
            case _URL:
                url = value;
                break;
            case _FILE:
                targetFile = value;
                break;
            case _LEN:
                // A malformed number throws here, and readFile's catch then stops reading the rest
                // of the file.
                totalLength = Long.parseLong(value);
                break;
            case _PART: {
                final String[] arr = value.split("/");
                final EmDownloadPart part = takePart(Integer.parseInt(arr[0]));
                part.offset = Long.parseLong(arr[1]);
                part.length = Long.parseLong(arr[2]);
            }
            break;
            case _DATA:
                data = value;
                break;
            case _DATA2:
                data2 = value;
                break;
            case _STATE:
                // With forceReload, finished markers are ignored, so every part is fetched again.
                if (forceReload) break;
                // takePart creates the part when its finish line comes before its part line.
                final EmDownloadPart part = takePart(Integer.parseInt(value));
                part.finish = true;
                break;
            case _DONE:
                allDownloaded = true;
                break;
        }
    }

    private void readFile() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(stateFile));
            String _line;
            while ((_line = reader.readLine()) != null) {
                processLine(_line);
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private long recomputeDownloadedLength() {
        long len = 0;
        for (EmDownloadPart part : partsInfo.values()) {
            if (part.finish) {
                len += part.length;
            }
        }
        return len;
    }

    private EmDownloadPart takePart(final int index) {
        EmDownloadPart part = partsInfo.get(index);
        if (part == null) {
            part = new EmDownloadPart(index);
            partsInfo.put(index, part);
        }
        return part;
    }

    /**
     * Appends the marker, the value and a newline, then forces them to storage. With forceReload,
     * finish markers are not written but still count as success, so setPartFinish marks the part
     * finished in memory.
     */
    private synchronized boolean writeLine(final char type, final String value) {
        if (forceReload && type == EmDownloadState._STATE) return true;
        try {
            if (randomAccessFile == null) {
                randomAccessFile = new RandomAccessFile(stateFile, "rwd");
            }
            randomAccessFile.seek(randomAccessFile.length());
            randomAccessFile.write(type);
            randomAccessFile.write(value.getBytes());
            randomAccessFile.write('\n');
            randomAccessFile.getFD().sync();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Deletes the state file and forgets all parts; url, lengths and flags keep their values.
     */
    public void clear() {
        closeWrite();
        try {
            final File f = new File(stateFile);
            f.delete();
            partsInfo.clear();
        } catch (Exception e) {
        }
    }

    public void clearDownloading() {
        for (EmDownloadPart part : partsInfo.values()) {
            part.stopDownload();
        }
    }

    public void close() {
        closeWrite();
    }

    /**
     * The new state replays the same state file, so if that file still exists, setTotalLength and
     * setTargetFile find their values already set and write nothing. The url and data are not
     * copied.
     */
    public EmDownloadState createEmptyState() {
        final EmDownloadState downloadState = new EmDownloadState(stateFile);
        downloadState.setTotalLength(getTotalLength());
        downloadState.setTargetFile(targetFile);
        downloadState.setData2(data2);
        return downloadState;
    }

    public synchronized EmDownloadPart createPart() {
        if (isAllPartsCreated() || isAllDownloaded()) {
            return null;
        }
        // With totalLength 4000000: part 0 is 0/1515520; for part 1, 1515520 + 1894400 = 3409920
        // is not above the total, so it is 1515520/1515520; for part 2, 3031040 + 1894400 is above
        // the total, so it takes the remaining 968960 bytes.
        final int part_length = 1024 * 1024 * 1 + 1024 * 456;//1.45M
        long perlen = part_length;
        if (partlength + part_length * 1.25 > totalLength) {
            perlen = totalLength - partlength;
        }
        // For the first part, get(-1) finds nothing and the offset stays 0.
        final EmDownloadPart lastPart = partsInfo.get(partsInfo.size() - 1);
        final EmDownloadPart part = new EmDownloadPart(partsInfo.size());
        if (lastPart != null) {
            part.offset = lastPart.offset + lastPart.length;
        }
        part.length = perlen;
        // Written before the part is added, so a failed write leaves no part behind.
        if (!writeLine(EmDownloadState._PART, part.index + "/" + part.offset + "/" + part.length)) {
            return null;
        }
        partsInfo.put(part.index, part);
        partlength += perlen;
        return part;
    }

    public Collection<EmDownloadPart> getAllParts() {
        return partsInfo.values();
    }

    public String getData() { return this.data; }

    public String getData2() { return this.data2; }

    /**
     * Whole percent, rounded down: 968960 of 4000000 gives 24.
     */
    public int getDownloadPercent() {
        if (this.allDownloaded) return 100;
        final long len = getTotalLength();
        final long down = downloadedlength;
        if (len < 1 || down < 1) return 0;
        if (down < len) {
            return (int) (down * 100 / len);
        }
        return 100;
    }

    public String getTargetFile() { return targetFile; }

    public long getTotalLength() { return totalLength; }

    public List<EmDownloadPart> getUnfinishParts() {
        final List<EmDownloadPart> list = new ArrayList<>();
        for (EmDownloadPart part : partsInfo.values()) {
            if (!part.finish) {
                list.add(part);
            }
        }
        return list;
    }

    public String getUrl() { return this.url; }

    public boolean hasPartsInDownloading() {
        Log.d("EmDownloader", "hasPartsInDownloading :t:" + Thread.currentThread().getId());
        for (EmDownloadPart part : partsInfo.values()) {
            if (part.isDownloading()) return true;
        }
        Log.d("EmDownloader", "hasPartsInDownloading::false");
        return false;
    }

    public boolean isAllDownloaded() { return this.allDownloaded; }

    public boolean isAllPartsCreated() {
        // Also true while totalLength is 0, so createPart returns null until the length is known.
        return partlength >= totalLength;
    }

    public boolean isDownloadable() {
        return !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(targetFile);
    }

    public boolean setData(final String _data) {
        // Line breaks become spaces because each value must fit on one line of the state file.
        final String v = _data.replace('\n', ' ').replace('\r', ' ');
        if (writeLine(EmDownloadState._DATA, v)) {
            this.data = v;
            return true;
        }
        return false;
    }

    public boolean setData2(final String _data) {
        final String v = _data.replace('\n', ' ').replace('\r', ' ');
        if (writeLine(EmDownloadState._DATA2, v)) {
            this.data2 = v;
            return true;
        }
        return false;
    }

    /**
     * The finish flag takes the result of the write, so a part whose marker could not be saved
     * stays unfinished. The done marker is appended only once, on the first call that reaches the
     * total.
     */
    public synchronized boolean setPartFinish(final int partidx) {
        final EmDownloadPart beStopPart = partsInfo.get(partidx);
        if (beStopPart == null) return false;
        beStopPart.finish = writeLine(_STATE, "" + partidx);
        if (beStopPart.finish) {
            downloadedlength = recomputeDownloadedLength();
            if (!allDownloaded) {
                allDownloaded = downloadedlength >= totalLength;
                if (allDownloaded) {
                    writeLine(EmDownloadState._DONE, "");
                }
            }
        }
        return beStopPart.finish;
    }

    public synchronized boolean setTargetFile(final String _targetFile) {
        // The path can be set only once; an empty argument or an existing path returns false.
        if (TextUtils.isEmpty(_targetFile) || !TextUtils.isEmpty(targetFile)) {
            return false;
        }
        final File f = new File(_targetFile);
        if (f.exists() == false) {
            f.getParentFile().mkdirs();
        }
        if (writeLine(_FILE, _targetFile)) {
            targetFile = _targetFile;
            return true;
        }
        return false;
    }

    public synchronized boolean setTotalLength(final long _len) {
        // The length can be set only once; later calls return false without writing.
        if (totalLength > 0) return false;
        if (writeLine(_LEN, "" + _len)) {
            totalLength = _len;
            return true;
        }
        return false;
    }

    public boolean setUrl(final String _url) {
        if (TextUtils.isEmpty(_url)) return false;
        // The same url returns true without a write; a different one is appended, and when the
        // file is replayed the later line wins.
        if (TextUtils.equals(_url, url)) {
            return true;
        }
        if (writeLine(_URL, _url)) {
            url = _url;
            return true;
        }
        return false;
    }

    public boolean takeFileLengthFromServer() {
        // Locking partsInfo stops two length fetches for this state from running at once; other
        // methods lock on the object instead.
        synchronized (partsInfo) {
            RandomAccessFile threadfile = null;
            HttpURLConnection conn = null;
            try {
                final URL url = new URL(getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                // Asks for an unencoded body so the Content-Length counts the bytes of the file
                // itself.
                conn.setRequestProperty("Accept-Encoding", "identity");
                threadfile = new RandomAccessFile(this.getTargetFile(), "rwd");
                conn.connect();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                long total_length = conn.getContentLength();
                // Setting the file's size first lets every part write at its own offset.
                threadfile.setLength(total_length);
                setTotalLength(total_length);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (threadfile != null) {
                    try {
                        threadfile.close();
                    } catch (Exception e) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return false;
        }
    }
}
