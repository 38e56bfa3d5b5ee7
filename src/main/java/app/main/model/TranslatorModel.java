package app.main.model;

import com.dordeza.model_base.db.TranslatorDBModel;

import org.litepal.LitePal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.base.fragment.BaseFragment;
import app.mvp.MvpModel;

/**
 * Model of the translator tab: the history rows of the logged-in user (LitePal, "User_Id") and the
 * helpers the presenter uses for its audio files.
 */
public class TranslatorModel implements MvpModel {

    /** Rows loaded by one pull on the history list. */
    public static final int PAGE_SIZE = 10;

    /** The "translating" row (item type 2) shown while a result is awaited; it is not stored. */
    public TranslatorDBModel createTranslatorRecord(BaseFragment fragment) {
        TranslatorDBModel model = new TranslatorDBModel();
        model.setItem_type(2);
        model.setTime(System.currentTimeMillis());
        model.setUser(userId(fragment));
        return model;
    }

    /** The user's newest translation row (item type 1), or null. */
    public TranslatorDBModel findLatestTranslator(BaseFragment fragment) {
        return LitePal.where("user = ? and item_type = ?", userId(fragment), "1")
                .order("time asc").findLast(TranslatorDBModel.class);
    }

    /** The user's row with this uid, or null. */
    public TranslatorDBModel findTranslatorByUuid(String uuid, BaseFragment fragment) {
        if (uuid == null) {
            return null;
        }
        return LitePal.where("uid = ? and user = ?", uuid, userId(fragment)).findFirst(TranslatorDBModel.class);
    }

    /** Folder name of a day: 1700000000000 gives "2023_11_14" (local time). */
    public String formatDayKey(long time) {
        return new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA).format(new Date(time));
    }

    /** first then second in one array; a null array counts as empty (LookRepository uses it too). */
    public static byte[] concatBytes(byte[] first, byte[] second) {
        if (first == null) {
            first = new byte[0];
        }
        if (second == null) {
            second = new byte[0];
        }
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    /**
     * The next page of older rows (translations and errors, item types 1 and 3) before the oldest
     * stored row in the list, newest first, so that inserting each at the top keeps the list in
     * time order. An empty list loads the newest page. Null when nothing older is stored.
     */
    public List<TranslatorDBModel> loadTranslatorPage(List<TranslatorDBModel> shown, BaseFragment fragment) {
        long before = Long.MAX_VALUE;
        if (shown != null) {
            for (TranslatorDBModel m : shown) {
                if ((m.getItemType() == 1 || m.getItemType() == 3) && m.getTime() != null && m.getTime() < before) {
                    before = m.getTime();
                }
            }
        }
        List<TranslatorDBModel> rows = LitePal.where("user = ? and (item_type = ? or item_type = ?) and time < ?",
                userId(fragment), "1", "3", String.valueOf(before)).order("time desc").find(TranslatorDBModel.class);
        if (rows.isEmpty()) {
            return null;
        }
        return new ArrayList<>(rows.subList(0, Math.min(PAGE_SIZE, rows.size())));
    }

    public String userId(BaseFragment fragment) {
        Object id = fragment.getValue("User_Id");
        return id == null ? "" : String.valueOf(id);
    }
}
