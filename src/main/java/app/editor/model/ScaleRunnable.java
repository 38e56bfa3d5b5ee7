/*
 * A task that reads the owner's editor state through ScaleController and applies its value or
 * fallback; it does nothing when there is no state.
 */
package app.editor.model;

public class ScaleRunnable
        implements Runnable {
    public final ScaleController owner;

    public ScaleRunnable(ScaleController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // getState is called again below, so the state is read twice in one run.
        if (ScaleController.getState(this.owner) == null) {
            return;
        }
        EditorState state = ScaleController.getState(this.owner);
        // Deliver the value when present, otherwise the fallback.
        if (state.getValue() != null) {
            ScaleController.applyValue(this.owner, state.getValue());
        } else {
            ScaleController.applyFallback(this.owner, state.getFallbackValue());
        }
    }
}
