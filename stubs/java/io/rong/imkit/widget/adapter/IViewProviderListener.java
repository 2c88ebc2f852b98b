// Stand-in for RongIM (io.rong.imkit.widget.adapter): the listener type handed to item providers.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
}
