/*
 * Empty view and presenter interfaces; EliteView only inherits BaseView.
 */
package com.selrivel.mwbox.dialog.elite;

import mvp.base.BaseView;

public class EliteContract {

    public interface EliteView extends BaseView {

    }

    public interface ElitePresenter {

    }
}
