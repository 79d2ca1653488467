/*
 * Key/value pair that UMengManager parses from JSON event arrays.
 */
package com.ixvavio.umeng.model

data class UMengEvent(
    var key: String = "",
    var value: Any
)
