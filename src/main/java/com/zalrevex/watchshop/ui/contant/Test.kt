/*
 * Declares Test, an empty class holding no members or behaviour.
 */
package com.zalrevex.watchshop.ui.contant

class Test {



}
