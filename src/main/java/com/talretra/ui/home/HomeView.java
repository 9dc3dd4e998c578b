/*
 * Pairs the home screen's callbacks with its presenter: the presenter loads the cattle list and
 * deletes items, and reports the results back through View.
 */
package com.talretra.ui.home;

import com.talretra.data.model.addcattle.AddCattleBean;
import com.talretra.data.model.cattlelist.CattleListBean;

public interface HomeView {
    interface View{
        void onSuccess(CattleListBean body);

        void onError(String message);

        void delete(Integer id);

        void onDeleteSuccess(AddCattleBean body);
    }

    interface Presenter{
        void getCatlleList(HomeFragment fragment);

        void deleteItem(Integer id);
    }
}
