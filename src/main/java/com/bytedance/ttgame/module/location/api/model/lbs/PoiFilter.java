package com.bytedance.ttgame.module.location.api.model.lbs;

/**
 * One condition on a POI property: key, operator ("=", "!=", "<", "<=", ">", ">=") and value.
 */
public class PoiFilter {
    public String key;
    public String op;
    public String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return key + op + value;
    }
}
