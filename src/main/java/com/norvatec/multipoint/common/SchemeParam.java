package com.norvatec.multipoint.common;

import java.io.Serializable;

/**
 * One extra of a scheme: a type tag ("int", "long", "string", ...), a key and the value as text.
 */
public class SchemeParam implements Serializable {
    private final String type;
    private final String key;
    private final String value;

    SchemeParam(String type, String key, String value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
