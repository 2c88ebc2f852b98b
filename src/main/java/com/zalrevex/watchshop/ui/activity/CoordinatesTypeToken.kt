/*
 * Gson type token that keeps the full List<List<List<Double>>> generic type at runtime.
 */
package com.zalrevex.watchshop.ui.activity

import com.google.gson.reflect.TypeToken

class CoordinatesTypeToken : TypeToken<List<List<List<Double>>>>()
