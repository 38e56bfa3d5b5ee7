package app.feedback.api;

/**
 * 意见反馈
 */
public interface FeedbackMarker {

}
