/*
 * Stand-in for the app's backend (no such server is reachable from here): word study of the local
 * test server: each user's own books and their words, word checks against the server's
 * dictionary, lessons (question lists, scoring, pause, quit) and study totals.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class StudyEndpoints {
    /** textbook_type of a user's own book. */
    static final int MY_BOOK = 1;
    /** textbook_type of a published textbook (the picker's catalogue, the same for every user). */
    static final int TEXTBOOK = 2;
    static final String[] CLASSIFIES = {"小学英语", "初中英语"};
    static final String[] PRESSES = {"人教版", "外研版"};
    static final String[] VOLUMES = {"上册", "下册"};
    static final int MAX_BOOKS = 20;
    static final int MAX_NAME = 20;
    static final int UNIT_SIZE = 10;

    static final class Book {
        final int id;
        final int type;
        int classify;
        int press;
        volatile String name;
        final List<Integer> words = new ArrayList<>();
        volatile int version = 1;

        Book(int id, String name) {
            this(id, name, MY_BOOK);
        }

        Book(int id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }
    }

    /** One user's study data. */
    static final class Learner {
        final List<Book> books = new ArrayList<>();
        /** "bookId/lessonType/wordId" -> best score. */
        final Map<String, Integer> scores = new ConcurrentHashMap<>();
        /** "bookId/lessonType/wordId" -> 1-based answer of the question last given. */
        final Map<String, Integer> answers = new ConcurrentHashMap<>();
        final Set<String> days = Collections.synchronizedSet(new LinkedHashSet<>());
        final Set<Integer> learned = Collections.synchronizedSet(new LinkedHashSet<>());
        volatile boolean paused;
        /** The book last shown as in use (study_book_info), -1 before any. */
        volatile int current = -1;
    }

    private final BackendServer server;
    private final Dictionary dict;
    private final AtomicInteger nextBook = new AtomicInteger(1001);
    private final Map<String, Learner> learners = new ConcurrentHashMap<>();
    /** Published textbooks: ids 1.., by class (classify 1..), press (1..) and volume. */
    private final List<Book> catalogue = new ArrayList<>();

    StudyEndpoints(BackendServer server) {
        this.server = server;
        this.dict = server.dictionary;
        int next = 0;
        for (int c = 0; c < CLASSIFIES.length; c++) {
            for (int p = 0; p < PRESSES.length; p++) {
                for (String volume : VOLUMES) {
                    Book b = new Book(catalogue.size() + 1, CLASSIFIES[c] + " " + PRESSES[p] + " " + volume, TEXTBOOK);
                    b.classify = c + 1;
                    b.press = p + 1;
                    for (int i = 0; i < 8; i++) {
                        b.words.add(dict.all().get(next++ % dict.all().size()).id);
                    }
                    catalogue.add(b);
                }
            }
        }
        server.route("mybook_list", r -> withUser(r, this::bookList));
        server.route("mybook_add", r -> withUser(r, this::bookAdd));
        server.route("mybook_update", r -> withUser(r, this::bookRename));
        server.route("mybook_delete", r -> withUser(r, this::bookDelete));
        server.route("bookword", r -> withUser(r, this::bookWords));
        server.route("mybook_del_word", r -> withUser(r, this::deleteWords));
        server.route("textbook_chk_word", r -> withUser(r, this::checkWords));
        server.route("textbook_add_word", r -> withUser(r, this::addWords));
        server.route("textbook_submit", r -> withUser(r, this::submit));
        server.route("textbook_word_score", r -> withUser(r, this::score));
        server.route("textbook_pause", r -> withUser(r, this::pause));
        server.route("textbook_quit", r -> withUser(r, this::quit));
        server.route("study_info", r -> withUser(r, this::info));
        server.route("study_book_info", r -> withUser(r, this::bookInfo));
        server.route("textbook_default", r -> withUser(r, this::defaultBook));
        server.route("textbook_index", r -> withUser(r, this::bookIndex));
        server.route("textbook_list", r -> withUser(r, this::pressBooks));
        server.route("web/study", r -> page(r, "Textbooks", "Pick a textbook on the study page, then learn its words with the device."));
        server.route("web/lesson_report", r -> withUser(r, this::report));
        server.prefix("script/", this::script);
        server.prefix("media/study/", r -> Http.file(r.ex, "audio/wav", Media.wav(r.path.substring("media/study/".length()).replace(".wav", ""))));
        server.prefix("media/word/", this::wordAudio);
        server.prefix("media/book/", this::bookCover);
    }

    /** media/book/ID.png: a cover in a colour taken from the id. */
    private void bookCover(Http.Req r) throws IOException {
        int id;
        try {
            id = Integer.parseInt(r.path.substring("media/book/".length()).replace(".png", ""));
        } catch (NumberFormatException e) {
            Http.json(r.ex, 404, Http.fail(404, "no such cover"));
            return;
        }
        int[] palette = {0xe57373, 0x64b5f6, 0x81c784, 0xffb74d, 0xba68c8, 0x4db6ac, 0xf06292, 0x9575cd};
        int rgb = palette[Math.floorMod(id, palette.length)];
        Http.file(r.ex, "image/png", Media.png(120, 160, rgb));
    }

    private interface UserHandler {
        void handle(Http.Req r, Learner l) throws IOException;
    }

    private void withUser(Http.Req r, UserHandler h) throws IOException {
        AccountEndpoints.User u = server.accounts.user(r);
        if (u != null) {
            Learner l = learners.computeIfAbsent(u.id, k -> new Learner());
            synchronized (l) {
                h.handle(r, l);
            }
        }
    }

    private static Book book(Learner l, int id) {
        for (Book b : l.books) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    /** A user's own book or a published textbook. */
    private Book anyBook(Learner l, int id) {
        Book b = book(l, id);
        if (b == null && id >= 1 && id <= catalogue.size()) {
            b = catalogue.get(id - 1);
        }
        return b;
    }

    /** The book named by textbook_id for reading (own or published); replies "not found" if none. */
    private Book readBook(Http.Req r, Learner l) throws IOException {
        Book b = anyBook(l, r.integer("textbook_id", -1));
        if (b == null) {
            Http.json(r.ex, 200, Http.fail(1, "book not found"));
        }
        return b;
    }

    private Book needBook(Http.Req r, Learner l) throws IOException {
        Book b = book(l, r.integer("textbook_id", -1));
        if (b == null) {
            Http.json(r.ex, 200, Http.fail(1, "book not found"));
        }
        return b;
    }

    private static String wordAudioUrl(Http.Req r, Dictionary.Entry e) {
        return r.base() + "/media/word/" + e.id + ".wav";
    }

    private static String bookImage(Http.Req r, Book b) {
        return r.base() + "/media/book/" + b.id + ".png";
    }

    private JSONObject bookJson(Http.Req r, Book b) {
        return Http.obj("textbook_id", b.id, "textbook_name", b.name, "textbook_type", b.type,
                "textbook_num", b.words.size(), "image", bookImage(r, b));
    }

    /** -> result.books {book_type, book_list[{textbook_id, textbook_name, textbook_type, textbook_num, image}]}. */
    private void bookList(Http.Req r, Learner l) throws IOException {
        JSONArray list = new JSONArray();
        for (Book b : l.books) {
            list.add(bookJson(r, b));
        }
        Http.json(r.ex, 200, Http.ok(Http.obj("books", Http.obj("book_type", String.valueOf(MY_BOOK), "book_list", list))));
    }

    private String nameProblem(Learner l, String name, Book self) {
        if (name.isEmpty()) {
            return "please enter a book name";
        }
        if (name.length() > MAX_NAME) {
            return "the book name is too long";
        }
        for (Book b : l.books) {
            if (b != self && b.name.equals(name)) {
                return "a book with this name already exists";
            }
        }
        return null;
    }

    /** {textbook_name} -> result {textbook_id, textbook_name, textbook_type}. */
    private void bookAdd(Http.Req r, Learner l) throws IOException {
        String name = r.str("textbook_name");
        String problem = nameProblem(l, name, null);
        if (problem == null && l.books.size() >= MAX_BOOKS) {
            problem = "you can keep at most " + MAX_BOOKS + " books";
        }
        if (problem != null) {
            Http.json(r.ex, 200, Http.fail(1, problem));
            return;
        }
        Book b = new Book(nextBook.getAndIncrement(), name);
        l.books.add(b);
        Http.json(r.ex, 200, Http.ok(Http.obj("textbook_id", b.id, "textbook_name", b.name, "textbook_type", MY_BOOK)));
    }

    /** {textbook_id, textbook_name} -> result {textbook_id, textbook_name, textbook_type}. */
    private void bookRename(Http.Req r, Learner l) throws IOException {
        Book b = needBook(r, l);
        if (b == null) {
            return;
        }
        String name = r.str("textbook_name");
        String problem = nameProblem(l, name, b);
        if (problem != null) {
            Http.json(r.ex, 200, Http.fail(1, problem));
            return;
        }
        b.name = name;
        Http.json(r.ex, 200, Http.ok(Http.obj("textbook_id", b.id, "textbook_name", b.name, "textbook_type", MY_BOOK)));
    }

    /** {textbook_id, textbook_type} -> {ret, msg}. */
    private void bookDelete(Http.Req r, Learner l) throws IOException {
        Book b = needBook(r, l);
        if (b == null) {
            return;
        }
        l.books.remove(b);
        String prefix = b.id + "/";
        l.scores.keySet().removeIf(k -> k.startsWith(prefix));
        l.answers.keySet().removeIf(k -> k.startsWith(prefix));
        Http.json(r.ex, 200, Http.envelope(0, "deleted"));
    }

    /**
     * {textbook_id, textbook_type, version, lesson_type} -> result {textbook_*, mywords, version,
     * data[{unit_name, unit_detail[{word, word_id, audio, basic_mean, version, checked, score, err_msg}]}]}.
     */
    private void bookWords(Http.Req r, Learner l) throws IOException {
        Book b = readBook(r, l);
        if (b == null) {
            return;
        }
        int lesson = r.integer("lesson_type", 0);
        JSONArray units = new JSONArray();
        JSONArray detail = null;
        for (int i = 0; i < b.words.size(); i++) {
            if (i % UNIT_SIZE == 0) {
                detail = new JSONArray();
                units.add(Http.obj("unit_name", "Unit " + (i / UNIT_SIZE + 1), "unit_detail", detail));
            }
            Dictionary.Entry e = dict.id(b.words.get(i));
            Integer score = l.scores.get(b.id + "/" + lesson + "/" + e.id);
            detail.add(Http.obj("word", e.word, "word_id", e.id, "audio", wordAudioUrl(r, e),
                    "basic_mean", e.basicMean(), "version", b.version, "checked", score == null ? 0 : 1,
                    "score", score == null ? 0 : score, "err_msg", ""));
        }
        JSONObject result = bookJson(r, b);
        result.put("mywords", l.learned.size());
        result.put("version", b.version);
        result.put("data", units);
        Http.json(r.ex, 200, Http.ok(result));
    }

    /** Word ids named by wordlist[{word, word_id}] (by id, else by spelling). */
    private List<Integer> listedIds(Http.Req r) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : r.array("wordlist")) {
            JSONObject w = o instanceof JSONObject ? (JSONObject) o : JSON.parseObject(JSON.toJSONString(o));
            Dictionary.Entry e = dict.id(w.getIntValue("word_id"));
            if (e == null) {
                e = dict.word(w.getString("word"));
            }
            if (e != null && !ids.contains(e.id)) {
                ids.add(e.id);
            }
        }
        return ids;
    }

    /** {textbook_id, textbook_type, wordlist[{word, word_id}]} -> {ret, msg}. */
    private void deleteWords(Http.Req r, Learner l) throws IOException {
        Book b = needBook(r, l);
        if (b == null) {
            return;
        }
        List<Integer> ids = listedIds(r);
        if (ids.isEmpty()) {
            Http.json(r.ex, 200, Http.fail(1, "no words chosen"));
            return;
        }
        int before = b.words.size();
        b.words.removeAll(ids);
        if (b.words.size() != before) {
            b.version++;
        }
        Http.json(r.ex, 200, Http.envelope(0, (before - b.words.size()) + " words deleted"));
    }

    /**
     * {textbook_id, textbook_type, wordlist[{word}]} -> result.data[{word, word_id, basic_mean,
     * exist}]: exist 0 can be added, 1 not in the dictionary, 2 already in the book.
     */
    private void checkWords(Http.Req r, Learner l) throws IOException {
        Book b = needBook(r, l);
        if (b == null) {
            return;
        }
        JSONArray data = new JSONArray();
        Set<String> seen = new LinkedHashSet<>();
        for (Object o : r.array("wordlist")) {
            String word = o instanceof JSONObject ? ((JSONObject) o).getString("word") : String.valueOf(o);
            word = word == null ? "" : word.trim();
            if (word.isEmpty() || !seen.add(word.toLowerCase(Locale.ROOT))) {
                continue;
            }
            Dictionary.Entry e = dict.word(word);
            if (e == null) {
                data.add(Http.obj("word", word, "word_id", 0, "basic_mean", "", "exist", 1));
            } else {
                data.add(Http.obj("word", e.word, "word_id", e.id, "basic_mean", e.basicMean(),
                        "exist", b.words.contains(e.id) ? 2 : 0));
            }
        }
        Http.json(r.ex, 200, Http.ok(Http.obj("data", data)));
    }

    /** {textbook_id, textbook_type, textbook_name, wordlist[{word, word_id}]} -> result {added, textbook_num}. */
    private void addWords(Http.Req r, Learner l) throws IOException {
        Book b = needBook(r, l);
        if (b == null) {
            return;
        }
        List<Integer> ids = listedIds(r);
        if (ids.isEmpty()) {
            Http.json(r.ex, 200, Http.fail(1, "no known words to add"));
            return;
        }
        int added = 0;
        for (Integer id : ids) {
            if (!b.words.contains(id)) {
                b.words.add(id);
                added++;
            }
        }
        if (added > 0) {
            b.version++;
        }
        Http.json(r.ex, 200, Http.ok(Http.obj("added", added, "textbook_num", b.words.size())));
    }

    /**
     * {lesson_type, textbook_id, textbook_type, version, wordlist[{word, word_id}]} -> result
     * {version, word_num, question_list[{word, word_id, answer, option_list[{index, option}]}]}.
     * Lesson 3 asks for the word of a meaning, lesson 4 for the meaning of a word; 0 and 1 have
     * no options.
     */
    private void submit(Http.Req r, Learner l) throws IOException {
        Book b = readBook(r, l);
        if (b == null) {
            return;
        }
        int lesson = r.integer("lesson_type", 0);
        List<Integer> ids = listedIds(r);
        ids.retainAll(b.words);
        if (ids.isEmpty()) {
            Http.json(r.ex, 200, Http.fail(1, "choose words of this book to study"));
            return;
        }
        JSONArray questions = new JSONArray();
        for (Integer id : ids) {
            Dictionary.Entry e = dict.id(id);
            JSONObject q = Http.obj("word", e.word, "word_id", e.id, "answer", 0, "option_list", new JSONArray());
            if (lesson == 3 || lesson == 4) {
                List<Dictionary.Entry> options = new ArrayList<>();
                options.add(e);
                Random rnd = new Random(e.id * 7919L + b.version);
                while (options.size() < 4) {
                    Dictionary.Entry other = dict.all().get(rnd.nextInt(dict.all().size()));
                    if (!options.contains(other) && !other.zh.equals(e.zh)) {
                        options.add(other);
                    }
                }
                Collections.shuffle(options, rnd);
                JSONArray list = new JSONArray();
                for (int i = 0; i < options.size(); i++) {
                    Dictionary.Entry o = options.get(i);
                    list.add(Http.obj("index", i + 1, "option", lesson == 3 ? o.word : o.basicMean()));
                }
                int answer = options.indexOf(e) + 1;
                q.put("answer", answer);
                q.put("option_list", list);
                l.answers.put(b.id + "/" + lesson + "/" + e.id, answer);
            }
            questions.add(q);
        }
        l.paused = false;
        Http.json(r.ex, 200, Http.ok(Http.obj("version", b.version, "word_num", ids.size(), "question_list", questions)));
    }

    private static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (Object o : a) {
            out.add(String.valueOf(o));
        }
        return out;
    }

    /**
     * {sid, word, word_id, nbest, se_result, lesson_type, textbook_id, version} -> result
     * {lesson_type, score, err_msg, user_option, ret_audio, word_id}. Lessons 0/1 score how close
     * the best recognised text is to the word (0..100); lessons 3/4 take nbest [option] and score
     * 100 for the right option, else 0.
     */
    private void score(Http.Req r, Learner l) throws IOException {
        Book b = readBook(r, l);
        if (b == null) {
            return;
        }
        int lesson = r.integer("lesson_type", 0);
        Dictionary.Entry e = dict.id(r.integer("word_id", -1));
        if (e == null || !b.words.contains(e.id)) {
            Http.json(r.ex, 200, Http.fail(1, "word not in this book"));
            return;
        }
        JSONArray nbestArray = r.array("nbest");
        List<String> nbest = nbestArray.isEmpty() && !r.str("nbest").isEmpty() ? List.of(r.str("nbest")) : strings(nbestArray);
        int score;
        String err = "";
        String option = "";
        if (lesson == 3 || lesson == 4) {
            Integer answer = l.answers.get(b.id + "/" + lesson + "/" + e.id);
            option = nbest.isEmpty() ? "" : nbest.get(0).replaceAll("[^0-9]", "");
            if (answer == null) {
                Http.json(r.ex, 200, Http.fail(1, "this word was not given in the lesson"));
                return;
            }
            score = option.equals(String.valueOf(answer)) ? 100 : 0;
            if (score == 0) {
                err = "the right answer is " + answer;
            }
        } else {
            score = 0;
            for (String heard : nbest) {
                score = Math.max(score, similarity(heard, e.word));
                for (String piece : heard.trim().split("\\s+")) {
                    score = Math.max(score, similarity(piece, e.word));
                }
            }
            if (nbest.isEmpty()) {
                err = "nothing was heard";
            } else if (score < 43) {
                err = "try again: " + e.word;
            }
        }
        String key = b.id + "/" + lesson + "/" + e.id;
        l.scores.merge(key, score, Math::max);
        if (score > 0) {
            l.learned.add(e.id);
        }
        l.days.add(LocalDate.now().toString());
        Http.json(r.ex, 200, Http.ok(Http.obj("lesson_type", lesson, "score", score, "err_msg", err,
                "user_option", option, "ret_audio", wordAudioUrl(r, e), "word_id", e.id)));
    }

    /** 0..100 from the edit distance of the letters of two words. */
    static int similarity(String heard, String word) {
        String a = heard.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
        String b = word.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
        if (a.isEmpty() || b.isEmpty()) {
            return 0;
        }
        int[] prev = new int[b.length() + 1];
        int[] cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            prev[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                cur[j] = Math.min(Math.min(cur[j - 1] + 1, prev[j] + 1), prev[j - 1] + cost);
            }
            int[] t = prev;
            prev = cur;
            cur = t;
        }
        int dist = prev[b.length()];
        return Math.max(0, 100 - 100 * dist / Math.max(a.length(), b.length()));
    }

    /** {lesson_type, textbook_id, version, mark 1 paused / 2 running} -> {ret, msg}. */
    private void pause(Http.Req r, Learner l) throws IOException {
        int mark = r.integer("mark", 0);
        if (mark != 1 && mark != 2) {
            Http.json(r.ex, 200, Http.fail(1, "mark must be 1 or 2"));
            return;
        }
        l.paused = mark == 1;
        Http.json(r.ex, 200, Http.envelope(0, l.paused ? "paused" : "running"));
    }

    /** {lesson_type, textbook_id, version, wordlist[{word, word_id}]} -> result {words, days}: the words studied are counted. */
    private void quit(Http.Req r, Learner l) throws IOException {
        Book b = readBook(r, l);
        if (b == null) {
            return;
        }
        List<Integer> ids = listedIds(r);
        ids.retainAll(b.words);
        l.learned.addAll(ids);
        if (!ids.isEmpty()) {
            l.days.add(LocalDate.now().toString());
        }
        l.paused = false;
        Http.json(r.ex, 200, Http.ok(Http.obj("words", l.learned.size(), "days", l.days.size())));
    }

    /** {at, id} -> result {days, words, books}. */
    private void info(Http.Req r, Learner l) throws IOException {
        Http.json(r.ex, 200, Http.ok(Http.obj("days", l.days.size(), "words", l.learned.size(), "books", l.books.size())));
    }

    /**
     * {textbook_id, textbook_type} (the app's stored book) -> result {textbook_*, image, version,
     * mywords: the words of the book learned}; the book becomes the one in use.
     */
    private void bookInfo(Http.Req r, Learner l) throws IOException {
        Book b = readBook(r, l);
        if (b == null) {
            return;
        }
        l.current = b.id;
        int mine = 0;
        for (Integer id : b.words) {
            mine += l.learned.contains(id) ? 1 : 0;
        }
        JSONObject result = bookJson(r, b);
        result.put("mywords", mine);
        result.put("version", b.version);
        Http.json(r.ex, 200, Http.ok(result));
    }

    /** -> result {textbook_id, textbook_type}: the book in use, else the first textbook. */
    private void defaultBook(Http.Req r, Learner l) throws IOException {
        Book b = anyBook(l, l.current);
        if (b == null) {
            b = catalogue.get(0);
        }
        Http.json(r.ex, 200, Http.ok(Http.obj("textbook_id", b.id, "textbook_type", b.type)));
    }

    private JSONArray bookList(Http.Req r, List<Book> books) {
        JSONArray list = new JSONArray();
        for (Book b : books) {
            list.add(bookJson(r, b));
        }
        return list;
    }

    private List<Book> textbooks(int classify, int press) {
        List<Book> out = new ArrayList<>();
        for (Book b : catalogue) {
            if (b.classify == classify && b.press == press) {
                out.add(b);
            }
        }
        return out;
    }

    /**
     * -> result.books[{book_type, press_name, classify_id, press_list[{press_id, press_name}],
     * book_list[...]}]: the user's own books ("我的"), then each class with its first press.
     */
    private void bookIndex(Http.Req r, Learner l) throws IOException {
        JSONArray groups = new JSONArray();
        // With no own books the list is left out: the app then shows only the add tile.
        JSONObject mine = Http.obj("book_type", "我的", "press_name", "", "classify_id", 0);
        if (!l.books.isEmpty()) {
            mine.put("book_list", bookList(r, l.books));
        }
        groups.add(mine);
        JSONArray presses = new JSONArray();
        for (int p = 0; p < PRESSES.length; p++) {
            presses.add(Http.obj("press_id", p + 1, "press_name", PRESSES[p]));
        }
        for (int c = 0; c < CLASSIFIES.length; c++) {
            groups.add(Http.obj("book_type", CLASSIFIES[c], "press_name", PRESSES[0], "classify_id", c + 1,
                    "press_list", presses, "book_list", bookList(r, textbooks(c + 1, 1))));
        }
        Http.json(r.ex, 200, Http.ok(Http.obj("books", groups)));
    }

    /** {classify_id, press_id} -> result.textbook[{textbook_id, textbook_name, textbook_num, textbook_type, image}]. */
    private void pressBooks(Http.Req r, Learner l) throws IOException {
        int classify = r.integer("classify_id", 0);
        int press = r.integer("press_id", 0);
        if (classify < 1 || classify > CLASSIFIES.length || press < 1 || press > PRESSES.length) {
            Http.json(r.ex, 200, Http.fail(1, "no such class or press"));
            return;
        }
        Http.json(r.ex, 200, Http.ok(Http.obj("textbook", bookList(r, textbooks(classify, press)))));
    }

    /** The lesson report page (opened with the user's at/id and the lesson fields). */
    private void report(Http.Req r, Learner l) throws IOException {
        Book b = anyBook(l, r.integer("textbook_id", -1));
        page(r, "Lesson report", (b == null ? "" : b.name + ": ") + l.learned.size() + " words learned in "
                + l.days.size() + " days.");
    }

    private static void page(Http.Req r, String title, String text) throws IOException {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text.replace("<", "&lt;") + "</p></body></html>";
        Http.send(r.ex, 200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** script/NAME.json: the study scripts JsonService stores (StudyScripts). */
    private void script(Http.Req r) throws IOException {
        String name = r.path.substring("script/".length());
        String text = StudyScripts.script(name, r.base() + "/media/study/");
        if (text == null) {
            Http.json(r.ex, 404, Http.fail(404, "no such script"));
            return;
        }
        Http.send(r.ex, 200, "application/json; charset=utf-8", text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** media/word/ID.wav: the word spoken as tones (public, as the app downloads it directly). */
    private void wordAudio(Http.Req r) throws IOException {
        String id = r.path.substring("media/word/".length()).replace(".wav", "");
        Dictionary.Entry e;
        try {
            e = dict.id(Integer.parseInt(id));
        } catch (NumberFormatException ex) {
            e = null;
        }
        if (e == null) {
            Http.json(r.ex, 404, Http.fail(404, "no such word"));
            return;
        }
        Http.file(r.ex, "audio/wav", Media.wav(e.word));
    }
}
