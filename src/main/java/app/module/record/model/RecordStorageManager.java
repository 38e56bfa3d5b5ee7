package app.module.record.model;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.dordeza.model_base.db.RecordDbModel;
import com.dordeza.model_record.activity.RecordAct;

import app.module.record.contract.RecordStorageContract;
import app.module.record.wav.WavWriter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

public class RecordStorageManager implements RecordStorageContract {
    /**
     * True when external storage isn't mounted. Otherwise false only below 100 MB free. 25,600
     * free blocks of 4,096 bytes is exactly 100 MB, which passes.
     */
    public boolean hasEnoughSpace(){
        boolean state = true;
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();

            Log.d("SDCardUtil", "block大小:" + blockSize + ",block数目:" + totalBlocks + ",总大小:" + totalBlocks * blockSize / 1024 + "KB");
            Log.d("SDCardUtil", "可用的block数目：:" + availableBlocks + ",剩余空间:" + availableBlocks * blockSize / 1024 + "KB");

            // Bytes to KB, then to whole MB, truncating at each step.
            long remaining = availableBlocks * blockSize / 1024;
            remaining = remaining / 1024;

            // 剩余空间不足 100MB
            if (remaining < 100) {
                state = false;
            }
        }
        return state;
    }

    /**
     * Returns only the header WavWriter builds for 0. No audio samples are read.
     */
    public byte[] loadPcmData() {
        return WavWriter.getInstance().createWavHeader(0);
    }

    public String formatDate(long data){
        Date date = new Date(data);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        String result = sdf.format(date);
        return result;
    }

    /**
     * Same estimate as RecordFileRepository: 32,000 bytes per second, truncated, so 64,000 bytes
     * gives "00:00:02".
     */
    public String formatFileDuration(File data) {
        long duration = data.length();
        // 按每秒 32KB 音频数据估算时长
        duration = duration / 1000 / 32;
        long seconds = duration;
        String hour = String.valueOf(seconds / 3600 > 9 ? seconds / 3600 + "" : "0" + seconds / 3600);
        String minute = String.valueOf((seconds % 3600) / 60 > 9 ? (seconds % 3600) / 60 + "" : "0" + (seconds % 3600) / 60);
        String second = String.valueOf((seconds % 3600) % 60 > 9 ? (seconds % 3600) % 60 + "" : "0" + (seconds % 3600) % 60);
        return hour + ":" + minute + ":" + second;
    }

    /**
     * Counts the current user's records with isRead = 0. A null result counts as 0.
     */
    public int countUnread(RecordAct act) {
        List<RecordDbModel> unReadData = LitePal
                .where("user = ? and isRead = 0", (String) act.getValue2("User_Id"))
                .find(RecordDbModel.class);
        if(unReadData==null){
            return 0;
        }
        return unReadData.size();
    }

    /**
     * Counts this user's remarks that start with csvName and appends that count. With "a" and
     * "a(1)" stored, "a" becomes "a(2)", and with none it is returned unchanged. Prefix matching
     * also counts remarks like "ab".
     */
    public String uniqueRemark(String csvName, RecordAct act) {
        List<RecordDbModel> dataSet = LitePal.where("user = ?", (String) act.getValue2("User_Id"))
                .find(RecordDbModel.class);
        if (dataSet == null) {
            return csvName;
        }
        int count = 0;
        for (int i = 0; i < dataSet.size(); i++) {
            RecordDbModel item = dataSet.get(i);
            String s = item.getRemark();
            if (s.startsWith(csvName)) {
                count++;
            }
        }
        if (count == 0) {
            return csvName;
        }
        return String.format("%s(%s)", csvName, String.valueOf(count));
    }
}
