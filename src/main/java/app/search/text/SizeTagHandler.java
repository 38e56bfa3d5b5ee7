/*
 * Html.TagHandler that applies a fixed text size to each span wrapped in a custom size tag. Html
 * calls it for tags it does not handle itself. It records the output length at the opening tag and
 * sets an AbsoluteSizeSpan up to the closing tag.
 */
package app.search.text;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

public class SizeTagHandler implements Html.TagHandler {

    /**
     * These hold a single pair of offsets, so a nested size tag overwrites the outer start and the
     * outer span begins at the inner start.
     */
    public int startIndex = 0;
    public int endIndex = 0;
    public int size;
    public Context context;

    public SizeTagHandler(Context context, int size) {
        this.size = size;
        this.context = context;
    }

    public final int dpToPx(float dp) {
        final float scale = this.context.getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest. For dp 15 at density 1.5, 22.5 + 0.5
        // gives 23 px.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The match ignores case, and every other unknown tag is ignored.
        if (tag.toLowerCase().equals("size")) {
            if (opening) {
                startIndex = output.length();
            } else {
                endIndex = output.length();
                output.setSpan(new AbsoluteSizeSpan(dpToPx(size)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
