/*
 * Defines two file-private string constants, visible only within this file.
 */
package com.zalrevex.watchshop.ui.fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
