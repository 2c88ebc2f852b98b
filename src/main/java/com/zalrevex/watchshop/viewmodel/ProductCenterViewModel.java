package com.zalrevex.watchshop.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * desc   : 商品相关的 ViewModel of the shop detail screen; it keeps no state yet
 */
public class ProductCenterViewModel extends ViewModel {
}
