package com.brarato.utils.image;

import java.io.Serializable;

/**
 * An uploaded file as the upload answers it and as requests send it back: the name the server
 * stored it under and the original file name.
 */
public class ServerImage implements Serializable {

    private String name;
    private String fileName;

    public ServerImage(String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }
}
