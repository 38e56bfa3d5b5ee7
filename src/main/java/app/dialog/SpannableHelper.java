package app.dialog;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a text from pieces, each optionally coloured, and puts it into a TextView in which a tap
 * on a piece reports that piece's text and index (0 for the first piece appended). builder and
 * createBuilder = build; addSpan = append; bindSpanClick, show and into = bindClick: the names the
 * other screens call.
 */
public class SpannableHelper {

    public interface OnSpanClickListener {
        void onClick(String text, int position);
    }

    public SpanBuilder build() {
        return new SpanBuilder();
    }

    public SpanBuilder builder() {
        return build();
    }

    public SpanBuilder createBuilder() {
        return build();
    }

    public static class SpanBuilder {
        private final List<String> texts = new ArrayList<>();
        private final List<Integer> colors = new ArrayList<>();

        /** A piece in the TextView's own colour. */
        public SpanBuilder append(String text) {
            texts.add(text == null ? "" : text);
            colors.add(null);
            return this;
        }

        public SpanBuilder append(String text, int color) {
            texts.add(text == null ? "" : text);
            colors.add(color);
            return this;
        }

        public SpanBuilder addSpan(String text, int color) {
            return append(text, color);
        }

        public void bindClick(TextView textView, OnSpanClickListener listener) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int i = 0; i < texts.size(); i++) {
                final int position = i;
                final String text = texts.get(i);
                final Integer color = colors.get(i);
                int start = builder.length();
                builder.append(text);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onClick(text, position);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        if (color != null) {
                            paint.setColor(color);
                        }
                        paint.setUnderlineText(false);
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(builder);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        }

        public void bindSpanClick(TextView textView, OnSpanClickListener listener) {
            bindClick(textView, listener);
        }

        public void show(TextView textView, OnSpanClickListener listener) {
            bindClick(textView, listener);
        }

        public void into(TextView textView, OnSpanClickListener listener) {
            bindClick(textView, listener);
        }
    }
}
