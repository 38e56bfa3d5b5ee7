/*
 * Stand-in for the app's backend (no such server is reachable from here): the small English-Chinese
 * dictionary of the local test server, used by word look-up, machine translation and the study
 * word lists. word_id is the 1-based position in the list.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Dictionary {
    static final class Entry {
        final int id;
        final String word;
        final String phonetic;
        final String pos;
        final String zh;
        final String example;
        final String exampleZh;

        Entry(int id, String word, String phonetic, String pos, String zh, String example, String exampleZh) {
            this.id = id;
            this.word = word;
            this.phonetic = phonetic;
            this.pos = pos;
            this.zh = zh;
            this.example = example;
            this.exampleZh = exampleZh;
        }

        /** "n. 苹果" as the study screens show it. */
        String basicMean() {
            return pos + " " + zh.replace('|', '；');
        }

        String firstZh() {
            int bar = zh.indexOf('|');
            return bar < 0 ? zh : zh.substring(0, bar);
        }
    }

    private static final String[][] DATA = {
            {"apple", "ˈæpl", "n.", "苹果", "I eat an apple every day.", "我每天吃一个苹果。"},
            {"banana", "bəˈnɑːnə", "n.", "香蕉", "The banana is yellow.", "香蕉是黄色的。"},
            {"book", "bʊk", "n.", "书|书本", "This is my book.", "这是我的书。"},
            {"cat", "kæt", "n.", "猫", "The cat is sleeping.", "猫在睡觉。"},
            {"dog", "dɒɡ", "n.", "狗", "My dog likes to run.", "我的狗喜欢跑。"},
            {"egg", "eɡ", "n.", "鸡蛋|蛋", "She cooks an egg.", "她煮了一个鸡蛋。"},
            {"friend", "frend", "n.", "朋友", "He is my friend.", "他是我的朋友。"},
            {"good", "ɡʊd", "adj.", "好的|好", "It is a good idea.", "这是个好主意。"},
            {"happy", "ˈhæpi", "adj.", "快乐的|高兴", "We are happy.", "我们很快乐。"},
            {"house", "haʊs", "n.", "房子", "They live in a big house.", "他们住在一座大房子里。"},
            {"water", "ˈwɔːtə", "n.", "水", "Please drink some water.", "请喝点水。"},
            {"school", "skuːl", "n.", "学校", "I go to school by bus.", "我坐公交车去学校。"},
            {"teacher", "ˈtiːtʃə", "n.", "老师|教师", "The teacher is kind.", "老师很和蔼。"},
            {"student", "ˈstjuːdnt", "n.", "学生", "She is a student.", "她是一名学生。"},
            {"red", "red", "adj.", "红色的|红", "The flower is red.", "这朵花是红色的。"},
            {"blue", "bluː", "adj.", "蓝色的|蓝", "The sky is blue.", "天空是蓝色的。"},
            {"green", "ɡriːn", "adj.", "绿色的|绿", "Grass is green.", "草是绿色的。"},
            {"big", "bɪɡ", "adj.", "大的|大", "That is a big tree.", "那是一棵大树。"},
            {"small", "smɔːl", "adj.", "小的|小", "The box is small.", "盒子很小。"},
            {"run", "rʌn", "v.", "跑", "I can run fast.", "我能跑得很快。"},
            {"eat", "iːt", "v.", "吃", "Let's eat lunch.", "我们吃午饭吧。"},
            {"drink", "drɪŋk", "v.", "喝", "I drink milk.", "我喝牛奶。"},
            {"read", "riːd", "v.", "读|阅读", "I read a book.", "我读一本书。"},
            {"write", "raɪt", "v.", "写", "Write your name here.", "在这里写你的名字。"},
            {"love", "lʌv", "v.", "爱", "I love my family.", "我爱我的家人。"},
            {"like", "laɪk", "v.", "喜欢", "I like music.", "我喜欢音乐。"},
            {"go", "ɡəʊ", "v.", "去|走", "Let's go home.", "我们回家吧。"},
            {"come", "kʌm", "v.", "来", "Come here, please.", "请过来。"},
            {"see", "siː", "v.", "看见|看到", "I see a bird.", "我看见一只鸟。"},
            {"hello", "həˈləʊ", "int.", "你好", "Hello, how are you?", "你好，你好吗？"},
            {"goodbye", "ˌɡʊdˈbaɪ", "int.", "再见", "Goodbye, see you tomorrow.", "再见，明天见。"},
            {"thank", "θæŋk", "v.", "谢谢|感谢", "Thank you very much.", "非常感谢你。"},
            {"yes", "jes", "adv.", "是|是的", "Yes, I do.", "是的，我是。"},
            {"no", "nəʊ", "adv.", "不|不是", "No, thanks.", "不用了，谢谢。"},
            {"i", "aɪ", "pron.", "我", "I am here.", "我在这里。"},
            {"you", "juː", "pron.", "你|你们", "You are right.", "你是对的。"},
            {"he", "hiː", "pron.", "他", "He is tall.", "他很高。"},
            {"she", "ʃiː", "pron.", "她", "She is smart.", "她很聪明。"},
            {"we", "wiː", "pron.", "我们", "We are friends.", "我们是朋友。"},
            {"they", "ðeɪ", "pron.", "他们", "They are at home.", "他们在家。"},
            {"is", "ɪz", "v.", "是", "It is cold.", "天很冷。"},
            {"am", "æm", "v.", "是", "I am a student.", "我是一名学生。"},
            {"are", "ɑː", "v.", "是", "You are kind.", "你很善良。"},
            {"a", "ə", "art.", "一个", "A cat.", "一只猫。"},
            {"the", "ðə", "art.", "这|那", "The book.", "这本书。"},
            {"my", "maɪ", "pron.", "我的", "My name is Tom.", "我的名字是汤姆。"},
            {"your", "jɔː", "pron.", "你的", "Your bag is here.", "你的包在这里。"},
            {"today", "təˈdeɪ", "adv.", "今天", "It is sunny today.", "今天天气晴朗。"},
            {"tomorrow", "təˈmɒrəʊ", "adv.", "明天", "See you tomorrow.", "明天见。"},
            {"morning", "ˈmɔːnɪŋ", "n.", "早上|上午", "Good morning!", "早上好！"},
            {"night", "naɪt", "n.", "夜晚|晚上", "Good night!", "晚安！"},
            {"time", "taɪm", "n.", "时间", "What time is it?", "现在几点了？"},
            {"family", "ˈfæməli", "n.", "家庭|家人", "I have a happy family.", "我有一个幸福的家庭。"},
            {"mother", "ˈmʌðə", "n.", "母亲|妈妈", "My mother is a doctor.", "我妈妈是医生。"},
            {"father", "ˈfɑːðə", "n.", "父亲|爸爸", "My father works hard.", "我爸爸工作很努力。"},
            {"doctor", "ˈdɒktə", "n.", "医生", "The doctor is busy.", "医生很忙。"},
            {"city", "ˈsɪti", "n.", "城市", "Beijing is a big city.", "北京是一座大城市。"},
            {"china", "ˈtʃaɪnə", "n.", "中国", "I live in China.", "我住在中国。"},
            {"english", "ˈɪŋɡlɪʃ", "n.", "英语", "I study English.", "我学习英语。"},
            {"chinese", "ˌtʃaɪˈniːz", "n.", "中文|汉语", "She speaks Chinese.", "她说中文。"},
            {"computer", "kəmˈpjuːtə", "n.", "电脑|计算机", "I use a computer.", "我用电脑。"},
            {"phone", "fəʊn", "n.", "电话|手机", "Where is my phone?", "我的手机在哪里？"},
            {"music", "ˈmjuːzɪk", "n.", "音乐", "I like music.", "我喜欢音乐。"},
            {"study", "ˈstʌdi", "v.", "学习", "We study together.", "我们一起学习。"},
            {"word", "wɜːd", "n.", "单词|词", "Learn a new word.", "学一个新单词。"},
            {"translate", "trænsˈleɪt", "v.", "翻译", "Please translate this.", "请翻译这个。"},
            {"where", "weə", "adv.", "哪里|在哪里", "Where are you?", "你在哪里？"},
            {"what", "wɒt", "pron.", "什么", "What is this?", "这是什么？"},
            {"how", "haʊ", "adv.", "怎么|如何", "How are you?", "你好吗？"},
            {"much", "mʌtʃ", "adv.", "多少|很", "How much is it?", "这个多少钱？"},
            {"very", "ˈveri", "adv.", "非常|很", "Very good.", "非常好。"},
    };

    /** Set phrases, tried before single words in both directions. */
    private static final String[][] PHRASES = {
            {"how are you", "你好吗"},
            {"thank you", "谢谢你"},
            {"good morning", "早上好"},
            {"good night", "晚安"},
            {"see you tomorrow", "明天见"},
            {"how much", "多少钱"},
            {"what time is it", "现在几点了"},
    };

    private final List<Entry> entries = new ArrayList<>();
    private final Map<String, String> zhPhrase = new LinkedHashMap<>();
    private final Map<String, Entry> byWord = new LinkedHashMap<>();
    private final Map<String, Entry> byZh = new LinkedHashMap<>();

    Dictionary() {
        for (String[] d : DATA) {
            Entry e = new Entry(entries.size() + 1, d[0], d[1], d[2], d[3], d[4], d[5]);
            entries.add(e);
            byWord.put(e.word, e);
            for (String zh : e.zh.split("\\|")) {
                byZh.putIfAbsent(zh, e);
            }
        }
        for (String[] p : PHRASES) {
            zhPhrase.put(p[1], p[0]);
        }
    }

    List<Entry> all() {
        return entries;
    }

    Entry word(String w) {
        if (w == null) {
            return null;
        }
        String key = w.trim().toLowerCase(Locale.ROOT);
        Entry e = byWord.get(key);
        if (e == null && key.endsWith("s") && key.length() > 2) {
            e = byWord.get(key.substring(0, key.length() - 1));
        }
        return e;
    }

    Entry id(int id) {
        return id >= 1 && id <= entries.size() ? entries.get(id - 1) : null;
    }

    Entry zh(String zh) {
        return zh == null ? null : byZh.get(zh.trim());
    }

    static boolean isChinese(String text) {
        return text != null && text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
    }

    /** English to Chinese: set phrases first, then word by word; unknown words are kept. */
    String enToZh(String text) {
        String[] tokens = text.split("(?<=[^A-Za-z'])|(?=[^A-Za-z'])");
        List<String> words = new ArrayList<>();
        for (String t : tokens) {
            if (!t.isBlank()) {
                words.add(t);
            }
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        outer:
        while (i < words.size()) {
            for (String[] p : PHRASES) {
                String[] pw = p[0].split(" ");
                if (i + pw.length <= words.size()) {
                    boolean same = true;
                    for (int k = 0; k < pw.length && same; k++) {
                        same = words.get(i + k).equalsIgnoreCase(pw[k]);
                    }
                    if (same) {
                        out.append(p[1]);
                        i += pw.length;
                        continue outer;
                    }
                }
            }
            String token = words.get(i++);
            Entry e = token.matches("[A-Za-z']+") ? word(token) : null;
            int punct = ".,!?".indexOf(token);
            if (e != null) {
                out.append(e.firstZh());
            } else if (token.length() == 1 && punct >= 0) {
                out.append("。，！？".charAt(punct));
            } else {
                out.append(token);
            }
        }
        return out.toString();
    }

    /** Chinese to English by longest known term first; unknown characters are kept. */
    String zhToEn(String text) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            Entry hit = null;
            int len = 0;
            String phrase = null;
            for (int n = Math.min(6, text.length() - i); n >= 2 && phrase == null; n--) {
                phrase = zhPhrase.get(text.substring(i, i + n));
                len = phrase == null ? 0 : n;
            }
            if (phrase != null) {
                words.add(phrase);
                i += len;
                continue;
            }
            for (int n = Math.min(6, text.length() - i); n >= 1; n--) {
                Entry e = byZh.get(text.substring(i, i + n));
                if (e != null) {
                    hit = e;
                    len = n;
                    break;
                }
            }
            if (hit != null) {
                words.add(hit.word);
                i += len;
            } else {
                char c = text.charAt(i);
                String s = String.valueOf(c);
                if ("，。！？、".indexOf(c) >= 0) {
                    s = String.valueOf(",.!?,".charAt("，。！？、".indexOf(c)));
                    if (!words.isEmpty()) {
                        words.set(words.size() - 1, words.get(words.size() - 1) + s);
                    }
                } else if (!Character.isWhitespace(c)) {
                    words.add(s);
                }
                i++;
            }
        }
        String joined = String.join(" ", words).trim();
        return joined.isEmpty() ? joined : Character.toUpperCase(joined.charAt(0)) + joined.substring(1);
    }
}
