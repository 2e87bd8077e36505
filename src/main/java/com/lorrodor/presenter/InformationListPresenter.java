/*
 * Keeps an IInformationListView and a new InformationListBean, both set by the constructor; no
 * other behavior is defined.
 */
package com.lorrodor.presenter;

import com.lorrodor.jiebonew.IInformationListView;
import com.lorrodor.model.InformationListBean;

public class InformationListPresenter {
    private IInformationListView iMainView;
    private InformationListBean mainBean;

    public InformationListPresenter(IInformationListView iMainView) {
        this.iMainView = iMainView;
        this.mainBean = new InformationListBean();
    }

}
