/*
 * Declares a single-method callback that receives a button click as a Boolean flag.
 */
package com.lorlerex

interface DialogClickListner {
    fun performButtonClick(isOkbutton: Boolean)
}
