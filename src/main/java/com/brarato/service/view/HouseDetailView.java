/*
 * Receives a list of house images and a key-value map used to fill a form.
 */
package com.brarato.service.view;

import com.brarato.service.entity.response.Image;

import java.util.List;
import java.util.Map;

public interface HouseDetailView {

    void fillHouseImages(List<Image> images);

    void fillForm(Map<String, Object> body);
}
