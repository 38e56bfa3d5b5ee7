package app.study.api;

/**
 * Marker of the lesson word-list presenter; it declares no methods to implement.
 */
public interface StudyWordsListContract {

}
