/*
 * Contract for a fuel-card add screen: it exposes its inputs as an EditText array, toggles its
 * button, and shows one toast per outcome.
 */
package com.lorrodor.jiebonew;

import android.widget.EditText;

public interface IFuelCardAddView {
    public void toastEnterPhoneNum();
    public EditText[] getEditText();
    public void toastIdCardCodeErr();
    public void setBtnEnable(boolean enable);
    public void toastAddSuccess();
    public void toastAddFaild();
    public void toastCardBinded();
    public void toastSysErr();
    public void toastVerifyCodeErr();
}
