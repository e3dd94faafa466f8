package com.brarato.app.enumpackage;

import java.io.Serializable;

/**
 * What an SMS code is asked for; typeId is the type sent with the code request.
 */
public enum LoginEnum implements Serializable {
    REGISTER(1),//注册
    FORGET_PASSWORD(2),//忘记密码
    DYNAMIC_LOGIN(3),//验证码登录
    VERIFICATION_PHONE(4);//绑定手机

    private final int typeId;

    LoginEnum(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
