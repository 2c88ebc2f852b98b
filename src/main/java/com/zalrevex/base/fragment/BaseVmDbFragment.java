package com.zalrevex.base.fragment;

import com.zalrevex.base.BaseActivity;
import com.zalrevex.base.BaseFragment;

/**
 *    desc   : Fragment 基类 of the mvvm + databinding screens; VM is the screen's view model
 *             type and DB its binding type, bound by the subclasses
 */
public abstract class BaseVmDbFragment<A extends BaseActivity, VM, DB> extends BaseFragment<A> {
}
