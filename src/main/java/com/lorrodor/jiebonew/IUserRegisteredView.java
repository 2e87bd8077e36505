/*
 * Registration contract: reports an empty field by hint, a failure message, or success.
 */
package com.lorrodor.jiebonew;

public interface IUserRegisteredView {
    public void toastEmpty(String hint);
    public void RegisteredFaild(String msg);
    public void RegisteredSuccess();
}
