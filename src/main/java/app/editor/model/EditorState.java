package app.editor.model;

/** A scale asked for (value, may be null) and the one to use when there is none. */
public class EditorState {
    private final Float value;
    private final Float fallbackValue;

    public EditorState(Float value, Float fallbackValue) {
        this.value = value;
        this.fallbackValue = fallbackValue;
    }

    public Float getValue() {
        return value;
    }

    public Float getFallbackValue() {
        return fallbackValue;
    }
}
