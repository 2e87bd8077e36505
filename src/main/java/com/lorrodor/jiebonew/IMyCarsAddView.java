/*
 * Car add/edit screen contract: it shows plate, brand and image, follows a picture upload through
 * uploading, failed and success calls, and reports add or modify results.
 */
package com.lorrodor.jiebonew;

public interface IMyCarsAddView {
    void setLicensePlate(String licensePlate);
    void setCarBrand(String carBrand);
    void setCarImage(String carImage);
    void imageErr();
    void noData();
    void picUploading();
    void picUploadFaild();
    void picUploadSuccess();
    void addModifySuccess(String info);
    void addFaild(String info);
    void addSuccess(String info);
    void showLocalCar(String localFilePath);
}
