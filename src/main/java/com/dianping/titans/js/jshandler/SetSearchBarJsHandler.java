/*
 * Ensures the page shows a SearchTitleBar, creating and installing one if the current bar is
 * another type. It then applies the call's params to the bar, copies the bottom bar's search icon
 * onto it, and reports completion.
 */
package com.dianping.titans.js.jshandler;

import com.dianping.titans.widget.SearchTitleBar;

public class SetSearchBarJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        SearchTitleBar searchTitleBar;
        if (!(jsHost().getTitleBarWidget() instanceof SearchTitleBar)) {
            searchTitleBar = new SearchTitleBar(jsHost().getContext());
            jsHost().setTitleBar(searchTitleBar);
        } else {
            searchTitleBar = (SearchTitleBar) jsHost().getTitleBarWidget();
        }
        // Params go to whatever getTitleBarWidget returns after the possible swap above.
        jsHost().getTitleBarWidget().setTitleContentParams(jsBean().params);
        searchTitleBar.setSearchIcon(jsHost().getBottomBar().getSearchIcon());
        jsCallback();
    }
}
