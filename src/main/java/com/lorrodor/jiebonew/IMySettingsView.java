/*
 * Profile settings contract: each shown field arrives as a string through its own setter, and the
 * user icon goes from a local file preview to an upload-success call.
 */
package com.lorrodor.jiebonew;

public interface IMySettingsView {
    void imageErr();

    void setUserIco(String ico_path);

    void setTrueName(String trueName);

    void setMemberName(String memberName);

    void setNickName(String nickName);

    void setSex(String strSex);

    void setIDCardNo(String idcardNo);

    void setEmail(String email);

    void setAreaName(String areaName);

    void showLocalUserIco(String localFilePath);

    void userIcoUploadSuccess();
}
