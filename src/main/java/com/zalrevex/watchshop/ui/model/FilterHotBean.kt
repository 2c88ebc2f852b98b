/*
 * Holds a named filter option with a nullable selected flag, and copies itself through clone.
 */
package com.zalrevex.watchshop.ui.model

class FilterHotBean() : Cloneable {

    var name: String? = null
    var selected: Boolean? = null

    constructor(name: String, selected: Boolean) : this() {
        this.name = name
        this.selected = selected
    }

    public override fun clone(): FilterHotBean {
        return try {
            // A failed cast or CloneNotSupportedException returns a blank FilterHotBean instead of
            // throwing, so name and selected are then lost.
            val bean = super.clone() as? FilterHotBean
            bean ?: FilterHotBean()
        } catch (e: CloneNotSupportedException) {
            FilterHotBean()
        }

    }


}
