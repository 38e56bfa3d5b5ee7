/*
 * Loads the current user's recordings from the LitePal database and wraps them as list items. It
 * also offers standalone helpers: a check for punctuation and whitespace in a name, HH:MM:SS
 * formatting for a given number of seconds or for a length estimated from file size, and a check
 * for an existing .wav name under the account's record folder. The methods share no state and can
 * be called in any order.
 */
package app.module.record.model;

import com.dordeza.model_base.db.RecordDbModel;
import com.dordeza.model_record.activity.RecordFileAct;

import app.module.record.contract.RecordFileContract;
import app.module.record.dto.RecordItem;

import app.config.store.AppConfig;
import app.logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.LitePal;

public class RecordFileRepository implements RecordFileContract {

    /**
     * Filters by the user id read from the activity and sorts newest first; each item starts with
     * playing 0, and no rows give an empty list.
     */
    public List<RecordItem> loadRecords(RecordFileAct act){
        List<RecordDbModel> dataSet = LitePal
                .where("user = ?", (String) act.getValue2("User_Id"))
                .order("timestamp desc")
                .find(RecordDbModel.class);
        List<RecordItem> mRecordItems = new ArrayList<>();
        for (int i = 0; i < dataSet.size(); i++) {
            RecordItem recordItem = new RecordItem();
            recordItem.setDbModel(dataSet.get(i));
            recordItem.setPlaying(0);
            mRecordItems.add(recordItem);
        }
        return mRecordItems;
    }

    /**
     * True if any listed ASCII or full-width punctuation, newline, carriage return or tab occurs;
     * spaces, hyphens, underscores, parentheses and an empty string give false.
     */
    public boolean hasSpecialChars(String s) {
        String regEx = "[.`~!@#$%^&*+=|{}':;',\\[\\]<>/?~！@#￥%……&*——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        return m.find();
    }

    /**
     * Each part is zero-padded to two digits but not capped, e.g. 3725 gives "01:02:05" and 360000
     * gives "100:00:00".
     */
    public String formatDuration(long seconds){
        String hour = String.valueOf(seconds / 3600 > 9 ? seconds / 3600 + "" : "0" + seconds / 3600);
        String minute = String.valueOf((seconds % 3600) / 60 > 9 ? (seconds % 3600) / 60 + "" : "0" + (seconds % 3600) / 60);
        String second = String.valueOf((seconds % 3600) % 60 > 9 ? (seconds % 3600) % 60 + "" : "0" + (seconds % 3600) % 60);
        return hour + ":" + minute + ":" + second;
    }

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
     * Matches by suffix, so "a" also matches "ba.wav", or by the exact name inside a date folder.
     * Any exception, such as the directory not existing, is logged and gives false.
     */
    public boolean fileExists(String name) {
        // Only direct children of the folder and one level below are checked, and the first match
        // returns at once.
        try {
            File file = new File(AppConfig.getInstance().getAccount() + "/data/record");
            File[] tempList = file.listFiles();
            for (int i = 0; i < tempList.length; i++) {
                File item = tempList[i];
                String itemName = item.getName();
                if (itemName.endsWith(name.trim() + ".wav") || new File(item, name.trim() + ".wav").exists()) {
                    return true;
                }
            }
        } catch (Throwable e) {
            Logger2.logInfo("检查文件是否相同 %s", e.getMessage());
        }
        return false;
    }
}
