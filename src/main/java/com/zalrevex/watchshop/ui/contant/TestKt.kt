/*
 * Standalone main that prints a string set: re-adding "Java" changes nothing, and "Java1" is
 * appended.
 */
@file:JvmName("TestKt")

package com.zalrevex.watchshop.ui.contant

fun main() {

    val set1 = mutableSetOf<String>("C/C++", "Java", "Kotlin", "Python", "北京", "上海","杭州","从北京到杭州再到上海")
    set1.add("Java")
    set1.add("Java1")
    println(set1)

}
