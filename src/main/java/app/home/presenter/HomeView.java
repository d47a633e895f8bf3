/*
 * Declares two no-argument callbacks for a home view: refresh and tab hidden.
 */
package app.home.presenter;

public interface HomeView {
    void onRefresh();

    void onTabHidden();


}
