/*
 * Callbacks for a successful give-up, a CustomerInfo result and a list of follow-up info
 * responses.
 */
package com.brarato.service.view;

import com.brarato.service.entity.response.CustomerInfo;
import com.brarato.service.entity.response.FollowUpInfoResponse;

import java.util.List;

public interface WithLookDetailView {

    void giveUpSucceed();

    void customerInfo(CustomerInfo response);

    void followList(List<FollowUpInfoResponse> response);
}
