/*
 * Declares callbacks for a contract screen: form elements to build, an ownership flag, living-cost
 * and room-item bundles, images, a zip-person response, and notices for a completed delete or a
 * failed info load.
 */
package com.brarato.service.view;

import android.os.Bundle;

import com.brarato.form.model.Element;
import com.brarato.service.entity.response.ContractInfoZipPersonResponse;
import com.brarato.service.entity.response.Image;

import java.util.List;

public interface ContractInfoView {

    void deleteSucceed();

    void createElements(List<Element<?>> elements);

    void isOwner(boolean isOwner);

    void showLivingCosts(Bundle bundle);

    void showRoomItems(Bundle bundle);

    void getContractInfoError();

    void getContractImages(List<Image> images);

    void setContractInfoZipPerson(ContractInfoZipPersonResponse response);
}
