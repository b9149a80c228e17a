/*
 * Starts the topic detail page with the dispatch value as the "tid" extra.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;

/**
 * "tid|id": opens the topic's detail page.
 */
public class TidDispatcher implements DispatcherFactory.Dispatcher {
    @Override
    public void dispatch(Context context, DispatchBean dispatchBean) {
        Intent intent = new Intent(context, PgsMomentTopicDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tid", dispatchBean.getValue());
        intent.putExtras(bundle);
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
