package app.optional.im;

public class PropertyItem {
    public String key;
    public String value;
}
