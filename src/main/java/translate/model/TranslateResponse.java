package translate.model;

/**
 * Reply of the machine-translation service; status 0 is a translation. httpCode is the HTTP
 * status the reply came with.
 */
public class TranslateResponse {
    public String fromLang;
    public String toLang;
    public String sourceText;
    public String targetText;
    public int status = -1;
    public int httpCode;
    public String message;
    public String engine;
    public long timestamp;
    public long elapsedTime;

    public String getFromLang() { return fromLang; }
    public void setFromLang(String fromLang) { this.fromLang = fromLang; }
    public String getToLang() { return toLang; }
    public void setToLang(String toLang) { this.toLang = toLang; }
    public String getSourceText() { return sourceText; }
    public void setSourceText(String sourceText) { this.sourceText = sourceText; }
    public String getTargetText() { return targetText; }
    public void setTargetText(String targetText) { this.targetText = targetText; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getHttpCode() { return httpCode; }
    public void setHttpCode(int httpCode) { this.httpCode = httpCode; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getEngine() { return engine; }
    public void setEngine(String engine) { this.engine = engine; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public long getElapsedTime() { return elapsedTime; }
    public void setElapsedTime(long elapsedTime) { this.elapsedTime = elapsedTime; }
}
