// Stand-in for the Mapbox Maps SDK style Expression and its builder DSL (library not served
// here): an expression is kept as its JSON array form, e.g. ["==", ["get", "class"], "wood"].
package com.mapbox.maps.extension.style.expressions.generated

import org.json.JSONArray

class Expression internal constructor(private val items: List<Any?>) {

    class ExpressionBuilder internal constructor(private val operator: String) {
        private val arguments = mutableListOf<Any?>()

        fun get(block: ExpressionBuilder.() -> Unit) {
            arguments.add(ExpressionBuilder("get").apply(block).build())
        }

        fun literal(value: String) {
            arguments.add(value)
        }

        internal fun build() = Expression(listOf(operator) + arguments)
    }

    internal fun toJson(): JSONArray = JSONArray(items.map { if (it is Expression) it.toJson() else it })

    override fun toString() = toJson().toString()

    companion object {
        fun eq(block: ExpressionBuilder.() -> Unit): Expression = ExpressionBuilder("==").apply(block).build()
    }
}
