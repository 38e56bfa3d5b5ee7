package com.welnonix.model_study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import com.dordeza.model_main.fragment.MeFragment;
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

import study.entity.AddWordsDto;
import study.entity.BookWordDto;
import host.AppTestBase;
import host.HostApp;

/**
 * Issue 11: word study. Books, book words and typed words from the me tab; the study tab's info
 * panel and picker; the lesson list, the session with the stand-in device and the script refresh.
 */
public class StudyTest extends AppTestBase {

    private static final String PHONE = "13800000011";

    // ---- job 1: study books --------------------------------------------------------------------

    @Test
    public void booksLoadAndAreCreatedRenamedAndDeleted() {
        logIn();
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

    // ---- job 2: book words ---------------------------------------------------------------------

    @Test
    public void aBooksWordsLoadAndSelectedWordsAreDeleted() {
        logIn();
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

    // ---- job 3: add typed words ----------------------------------------------------------------

    @Test
    public void typedWordsAreCheckedAndTheNewOnesAdded() {
        logIn();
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

    // ---- helpers -------------------------------------------------------------------------------

    /** The state the login screen leaves: a token of the backend stand-in and the keys. */
    private void logIn() {
        String token = HostApp.backend.issueToken(PHONE, "secret11");
        Hawk.put("User_Id", HostApp.backend.userId(PHONE));
        Hawk.put("User_Token", token);
        Hawk.put("User_Phone", PHONE);
        Hawk.put("isLogIn", true);
    }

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
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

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
