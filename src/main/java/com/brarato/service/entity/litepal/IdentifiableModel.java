package com.brarato.service.entity.litepal;

import java.io.Serializable;

/**
 * A dictionary entry that the backend knows by its id and the user by its description.
 */
public interface IdentifiableModel extends Serializable {
    int getID();

    String getDescription();
}
