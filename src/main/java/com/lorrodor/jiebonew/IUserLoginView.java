/*
 * Login screen contract: asks for user name or password, then reports success or failure.
 */
package com.lorrodor.jiebonew;

public interface IUserLoginView {
    public void enterUserName();
    public void enterUserPwd();
    public void loginSuccess();
    public void loginFaild(String msg);
}
