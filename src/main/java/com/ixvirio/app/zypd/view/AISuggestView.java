/*
 * View contract for showing a suggestion list and reporting whether an evaluation succeeded or
 * failed, with loading states from ILoadingView.
 */
package com.ixvirio.app.zypd.view;

import com.dorrotro.common.framwork.ILoadingView;
import com.ixvirio.app.zypd.repository.entity.SuggestListEntity;

public interface AISuggestView extends ILoadingView {

    void showSuggestList(SuggestListEntity list);

    void showEvaluateSuc();

    void dealEvaluateError(Throwable throwable);
}
