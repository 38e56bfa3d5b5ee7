package translate.model;

/**
 * Body of a machine-translation request (sent as JSON).
 */
public class TranslateRequest {
    public String pkg;
    public String clientCode;
    public int mode;
    public String imei;
    public String model;
    public String product;
    public String fromLang;
    public String text;
    public String toLang;
    public long requestTime;
    public String appSigning;

    public String getPkg() { return pkg; }
    public void setPackageName(String pkg) { this.pkg = pkg; }
    public String getClientCode() { return clientCode; }
    public void setClientCode(String clientCode) { this.clientCode = clientCode; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getProduct() { return product; }
    public void setProduct(String product) { this.product = product; }
    public String getFromLang() { return fromLang; }
    public void setFromLang(String fromLang) { this.fromLang = fromLang; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getToLang() { return toLang; }
    public void setToLang(String toLang) { this.toLang = toLang; }
    public long getRequestTime() { return requestTime; }
    public void setRequestTime(long requestTime) { this.requestTime = requestTime; }
    public String getAppSigning() { return appSigning; }
    public void setAppSigning(String appSigning) { this.appSigning = appSigning; }
}
