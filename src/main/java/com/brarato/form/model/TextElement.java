package com.brarato.form.model;

/**
 * Plain string element. All behaviour comes from CommonElement.
 */
public final class TextElement extends CommonElement<String> {
    public static TextElement createInstance(String title){
        return new TextElement(title);
    }

    public TextElement(String displayName) {
        super(displayName, 2);
    }
}
