/*
 * Stand-in for the app's backend (no such server is reachable from here): the study script files
 * the app's JsonService fetches (beginStudy.json, checkPronounce.json, chineseChooseWord.json,
 * englishChooseMean.json), in the form StudyFlowController runs: a start control, a welcome
 * sound, a judge-count step that walks the word list, one word step per lesson type (play the
 * word, record or show the options, play the scored reply) and an end sound.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class StudyScripts {
    private StudyScripts() {
    }

    /** The script of a file name, its sounds under base (".../media/study/"), or null. */
    static String script(String name, String base) {
        int lesson;
        switch (name) {
            case "beginStudy.json":
                lesson = 0;
                break;
            case "checkPronounce.json":
                lesson = 1;
                break;
            case "chineseChooseWord.json":
                lesson = 3;
                break;
            case "englishChooseMean.json":
                lesson = 4;
                break;
            default:
                return null;
        }
        JSONArray word = new JSONArray();
        if (lesson != 3) {
            word.add(detail("word", "the word"));
        }
        JSONObject record = detail("record", lesson == 0 || lesson == 1 ? "read the word aloud"
                : lesson == 3 ? "choose the word of the meaning" : "choose the meaning of the word");
        record.put("time", lesson == 0 || lesson == 1 ? 5 : 8);
        word.add(record);
        word.add(detail("recordResult", "the score"));
        word.add(control("next word", "judgecount_step"));

        JSONObject welcome = detail("sound", "welcome");
        welcome.put("res", base + "welcome.wav");
        welcome.put("default_res", "jly_tbl.g722");
        JSONObject end = detail("sound", "the end");
        end.put("res", base + "end.wav");
        end.put("default_res", "yx_right.g722");
        JSONObject next = control("next word", "word_step");
        next.put("result", 0);
        JSONObject done = control("all words done", "studyend_step");
        done.put("result", 1);

        JSONArray steps = new JSONArray();
        steps.add(step("welcome_step", welcome, control("first word", "judgecount_step")));
        steps.add(step("judgecount_step", next, done));
        steps.add(Http.obj("step_name", "word_step", "step_detail", word));
        steps.add(step("studyend_step", end));
        JSONArray start = new JSONArray();
        start.add(control("start", "welcome_step"));
        return JSON.toJSONString(Http.obj("data", Http.obj("study_step", start, "steps", steps)));
    }

    private static JSONObject detail(String type, String des) {
        return Http.obj("type", type, "des", des);
    }

    private static JSONObject control(String des, String nextstep) {
        JSONObject o = detail("control", des);
        o.put("nextstep", nextstep);
        return o;
    }

    private static JSONObject step(String name, JSONObject... details) {
        JSONArray list = new JSONArray();
        for (JSONObject d : details) {
            list.add(d);
        }
        return Http.obj("step_name", name, "step_detail", list);
    }
}
