/*
 * Password recovery contract: toasts empty input, verify-code or phone errors, and success.
 */
package com.lorrodor.jiebonew;

public interface IUserFindPwdView {
    void toastEmpty(String hint);
    void verifyCodeErr();
    void phoneNumErr();
    void modifySuccess();
}
