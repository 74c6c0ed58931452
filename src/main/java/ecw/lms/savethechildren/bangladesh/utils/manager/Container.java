/*
 * Wraps a linear layout found once by id through DroidTool and exposes clearing, adding and
 * removing its child views.
 */
package ecw.lms.savethechildren.bangladesh.utils.manager;

import android.view.View;
import android.view.ViewGroup;

import base.library.droidTool.DroidTool;

public class Container {
    DroidTool dt;
    ViewGroup ContainerView;

    public Container(int containerId, DroidTool dt) {
        this.ContainerView =  dt.ui.linearLayout.getRes(containerId);
        this.dt = dt;
    }

    public void Clear (){
        ContainerView.removeAllViews();
    }

    public void Add(View ViewToAdd){
        ContainerView.addView(ViewToAdd);
    }

    public  void Remove(View ViewToRemove){
        ContainerView.removeView(ViewToRemove);
    }

}
