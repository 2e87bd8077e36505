package com.lorrodor.jiebonew;

/**
 * Profile field editor; updateSuccess also receives a type string with the result.
 */
public interface IMyInfoEditView {
    void initTitle(String title);

    void initText(String text);

    void toastEmpty(String hint);

    void updateFaild(String result);

    void updateSuccess(String result, String type);
}
