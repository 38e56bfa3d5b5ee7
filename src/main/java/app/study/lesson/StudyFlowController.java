/*
 * Runs a scripted study lesson: it loads a JSON script chosen by lesson type, walks the script's
 * steps and their step details, and turns each detail into device playback, speech synthesis,
 * letter-by-letter spelling or a recording request. Progress is shared through mutable fields:
 * currentStep names the running step, stepDetailIndex points at its next detail, and wordIndex
 * points into the word list. After a detail plays audio the method returns, and the next detail is
 * run only when reset() increments stepDetailIndex and calls nextStep again. The two judge steps
 * are evaluated as a whole by handleStep rather than detail by detail, and they pick the next step
 * from the word count or the score. startLesson must run first, because every other path reads
 * activity, words and script.
 */
package app.study.lesson;

import android.content.res.AssetManager;

import app.ble.cmd.control.PlaybackControl;
import app.ble.log.SparkLog;
import app.config.store.AppConfig;
import app.network.http.HttpConfigManager;
import app.tts.engine.TtsListener;
import com.welnonix.lib_base.base.BaseActivity;
import com.welnonix.model_study.bean.ScriptBean;
import com.welnonix.model_study.dto.WordsListDto;
import com.google.gson.Gson;
import com.dordeza.lib_base_command.enums.TtsType;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.model_base.bean.TTSOriginBean;
import com.dordeza.model_base.bean.TTsParamsBean;
import com.dordeza.model_base.tts.TTSFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StudyFlowController implements PlaybackControl, TtsListener {

    /**
     * These type and step-name constants are compared with the script's strings in runStepDetail,
     * shouldContinue, handleStep and nextStep. They are static and not final, so reassigning one
     * changes dispatch for every instance.
     */
    public static String typeControl = "control";
    public static String typeTts = "tts";
    public static String typeSound = "sound";
    public static String typeWord = "word";
    public static String typeSpell = "spell";
    public static String typeMean = "mean";
    public static String typeRecord = "record";
    public static String typeRecordResult = "recordResult";
    public static String stepJudgeCount = "judgecount_step";
    public static String stepJudgeScore = "judgescore_step";
    public static String stepStudyEnd = "studyend_step";

    public BaseActivity activity;
    public ScriptBean script;
    public final Gson gson = new Gson();
    /**
     * currentStep is the step name that findStep resolves, and every jump rewrites it. currentDes
     * is only used in log output.
     */
    public String currentStep;
    public String currentDes;
    /**
     * stepDetailIndex has two uses: at start it indexes study_step in runStudyStep, and afterwards
     * it indexes the current step's step_detail. doStep and doJudge reset it to 0, while reset(),
     * startRecording and a failed recognition increment it.
     */
    public int stepDetailIndex = 0;
    /**
     * wordIndex starts at -1 so that the first doJudge moves it to 0. The word, mean, spell and
     * record handlers call words.get(wordIndex), so they must only run after a judge-count step
     * has advanced the index.
     */
    public int wordIndex = -1;
    /**
     * asrSuccess and score are set through their setters before the recordResult detail runs, and
     * handleAsrResult and judgeScore read them.
     */
    public boolean asrSuccess;
    public int score;
    public int lessonType;
    public String ttsUrl;
    public ArrayList<WordsListDto> words;

    /**
     * The callback type handed to downloadToLocal, which receives the local file path and a finish
     * notification.
     */
    public interface DownloadCallback {
        void onFileReady(String filePath);
        void onFinish();
    }

    public void setTtsUrl(String ttsUrl) {
        this.ttsUrl = ttsUrl;
    }

    public void setHelperListener(StudyListener studyListener) {
        this.studyListener = studyListener;
    }

    /**
     * Every callback below is fired only when a listener has been set; with a null listener the
     * script still advances.
     */
    public interface StudyListener {
        void onStepBegin();
        void onJudgeStart();
        void onRecordStarted(int wordIndex, int durationSeconds, int lessonType, WordsListDto word);
        void onScriptEnd();
        void onWordReady(int wordIndex, String word, WordsListDto wordItem);
        void onMeanReady(int wordIndex, String mean, WordsListDto wordItem);
        void onScoreMatched();
        void onWordJudged(int wordIndex, WordsListDto wordItem);
        void onAsrFailed();
        void onOptionClicked(int type);
        void onTtsStopped();
    }
    public StudyListener studyListener;

    public void setAsrSuccess(boolean asrSuccess) {
        this.asrSuccess = asrSuccess;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * reset() checks this flag. While it is true, a reset event returns at once and leaves
     * stepDetailIndex unchanged.
     */
    public boolean paused;

    /**
     * 开始学习
     *
     * @param activity    开始学习的界面
     * @param lesson_type 课程类型
     */
    public void startLesson(BaseActivity activity, int lesson_type, ArrayList<WordsListDto> words) {
        SparkLog.warn("\ud83d\udc37 \u5f00\u59cb\u5b66\u4e60 lesson_type %s", lesson_type);
        this.activity = activity;
        this.words = words;
        this.lessonType = lesson_type;
        // The script JSON is looked up in the activity under a named key, with the asset file's
        // text passed as the fallback value. Lesson type 2 and any type other than 0, 1, 3 or 4
        // throws before anything is registered.
        switch (lesson_type) {
            case 0:
                script = gson.fromJson(
                        activity.getValueOrDefault("Study_JSON_BeginStudy",
                                AssetReader
                                        .readAsset(activity,
                                                "beginStudy.json")),
                        ScriptBean.class);
                break;
            case 1:
                script = gson.fromJson(
                        activity.getValueOrDefault("Study_JSON_CheckPronounce",
                                AssetReader
                                        .readAsset(activity,
                                                "checkPronounce" +
                                                        ".json")),
                        ScriptBean.class);
                break;
            case 3:
                script = gson.fromJson(
                        activity.getValueOrDefault("Study_JSON_ChineseChooseWord",
                                AssetReader
                                        .readAsset(activity,
                                                "chineseChooseWord" +
                                                        ".json")),
                        ScriptBean.class);
                break;
            case 4:
                script = gson.fromJson(
                        activity.getValueOrDefault("Study_JSON_EnglishChooseMean",
                                AssetReader
                                        .readAsset(activity,
                                                "englishChooseMean" +
                                                        ".json")),
                        ScriptBean.class);
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + lesson_type);
        }
        // Registers this object with the SDK as the PlaybackControl before the first step runs, so
        // the SDK has it by the time the first playback happens.
        SparkSDK.registerDevPlayFinish(this);
        runStudyStep();
    }

    /**
     * 开始执行学习step
     */
    public final void runStudyStep() {
        // At this point stepDetailIndex is 0, so this reads the first entry of study_step. Only a
        // control entry starts the lesson; any other type returns without doing anything.
        ScriptBean.DataBean.StudyStepBean studyStepBean =
                script.getData().getStudy_step().get(stepDetailIndex);
        if (studyStepBean.getType().equals(typeControl)) {
            if (studyListener != null) {
                studyListener.onStepBegin();
            }
            currentStep = studyStepBean.getNextstep();
            currentDes = studyStepBean.getDes();
            // stepDetailIndex is still 0 here, so nextStep runs the first detail of the step named
            // by nextstep.
            nextStep(true);
        }
    }

    /**
     * 进行下一步
     */
    public void nextStep(boolean isDoNext) {
        SparkLog.warn("\ud83d\udc37 todoNext =========>>>>>>>>  step [%s] des [%s] isDoNext %s",
                currentStep, currentDes, isDoNext);
        ScriptBean.DataBean.StepsBean step = findStep(currentStep);
        if (step == null) {
            SparkLog.warn("\ud83d\udc37 step [%s] [%s] \u67e5\u8be2\u65e0\u679c\u274c", currentStep, currentDes);
            return;
        }
        // With isDoNext true, this runs the detail at stepDetailIndex. With false, the whole step
        // is handed to handleStep for judging. For example, when a step has 3 details and the
        // third finishes, reset() makes the index 3, and 3 >= 3 takes the end branch.
        if (isDoNext) {
            if (stepDetailIndex >= step.getStep_detail().size()) {
                // Running past the last detail ends the script only in the study-end step. In any
                // other step it logs and returns, so nothing calls the next detail from here.
                if (currentStep.equals(stepStudyEnd)) {
                    // 脚本最后一个step执行完了
                    SparkLog.warn("\ud83d\udc37 \u811a\u672c\u6267\u884c\u7ed3\u675f");
                    if (studyListener != null) {
                        studyListener.onScriptEnd();
                    }
                    return;
                }
                SparkLog.warn("\ud83d\udc37 todoNext step [%s] info[%s] \u274c \u7b2c [%s] \u4e2a", currentStep,
                        currentDes, stepDetailIndex);
                return;
            }
            runStepDetail(step.getStep_detail().get(stepDetailIndex));
            return;
        }
        handleStep(step);
    }

    /**
     * 根据type 判断执行哪种命令 tts ,control,asr...
     *
     * @param detail 脚本命令
     */
    public final void runStepDetail(ScriptBean.DataBean.StepsBean.StepDetailBean detail) {
        String type = detail.getType();
        SparkLog.warn("\ud83d\udc37 \u5f53\u524d\u6267\u884c\u7684step [%s]  \u7b2c [%s] \u4e2astep detail ,des [%s] ; type [%s]",
                currentStep, stepDetailIndex, detail.getDes(),
                detail.getType());
        // tts and sound details share one path. A type that matches none of these branches does
        // nothing and leaves stepDetailIndex unchanged.
        if (type.equals(typeTts) || type.equals(typeSound)) {
            runTtsDetail(detail);
        } else if (type.equals(typeControl)) {
            doStep(detail);
        } else if (type.equals(typeSpell)) {
            playSpelling(detail);
        } else if (type.equals(typeMean)) {
            speakMean(detail);
        } else if (type.equals(typeWord)) {
            downloadWordAudio(detail);
        } else if (type.equals(typeRecord)) {
            startRecording(detail);
        } else if (type.equals(typeRecordResult)) {
            handleAsrResult(detail);
        }
    }

    public final void handleAsrResult(ScriptBean.DataBean.StepsBean.StepDetailBean detail) {
        SparkLog.warn("\ud83d\udc37  sdk asr \u8fd4\u56de\u7684\u4fe1\u606f \u662f\u5426\u6210\u529f %s ",
                asrSuccess ? "\u6210\u529f" : "\u5931\u8d25");
        if (asrSuccess) {
            SparkLog.warn("\ud83d\udc37  sdk asr \u8fd4\u56de\u7684\u4fe1\u606f  %s ",
                    "\u6210\u529f \u5f00\u59cb\u4e0b\u8f7d\u7f51\u7edc\u8bf7\u6c42\u7684tts url");
            String defaultTTS;
            // The feedback file is chosen from the score. For lesson types 0 and 1, a score of 65
            // fails >= 73, passes >= 63 and picks the second file, and anything below 53 picks the
            // last. For other types, a score of 0 picks one file and any other value picks the
            // other.
            if (lessonType == 0 || lessonType == 1) {
                if (score >= 73) {
                    defaultTTS = "jly_tbl.g722";
                } else if (score >= 63) {
                    defaultTTS = "jly_zb.g722";
                } else if (score >= 53) {
                    defaultTTS = "jly_hbz.g722";
                } else {
                    defaultTTS = "jly_nhnll.g722";
                }
            } else {
                if (score == 0) {
                    defaultTTS = "yx_worry.g722";
                } else {
                    defaultTTS = "yx_right.g722";
                }
            }
            downloadTtsWithDefault(ttsUrl, defaultTTS, detail);
        } else {
            // A failed recognition skips this detail. If currentStep is a judge step,
            // shouldContinue returns false and the step is judged; otherwise the following detail
            // runs.
            stepDetailIndex++;
            nextStep(shouldContinue(currentStep));
        }
    }

    public final void startRecording(ScriptBean.DataBean.StepsBean.StepDetailBean detail) {
        SparkLog.warn("\ud83d\udc37 \u5f00\u59cb\u5f55\u97f3 \u5f55\u97f3\u65f6\u957f [%s]   ", detail.getTime());
        // The index is bumped before the listener is told, so whatever resumes the script runs the
        // detail after the recording. Nothing here plays audio or calls nextStep.
        stepDetailIndex++;
        if (studyListener != null) {
            studyListener.onRecordStarted(wordIndex, detail.getTime(), lessonType,
                    words.get(wordIndex));
        }
    }

    /**
     * 含有占位符的文本走tts合成, 否则优先播放本地已下载的资源, 没有就按url下载
     *
     * @param detail 脚本命令
     */
    public final void runTtsDetail(ScriptBean.DataBean.StepsBean.StepDetailBean detail) {
        // Text containing a placeholder is synthesized instead of fetched. Only "(%d)" is
        // replaced, with the 1-based word number: wordIndex 2 becomes "3". Text with "(%@)" is
        // spoken with that marker left in.
        if (detail.getDes().contains("(%d)") || detail.getDes().contains("(" + "%@)")) {
            SparkLog.warn("\ud83d\udc37 \u9700\u8981\u6267\u884c\u7684tts %s \u542b\u6709\u5360\u4f4d\u7b26", detail.getDes());
            synthesize(detail.getDes().replace("(%d)", wordIndex + 1 + ""));
        } else {
            SparkLog.warn("\ud83d\udc37 \u5f00\u59cb\u6267\u884ctts url is [%s]", detail.getRes());
            SparkLog.warn("\ud83d\udc37 \u5224\u65ad\u6587\u4ef6\u662f\u5426\u5df2\u7ecf\u5b58\u5728");
            // A file already in the download directory is played straight away; otherwise the URL
            // is downloaded.
            String localAudio = findLocalAudio(detail.getRes());
            if (localAudio != null) {
                SparkLog.warn("\ud83d\udc37 \u672c\u5730\u5df2\u7ecf\u4e0b\u8f7d\u4e86\u8d44\u6e90 path [%s] ", localAudio);
                playTts(localAudio);
            } else {
                downloadTtsByUrl(detail.getRes(), detail);
            }
        }
    }

    public final String findLocalAudio(String res) {
        SparkLog.warn("\ud83d\udc37 \u68c0\u67e5\u9700\u8981\u4e0b\u8f7d\u7684url \u662f\u5426\u5df2\u7ecf\u6709\u672c\u5730\u8d44\u6e90\u4e86 ");
        // This is the same directory that downloadToLocal writes into, and it is matched by the
        // same getFileName result, so a file fetched once is found on later runs.
        String filePath = AppConfig.getInstance().getAccount() + File.separator + "data/study" + "/download";
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        String fileName = getFileName(res);
        filePath += "/" + fileName;
        file = new File(filePath);
        if (file.exists()) {
            return file.getPath();
        }
        return null;
    }

    /**
     * 按url下载tts音频
     *
     * @param url    音频url地址
     * @param detail 脚本命令
     */
    public final void downloadTtsByUrl(String url, ScriptBean.DataBean.StepsBean.StepDetailBean detail) {
        SparkLog.warn("\ud83d\udc37 downLoadTTSByUrl tts \u5f00\u59cb\u4e0b\u8f7d\u97f3\u9891  url [%s]", url);
        // The detail is passed along to the callback together with this controller.
        downloadToLocal(url, new BuiltinTtsCallback(this, detail));
    }

    /**
     * 按url下载tts音频, 同时带上asset里默认的音频文件名
     *
     * @param detail 脚本命令
     */
    public final void downloadTtsWithDefault(String url, String defaultTTSFile,
                                        ScriptBean.DataBean.StepsBean.StepDetailBean detail) {
        SparkLog.warn("\ud83d\udc37 downLoadTTSByUrlHasDef tts \u5f00\u59cb\u4e0b\u8f7d\u97f3\u9891  url [%s]", url);
        // The asset file name chosen in handleAsrResult goes to the callback, and the detail
        // itself is not forwarded.
        downloadToLocal(url, new DefaultLangTtsCallback(this, defaultTTSFile));
    }

    /**
     * 判断是否需要自动执行下一个
     *
     * @param nextstep step名称
     * @return false : judgecount_step 和 judgescore_step，true: 其它step
     */
    public final boolean shouldContinue(String nextstep) {
        // Returns false only for the two judge step names, which makes nextStep call handleStep.
        // Any other name returns true, which makes nextStep run the detail at stepDetailIndex.
        if (nextstep.equals(stepJudgeCount)) {
            return false;
        }
        return !nextstep.equals(stepJudgeScore);
    }

    /**
     * 处理判断类的step
     *
     * @param step 脚本step
     */
    public final void handleStep(ScriptBean.DataBean.StepsBean step) {
        // Any step name other than the two judge names is recorded in currentStep and otherwise
        // ignored.
        currentStep = step.getStep_name();
        SparkLog.warn("\ud83d\udc37 step [%s] ", currentStep);
        if (currentStep.equals(stepJudgeCount)) {
            doJudge(step);
        } else if (currentStep.equals(stepJudgeScore)) {
            judgeScore(step);
        }
    }

    /**
     * 下载单词的音频
     *
     * @param detail 脚本命令
     */
    public final void downloadWordAudio(ScriptBean.DataBean.StepsBean.StepDetailBean detail) {
        // The listener gets the word before its audio download starts, so the text can be shown
        // ahead of the sound.
        String curWord = words.get(wordIndex).getWord();
        if (studyListener != null) {
            studyListener.onWordReady(wordIndex, curWord, words.get(wordIndex));
        }

        SparkLog.warn("\ud83d\udc37 \u5c06\u9700\u8981\u5904\u7406\u7684\u5355\u8bcd %s  tts \u3010%s\u3011\u4e0b\u8f7d\u4e0b\u6765",
                curWord, words.get(wordIndex).getAudio());
        downloadTtsByWord(words.get(wordIndex).getAudio(), detail);
    }

    /**
     * 下载单词的音频
     *
     * @param url    音频url地址
     * @param detail 脚本命令
     */
    public final void downloadTtsByWord(String url, ScriptBean.DataBean.StepsBean.StepDetailBean detail) {
        SparkLog.warn("\ud83d\udc37 downLoadTTSByWord tts \u5f00\u59cb\u4e0b\u8f7d\u97f3\u9891  url [%s]", url);
        downloadToLocal(url, new SynthesisFallbackCallback(this));
    }

    public final void speakMean(ScriptBean.DataBean.StepsBean.StepDetailBean detail) {
        String mean = words.get(wordIndex).getBasic_mean();
        if (studyListener != null) {
            studyListener.onMeanReady(wordIndex, mean, words.get(wordIndex));
        }
        SparkLog.warn("\ud83d\udc37 \u5c06\u9700\u8981\u5904\u7406\u7684\u5355\u8bcdmean [%s]  \u8bfb\u51fa\u6765 ", mean);
        // The meaning is cleaned by cleanText and then synthesized, so its audio comes in through
        // onAudioChunk.
        synthesize(cleanText(mean).toString());
    }

    public final void doJudge(ScriptBean.DataBean.StepsBean step) {
        // Each judge-count pass moves to the next word, and onJudgeStart fires only when that word
        // is the first one.
        wordIndex = wordIndex + 1;
        SparkLog.warn("\ud83d\udc37 doJudge \u5f53\u524d\u6b63\u5728\u5904\u7406\u7684\u5355\u8bcdindex [%s]  \u5355\u8bcd\u603b\u5171 %s \u662f\u5426\u5904\u7406\u5b8c\u4e86 [%s]",
                wordIndex, words.size(), wordIndex >= words.size());
        if (currentStep.equals(stepJudgeCount) && wordIndex == 0) {
            if (studyListener != null) {
                studyListener.onJudgeStart();
            }
        }
        // result is 0 while words remain and 1 once the index passes the end. With 5 words, the
        // fifth pass has wordIndex 4 and gives 0, and the sixth pass has 5 and gives 1. words.get
        // is only called when result is 0, so the out-of-range index is never read.
        boolean isEnd = wordIndex >= words.size();
        // 0-the word is not over yet | 1-the word is ends
        int result = isEnd ? 1 : 0;
        // Reset so the chosen next step starts at its first detail.
        stepDetailIndex = 0;
        // The first detail whose result matches decides the next step. If none matches, the method
        // returns with the script halted.
        for (ScriptBean.DataBean.StepsBean.StepDetailBean bean : step.getStep_detail()) {
            if (bean.getResult() != result) {
                continue;
            }
            if (studyListener != null) {
                if (result == 0) {
                    studyListener.onWordJudged(wordIndex, words.get(wordIndex));
                } else {
                    studyListener.onScoreMatched();
                }
            }
            currentStep = bean.getNextstep();
            nextStep(shouldContinue(currentStep));
            break;
        }
    }

    public final void judgeScore(ScriptBean.DataBean.StepsBean step) {
        // Only lesson types 0 and 1 are scored here; other types leave the flow where it is.
        if (lessonType == 0 || lessonType == 1) {
            SparkLog.warn("\ud83d\udc37  sdk asr \u8fd4\u56de\u7684\u4fe1\u606f \u5f53\u524d\u7684score %s ", score);
            for (ScriptBean.DataBean.StepsBean.StepDetailBean scoreDetail :
                    step.getStep_detail()) {
                // Both bounds are inclusive and the first matching range wins. A score of 60
                // matches a range with bottom 53 and top 62. A score outside every range matches
                // nothing and the script does not move.
                if (scoreDetail.getScore_top() >= score && score >= scoreDetail.getScore_bottom()) {
                    SparkLog.warn("\ud83d\udc37  sdk asr \u8fd4\u56de\u7684\u4fe1\u606f \u5f53\u524d\u7684score %s \u5728\u533a\u95f4\u8303\u56f4 %s --- %s \u4e2d",
                            score, scoreDetail.getScore_bottom(), scoreDetail.getScore_top());
                    currentStep = scoreDetail.getNextstep();
                    nextStep(shouldContinue(currentStep));
                    break;
                }
            }
        }
    }

    /**
     * 判断是否是英文
     */
    public final boolean isLetter(String str) {
        // Only the first character is checked, so an empty string throws. spellWordBytes always
        // passes a single uppercased character.
        char c = str.charAt(0);
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * 单词的拼读
     *
     * @param detail 脚本命令
     */
    public final void playSpelling(ScriptBean.DataBean.StepsBean.StepDetailBean detail) {
        String curWord = words.get(wordIndex).getWord();
        SparkLog.warn("\ud83d\udc37 \u5c06\u6b63\u5728\u8bc6\u522b\u7684\u5355\u8bcd\u3010%s\u3011\u62fc\u8bfb\u51fa\u6765", curWord);
        byte[] audio = spellWordBytes(curWord);
        playG722Bytes(audio, -1);
    }

    /**
     * 从asset里面获取单词每个字母的音频，并拼接起来
     *
     * @param curWord 当前正在识别的单词
     */
    public final byte[] spellWordBytes(String curWord) {
        // Spaces are removed and each character is uppercased, and only A–Z are kept. For "Go on"
        // the letters are G, O, O and N, giving four asset clips joined in order. An empty word
        // gives an empty array.
        char[] letters = curWord.replace(" ", "").toCharArray();
        byte[] allByte = new byte[0];
        for (int i = 0; i < letters.length; i++) {
            String word = String.valueOf(letters[i]).toUpperCase();
            if (isLetter(word)) {
                allByte = concatBytes(allByte, loadWordAudio(word));
            }
        }
        return allByte;
    }

    /**
     * 获取单词在asset里面的数据
     *
     * @param word 单词
     * @return g722 bytes 数据
     */
    public final byte[] loadWordAudio(String word) {
        // Loads assets/word/<LETTER>.g722. The buffer is sized from available() and filled with a
        // single read. An IOException is logged and null is returned.
        try (InputStream inputStream = activity.getAssets().open(String.format("word/%s" + ".g722"
                , word))) {
            int length = inputStream.available();
            byte[] bytes = new byte[length];
            inputStream.read(bytes);
            return bytes;
        } catch (IOException e) {
            SparkLog.warn("\ud83d\udc37 \u274c[\u83b7\u53d6\u5355\u8bcd\u7684IO error] %s , word %s",
                    e.getMessage(), word);
        }
        return null;
    }

    /**
     * 两个byte数组合并
     *
     * @param bytes1 byte数组1
     * @param bytes2 byte数组2
     */
    public final byte[] concatBytes(byte[] bytes1, byte[] bytes2) {
        // bytes1 comes first and bytes2 follows at offset bytes1.length. For example, 3 bytes plus
        // 2 bytes give 5 bytes with the second array starting at index 3.
        byte[] result = new byte[bytes1.length + bytes2.length];
        System.arraycopy(bytes1, 0, result, 0, bytes1.length);
        System.arraycopy(bytes2, 0, result, bytes1.length, bytes2.length);
        return result;
    }

    public final void doStep(ScriptBean.DataBean.StepsBean.StepDetailBean detail) {
        // A control detail is a jump. The index is cleared and currentStep is set first, so the
        // target step begins at detail 0. If the target step is missing, the script stops after
        // logging.
        stepDetailIndex = 0;
        currentStep = detail.getNextstep();
        ScriptBean.DataBean.StepsBean step = findStep(detail.getNextstep());
        if (step == null) {
            SparkLog.warn("\ud83d\udc37 doStep step [%s] \u67e5\u8be2\u65e0\u679c\u274c", currentStep);
            return;
        }
        nextStep(shouldContinue(detail.getNextstep()));
    }

    public final ScriptBean.DataBean.StepsBean findStep(String nextstep) {
        // Linear search by exact name; the first match wins and null means no step has that name.
        List<ScriptBean.DataBean.StepsBean> steps = script.getData().getSteps();
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i).getStep_name().equals(nextstep)) {
                return steps.get(i);
            }
        }
        return null;
    }

    /**
     * 去掉标点符号和首尾空白, 末尾加上 "..."
     */
    public final StringBuffer cleanText(String content) {
        // The character class removes ASCII and full-width punctuation and leaves spaces. "apple,
        // a fruit." becomes "apple a fruit..." after the trim and the appended dots.
        Pattern p =
                Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]");
        Matcher m = p.matcher(content);
        return new StringBuffer().append(m.replaceAll("").trim()).append("...");
    }

    @Override
    public void reset() {
        // 如果是暂停状态,不进行下一步的执行
        SparkLog.warn("\ud83d\udc37 \u6536\u5230\u64ad\u653e\u5b8c\u6210\u7684\u547d\u4ee4============================================================================== \u662f\u5426\u6682\u505c%s", paused);
        if (paused) {
            return;
        }
        // Moves past the detail that just completed and runs the next one in the same step.
        stepDetailIndex = stepDetailIndex + 1;
        nextStep(true);
    }

    @Override
    public void start() {
        // start and stop both report onTtsStopped, and neither changes the script state.
        if(studyListener!= null){
            studyListener.onTtsStopped();
        }
    }

    @Override
    public void stop() {
        if(studyListener!= null){
            studyListener.onTtsStopped();
        }
    }

    @Override
    public void setLevel(int level) {
        // The level value is forwarded unchanged as the option type.
        if(studyListener!= null){
            studyListener.onOptionClicked(level);
        }
    }
    // ==================================================================================================
    //  Util
    // ==================================================================================================

    /**
     * 播放本地tts 文件
     *
     * @param path 文件路径
     */
    public final void playTts(String path) {
        SparkLog.warn("\ud83d\udc37 \u64ad\u653etts playTTS");
        // Each playback gets a fresh random UUID as its session id.
        SparkSDK.playG722ToDev(UUID.randomUUID().toString(), path);
    }

    /**
     * 播放本地asset的默认tts 文件
     *
     * @param path 文件名
     */
    public final void playDefaultTts(String path) {
        SparkLog.warn("\ud83d\udc37 \u64ad\u653etts playTTSByDef");
        try {
            // Plays assets/g722/<path>. The open stream is handed to the SDK and is not closed
            // here. If the asset cannot be opened, the stack trace is printed and nothing plays.
            InputStream open = activity.getAssets().open("g722/" + path);

            SparkSDK.playG722ToDev(UUID.randomUUID().toString(), open);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接播放 g722 bytes 数据
     *
     * @param audio 音频bytes数组
     */
    public final void playG722Bytes(byte[] audio, int index) {
        SparkLog.warn("\ud83d\udc37 \u64ad\u653etts playG722ToDev");
        // index is -1 for a whole spelled word and the chunk index for synthesized audio.
        SparkSDK.playG722ToDevWithSessionId(audio, index, UUID.randomUUID().toString());
    }

    /**
     * 将tts 转成bytes, 然后拿去播放
     *
     * @param text tts 文本
     */
    public final void synthesize(String text) {
        SparkLog.warn("\ud83d\udc37 \u51c6\u5907\u5408\u6210\u7684tts \u662f %s", text);
        // The listener is set before synthesis starts so that chunks come back to onAudioChunk.
        // The parameters are rebuilt from stored settings on every call, and the OVS type is
        // selected before startTts.
        TTSFactory.getInstance().setTTSListener(this);
        TTsParamsBean ttSParamBeans = buildTtsParams(gson, activity);
        TTSFactory.getInstance().setSupportType(TTSFactory.SupportType.OVS);
        TTSFactory.getInstance().startTts(ttSParamBeans);
        TTSFactory.getInstance().speakText(activity, text);
    }

    /**
     * @param gson     object
     * @param activity context
     * @return tts
     */
    public final TTsParamsBean buildTtsParams(Gson gson, BaseActivity activity) {
        // Reads the "tts_origin" JSON stored in the activity. The numeric voice fields are
        // converted to strings with String.valueOf and the rest are copied as they are.
        TTSOriginBean json = gson.fromJson(
                (String) activity.getValue2("tts_origin"), TTSOriginBean.class);
        TTsParamsBean ttSParamBeans = new TTsParamsBean();
        ttSParamBeans.setOvsTTSEper(String.valueOf(json.getOvsTTSEper()));
        ttSParamBeans.setTokenUrl(json.getTokenUrl());
        ttSParamBeans.setClientId(json.getClientId());
        ttSParamBeans.setOvsTTSPer(String.valueOf(json.getOvsTTSPer()));
        ttSParamBeans.setOvsTTSPdt(json.getOvsTTSPdt());
        ttSParamBeans.setOvsTTSAue(json.getOvsTTSAue());
        ttSParamBeans.setSecret(json.getSecret());
        ttSParamBeans.setUrl(json.getUrl());
        return ttSParamBeans;
    }

    /**
     * 下载web文件
     *
     * @param url      地址
     * @param callback 回调
     */
    public final void downloadToLocal(String url, DownloadCallback callback) {
        // Files are saved under the same directory that findLocalAudio checks, with the URL
        // supplied for both of the first two arguments. TtsDownloadListener receives the URL and
        // the callback.
        String filePath = AppConfig.getInstance().getAccount() + File.separator + "data/study" +
                "/download";
        HttpConfigManager.getInstance().getClient().downloadFile(url, url, filePath, getFileName(url),
                new TtsDownloadListener(this, url, callback));
    }

    /**
     * 获取http文件名称
     *
     * @param path url地址
     * @return 文件名称
     */
    public final String getFileName(String path) {
        URL url = null;
        try {
            url = new URL(path);
            String file = url.getFile();
            return file.substring(file.lastIndexOf("/") + 1);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * These static pass-throughs take a controller as an argument and forward to its field or
     * method.
     */
    public static int getWordIndex(StudyFlowController studyFlowController) {
        return studyFlowController.wordIndex;
    }

    public static ArrayList<WordsListDto> getWords(StudyFlowController studyFlowController) {
        return studyFlowController.words;
    }

    public static void accessPlayTts(StudyFlowController studyFlowController, String path) {
        studyFlowController.playTts(path);
    }

    public static boolean accessIsDefaultAudioAsset(StudyFlowController studyFlowController, String name) {
        return studyFlowController.isDefaultAudioAsset(name);
    }

    public static void accessPlayDefaultTts(StudyFlowController studyFlowController, String path) {
        studyFlowController.playDefaultTts(path);
    }

    public static void accessSynthesize(StudyFlowController studyFlowController, String text) {
        studyFlowController.synthesize(text);
    }

    /**
     * 判断asset的g722目录里是否有这个文件
     *
     * @param name 文件名
     * @return true 有，false 没有
     */
    public final boolean isDefaultAudioAsset(String name) {
        // Matches the trimmed name exactly against the entries of the g722 asset folder. A null
        // listing or an IOException gives false.
        AssetManager am = activity.getResources().getAssets();

        try {
            String[] list = am.list("g722");
            if (list == null) {
                return false;
            }
            for (int j = 0; j < list.length; j++) {
                if (list[j].equals(name.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    @Override
    public void onAudioChunk(byte[] audio, int index, TtsType type) {
        // Each synthesized chunk is played as soon as it arrives, with its chunk index.
        SparkLog.warn("\ud83d\udc37 tts \u5408\u6210\u6210\u529f bytes [%s]; index %s type %s", audio.length, index, type);
        playG722Bytes(audio, index);
    }

    @Override
    public void onAudioReady(byte[] audio, int index, TtsType type) {
    }

    @Override
    public void onProgress(Long id, Long utf, Long bytes, int i) {
    }

    @Override
    public void onError2(TtsType type, Throwable cause) {
        SparkLog.warn("\ud83d\udc37 \u274ctts \u5408\u6210\u5931\u8d25 type [%s]; throwable %s", type, cause);
        if (studyListener != null) {
            studyListener.onAsrFailed();
        }
    }
}
