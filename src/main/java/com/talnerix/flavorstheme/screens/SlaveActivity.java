/*
 * A base activity for screens. It offers public list and analytics fields and a helper that gives
 * a RecyclerView a vertical, non-reversed grid with the given column count and adapter. The helper
 * returns the manager so callers can adjust it later.
 */
package com.talnerix.flavorstheme.screens;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;

import module.themejunky.com.tj_gae.Module_GoogleAnalyticsEvents;

public class SlaveActivity extends AppCompatActivity {

    public RecyclerView list;
    public Module_GoogleAnalyticsEvents mGAE;

    protected GridLayoutManager setList_GridLayoutManager_Vertical(WeakReference<Activity> activity,
                                                                   final RecyclerView list,
                                                                   RecyclerView.Adapter adapter,
                                                                   int cols)
    {
        // The activity behind the weak reference must still be reachable here, because its context
        // builds the manager.
        GridLayoutManager GL = new GridLayoutManager(activity.get(), cols, GridLayoutManager.VERTICAL,false);
        list.setLayoutManager(GL);
        list.setAdapter(adapter);
        return GL;
    }
}
