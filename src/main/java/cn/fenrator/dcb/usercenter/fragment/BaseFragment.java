/*
 * Gives each instance an empty arguments Bundle so getArguments() can be filled directly.
 */
package cn.fenrator.dcb.usercenter.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public BaseFragment() {
        setArguments(new Bundle());
    }
}
