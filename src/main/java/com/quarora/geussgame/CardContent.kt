/*
 * Holds one card's data: two titles, each followed by five mutable word strings.
 */
package com.quarora.geussgame

/**
 * As a data class, equality and copy cover all twelve fields.
 */
data class CardContent(
    var title1: String,
    var w11: String, var w12: String, var w13: String, var w14: String, var w15 : String,
    var title2: String,
    var w21: String, var w22: String, var w23: String, var w24: String, var w25 : String,
) {

}
