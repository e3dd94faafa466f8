/*
 * Callbacks to show the company icon highlighted and to display a UserInfoZipResponse.
 */
package com.brarato.service.view.usercenter;

import com.brarato.service.entity.response.UserInfoZipResponse;

public interface MineView {

    void showCompanyIconLight();

    void showUserInfo(UserInfoZipResponse userInfoZipResponse);
}
