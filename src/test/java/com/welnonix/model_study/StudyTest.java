package com.welnonix.model_study;

import static host.Screens.logIn;
import static host.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.model_main.fragment.study.StudyInfoFragment;
import com.dordeza.model_main.fragment.study.StudySelectBookFragment;
import com.welnonix.model_study.activity.StudyIngAct;
import com.welnonix.model_study.activity.StudyShareAct;
import com.welnonix.model_study.bean.StudyWordListCommitBean;
import com.welnonix.model_study.activity.StudyWordsListAct;
import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import standin.device.StandInDevice;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.model_main.activity.MainAct;
import com.orhanobut.hawk.Hawk;
import com.welnonix.model_study.activity.AddWordAct;
import com.welnonix.model_study.activity.AddWordsCommitAct;
import com.welnonix.model_study.activity.BookWordsAct;
import com.welnonix.model_study.activity.MyStudyBookAct;
import com.welnonix.model_study.adapter.StudyWordAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.study.ble.StudyIngPresenter;
import study.entity.AddWordsDto;
import study.entity.BookWordDto;
import host.AppTestBase;
import host.MainPath;

/**
 * Word study. Books, book words and typed words from the me tab; the study tab's info
 * panel and picker; the lesson list, the session with the stand-in device and the script refresh.
 */
public class StudyTest extends AppTestBase {


    // ---- study books --------------------------------------------------------------------

    @Test
    public void booksLoadAndAreCreatedRenamedAndDeleted() {
        logIn("13800011001");
        MyStudyBookAct books = openMyBooks();
        assertTrue(driver.until(5000, () -> books.presenter.adapter != null));
        assertEquals(1, books.presenter.adapter.getItemCount());

        addBook(books, "Kept book");
        addBook(books, "Second");
        assertEquals(List.of("Kept book", "Second"), bookNames(books));

        // edit, pick the second book (the first one can't be picked), rename it
        books.tvEdit.performClick();
        row(books.actMyBookRy, 2).findViewById(R.id.item_study_study_cl).performClick();
        books.imgAddBookRename.performClick();
        assertTrue(books.addBookDialog.isDialogShowing());
        books.addBookDialog.nameInput.setText("Renamed");
        books.addBookDialog.sureView.performClick();
        assertTrue(driver.until(5000, () -> bookNames(books).contains("Renamed")));

        // delete it
        books.tvEdit.performClick();
        row(books.actMyBookRy, 2).findViewById(R.id.item_study_study_cl).performClick();
        books.imgAddBookDelete.performClick();
        assertTrue(books.deleteBookDialog.isDialogShowing());
        books.deleteBookDialog.sureView.performClick();
        assertTrue(driver.until(5000, () -> bookNames(books).equals(List.of("Kept book"))));

        // the server keeps the change: the list loads again the same
        MyStudyBookAct again = openMyBooks();
        assertTrue(driver.until(5000, () -> again.presenter.adapter != null
                && bookNames(again).equals(List.of("Kept book"))));
    }

    // ---- book words ---------------------------------------------------------------------

    @Test
    public void aBooksWordsLoadAndSelectedWordsAreDeleted() {
        logIn("13800011002");
        MyStudyBookAct books = openMyBooks();
        assertTrue(driver.until(5000, () -> books.presenter.adapter != null));
        addBook(books, "Words");
        BookWordsAct words = openBook(books, 1);
        addWords(words, "apple\nbanana\ncat");
        assertTrue(driver.until(5000, () -> wordsOf(words).equals(List.of("apple", "banana", "cat"))));

        words.tvStudyWordsListEdit.performClick();
        row(words.actMyBookRy, 0).findViewById(R.id.item_add_word_cl).performClick();
        row(words.actMyBookRy, 2).findViewById(R.id.item_add_word_cl).performClick();
        words.tvStudyWordsListStart.performClick();
        assertTrue(driver.until(5000, () -> wordsOf(words).equals(List.of("banana"))));
    }

    // ---- add typed words ----------------------------------------------------------------

    @Test
    public void typedWordsAreCheckedAndTheNewOnesAdded() {
        logIn("13800011003");
        MyStudyBookAct books = openMyBooks();
        assertTrue(driver.until(5000, () -> books.presenter.adapter != null));
        addBook(books, "Typed");
        BookWordsAct words = openBook(books, 1);
        addWords(words, "dog");
        assertTrue(driver.until(5000, () -> wordsOf(words).equals(List.of("dog"))));

        AddWordsCommitAct check = typeWords(words, "egg\nqwzxv\ndog\n");
        StudyWordAdapter adapter = check.presenter.adapter;
        List<Integer> types = new ArrayList<>();
        for (AddWordsDto dto : adapter.getData()) {
            types.add(dto.getItemType());
        }
        // new, not in the dictionary, already in the book
        assertEquals(List.of(0, 1, 2), types);
        row(check.studyWordListRy, 0);
        check.actAddNewWordsTv.performClick();
        assertTrue(driver.until(5000, check::isFinishing));
        assertTrue(driver.until(5000, () -> wordsOf(words).equals(List.of("dog", "egg"))));
    }

    // ---- study tab ----------------------------------------------------------------------

    @Test
    public void studyTabPicksATextbookByPressAndShowsItsInfo() {
        MainAct main = openMain("13800011004");
        RadioGroup tabs = main.findViewById(com.dordeza.model_main.R.id.main_radio_group);
        tabs.getChildAt(2).performClick();
        // a new user has no book in use: the picker
        assertTrue(driver.until(5000, () -> find(main, StudySelectBookFragment.class) != null
                && find(main, StudySelectBookFragment.class).presenter2.getAdapter() != null));
        StudySelectBookFragment picker = find(main, StudySelectBookFragment.class);
        RecyclerView list = picker.ryStudySelectBook;
        // rows: 我的, its add tile, then the first class with its first press and its books
        tap(row(list, 2).findViewById(com.dordeza.model_main.R.id.item_study_select));
        Dialog pressPicker = ShadowDialog.getLatestDialog();
        assertTrue(pressPicker.isShowing());
        // the second press (a tap below the wheel's centre), then confirm
        ViewGroup content = (ViewGroup) ((ViewGroup) pressPicker.findViewById(android.R.id.content)).getChildAt(0);
        View wheel = ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 100000, 0));
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(driver.until(5000, () -> "外研版".equals(text(row(list, 2), com.dordeza.model_main.R.id.item_study_select))));
        assertEquals("小学英语 外研版 上册", text(row(list, 3), com.dordeza.model_main.R.id.item_study_study_title));

        tap(row(list, 3).findViewById(com.dordeza.model_main.R.id.item_study_study_cl));
        assertTrue(driver.until(5000, () -> find(main, StudyInfoFragment.class) != null
                && "小学英语 外研版 上册".equals(find(main, StudyInfoFragment.class).tvStudyBookName.getText().toString())));
        assertEquals(Integer.valueOf(3), Hawk.get("Study_book_id"));
        StudyInfoFragment info = find(main, StudyInfoFragment.class);
        assertTrue(info.tvStudyDays.getText().toString().contains("0"));
        assertTrue(info.tvStudyWords.getText().toString().contains("0"));
    }

    // ---- lesson word list ---------------------------------------------------------------

    @Test
    public void lessonListLoadsAndStartEntersStudyModeOnTheDevice() {
        StudyInfoFragment info = openStudyInfo("13800011005");
        tap(info.tvStudyGoStart);
        StudyWordsListAct lesson = awaitLessonList();
        // one unit: its title row, then its 8 words
        assertEquals(9, lesson.presenter.wordList.size());
        assertEquals("Unit 1", lesson.presenter.wordList.get(0).getUnit_name());
        assertEquals("apple", lesson.presenter.wordList.get(1).getWord());
        start(lesson);
        assertEquals("study", StandInDevice.get().mode);
    }

    // ---- study session ------------------------------------------------------------------

    @Test
    public void aLessonRunsOnTheDeviceScoresTheSpeechAndEndsOnTheSharePage() {
        StudyInfoFragment info = openStudyInfo("13800011006");
        tap(info.tvStudyGoStart);
        StudyIngAct session = start(awaitLessonList());
        StudyIngPresenter study = session.presenter;
        StandInDevice device = StandInDevice.get();
        assertTrue(driver.until(5000, () -> sent(device, "welcome") == 1));
        // the script's welcome sound plays on the device
        assertTrue(driver.until(5000, () -> !device.audios.isEmpty()));
        // the welcome ends: the first word and its meaning on the device, the word list on the phone
        playFinished(device);
        assertTrue(driver.until(5000, () -> sent(device, "word") == 1 && session.listFragment.isAdded()));
        assertTrue(last(device, "word"), last(device, "word").contains("\"word\":\"apple\"")
                && last(device, "word").matches(".*\"def\":\"[^\"]*苹果.*"));
        // each word: its sound ends, the device records, the speech is scored and the stars shown
        for (int i = 0; i < study.wordList.size(); i++) {
            int n = i + 1;
            assertTrue(driver.until(5000, () -> study.wordIndex == n - 1));
            playFinished(device);
            assertTrue("word " + n, driver.until(5000, () -> study.isRecording));
            device.speak("0123456789abcdef0123456789abcdef", "en-us", "en-us", 0, "study", new byte[19 * 40]);
            assertTrue("score " + n, driver.until(20000, () -> sent(device, "score") == n));
            assertTrue(last(device, "score"), last(device, "score").contains("\"value\":5"));
            // the reply ends: the next word
            playFinished(device);
        }
        assertTrue(driver.until(5000, () -> sent(device, "over") == 1));
        // the closing sound ends: the words go to the server, the report opens, the device leaves study
        playFinished(device);
        assertTrue(driver.until(8000, () -> driver.current() instanceof StudyShareAct));
        assertTrue(((StudyShareAct) driver.current()).getUrl().contains("lesson_report"));
        assertTrue(driver.until(5000, () -> session.isFinishing() && "translator".equals(device.mode)));
        // the study tab counts the lesson's words
        String learned = String.valueOf(study.wordList.size());
        assertTrue(driver.until(5000, () -> info.tvStudyWords.getText().toString().contains(learned)
                && info.pbStudyProgress.getProgress() == study.wordList.size()));
    }

    // ---- study script refresh -----------------------------------------------------------

    @Test
    public void theLessonListStoresTheServersScriptsAndTheSessionRunsThem() {
        StudyInfoFragment info = openStudyInfo("13800011007");
        assertFalse(Hawk.contains("Study_JSON_BeginStudy"));
        tap(info.tvStudyGoStart);
        StudyWordsListAct lesson = awaitLessonList();
        String[] keys = {"Study_JSON_BeginStudy", "Study_JSON_CheckPronounce", "Study_JSON_ChineseChooseWord", "Study_JSON_EnglishChooseMean"};
        for (String key : keys) {
            assertTrue(key, driver.until(5000, () -> Hawk.contains(key)));
            String script = Hawk.get(key);
            assertTrue(script, script.contains("/media/study/"));
        }
        StudyIngAct session = start(lesson);
        assertTrue(driver.until(5000, () -> StandInDevice.get().jsons.size() > 0));
        assertTrue(session.presenter.helper.script.getData().getSteps().get(0).getStep_detail().get(0).getRes()
                .contains("/media/study/"));
    }

    /** The device says the sound it played has ended: [0x34, 4]. */
    private void playFinished(StandInDevice device) {
        device.sendEvent(0x34, 0x04);
        driver.idle(200);
    }

    private static int sent(StandInDevice device, String cmd) {
        return (int) device.jsons.stream().filter(j -> j.contains("\"cmd\":\"" + cmd + "\"")).count();
    }

    private static String last(StandInDevice device, String cmd) {
        String found = "";
        for (String j : device.jsons) {
            found = j.contains("\"cmd\":\"" + cmd + "\"") ? j : found;
        }
        return found;
    }

    // ---- rules ---------------------------------------------------------------------------------

    @Test
    public void pausingHoldsTheScriptAndTheDeviceUntilResumed() {
        StudyIngAct session = startLesson("13800011010");
        StudyIngPresenter study = session.presenter;
        StandInDevice device = StandInDevice.get();
        assertTrue(driver.until(5000, () -> sent(device, "welcome") == 1));
        playFinished(device);
        assertTrue(driver.until(5000, () -> sent(device, "word") == 1 && session.listFragment.isAdded()));
        // the list's button pauses the script and the device: the end of a sound no longer moves it
        tap(session.listFragment.imgStudyIng);
        assertTrue(driver.until(3000, () -> study.helper.isPaused() && device.paused));
        playFinished(device);
        assertFalse(driver.until(1000, () -> study.isRecording));
        tap(session.listFragment.imgStudyIng);
        assertTrue(driver.until(3000, () -> !study.helper.isPaused() && !device.paused));
        // the device's key does the same
        device.sendEvent(0x34, 0x01);
        assertTrue(driver.until(3000, () -> study.helper.isPaused() && device.paused));
        driver.idle(300);
        device.sendEvent(0x34, 0x02);
        assertTrue(driver.until(3000, () -> !study.helper.isPaused() && !device.paused));
        // a start that the device's link fails to take: the word's step ends as failed and the lesson goes on
        device.failWrite((byte) 0x33, (byte) 0x01);
        playFinished(device);
        assertTrue(driver.until(5000, () -> study.wordIndex == 1 && last(device, "word").contains("banana")));
        assertFalse(study.isRecording);
        playFinished(device);
        assertTrue(driver.until(5000, () -> study.isRecording));
    }

    /** Listen and choose the meaning: the device shows the question's number and options; leaving keeps the words reached. */
    @Test
    public void anOptionIsAnsweredWithTheDeviceKeysAndLeavingMidLessonKeepsTheWordsReached() {
        StudyInfoFragment info = openStudyInfo("13800011009");
        tap(info.tvStudy2);
        StudyIngAct session = start(awaitLessonList());
        StandInDevice device = StandInDevice.get();
        assertTrue(driver.until(5000, () -> sent(device, "welcome") == 1));
        playFinished(device);
        assertTrue(driver.until(5000, () -> device.jsons.stream().anyMatch(j -> j.contains("第1题"))));
        // the word's sound ends: its options on the device, which records
        playFinished(device);
        assertTrue(driver.until(5000, () -> session.presenter.isRecording && sent(device, "exam") == 1));
        StudyWordListCommitBean.ResultBean.QuestionListBean question = ((StudyWordListCommitBean) session.getIntent()
                .getSerializableExtra("studyWordListCommitBean")).getResult().getQuestion_list().get(0);
        assertEquals(4, question.getOption_list().size());
        assertTrue(last(device, "exam").contains(question.getOption_list().get(3).getOption()));
        device.speak("0123456789abcdef0123456789abcdef", "zh-cn", "zh-cn", 0, "study", new byte[19 * 40]);
        assertTrue(driver.until(5000, () -> !session.presenter.isRecording));
        device.chooseOption(question.getAnswer() - 1);
        assertTrue(driver.until(5000, () -> session.presenter.helper.score == 100));
        // the reply ends: the second question
        playFinished(device);
        assertTrue(driver.until(5000, () -> device.jsons.stream().anyMatch(j -> j.contains("第2题"))));

        session.onBackPressed();
        assertTrue(session.leaveDialog.isDialogShowing());
        session.leaveDialog.sureView.performClick();
        assertTrue(driver.until(5000, () -> session.isFinishing() && "translator".equals(device.mode)));
        assertTrue(driver.until(5000, () -> info.tvStudyWords.getText().toString().contains("2")));
    }

    @Test
    public void theBookInUseCannotBeDeleted() {
        logIn("13800011008");
        MyStudyBookAct books = openMyBooks();
        assertTrue(driver.until(5000, () -> books.presenter.adapter != null));
        addBook(books, "First");
        addBook(books, "In use");
        Hawk.put("Study_book_id", books.presenter.adapter.getItem(2).getTextbookId());
        books.tvEdit.performClick();
        row(books.actMyBookRy, 2).findViewById(R.id.item_study_study_cl).performClick();
        books.imgAddBookDelete.performClick();
        books.deleteBookDialog.sureView.performClick();
        driver.idle(500);
        assertEquals(books.getString(R.string.study_study_ing), ShadowToast.getTextOfLatestToast());
        MyStudyBookAct again = openMyBooks();
        assertTrue(driver.until(5000, () -> again.presenter.adapter != null
                && bookNames(again).equals(List.of("First", "In use"))));
    }

    @After
    public void stopDevice() {
        for (int i = driver.services.size() - 1; i >= 0; i--) {
            driver.services.get(i).destroy();
        }
        SparkSDK.disconnect();
    }

    /** Logs in, then device selection (V2), connect and authorise open the main screen (BleDeviceTest tests those). */
    private MainAct openMain(String phone) {
        StandInDevice device = MainPath.freshDevice();
        return MainPath.open(driver, device, phone);
    }

    /** The study tab with the first textbook picked (the study tab test picks it). */
    private StudyInfoFragment openStudyInfo(String phone) {
        MainAct main = openMain(phone);
        RadioGroup tabs = main.findViewById(com.dordeza.model_main.R.id.main_radio_group);
        tabs.getChildAt(2).performClick();
        assertTrue(driver.until(5000, () -> find(main, StudySelectBookFragment.class) != null
                && find(main, StudySelectBookFragment.class).presenter2.getAdapter() != null));
        RecyclerView list = find(main, StudySelectBookFragment.class).ryStudySelectBook;
        tap(row(list, 3).findViewById(com.dordeza.model_main.R.id.item_study_study_cl));
        assertTrue(driver.until(5000, () -> find(main, StudyInfoFragment.class) != null
                && !find(main, StudyInfoFragment.class).tvStudyBookName.getText().toString().isEmpty()));
        return find(main, StudyInfoFragment.class);
    }

    private StudyWordsListAct awaitLessonList() {
        assertTrue(driver.until(5000, () -> driver.current() instanceof StudyWordsListAct));
        StudyWordsListAct lesson = (StudyWordsListAct) driver.current();
        assertTrue(driver.until(5000, () -> lesson.presenter.adapter != null));
        return lesson;
    }

    /** Learn (lesson 0) with every word of the first textbook picked: the session screen. */
    private StudyIngAct startLesson(String phone) {
        StudyInfoFragment info = openStudyInfo(phone);
        tap(info.tvStudyGoStart);
        return start(awaitLessonList());
    }

    /** Every word of the lesson list picked, start: the session screen. */
    private StudyIngAct start(StudyWordsListAct lesson) {
        lesson.imgStudyWordsListAllSelect.performClick();
        lesson.tvStudyWordsListStart.performClick();
        assertTrue(driver.until(8000, () -> driver.current() instanceof StudyIngAct));
        return (StudyIngAct) driver.current();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(Activity activity, Class<T> cls) {
        if (!(activity instanceof AppCompatActivity)) {
            return null;
        }
        return find(((AppCompatActivity) activity).getSupportFragmentManager().getFragments(), cls);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f) && f.getView() != null) {
                return (T) f;
            }
            if (f.isAdded()) {
                T child = find(f.getChildFragmentManager().getFragments(), cls);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** A click on a view whose debounced listener the app attaches on the main looper. */
    private void tap(View view) {
        driver.idle(100);
        view.performClick();
    }

    // ---- helpers -------------------------------------------------------------------------------


    private MainAct openMain() {
        ARouter.getInstance().build("/main/group").navigation();
        assertTrue(driver.until(5000, () -> driver.current() instanceof MainAct));
        return (MainAct) driver.current();
    }

    /** My books, by the route the me tab's item opens (MainScreenTest tests that item). */
    private MyStudyBookAct openMyBooks() {
        ARouter.getInstance().build("/studyBook/act").navigation();
        assertTrue(driver.until(3000, () -> driver.current() instanceof MyStudyBookAct
                && !driver.screens.isEmpty() && driver.current() != previousBooks));
        previousBooks = driver.current();
        return (MyStudyBookAct) driver.current();
    }

    private Activity previousBooks;

    /** The add tile, a name, sure. */
    private void addBook(MyStudyBookAct books, String name) {
        int before = books.presenter.adapter.getItemCount();
        row(books.actMyBookRy, 0).findViewById(R.id.item_study_study_cl).performClick();
        assertTrue(books.renameBookDialog.isDialogShowing());
        books.renameBookDialog.nameInput.setText(name);
        books.renameBookDialog.sureButton.performClick();
        assertTrue(driver.until(5000, () -> books.presenter.adapter.getItemCount() == before + 1));
    }

    private BookWordsAct openBook(MyStudyBookAct books, int position) {
        row(books.actMyBookRy, position).findViewById(R.id.item_study_study_cl).performClick();
        assertTrue(driver.until(3000, () -> driver.current() instanceof BookWordsAct));
        BookWordsAct words = (BookWordsAct) driver.current();
        assertTrue(driver.until(5000, () -> words.presenter.wordList != null));
        return words;
    }

    /** Add words, type them, next: the check screen once its list is shown. */
    private AddWordsCommitAct typeWords(BookWordsAct words, String typed) {
        words.tvStudyAddBookWord.performClick();
        assertTrue(driver.until(3000, () -> driver.current() instanceof AddWordAct));
        AddWordAct add = (AddWordAct) driver.current();
        ((EditText) add.findViewById(R.id.act_add_new_words_et)).setText(typed);
        add.findViewById(R.id.act_add_new_words_tv).performClick();
        assertTrue(driver.until(3000, () -> driver.current() instanceof AddWordsCommitAct));
        AddWordsCommitAct check = (AddWordsCommitAct) driver.current();
        assertTrue(driver.until(5000, () -> check.presenter.adapter != null));
        return check;
    }

    /** Adds words to the open book through the add screens. */
    private void addWords(BookWordsAct words, String typed) {
        AddWordsCommitAct check = typeWords(words, typed);
        row(check.studyWordListRy, 0);
        check.actAddNewWordsTv.performClick();
        assertTrue(driver.until(5000, () -> driver.current() == words));
    }

    private static List<String> bookNames(MyStudyBookAct books) {
        List<String> names = new ArrayList<>();
        for (int i = 1; i < books.presenter.adapter.getItemCount(); i++) {
            names.add(books.presenter.adapter.getItem(i).getTextbookName());
        }
        return names;
    }

    private static List<String> wordsOf(BookWordsAct words) {
        List<String> list = new ArrayList<>();
        if (words.presenter.wordList != null) {
            for (BookWordDto dto : words.presenter.wordList) {
                list.add(dto.getWord());
            }
        }
        return list;
    }

    /** A row of a list, laid out as on a tall screen so every row is bound. */

    static Fragment shown(Activity activity, int container) {
        if (!(activity instanceof AppCompatActivity)) {
            return null;
        }
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
