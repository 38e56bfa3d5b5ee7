package app.main.model;

import com.google.gson.Gson;
import com.dordeza.model_base.bean.LookSearchBean;
import com.dordeza.model_base.bean.TTSOriginBean;
import com.dordeza.model_base.bean.TTsParamsBean;
import com.dordeza.model_base.db.LookInfoModel;

import org.litepal.LitePal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.base.fragment.BaseFragment;
import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.mvp.MvpModel;
import app.net.download.listener.DownloadListener;
import app.network.http.HttpConfigManager;

/**
 * Model of the look tab: the word look-up request, the stored look-up rows of the logged-in user
 * (LitePal, "User_Id"), the word audio download and the files under <account>/data/look.
 */
public class LookRepository implements MvpModel {

    /**
     * lookup/search {text, isCn, searching, sn, at, id} -> LookSearchBean: ret 0 with the meanings,
     * ret 2 with a toast for an unknown word. isCn: the word is looked up from English (the device's
     * "menu" key); searching: the text was typed.
     */
    public void searchWord(BaseFragment fragment, boolean isCn, String text, boolean searching,
                           ResultCallback<LookSearchBean> callback) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("text", text == null ? "" : text);
        fields.put("isCn", isCn ? 1 : 0);
        fields.put("searching", searching ? 1 : 0);
        fields.put("sn", text(AppConfig.getInstance().getDevInfo().getSn()));
        fields.put("at", text(fragment.getValue("User_Token")));
        fields.put("id", text(fragment.getValue("User_Id")));
        MainRequest.post(fragment, LookSearchBean.class, "lookup/search", fields, callback);
    }

    /** The user's look-up row with this uid, or null. */
    public LookInfoModel findLookInfo(String uid, BaseFragment fragment) {
        if (uid == null) {
            return null;
        }
        return LitePal.where("uid = ? and user = ?", uid, text(fragment.getValue("User_Id")))
                .findFirst(LookInfoModel.class);
    }

    /** The "looking up" row (item type 2) shown while a result is awaited; it is not stored. */
    public LookInfoModel createTranslatingItem(BaseFragment fragment) {
        LookInfoModel model = new LookInfoModel();
        model.setItem_type(2);
        model.setTime(System.currentTimeMillis());
        model.setUser(text(fragment.getValue("User_Id")));
        return model;
    }

    public byte[] concatBytes(byte[] first, byte[] second) {
        return TranslatorModel.concatBytes(first, second);
    }

    /** The spoken toast saved earlier for this text (<account>/data/look/toast/<toast>.g722), or null. */
    public String getToastPath(String toast) {
        File file = new File(AppConfig.getInstance().getAccount() + File.separator + "data/look/toast",
                toast + ".g722");
        return file.isFile() && file.length() > 0 ? file.getPath() : null;
    }

    /** OVS TTS parameters from the speech config's orion part, stored as "tts_origin" at init. */
    public TTsParamsBean buildTtsParams(Gson gson, BaseFragment fragment) {
        TTSOriginBean json = gson.fromJson((String) fragment.getValue("tts_origin"), TTSOriginBean.class);
        TTsParamsBean bean = new TTsParamsBean();
        bean.setTtsType("orion");
        bean.setOvsTTSEper(String.valueOf(json.getOvsTTSEper()));
        bean.setTokenUrl(json.getTokenUrl());
        bean.setClientId(json.getClientId());
        bean.setOvsTTSPer(String.valueOf(json.getOvsTTSPer()));
        bean.setOvsTTSPdt(json.getOvsTTSPdt());
        bean.setOvsTTSAue(json.getOvsTTSAue());
        bean.setSecret(json.getSecret());
        bean.setUrl(json.getUrl());
        return bean;
    }

    /**
     * Downloads a word's audio to <account>/data/look/download/<word>.<ext of the URL>; the callback
     * gets the file's path, or the failure.
     */
    public void downloadVoice(String url, String word, ResultCallback<String> callback) {
        String dir = AppConfig.getInstance().getAccount() + File.separator + "data/look/download";
        new File(dir).mkdirs();
        String name;
        try {
            String file = new URL(url).getPath();
            int dot = file.lastIndexOf('.');
            name = word + (dot > file.lastIndexOf('/') ? file.substring(dot) : "");
        } catch (Exception e) {
            callback.onFailed(e);
            return;
        }
        HttpConfigManager.getInstance().getClient().downloadFile(url, url, dir, name, new DownloadListener() {
            @Override
            public void onProgress(String u, int progress) {
            }

            @Override
            public void onFinished(String u, String filePath) {
                callback.onSuccess(filePath);
            }

            @Override
            public void onFailed(String u, Throwable throwable) {
                callback.onFailed(throwable);
            }
        });
    }

    /** The whole file, or no bytes when it can't be read. */
    public byte[] readFileBytes(String path) {
        if (path == null) {
            return new byte[0];
        }
        File file = new File(path);
        byte[] out = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < out.length) {
                int n = in.read(out, off, out.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } catch (IOException e) {
            return new byte[0];
        }
        return out;
    }

    /** Folder name of a day: 1700000000000 gives "2023_11_14" (local time). */
    public String formatDate(Long time) {
        return new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA).format(new Date(time == null ? System.currentTimeMillis() : time));
    }

    public static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
