package com.lorrodor.jiebonew;

/**
 * Profile field editor; updateSuccess receives the field's code and its new value.
 */
public interface IMyInfoEditView {
    void initTitle(String title);

    void initText(String text);

    void toastEmpty(String hint);

    void updateFaild(String result);

    void updateSuccess(String nameValue, String value);
}
