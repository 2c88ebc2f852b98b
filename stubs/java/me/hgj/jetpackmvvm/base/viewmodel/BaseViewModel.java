// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm): the view model base type of the mvvm screens.
package me.hgj.jetpackmvvm.base.viewmodel;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
