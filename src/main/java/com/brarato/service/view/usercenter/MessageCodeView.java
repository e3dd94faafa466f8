/*
 * Four callbacks that switch a screen into forgot-password, bind-phone, login or register mode.
 */
package com.brarato.service.view.usercenter;

public interface MessageCodeView {

    void showCurrentForgetPsw();

    void showCurrentBindPhone();

    void showCurrentLogin();

    void showCurrentRegister();
}
