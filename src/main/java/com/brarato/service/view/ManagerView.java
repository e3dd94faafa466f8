/*
 * Callbacks that push new values to a screen: integer status, state and assign codes, a recorder
 * list, an info response and a visit date.
 */
package com.brarato.service.view;

import com.brarato.service.entity.response.ManagerInfoResponse;
import com.brarato.service.entity.response.ManagerRecorder;

import java.util.Date;
import java.util.List;

public interface ManagerView {

    void updateStatus(Integer status);

    void updateState(Integer state);

    void updateAssign(Integer assign);

    void updateRecorders(List<ManagerRecorder> data);

    void updateInfo(ManagerInfoResponse data);

    void updateVisitTime(Date date);
}
