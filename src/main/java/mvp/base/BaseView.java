/*
 * Declares the loading and toast callbacks that a presenter's view must provide.
 */
package mvp.base;

public interface BaseView {


    void showLoading();


    void hideLoading();


    void showToast(int messageId);

    void showToast(String message);

}
