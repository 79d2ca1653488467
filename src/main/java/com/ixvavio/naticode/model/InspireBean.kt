/*
 * Mutable data holder with four string fields, compared and copied by value.
 */
package com.ixvavio.naticode.model

data class InspireBean(
    var key: String,
    var codeId: String,
    var userID: String,
    var mediaExtra: String
)
